// Stand-in for the BatMobi SDK (not served by any registry reached here): the ads of one load.
package com.mnt;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MntNative {
  private final List<Ad> ads;
  private final IAdListener listener;
  private final List<View> registered = new ArrayList<>();

  MntNative(List<Ad> ads, IAdListener listener) {
    this.ads = ads;
    this.listener = listener;
  }

  public List<Ad> getAds() {
    return ads;
  }

  /** A click on the view is reported to the load's listener. */
  public void registerView(View view, Ad ad) {
    view.setOnClickListener(v -> listener.onAdClicked());
    registered.add(view);
  }

  public void clean() {
    for (View view : registered) {
      view.setOnClickListener(null);
    }
    registered.clear();
  }
}
