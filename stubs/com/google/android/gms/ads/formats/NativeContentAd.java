// Stand-in for the AdMob API (its real SDK never answers under Robolectric): a content ad.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {
  public interface OnContentAdLoadedListener {
    void onContentAdLoaded(NativeContentAd ad);
  }

  public abstract CharSequence getHeadline();

  public abstract CharSequence getBody();

  public abstract CharSequence getCallToAction();

  public abstract List<NativeAd.Image> getImages();

  public abstract NativeAd.Image getLogo();

  public abstract void destroy();
}
