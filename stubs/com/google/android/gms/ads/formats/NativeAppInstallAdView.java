// Stand-in for the AdMob API (its real SDK never answers under Robolectric): the view of an app-install ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {
  private MediaView mediaView;
  private View iconView;

  public NativeAppInstallAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Only stored here; the real view binds it to the ad.
   */
  public void setMediaView(MediaView view) {
    mediaView = view;
  }

  public void setIconView(View view) {
    iconView = view;
  }
}
