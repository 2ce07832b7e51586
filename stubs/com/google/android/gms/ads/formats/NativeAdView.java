// Stand-in for the AdMob API (its real SDK never answers under Robolectric): the view that shows a
// native ad. It holds the asset views set on it; a click on the call-to-action view opens the ad.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
  private View headlineView;
  private View bodyView;
  private View callToActionView;
  private View imageView;

  public NativeAdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setHeadlineView(View view) {
    headlineView = view;
  }

  public void setBodyView(View view) {
    bodyView = view;
  }

  public void setCallToActionView(View view) {
    callToActionView = view;
  }

  public void setImageView(View view) {
    imageView = view;
  }

  public View getImageView() {
    return imageView;
  }

  /**
   * Only the call-to-action view becomes clickable here; the real view tracks clicks on every
   * asset view.
   */
  public void setNativeAd(NativeAd ad) {
    if (callToActionView != null) {
      callToActionView.setOnClickListener(v -> {
        if (ad.adListener != null) {
          ad.adListener.onAdOpened();
        }
      });
    }
  }
}
