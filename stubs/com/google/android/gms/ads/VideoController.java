// Stand-in for the AdMob API (its real SDK never answers under Robolectric): an ad's video.
package com.google.android.gms.ads;

public class VideoController {
  private final boolean hasVideoContent;

  public VideoController(boolean hasVideoContent) {
    this.hasVideoContent = hasVideoContent;
  }

  public boolean hasVideoContent() {
    return hasVideoContent;
  }
}
