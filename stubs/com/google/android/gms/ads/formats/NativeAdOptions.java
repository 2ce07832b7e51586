// Stand-in for the AdMob API (its real SDK never answers under Robolectric): native ad options.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
  public static final int ADCHOICES_TOP_LEFT = 0;

  public static class Builder {
    /**
     * The placement is ignored here, unlike the real builder.
     */
    public Builder setAdChoicesPlacement(int placement) {
      return this;
    }

    public NativeAdOptions build() {
      return new NativeAdOptions();
    }
  }
}
