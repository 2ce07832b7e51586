// Stand-in for the AdMob API (its real SDK never answers under Robolectric). It has no ad
// server: a load fills only when fill() was called for it, and answers "no fill" otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
  private static int fills;

  /** Lets one later load fill. */
  public static void fill() {
    fills++;
  }

  private AdListener adListener;
  private boolean loaded;

  public InterstitialAd(Context context) {
  }

  /**
   * The id is dropped here; the real InterstitialAd needs one set before loadAd and throws
   * otherwise.
   */
  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  /** Answers on the main thread after it returns, as the SDK does. */
  public void loadAd(AdRequest request) {
    boolean filled = fills > 0;
    if (filled) {
      fills--;
    }
    new Handler(Looper.getMainLooper()).post(() -> {
      loaded = filled;
      if (filled) {
        adListener.onAdLoaded();
      } else {
        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
      }
    });
  }

  public boolean isLoaded() {
    return loaded;
  }

  /** Opens a loaded ad once. */
  public void show() {
    if (loaded) {
      loaded = false;
      adListener.onAdOpened();
    }
  }
}
