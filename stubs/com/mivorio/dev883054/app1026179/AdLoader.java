package com.mivorio.dev883054.app1026179;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service (stubs/): it takes the app's calls and shows no ad, leaving the ad
 * layouts empty.
 */
public final class AdLoader {
  private AdLoader() {
  }

  public static void loadAds(Activity activity, LinearLayout layout) {
  }

  public static void loadAd(Activity activity, LinearLayout layout, Ads.Type type) {
  }

  public static void showContentAd(Activity activity, LinearLayout layout) {
  }

  public static void update() {
  }
}
