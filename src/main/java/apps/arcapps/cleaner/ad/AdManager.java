/*
 * Routes native ad requests for each AdConfig.AdType to one of two AdBase kinds, AdmobNativeAd or
 * BatMobiNativeAd, each cached per type in its own map. loadAd picks the source, at random by a
 * stored percentage for two types, and records it in sourceByType. registerView later reads that
 * record to reach the same object. When a source fails, its ad object calls tryLoadAd, which
 * allows one switch to the other source per loadAd, counted in failCounts. clearAds releases both
 * objects for a type and forgets its source.
 */
package apps.arcapps.cleaner.ad;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.View;

import apps.arcapps.cleaner.App;
import apps.arcapps.cleaner.utils.StringUtils;
import apps.arcapps.imageloader.ImageFetcher;
import apps.arcapps.imageloader.ImageOptions;

import com.mnt.MntAdConfig;
import com.mnt.MntLib;

import java.util.HashMap;
import java.util.Random;

public final class AdManager {
  private static AdManager instance;

  /**
   * Created on first use; synchronized so concurrent first calls share one instance.
   */
  public static synchronized AdManager getInstance() {
    if (instance == null) {
      instance = new AdManager();
    }
    return instance;
  }


  private boolean initialized = false;
  private int maxPercent = 100;
  private int batMobiPercent = 0;
  private HashMap<AdConfig.AdType, AdBase> batMobiAds;
  private HashMap<AdConfig.AdType, AdBase> admobAds;
  // ad source in use per type: 0 = AdMob, 1 = BatMobi, -1 = none
  private HashMap<AdConfig.AdType, Integer> sourceByType;
  private HashMap<AdConfig.AdType, Integer> failCounts;
  private Random random;
  /**
   * Shared options for image preloads: memory and disk caching, and RGB_565 bitmaps at two bytes
   * per pixel.
   */
  private final ImageOptions imageOptions = new ImageOptions.Builder()
          .cacheInMemory(true)
          .cacheOnDisk(true)
          .bitmapConfig(Bitmap.Config.RGB_565)
          .build();

  private AdManager() {
    batMobiAds = new HashMap<AdConfig.AdType, AdBase>();
    admobAds = new HashMap<>();
    random = new Random();
    sourceByType = new HashMap<>();
    failCounts = new HashMap<>();
    loadPreferences();
  }

