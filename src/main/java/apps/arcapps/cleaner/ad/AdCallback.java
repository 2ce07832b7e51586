/*
 * Receives each load result, as parsed data or a ready view, and ad clicks.
 */
package apps.arcapps.cleaner.ad;

import android.view.View;

public interface AdCallback {
  void onAdResult(boolean result, NativeAdData nativeAdData, View view);

  void onAdClicked();
}
