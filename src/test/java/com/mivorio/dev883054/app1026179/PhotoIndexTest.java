/*
 * Robolectric tests of the photo index. They cover its title, its grid of thumbnails decoded off
 * the main thread, a tap opening the pager at that photo, and the long-press menu with its share
 * through the asset provider. The static helpers are package-visible for other tests;
 * FileAssetProviderTest reuses DIR, asset() and read().
 */
package com.mivorio.dev883054.app1026179;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
  /**
   * Asset folder of the gallery's photos, relative to the assets root.
   */
  static final String DIR = "Gallery215778/gallery_1026179_883054_215778/";

  static Gallery215778 start() {
    return Robolectric.buildActivity(Gallery215778.class).setup().get();
  }

  static View thumbnailAt(Gallery215778 index, int position) {
    RecyclerView recycler = index.findViewById(R.id.recycler);
    // Works only for positions that are laid out; otherwise findViewHolderForAdapterPosition
    // returns null and this throws.
    return recycler.findViewHolderForAdapterPosition(position).itemView;
  }

  /** Long-presses the view and picks the context menu's item with the given label. */
  static void pickFromContextMenu(View view, String label) {
    view.performLongClick();
    AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
    ListAdapter items = menu.getListView().getAdapter();
    for (int i = 0; i < items.getCount(); i++) {
      // Labels are matched exactly against the menu adapter's items.
      if (label.equals(items.getItem(i).toString())) {
        shadowOf(menu).clickOnItem(i);
        return;
      }
    }
    throw new AssertionError("no item " + label);
  }

  static byte[] read(InputStream in) throws Exception {
    try {
      // The stream is closed even when reading fails.
      return in.readAllBytes();
    } finally {
      in.close();
    }
  }

  static byte[] asset(String name) throws Exception {
    return read(org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(DIR + name));
  }

  @Test
  public void indexShowsEveryThumbnailDecoded() throws Exception {
    Gallery215778 index = start();
    assertEquals("Photo Gallery", index.getTitle());
    assertFalse(index.getSupportActionBar().isShowing());

    RecyclerView recycler = index.findViewById(R.id.recycler);
    // The default 320x470 px display gives 4 columns of 80 px.
    assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    assertEquals(4, recycler.getAdapter().getItemCount());
    for (int i = 0; i < 4; i++) {
      ImageView thumbnail = thumbnailAt(index, i).findViewById(R.id.thumbnail);
      // Up to 200 tries of 10 ms, about 2 s. The decode runs on the thread pool, and idling the
      // main looper delivers onPostExecute.
      for (int tries = 0; thumbnail.getDrawable() == null && tries < 200; tries++) {
        Thread.sleep(10);
        shadowOf(index.getMainLooper()).idle();
      }
      BitmapDrawable drawable = (BitmapDrawable) thumbnail.getDrawable();
      assertNotNull("thumbnail " + i, drawable);
      // Thumbnails decode at 48 px wide, whatever the 80 px cell.
      assertEquals(48, drawable.getBitmap().getWidth());
      // A null tag shows the load finished and matched its view.
      assertEquals(null, thumbnail.getTag());
      // Each thumbnail spans its column width of 80 px.
      assertEquals(80, thumbnail.getLayoutParams().width);
    }
  }

  @Test
  public void tapOpensThePagerAtThatPhoto() {
    Gallery215778 index = start();
    thumbnailAt(index, 2).performClick();

    Intent started = shadowOf(index).getNextStartedActivity();
    assertEquals(Gallery215778_Content.class.getName(), started.getComponent().getClassName());
    // The extra "index_position" carries the tapped position to the pager.
    assertEquals(2, started.getIntExtra("index_position", -1));
  }

  @Test
  public void longPressOffersWallpaperAndShare() {
    Gallery215778 index = start();
    thumbnailAt(index, 0).performLongClick();

    AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Photo", shadowOf(menu).getTitle().toString());
    ListAdapter items = menu.getListView().getAdapter();
    String[] labels = new String[items.getCount()];
    for (int i = 0; i < labels.length; i++)
      labels[i] = items.getItem(i).toString();
    // The menu offers exactly these two items, in this order.
    assertEquals(Arrays.asList("Set as wallpaper", "Share"), Arrays.asList(labels));
  }

  @Test
  public void shareSendsTheAssetThroughTheProvider() throws Exception {
    Gallery215778 index = start();
    pickFromContextMenu(thumbnailAt(index, 1), "Share");

    Intent chooser = shadowOf(index).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content://com.mivorio.dev883054.app1026179.provider.FileAssetProvider/" + DIR + "photo_2.jpg",
            stream.toString());
    // Reading the shared URI through the resolver must give the asset's exact bytes.
    assertArrayEquals(asset("photo_2.jpg"), read(index.getContentResolver().openInputStream(stream)));
  }
}
