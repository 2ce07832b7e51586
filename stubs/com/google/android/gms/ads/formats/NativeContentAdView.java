// Stand-in for the AdMob API (its real SDK never answers under Robolectric): the view of a content ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeContentAdView extends NativeAdView {
  private View logoView;

  public NativeContentAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setLogoView(View view) {
    // Only stored here, whereas AdMob registers this logo view.
    logoView = view;
  }
}
