/*
 * Static helpers for the app's id and its options menu. getId reads an integer resource, and
 * handleOptionsItem answers the about item with a dialog whose message formats that id into a
 * string resource. Any other item returns false, so the caller can go on to handle it.
 */
package com.mivorio.dev883054.app1026179;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

public final class AppIdProvider {
  private AppIdProvider() {
  }

  /**
   * The app's numeric id.
   */
  public static int getId(Context context) {
    return context.getResources().getInteger(R.integer.app_id);
  }

  /**
   * Handles the items of R.menu.dashboard_options_menu. Returns true when the item was handled.
   */
  public static boolean handleOptionsItem(Activity activity, MenuItem item) {
    if (item.getItemId() == R.id.about) {
      new AlertDialog.Builder(activity)
              .setTitle(R.string.app_name)
              .setMessage(activity.getString(R.string.about_message, getId(activity)))
              .setPositiveButton(android.R.string.ok, null)
              .show();
      return true;
    }
    return false;
  }
}
