/*
 * Reports load failures and ad opens of an AdmobNativeAd to its callback.
 */
package apps.arcapps.cleaner.ad;

import apps.arcapps.cleaner.log.AppLog;

import com.google.android.gms.ads.AdListener;

final class AdmobListener extends AdListener {
  final AdmobNativeAd owner;

  AdmobListener(AdmobNativeAd admobNativeAd) {
    super();
    owner = admobNativeAd;
  }

  @Override
  public final void onAdFailedToLoad(int errorCode) {
    owner.loading = false;
    if (owner.listener != null) {
      // Source 0 asks AdManager to switch to BatMobiNativeAd; on a switch the callback is dropped
      // here so this object cannot report again, otherwise failure is reported.
      if (AdManager.getInstance().tryLoadAd(owner.adType, owner.listener, 0)) {
        AppLog.debug("AdmobNativeAd", "try next");
        owner.listener = null;
      } else {
        owner.listener.onAdResult(false, null, null);
      }
    }
    AppLog.debug("AdmobNativeAd", "failed: " + errorCode);
  }

  @Override
  public final void onAdOpened() {
    super.onAdOpened();
    if (owner.listener != null) {
      // An opened ad is reported to the callback as a click.
      owner.listener.onAdClicked();
    }
  }
}
