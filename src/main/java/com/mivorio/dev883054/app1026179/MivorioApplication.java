/*
 * Application subclass that keeps its running instance in a static field.
 */
package com.mivorio.dev883054.app1026179;

import android.app.Application;

/**
 * The app's Application. Code with no context of its own reaches the running instance through
 * getInstance().
 */
public class MivorioApplication extends Application {
  private static MivorioApplication instance;

  public static MivorioApplication getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set after super.onCreate. Until then getInstance() returns null, so helpers that use it must
    // not run earlier.
    instance = this;
  }
}
