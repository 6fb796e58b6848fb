/*
 * A base screen for dashboard activities: subclasses decide whether the action bar is hidden and
 * whether a content ad is shown, and onCreate applies both after the superclass has set up the
 * screen. It also adds a share action to the options menu. Item selections go first to sharing,
 * then to AppIdProvider, then to the superclass.
 */
package com.mivorio.dev883054.app1026179;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

  int activityIndex = -1;
  private ImageView imageView;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (shouldHideActionBar()) {
      ActionBar bar = getSupportActionBar();
      if (bar != null)
        bar.hide();
    } else if (activityIndex == -1) {
      final String[] subclassNames = getActivityClassNames();
      final String name = getClass().getName();
      String nameSpace = getPackageName() + '.';
      for (int i = 0, z = subclassNames.length; i < z; i++) {
        final String subclass = subclassNames[i];
        if (name.equals(nameSpace + subclass)) {
          activityIndex = i;
          break;
        }
      }
    }

    if (shouldShowContentAd()) {
      LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
      AdLoader.showContentAd(this, contentAdLayout);
    }

    // AdLoader.update runs on every create, whether or not an ad was shown.
    AdLoader.update();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  protected abstract boolean shouldHideActionBar();

  protected abstract boolean shouldShowContentAd();

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    if (inflater != null)
      inflater.inflate(R.menu.dashboard_options_menu, menu);

    // The share item is added in code after the inflated menu and is always shown in the action
    // bar.
    MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
    if (shareItem != null) {
      shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      shareItem.setIcon(R.drawable.ic_share_black_24dp);
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.share) {
      startActivity(DeviceCapabilities.createShareIntent(this));
      return true;
    }

    if (AppIdProvider.handleOptionsItem(this, item))
      return true;

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (imageView != null) {
      imageView.setImageDrawable(null);
      imageView.setBackgroundDrawable(null);
      this.imageView = null;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }
}
