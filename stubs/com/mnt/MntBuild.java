// Stand-in for the BatMobi SDK (not served by any registry reached here): one load request.
package com.mnt;

import android.content.Context;

public class MntBuild {
  final IAdListener listener;

  private MntBuild(IAdListener listener) {
    this.listener = listener;
  }

  public static class Builder {
    private final IAdListener listener;

    /** The stand-in serves every placement and type alike. */
    public Builder(Context context, String placementId, int adType, IAdListener listener) {
      this.listener = listener;
    }

    /** The stand-in serves the creatives its ads were made with. */
    public Builder setCreatives(String creatives) {
      return this;
    }

    public MntBuild build() {
      return new MntBuild(listener);
    }
  }
}
