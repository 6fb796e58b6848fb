/*
 * Single point through which the section tiles start activities; it passes the intent to
 * startActivity unchanged.
 */
package com.mivorio.dev883054.app1026179;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
  private IntentLauncher() {
  }

  public static void launch(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
