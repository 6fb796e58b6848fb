/*
 * Abstract base activity. Subclasses answer which sections, titles, action bar and ads they want.
 * onCreate applies the theme, and a subclass calls initActivity after super.onCreate to lay out
 * the content and apply the rest. PreferenceChecker is a small nested rule for deciding whether an
 * ad network is on.
 */
package com.mivorio.dev883054.app1026179;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. A subclass names its content, titles and ads; initActivity() applies
 * them.
 */
public abstract class MivorioActivity extends AppCompatActivity {

  /**
   * Class names of the sections, relative to the app's package.
   */
  public abstract String[] getActivityClassNames();

  protected abstract String getScreenTitle();

  protected abstract String getActivityTitle();

  protected abstract boolean isActionBarEnabled();

  protected abstract boolean shouldShowAds();

  protected abstract void initContentView();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The theme must be set before the window is created by super.onCreate.
    setTheme(getThemeResId());
    super.onCreate(savedInstanceState);
  }

  // Public, as ContextThemeWrapper's own getThemeResId() is: the screens' theme comes from here.
  public int getThemeResId() {
    // Every screen gets this one style unless a subclass overrides the method.
    return R.style.DetailOverrides_UnpinnedNoImage;
  }

  /**
   * Sets the content view and title, shows or hides the action bar, and sets up ads when due.
   */
  protected void initActivity() {
    // The content view is set first. initActivity must follow super.onCreate, as
    // MivorioRecyclerActivity calls it.
    initContentView();
    setTitle(getActivityTitle());
    ActionBar bar = getSupportActionBar();
    // Without an action bar, the enabled flag is not applied.
    if (bar != null) {
      if (isActionBarEnabled())
        bar.show();
      else
        bar.hide();
    }
    // setupAds is empty in this class, so returning true here does nothing unless a subclass
    // overrides it.
    if (shouldShowAds())
      setupAds();
  }

  public void setupAds() {
  }

  /**
   * Tells whether ads are on for an ad network. The network "none" turns them off.
   */
  public static class PreferenceChecker {
    public boolean check(Context context, String network) {
      // Any value other than "none", null included, counts as on; the context is unused.
      return !"none".equals(network);
    }
  }
}
