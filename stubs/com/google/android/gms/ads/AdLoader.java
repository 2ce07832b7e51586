// Stand-in for the AdMob API (its real SDK never answers under Robolectric). It has no ad
// server: it serves only the native ads handed to fill(), and answers "no fill" without them.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayDeque;

public class AdLoader {
  private static final ArrayDeque<NativeAd> fills = new ArrayDeque<>();

  /** Queues an ad for a later load. */
  public static void fill(NativeAd ad) {
    fills.add(ad);
  }

  private final Builder builder;

  private AdLoader(Builder builder) {
    this.builder = builder;
  }

  /** Answers on the main thread after it returns, as the SDK does. */
  public void loadAd(AdRequest request) {
    // Ads come from one static queue shared by every loader, whatever the request, unlike the real
    // SDK, which asks its server.
    NativeAd ad = fills.poll();
    new Handler(Looper.getMainLooper()).post(() -> {
      if (ad != null) {
        ad.adListener = builder.adListener;
      }
      if (ad instanceof NativeAppInstallAd && builder.installListener != null) {
        builder.installListener.onAppInstallAdLoaded((NativeAppInstallAd) ad);
      } else if (ad instanceof NativeContentAd && builder.contentListener != null) {
        builder.contentListener.onContentAdLoaded((NativeContentAd) ad);
      } else if (builder.adListener != null) {
        builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
      }
    });
  }

  public static class Builder {
    private NativeAppInstallAd.OnAppInstallAdLoadedListener installListener;
    private NativeContentAd.OnContentAdLoadedListener contentListener;
    private AdListener adListener;

    /**
     * The context and ad unit id are ignored here; the real Builder requests ads for that unit.
     */
    public Builder(Context context, String adUnitId) {
    }

    public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
      installListener = listener;
      return this;
    }

    public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
      contentListener = listener;
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      adListener = listener;
      return this;
    }

    /** The stand-in shows no AdChoices icon, so the options change nothing. */
    public Builder withNativeAdOptions(NativeAdOptions options) {
      return this;
    }

    public AdLoader build() {
      return new AdLoader(this);
    }
  }
}
