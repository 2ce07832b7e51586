// Stand-in for the BatMobi SDK (not served by any registry reached here): SDK settings. Only the
// number of ads a load serves is used.
package com.mnt;

public class MntAdConfig {
  int adsNum;

  public void setAdsNum(int adsNum) {
    this.adsNum = adsNum;
  }

  public void setCreatives(String creatives) {
  }

  public void setChannel(String channel) {
  }
}
