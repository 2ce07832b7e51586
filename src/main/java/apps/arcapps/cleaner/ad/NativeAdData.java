/*
 * Display fields for one native ad, built from a com.mnt Ad by BatMobiNativeAd and read through
 * the getters. The Ad constructor copies name, description and icon URL, takes the first non-empty
 * 1200x627 creative URL, falls back to 320x200, and sets a fixed call-to-action string resource.
 */
package apps.arcapps.cleaner.ad;

import apps.arcapps.cleaner.App;
import apps.arcapps.cleaner.R;
import apps.arcapps.cleaner.utils.StringUtils;

import com.mnt.Ad;

import java.util.List;

public final class NativeAdData {
  protected int type;
  protected String title;
  protected String iconUrl;
  protected String description;
  protected String imageUrl;
  protected String callToAction;

  public NativeAdData() {
  }

  public NativeAdData(Ad ad) {
    // 1 marks data built from an Ad; the empty constructor leaves type 0 and every field null.
    type = 1;
    title = ad.getName();
    description = ad.getDescription();
    iconUrl = ad.getIcon();

    List<String> imageList = ad.getCreatives("1200x627");
    if (imageList != null && imageList.size() > 0) {
      for (String s : imageList) {
        if (!StringUtils.isEmpty(s)) {
          imageUrl = s;
          break;
        }
      }
    }

    // fall back to the smaller creative size
    if (StringUtils.isEmpty(imageUrl)) {
      // If neither size has a non-empty URL, imageUrl stays null.
      imageList = ad.getCreatives("320x200");
      if (imageList != null && imageList.size() > 0) {
        for (String imageUrl : imageList) {
          if (!StringUtils.isEmpty(imageUrl)) {
            this.imageUrl = imageUrl;
            break;
          }
        }
      }
    }
    callToAction = App.getContext().getString(R.string.have_a_look);
  }

  public final String getTitle() { return title; }

  public final String getCallToAction() {
    return callToAction;
  }

  public final String getDescription() {
    return description;
  }

  public final String getIconUrl() {
    return iconUrl;
  }

  public final String getImageUrl() {
    return imageUrl;
  }

  public final int getType() {
    return type;
  }
}