  protected final void loadPreferences() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
    // A missing key reads as -1, and any negative value is clamped to 0, which sends every split
    // request to AdmobNativeAd; values of 100 or more are kept and send every split request to
    // BatMobiNativeAd.
    batMobiPercent = preferences.getInt("batmobi", -1);
    if (batMobiPercent < 0) {
      batMobiPercent = 0;
    }
    maxPercent = 100;
  }

  public final void loadAd(AdConfig.AdType adType, AdCallback adCallback) {
    // Resetting the count gives each new request exactly one fallback in tryLoadAd.
    failCounts.put(adType, 0);

    // only HOME_DIALOG and CHARGE_BANNER are split between the two sources
    boolean useBatMobi = adType == AdConfig.AdType.HOME_DIALOG || adType == AdConfig.AdType.CHARGE_BANNER
            ? random.nextInt(100) < batMobiPercent : true;

    // nextInt(100) yields 0..99, so with batMobiPercent 30 the values 0..29 pick case 1, about 30
    // percent of requests; every other type always takes case 1, and default is the AdmobNativeAd
    // branch.
    switch (useBatMobi ? 1 : 0) {
      default:
        sourceByType.put(adType, 0);
        // Objects are created once per type and reused; setListener replaces the callback and
        // starts the load.
        AdBase admobAd = admobAds.get(adType);
        if (admobAd == null) {
          admobAd = new AdmobNativeAd(adType);
          admobAds.put(adType, admobAd);
        }
        admobAd.setListener(adCallback);
        break;
      case 1:
        sourceByType.put(adType, 1);
        AdBase batMobiAd = batMobiAds.get(adType);
        if (batMobiAd == null) {
          batMobiAd = new BatMobiNativeAd(adType);
          batMobiAds.put(adType, batMobiAd);
        }
        batMobiAd.setListener(adCallback);
        break;
    }
  }

  public final void registerView(AdConfig.AdType adType, View view) {
    AdBase adBase;
    Integer source = sourceByType.get(adType);
    // A type that was never loaded, or was cleared to -1, matches no case, so the view is not
    // registered.
    int sourceValue = source == null ? -1 : source.intValue();

    switch (sourceValue) {
      default:
        break;
      case 0:
        adBase = admobAds.get(adType);
        if (adBase != null) {
          adBase.registerView(view);
        }
        break;
      case 1:
        adBase = batMobiAds.get(adType);
        if (adBase != null) {
          adBase.registerView(view);
        }
        break;
    }
  }

  public final void clearAds(AdConfig.AdType adType) {
    AdBase batMobiAd = batMobiAds.get(adType);
    if (batMobiAd != null) {
      batMobiAd.release();
    }
    AdBase admobAd = admobAds.get(adType);
    if (admobAd != null) {
      admobAd.release();
    }
    // Marking -1 makes registerView for this type do nothing until the next load.
    sourceByType.put(adType, -1);
  }

  /**
   * Retries once with the other source after {@code failedSource} (0 = AdMob, 1 = BatMobi) failed.
   */
  public final boolean tryLoadAd(AdConfig.AdType adType, AdCallback callback, int failedSource) {
    boolean result = false;
    Integer value = failCounts.get(adType);
    int count = value == null ? 0 : value;

    // Trace: loadAd stores 0, so the first failure sees 0, stores 1 and switches; a failure of the
    // second source then sees 1 and the method returns false, letting the caller report failure.
    if (count <= 0) {
      // AdMob only serves HOME_DIALOG and CHARGE_BANNER
      if (failedSource != 1 || adType == AdConfig.AdType.HOME_DIALOG
              || adType == AdConfig.AdType.CHARGE_BANNER) {
        result = true;
        failCounts.put(adType, ++count);

        // The failed source picks the target, 1 switching to AdmobNativeAd and 0 to
        // BatMobiNativeAd; sourceByType is updated before loading so registerView reaches the new
        // object.
        if (failedSource == 1) {
          sourceByType.put(adType, 0);
          AdBase admobAd = admobAds.get(adType);
          if (admobAd == null) {
            admobAd = new AdmobNativeAd(adType);
            admobAds.put(adType, admobAd);
          }
          admobAd.setListener(callback);
        } else if (failedSource == 0) {
          sourceByType.put(adType, 1);
          AdBase batMobiAd = batMobiAds.get(adType);
          if (batMobiAd == null) {
            batMobiAd = new BatMobiNativeAd(adType);
            batMobiAds.put(adType, batMobiAd);
          }
          batMobiAd.setListener(callback);
        }
      }
    }
    return result;
  }

  public final synchronized void init() {
    // The flag plus synchronized make the com.mnt library initialize once per process, however
    // often init is called.
    if (!initialized) {
      MntAdConfig config = new MntAdConfig();
      // The creative size matches the one BatMobiNativeAd requests and NativeAdData reads first.
      config.setAdsNum(50);
      config.setCreatives("1200x627");
      config.setChannel("YOUR_BATMOBI_CHANNEL");
      MntLib.init(App.getContext(), "YOUR_BATMOBI_APP_KEY", config);
      initialized = true;
    }
  }

  protected final void loadImage(String url)
  {
    // Empty URLs are skipped; with a null callback the fetch serves only to fill the caches that
    // imageOptions enables.
    if (!StringUtils.isEmpty(url)) {
      ImageFetcher.getInstance().loadImage(url, imageOptions, null);
    }
  }
}
