/*
 * Static checks for activities that can take an image as wallpaper, plus a launcher for the system
 * picker. Each check resolves an intent through the application's PackageManager.
 */
package com.mivorio.dev883054.app1026179;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Finds the activities that can take a photo as wallpaper.
 */
public final class WallpaperHelper {
  private WallpaperHelper() {
  }

  /**
   * True when an activity takes an image through ACTION_ATTACH_DATA.
   */
  public static boolean supportsAttachData() {
    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
    // The wildcard type asks for any activity that accepts images.
    intent.setType("image/*");
    return resolves(intent);
  }

  /**
   * True when the system's wallpaper picker is there.
   */
  public static boolean hasFallbackHandler() {
    return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

  public static void openFallbackHandler(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

  private static boolean resolves(Intent intent) {
    // Uses the application singleton, so these checks need MivorioApplication.onCreate to have
    // run.
    PackageManager pm = MivorioApplication.getInstance().getPackageManager();
    // Flags 0 apply no filter. A null result means nothing can handle the intent.
    return pm.resolveActivity(intent, 0) != null;
  }
}
