/*
 * Robolectric tests of the launcher. They cover the title and action bar, the single section tile
 * and its tap, the share and about menu items, the grid's column count by orientation and
 * re-attachment, and the adapter being dropped on destroy. start() builds a fully set-up Dashboard
 * for most of them.
 */
package com.mivorio.dev883054.app1026179;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

  private static Dashboard start() {
    // setup() drives the activity through create, start, resume and visible, so the layout and the
    // menu exist.
    return Robolectric.buildActivity(Dashboard.class).setup().get();
  }

  @Test
  public void launcherShowsGalleryTileAndTapOpensGallery() {
    Dashboard dashboard = start();
    // dashboard_title resolves to this string in the test's resources.
    assertEquals("Wallpaper Gallery", dashboard.getTitle());
    assertTrue(dashboard.getSupportActionBar().isShowing());

    RecyclerView recycler = dashboard.findViewById(R.id.recycler);
    // One entry in activity_000_classes gives one tile.
    assertEquals(1, recycler.getChildCount());
    TextView tile = (TextView) recycler.getChildAt(0);
    assertEquals("Photo Gallery", tile.getText().toString());

    tile.performClick();
    Intent started = shadowOf(dashboard).getNextStartedActivity();
    // The tile's relative class name resolves, under the package, to Gallery215778.
    assertEquals(Gallery215778.class.getName(), started.getComponent().getClassName());
  }

  @Test
  public void shareOffersTheAppThroughAChooser() {
    Dashboard dashboard = start();
    // clickMenuItem is true only when the activity reports the item as handled.
    assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));

    Intent chooser = shadowOf(dashboard).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The chooser carries the send intent in EXTRA_INTENT.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    String text = send.getStringExtra(Intent.EXTRA_TEXT);
    // share_app_text must place both the app name and the package in the text.
    assertTrue(text, text.contains("Wallpaper Gallery") && text.contains(dashboard.getPackageName()));
  }

  @Test
  public void aboutShowsTheAppId() {
    Dashboard dashboard = start();
    assertTrue(shadowOf(dashboard).clickMenuItem(R.id.about));

    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    TextView message = dialog.findViewById(android.R.id.message);
    // The message formats the app_id integer, so this pins that resource's value.
    assertEquals("App id: 1026179", message.getText().toString());
  }

  @Test
  @Config(qualifiers = "w640dp-h360dp-land")
  public void gridAddsColumnsInLandscape() {
    RecyclerView recycler = start().findViewById(R.id.recycler);
    // Reference 360 px over 2 spans is 180 px a column: a width of 640 px fits 4 columns best
    // (160 px; 3 give 213 px, 5 give 128 px).
    assertEquals(4, ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    // Detached and attached again, the grid keeps its 4 columns.
    android.view.ViewGroup parent = (android.view.ViewGroup) recycler.getParent();
    parent.removeView(recycler);
    parent.addView(recycler);
    assertEquals(4, ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount());
  }

  @Test
  public void gridKeepsItsColumnsInPortrait() {
    RecyclerView recycler = start().findViewById(R.id.recycler);
    assertEquals(2, ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount());
  }

  @Test
  public void recyclerDropsItsAdapterWhenDetached() {
    // The controller is kept so the test can drive the lifecycle to destroy.
    ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
    RecyclerView recycler = controller.get().findViewById(R.id.recycler);
    assertTrue(recycler.getAdapter() != null);
    controller.pause().stop().destroy();
    // The adapter must be cleared once the activity is destroyed.
    assertNull(recycler.getAdapter());
  }
}
