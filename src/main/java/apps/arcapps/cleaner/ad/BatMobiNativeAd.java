/*
 * AdBase backed by the com.mnt native API, with unit ids for ten ad types. load either replays the
 * ad fetched within the last 30 minutes or requests a fresh batch with this object as the
 * IAdListener. onAdLoadFinish picks one ad at random from the batch and hands it to the callback
 * as NativeAdData or, with no callback, preloads its images; an empty or unexpected result goes to
 * onAdError, which asks AdManager for a fallback. registerView binds a shown view to the chosen
 * ad, and a click drops the cached ad so the next load fetches anew.
 */
package apps.arcapps.cleaner.ad;

import android.view.View;

import apps.arcapps.cleaner.App;
import apps.arcapps.cleaner.log.AppLog;

import com.mnt.Ad;
import com.mnt.AdError;
import com.mnt.IAdListener;
import com.mnt.MntAdType;
import com.mnt.MntBuild;
import com.mnt.MntLib;
import com.mnt.MntNative;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class BatMobiNativeAd extends AdBase implements IAdListener {
  private static HashMap<AdConfig.AdType, String> unitIds;

  static {
    unitIds = new HashMap<AdConfig.AdType, String>();
    unitIds.put(AdConfig.AdType.MEMORY_BANNER, "YOUR_BATMOBI_MEMORY_BANNER_ID");
    unitIds.put(AdConfig.AdType.JUNK_BANNER, "YOUR_BATMOBI_JUNK_BANNER_ID");
    unitIds.put(AdConfig.AdType.POWER_BANNER, "YOUR_BATMOBI_POWER_BANNER_ID");
    unitIds.put(AdConfig.AdType.HISTORY_BANNER, "YOUR_BATMOBI_HISTORY_BANNER_ID");
    unitIds.put(AdConfig.AdType.SMS_BANNER, "YOUR_BATMOBI_SMS_BANNER_ID");
    unitIds.put(AdConfig.AdType.GAME_APP, "YOUR_BATMOBI_GAME_APP_ID");
    unitIds.put(AdConfig.AdType.CHARGE_BANNER, "YOUR_BATMOBI_CHARGE_BANNER_ID");
    unitIds.put(AdConfig.AdType.HOME_DIALOG, "YOUR_BATMOBI_HOME_DIALOG_ID");
    unitIds.put(AdConfig.AdType.CALL_LIST_BANNER, "YOUR_BATMOBI_CALL_LIST_BANNER_ID");
    unitIds.put(AdConfig.AdType.GAME_BANNER, "YOUR_BATMOBI_GAME_BANNER_ID");
  }

  @Override
  protected final Object getAdUnitId(AdConfig.AdType adType) {
    return unitIds.get(adType);
  }

  private boolean loading;
  private MntNative mntNative;
  private Ad currentAd;
  private Random random = new Random();
  /**
   * Wall-clock time of the last successful load in ms; 0 whenever no ad is cached.
   */
  private long lastLoadTime;

  protected BatMobiNativeAd(AdConfig.AdType adType) {
    super(adType);
  }

  @Override
  protected final void load() {
    // While a request is in flight, further calls return without notifying; the pending result
    // goes to whichever listener is set when it arrives.
    if (!loading) {
      // reuse the ad loaded within the last 30 minutes
      if (mntNative != null) {
        // Trace: loaded at t, a load at t plus 10 minutes gives delta 600000 and replays the ad;
        // at t plus 31 minutes delta is 1860000, so the ad is cleared and refetched.
        long delta = System.currentTimeMillis() - lastLoadTime;
        // 1800000 ms is 30 minutes. A clock moved backwards (delta < 0) forces a fresh load.
        // Reuse reports the same currentAd.
        if (delta >= 0L && delta < 1800000L) {
          if (listener != null) {
            listener.onAdResult(true, new NativeAdData(currentAd), null);
          }
          return;
        }
        // The stale ad is released before the next one replaces it.
        clearAd(true);
      }

      loading = true;

      // Passing this as the listener routes the result to onAdLoadFinish or onAdError.
      MntBuild.Builder builder = new MntBuild.Builder(App.getContext(), (String) adUnitId, MntAdType.NATIVE.getType(), this);
      builder.setCreatives("1200x627");

      MntLib.load(builder.build());
    }
  }

  @Override
  protected final void registerView(View view) {
    // Nothing is registered before a load succeeds, and after a click or clear both are null.
    if (mntNative != null && currentAd != null) {
      mntNative.registerView(view, currentAd);
    }
  }

  @Override
  public final void release() {
    super.release();
    clearAd(true);
  }

  /**
   * Resets to the no-ad state; clearMnt false skips clean on the library object, as the click path
   * does.
   */
  private void clearAd(boolean clearMnt) {
    if (mntNative != null && clearMnt) {
      mntNative.clean();
    }
    mntNative = null;
    currentAd = null;
    loading = false;
    lastLoadTime = 0;
  }

  @Override
  public void onAdLoadFinish(Object result) {
    // A result that is not an MntNative, or holds no ads, counts as a failure.
    loading = false;
    boolean success = false;
    if (result instanceof MntNative) {
      mntNative = (MntNative) result;
      List<Ad> ads = mntNative.getAds();
      if (ads != null) {
        int size = ads.size();
        if (size > 0) {
          success = true;
          // With several ads one is picked uniformly, e.g. size 3 gives index 0, 1 or 2.
          int position = size > 1 ? random.nextInt(size) : 0;
          currentAd = ads.get(position);
        }
      }
    }
    if (success) {
      // Set only on success, starting the 30-minute reuse window checked in load.
      lastLoadTime = System.currentTimeMillis();
      if (listener != null) {
        listener.onAdResult(true, new NativeAdData(currentAd), null);
        AppLog.debug("BatMobiNativeAd", "onAdLoadSucceeded");
      } else {
        // nobody is waiting: preload the images into the cache
        if (currentAd != null) {
          // Preloading the images lets a later replay from the cache show them from the image
          // cache.
          NativeAdData nativeAdData = new NativeAdData(currentAd);
          AdManager adManager = AdManager.getInstance();
          adManager.loadImage(nativeAdData.getIconUrl());
          adManager.loadImage(nativeAdData.getImageUrl());
        }
        AppLog.debug("BatMobiNativeAd", "onAdLoadSucceeded-cache");
      }
    } else {
      // Null reuses the failure path without a library message, so onAdError logs nothing.
      onAdError(null);
    }
    AppLog.info("BatMobiNativeAd", "onAdLoadFinish");
  }

  @Override
  public void onAdError(AdError adError) {
    loading = false;
    // Dropping the cached ad makes the next load request a new batch.
    mntNative = null;
    currentAd = null;
    lastLoadTime = 0;

    if (listener != null) {
      // Source 1 asks AdManager to try AdmobNativeAd, which happens only for CHARGE_BANNER and
      // HOME_DIALOG on a request's first failure; on a switch the callback is detached so this
      // object cannot report again.
      if (AdManager.getInstance().tryLoadAd(adType, listener, 1)) {
        AppLog.debug("BatMobiNativeAd", "try next");
        listener = null;
      } else {
        listener.onAdResult(false, null, null);
      }
    }

    if (adError != null) {
      AppLog.info("BatMobiNativeAd", "BatMobiNativeAd[" + adUnitId + "]: onError() ,msg: " + adError.getMsg());
    }
  }

  @Override
  public void onAdShowed() {
  }

  @Override
  public void onAdClosed() {
  }

  @Override
  public void onAdClicked() {
    // A clicked ad is dropped, so the next load fetches a new one instead of replaying it.
    clearAd(false);
    if (listener != null) {
      listener.onAdClicked();
    }
  }
}
