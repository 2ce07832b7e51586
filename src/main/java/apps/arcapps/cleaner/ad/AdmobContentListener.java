/*
 * Handles a content-format native ad loaded for an AdmobNativeAd. It clears the owner's loading
 * flag and, only while a callback is still attached, keeps the ad, inflates the CHARGE_BANNER or
 * HOME_DIALOG layout, binds the ad's image, headline, body and call to action to its views, and
 * passes the finished view to the callback. The owner keeps both the ad and the view so its
 * release can destroy them. An ad that arrives after the callback was detached is not stored.
 */
package apps.arcapps.cleaner.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.arcapps.cleaner.App;
import apps.arcapps.cleaner.R;
import apps.arcapps.cleaner.log.AppLog;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

final class AdmobContentListener implements NativeContentAd.OnContentAdLoadedListener {
  final AdmobNativeAd owner;

  AdmobContentListener(AdmobNativeAd admobNativeAd) {
    owner = admobNativeAd;
  }

  @Override
  public void onContentAdLoaded(NativeContentAd nativeContentAd) {
    // Cleared first, even when the result is ignored, so the owner can start its next load.
    owner.loading = false;
    // A null listener means release or a switch to the other source detached the callback.
    if (owner.listener != null) {
      owner.nativeAd = nativeContentAd;
      if (owner.adType == AdConfig.AdType.CHARGE_BANNER) {
        // Inflated with no parent because the callback receives the view and decides where it
        // goes.
        NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(App.getContext())
                .inflate(R.layout.admob_charge_content_view, null);

        ImageView adImageView = adView.findViewById(R.id.admob_charge_image);
        TextView adTitle = adView.findViewById(R.id.admob_charge_headline);
        TextView adText = adView.findViewById(R.id.admob_charge_des);
        TextView openButton = adView.findViewById(R.id.admob_charge_action);
        View openView = adView.findViewById(R.id.admob_charge_ad_container);

        // The whole container, not openButton, is registered as the call to action, so a tap
        // anywhere in it counts as the action click.
        adView.setImageView(adImageView);
        adView.setHeadlineView(adTitle);
        adView.setBodyView(adText);
        adView.setCallToActionView(openView);

        List<NativeAd.Image> images = nativeContentAd.getImages();
        // Only the first image is shown; with none the ImageView keeps whatever the layout gives
        // it.
        if (images.size() > 0) {
          adImageView.setImageDrawable(images.get(0).getDrawable());
        }

        adTitle.setText(nativeContentAd.getHeadline());
        adText.setText(nativeContentAd.getBody());
        openButton.setText(nativeContentAd.getCallToAction());

        adView.setNativeAd(nativeContentAd);
        // Data is null because the ad is already rendered into adView.
        owner.listener.onAdResult(true, null, adView);
        // Kept on the owner so AdmobNativeAd.release can clear it together with the ad.
        owner.nativeAdView = adView;

      } else if (owner.adType == AdConfig.AdType.HOME_DIALOG) {
        // The dialog layout adds an icon slot, filled from the ad's logo below.
        NativeContentAdView adView = (NativeContentAdView) LayoutInflater.from(App.getContext())
                .inflate(R.layout.admob_dialog_content_view, null);

        ImageView adImageView = adView.findViewById(R.id.admob_dialog_banner_iv);
        ImageView adLogoView = adView.findViewById(R.id.admob_dialog_icon_iv);
        TextView adTitle = adView.findViewById(R.id.admob_dialog_title_tv);
        TextView adText = adView.findViewById(R.id.admob_dialog_desc);
        TextView openButton = adView.findViewById(R.id.admob_dialog_install_btn);
        View openView = adView.findViewById(R.id.admob_dialog_ad_layout);

        adView.setImageView(adImageView);
        adView.setHeadlineView(adTitle);
        adView.setBodyView(adText);
        adView.setCallToActionView(openView);

        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
          adImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // The logo view is registered and filled only when the ad has a logo with a drawable.
        NativeAd.Image logo = nativeContentAd.getLogo();
        if (logo != null && logo.getDrawable() != null) {
          adView.setLogoView(adLogoView);
          adLogoView.setImageDrawable(logo.getDrawable());
        }

        adTitle.setText(nativeContentAd.getHeadline());
        adText.setText(nativeContentAd.getBody());
        openButton.setText(nativeContentAd.getCallToAction());

        adView.setNativeAd(nativeContentAd);
        owner.listener.onAdResult(true, null, adView);
        owner.nativeAdView = adView;
      }
      // Logged for every loaded ad that still had a callback, whatever its type.
      AppLog.debug("AdmobNativeAd", "loaded: content " + owner.adType);
    }
  }
}
