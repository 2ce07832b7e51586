/*
 * Singleton around one Google Mobile Ads interstitial, acting as its own AdListener. preload and
 * showIfReady start a load whenever the current ad is unloaded or older than 40 minutes.
 * showIfReady shows a loaded ad at most once per 10 minutes, then creates a new, unloaded ad
 * object. The loading flag, set when a request starts and cleared by the load callbacks, stops a
 * second request from starting.
 */
package apps.arcapps.cleaner.ad;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialAdManager extends AdListener {
  private static InterstitialAdManager instance;

  public static synchronized InterstitialAdManager getInstance(Application application) {
    if (instance == null) {
      instance = new InterstitialAdManager(application);
    }
    return instance;
  }

  private InterstitialAdManager(Application application) {
    this.application = application;
  }

  private InterstitialAd interstitial;
  private long lastLoadTime;
  private long lastShownTime;
  private boolean loading = false;
  private Application application;

  private void createAd() {
    interstitial = new InterstitialAd(application);
    interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
    interstitial.setAdListener(this);
  }

  public final boolean showIfReady() {
    boolean result = false;

    if (!loading) {
      long tick = System.currentTimeMillis();
      // show at most once every 10 minutes; a loaded ad is used for up to 40 minutes
      if (tick - lastShownTime >= 600000L) {
        // The age test runs first, so with no load yet (lastLoadTime 0) a new object is made
        // before isLoaded is read.
        if (tick - lastLoadTime > 2400000L || !interstitial.isLoaded()) {
          createAd();
          loadAd();
        } else {
          interstitial.show();
          result = true;
          lastShownTime = tick;
          // The shown ad is replaced by an unloaded object, so the next call loads again.
          createAd();
        }
      }
    }
    return result;
  }

  public final void preload() {
    if (!loading) {
      // On the first call lastLoadTime is 0, so this branch creates interstitial before isLoaded
      // is read.
      if (System.currentTimeMillis() - lastLoadTime > 2400000L) {
        createAd();
        loadAd();
      } else if (!interstitial.isLoaded()) {
        createAd();
        loadAd();
      }
    }
  }

  private void loadAd() {
    try {
      interstitial.loadAd(new AdRequest.Builder().build());
      loading = true;
    } catch (Throwable throwable) {
      // If loadAd throws, loading stays false and a fresh object waits for the next attempt.
      createAd();
    }
  }

  @Override
  public final void onAdLeftApplication() {
  }

  @Override
  public final void onAdClosed() {
  }

  @Override
  public final void onAdFailedToLoad(int errorCode) {
    loading = false;
  }

  @Override
  public final void onAdLoaded() {
    loading = false;
    lastLoadTime = System.currentTimeMillis();
  }

  @Override
  public final void onAdOpened() {
  }
}
