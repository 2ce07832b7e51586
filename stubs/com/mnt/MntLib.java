// Stand-in for the BatMobi SDK (not served by any registry reached here). It has no ad server: it
// serves only the ads handed to fill(), and answers "no fill" without them.
package com.mnt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MntLib {
  private static MntAdConfig config;
  private static List<Ad> fill = new ArrayList<>();

  public static void init(Context context, String appKey, MntAdConfig adConfig) {
    config = adConfig;
  }

  /** The ads that the next load serves. */
  public static void fill(Ad... ads) {
    fill = new ArrayList<>(Arrays.asList(ads));
  }

  /** Answers on the main thread after it returns, as the SDK does. */
  public static void load(MntBuild build) {
    IAdListener listener = build.listener;
    Handler handler = new Handler(Looper.getMainLooper());
    if (config == null) {
      handler.post(() -> listener.onAdError(new AdError("not initialised")));
      return;
    }
    List<Ad> ads = fill.subList(0, Math.min(fill.size(), config.adsNum));
    fill = new ArrayList<>();
    if (ads.isEmpty()) {
      handler.post(() -> listener.onAdError(new AdError("no fill")));
    } else {
      MntNative result = new MntNative(ads, listener);
      handler.post(() -> listener.onAdLoadFinish(result));
    }
  }
}
