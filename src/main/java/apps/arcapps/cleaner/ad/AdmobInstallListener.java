/*
 * Handles an app-install native ad loaded for an AdmobNativeAd. Like the content listener, it
 * clears the owner's loading flag and, only while a callback is attached, stores the ad, inflates
 * the CHARGE_BANNER or HOME_DIALOG layout, binds headline, body, call to action and media, hands
 * the view to the callback and keeps it on the owner for release. Each layout holds both an
 * ImageView and a MediaView, and whether the ad carries video decides which of the two is
 * registered and which is hidden.
 */
package apps.arcapps.cleaner.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.arcapps.cleaner.App;
import apps.arcapps.cleaner.R;
import apps.arcapps.cleaner.log.AppLog;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.List;

final class AdmobInstallListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
  final AdmobNativeAd owner;

  AdmobInstallListener(AdmobNativeAd admobNativeAd) {
    owner = admobNativeAd;
  }

  @Override
  public final void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
    // Reset before the listener check so a result arriving after release still lets the owner load
    // again.
    owner.loading = false;
    if (owner.listener != null) {
      owner.nativeAd = nativeAppInstallAd;
      if (owner.adType == AdConfig.AdType.CHARGE_BANNER) {
        NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(App.getContext())
                .inflate(R.layout.admob_charge_install_view, null);
        // The controller's hasVideoContent decides below which media slot is used.
        VideoController videoController = nativeAppInstallAd.getVideoController();

        ImageView adImageView = adView.findViewById(R.id.admob_charge_image);
        MediaView adMediaView = adView.findViewById(R.id.admob_charge_media);
        TextView adTitle = adView.findViewById(R.id.admob_charge_headline);
        TextView adText = adView.findViewById(R.id.admob_charge_des);
        TextView openButton = adView.findViewById(R.id.admob_charge_action);
        View openView = adView.findViewById(R.id.admob_charge_ad_container);

        // The image or media view is registered in the branch below, once the video check is done.
        adView.setHeadlineView(adTitle);
        adView.setBodyView(adText);
        adView.setCallToActionView(openView);

        // With video the MediaView is registered and the ImageView set GONE; without it the
        // reverse, so only one slot is registered and the other takes no space.
        if (videoController.hasVideoContent()) {
          adView.setMediaView(adMediaView);
          adImageView.setVisibility(View.GONE);
        } else {
          adView.setImageView(adImageView);
          adMediaView.setVisibility(View.GONE);
          List<NativeAd.Image> images = nativeAppInstallAd.getImages();
          // getImageView returns the ImageView registered just above, so the cast holds and only
          // the first image is drawn.
          if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
          }
        }

        adTitle.setText(nativeAppInstallAd.getHeadline());
        adText.setText(nativeAppInstallAd.getBody());
        openButton.setText(nativeAppInstallAd.getCallToAction());

        adView.setNativeAd(nativeAppInstallAd);
        // Data is null because the callback receives the rendered view.
        owner.listener.onAdResult(true, null, adView);
        // Stored so AdmobNativeAd.release can detach the MediaView of a video ad before destroying
        // it.
        owner.nativeAdView = adView;

      } else if (owner.adType == AdConfig.AdType.HOME_DIALOG) {
        // The dialog layout uses the same binding plus an icon slot.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(App.getContext())
                .inflate(R.layout.admob_dialog_install_view, null);
        VideoController videoController = nativeAppInstallAd.getVideoController();

        ImageView adImageView = adView.findViewById(R.id.admob_dialog_banner_iv);
        ImageView adLogoView = adView.findViewById(R.id.admob_dialog_icon_iv);
        MediaView adMediaView = adView.findViewById(R.id.admob_dialog_media);
        TextView adTitle = adView.findViewById(R.id.admob_dialog_title_tv);
        TextView adText = adView.findViewById(R.id.admob_dialog_desc);
        TextView openButton = adView.findViewById(R.id.admob_dialog_install_btn);
        View openView = adView.findViewById(R.id.admob_dialog_ad_layout);

        adView.setHeadlineView(adTitle);
        adView.setBodyView(adText);
        adView.setCallToActionView(openView);

        if (videoController.hasVideoContent()) {
          adView.setMediaView(adMediaView);
          adImageView.setVisibility(View.GONE);
        } else {
          adView.setImageView(adImageView);
          adMediaView.setVisibility(View.GONE);
          List<NativeAd.Image> images = nativeAppInstallAd.getImages();
          if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
          }
        }

        // The app icon is registered and drawn only if the ad has one with a drawable; otherwise
        // adLogoView stays unbound.
        NativeAd.Image icon = nativeAppInstallAd.getIcon();
        if (icon != null && icon.getDrawable() != null) {
          adView.setIconView(adLogoView);
          adLogoView.setImageDrawable(icon.getDrawable());
        }

        adTitle.setText(nativeAppInstallAd.getHeadline());
        adText.setText(nativeAppInstallAd.getBody());
        openButton.setText(nativeAppInstallAd.getCallToAction());

        adView.setNativeAd(nativeAppInstallAd);
        owner.listener.onAdResult(true, null, adView);
        owner.nativeAdView = adView;
      }
      // Logged for every loaded ad that still had a callback, whatever its type.
      AppLog.debug("AdmobNativeAd", "loaded: install " + owner.adType);
    }
  }
}
