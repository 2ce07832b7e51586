/*
 * AdBase for the Google Mobile Ads native formats, serving only CHARGE_BANNER and HOME_DIALOG.
 * load builds a new AdLoader per request with three listener objects that share this instance:
 * install and content results render a view, and failures and opens go to AdmobListener. Those
 * listeners write the package-private fields loading, nativeAd and nativeAdView directly.
 */
package apps.arcapps.cleaner.ad;

import android.view.View;

import apps.arcapps.cleaner.App;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.HashMap;

public final class AdmobNativeAd extends AdBase {
  /**
   * Only two types have a unit id; for any other type getAdUnitId returns null.
   */
  private static HashMap<AdConfig.AdType, String> unitIds;

  static {
    unitIds = new HashMap<>();
    unitIds.put(AdConfig.AdType.CHARGE_BANNER, "YOUR_ADMOB_CHARGE_BANNER_UNIT_ID");
    unitIds.put(AdConfig.AdType.HOME_DIALOG, "YOUR_ADMOB_HOME_DIALOG_UNIT_ID");
  }

  NativeAd nativeAd;
  NativeAdView nativeAdView;
  boolean loading;

  @Override
  protected final Object getAdUnitId(AdConfig.AdType adType) {
    return unitIds.get(adType);
  }

  public AdmobNativeAd(AdConfig.AdType adType) {
    super(adType);
  }

  @Override
  protected final void load() {
    // The type check keeps a null unit id from reaching AdLoader; loading blocks a second request
    // until a listener clears it.
    if ((adType == AdConfig.AdType.HOME_DIALOG
            || adType == AdConfig.AdType.CHARGE_BANNER)
            && !loading) {
      loading = true;
      AdLoader.Builder builder = new AdLoader.Builder(App.getContext(), (String) adUnitId);
      builder.forAppInstallAd(new AdmobInstallListener(this));
      builder.forContentAd(new AdmobContentListener(this));
      // Both native formats are requested, and whichever is served arrives at its own listener;
      // the AdChoices mark goes top left.
      AdLoader adLoader = builder.withAdListener(new AdmobListener(this))
              .withNativeAdOptions(new NativeAdOptions.Builder()
                      .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                      .build())
              .build();

      adLoader.loadAd(new AdRequest.Builder().build());
    }
  }

  @Override
  protected final void registerView(View view) { }

  @Override
  public final void release() {
    super.release();
    // For an install ad with video, the MediaView is detached and the ad set again before destroy;
    // content ads are simply destroyed.
    if (nativeAd instanceof NativeAppInstallAd) {
      NativeAppInstallAd installAd = (NativeAppInstallAd) nativeAd;
      if (installAd.getVideoController().hasVideoContent() && nativeAdView instanceof NativeAppInstallAdView) {
        NativeAppInstallAdView installAdView = (NativeAppInstallAdView) nativeAdView;
        installAdView.setMediaView(null);
        installAdView.setNativeAd(installAd);
      }
      installAd.destroy();
    } else if (nativeAd instanceof NativeContentAd) {
      NativeContentAd contentAd = (NativeContentAd) nativeAd;
      contentAd.destroy();
    }
    // Cleared so the next load stores fresh objects and a second release does nothing more.
    nativeAd = null;
    nativeAdView = null;
  }
}
