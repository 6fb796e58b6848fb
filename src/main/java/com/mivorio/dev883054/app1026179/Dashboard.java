/*
 * Launcher screen built on DashboardActivity. It takes the section class names from a string array
 * and fixes its titles and flags: the action bar is shown, and ads and the content ad are off.
 */
package com.mivorio.dev883054.app1026179;

/**
 * The launcher: a tile for each section of R.array.activity_000_classes.
 */
public class Dashboard extends DashboardActivity {
  @Override
  public String[] getActivityClassNames() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected String getScreenTitle() {
    // A fixed string, unlike getActivityTitle, which reads a resource.
    return "Dashboard";
  }

  @Override
  protected String getActivityTitle() {
    return getString(R.string.dashboard_title);
  }

  @Override
  protected boolean isActionBarEnabled() {
    return true;
  }

  @Override
  protected boolean shouldShowAds() {
    return false;
  }

  @Override
  protected boolean shouldHideActionBar() {
    return false;
  }

  @Override
  protected boolean shouldShowContentAd() {
    return false;
  }
}
