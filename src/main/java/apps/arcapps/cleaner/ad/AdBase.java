/*
 * Base for one ad type from one source: the constructor asks the subclass for the unit id, so that
 * lookup cannot rely on subclass instance fields; setListener stores the callback and then starts
 * load; release detaches the callback.
 */
package apps.arcapps.cleaner.ad;

import android.view.View;

public abstract class AdBase {
  protected AdCallback listener;
  protected AdConfig.AdType adType;
  protected Object adUnitId;

  protected AdBase(AdConfig.AdType adType) {
    this.adType = adType;
    this.adUnitId = getAdUnitId(this.adType);
  }

  protected abstract Object getAdUnitId(AdConfig.AdType adType);

  protected final void setListener(AdCallback listener) {
    this.listener = listener;
    load();
  }

  public void release() {
    listener = null;
  }

  protected abstract void load();

  protected abstract void registerView(View view);
}
