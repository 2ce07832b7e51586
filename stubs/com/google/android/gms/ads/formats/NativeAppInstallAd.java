// Stand-in for the AdMob API (its real SDK never answers under Robolectric): an app-install ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

public abstract class NativeAppInstallAd extends NativeAd {
  public interface OnAppInstallAdLoadedListener {
    void onAppInstallAdLoaded(NativeAppInstallAd ad);
  }

  public abstract CharSequence getHeadline();

  public abstract CharSequence getBody();

  public abstract CharSequence getCallToAction();

  public abstract List<NativeAd.Image> getImages();

  public abstract NativeAd.Image getIcon();

  public abstract VideoController getVideoController();

  public abstract void destroy();
}
