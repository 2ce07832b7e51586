// Stand-in for the BatMobi SDK (not served by any registry reached here): load and ad events.
package com.mnt;

public interface IAdListener {
  void onAdLoadFinish(Object result);

  void onAdError(AdError adError);

  void onAdShowed();

  void onAdClosed();

  void onAdClicked();
}
