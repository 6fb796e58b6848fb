/*
 * Static helpers that ask the platform about wallpaper support and build a chooser intent that
 * shares the app's name and package as plain text.
 */
package com.mivorio.dev883054.app1026179;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

public final class DeviceCapabilities {
  private DeviceCapabilities() {
  }

  /**
   * True when the device does not support wallpapers.
   */
  public static boolean isWallpaperDisabled() {
    // Uses the application singleton instead of a passed context, so it needs
    // MivorioApplication.onCreate to have run; getInstance() is null before then.
    return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
  }

  /**
   * A chooser that shares the app: its title and its package.
   */
  public static Intent createShareIntent(Context context) {
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("text/plain");
    share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
            context.getString(R.string.app_name), context.getPackageName()));
    // The chooser wraps the send intent so the user picks a target, under the share_using title.
    return Intent.createChooser(share, context.getString(R.string.share_using));
  }
}
