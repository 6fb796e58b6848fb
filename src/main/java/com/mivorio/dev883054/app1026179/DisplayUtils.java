/*
 * Compares the window's width with the display's shorter side, to tell when a grid should grow
 * more columns than the portrait layout has.
 */
package com.mivorio.dev883054.app1026179;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {
  private DisplayUtils() {
  }

  /**
   * True when the window is wider than the reference width, as in landscape.
   */
  public static boolean shouldAdaptColumns(Context context) {
    // Example: on a 640x360 display the reference is 360, and 640 > 360 gives true. In portrait
    // the width is the shorter side, so the result is false.
    return context.getResources().getDisplayMetrics().widthPixels > getReferenceWidth(context);
  }

  /**
   * The width of the display's shorter side, in pixels.
   */
  public static int getReferenceWidth(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    return Math.min(metrics.widthPixels, metrics.heightPixels);
  }
}
