package com.mivorio.dev883054.app1026179;

import android.app.Application;

/**
 * The app's Application. Code with no context of its own reaches the running instance through a().
 */
public class MivorioApplication extends Application {
  private static MivorioApplication instance;

  public static MivorioApplication a() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }
}
