// Stand-in for the AdMob API (its real SDK never answers under Robolectric): a native ad.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

/**
 * The real NativeAd has no public adListener field.
 */
public abstract class NativeAd {
  /** The listener of the loader that served this ad; told when the ad is opened. */
  public AdListener adListener;

  public abstract static class Image {
    public abstract Drawable getDrawable();
  }
}
