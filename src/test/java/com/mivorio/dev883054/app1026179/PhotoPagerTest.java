/*
 * Robolectric tests for the photo pager activity Gallery215778_Content. Each test starts it at a
 * chosen photo through the "index_position" extra and inspects its live pages through the
 * adapter's fragments. The tests check the opening page and its fitted image, how caption
 * visibility carries across page changes, menu toggles and recreation, and how sharing goes
 * through the FileProvider. The open and page helpers are static so that WallpaperTest can reuse
 * them.
 */
package com.mivorio.dev883054.app1026179;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

  /**
   * setup() drives the activity through create, start and resume before returning, so menus and
   * pages can be used right away.
   */
  static ActivityController<Gallery215778_Content> open(int index) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery215778_Content.class)
            .putExtra("index_position", index);
    return Robolectric.buildActivity(Gallery215778_Content.class, intent).setup();
  }

  /** The live page at the position, or null. */
  static View page(Gallery215778_Content pager, int position) {
    // Gives null when the fragment at that position is gone or its view is not created yet;
    // callers that dereference the result assume the page is live.
    Fragment fragment = pager.pagerAdapter.fragments.get(position).get();
    return fragment == null ? null : fragment.getView();
  }

  static String text(View page, int id) {
    // Throws ClassCastException if the id names a view that is not a TextView.
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  static boolean captionShown(View page) {
    // Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
    return page.findViewById(R.id.photo_caption).getVisibility() == View.VISIBLE;
  }

  @Test
  public void opensAtTheGivenPhotoWithTitleCaptionAndFittedImage() throws Exception {
    Gallery215778_Content pager = open(2).get();
    assertEquals(2, pager.pager.getCurrentItem());
    assertEquals("Photo Gallery", pager.getTitle());
    assertTrue(pager.getSupportActionBar().isShowing());

    View page = page(pager, 2);
    assertEquals("Blue", text(page, R.id.photo_title));
    assertEquals("A plain blue placeholder", text(page, R.id.photo_caption));
    assertTrue(captionShown(page));

    ImageView photo = page.findViewById(R.id.photo);
    // The image arrives after setup, so the loop idles the main looper between 10 ms sleeps for up
    // to 200 tries, about 2 s, before giving up.
    for (int tries = 0; photo.getDrawable() == null && tries < 200; tries++) {
      Thread.sleep(10);
      shadowOf(pager.getMainLooper()).idle();
    }
    assertNotNull(photo.getDrawable());
    // The 160x120 photo is fitted inside the page: both sides keep its 4:3 ratio.
    assertEquals(photo.getMeasuredWidth() * 3, photo.getMeasuredHeight() * 4, 4);
    assertTrue(photo.getMeasuredWidth() <= pager.pager.getWidth());
  }

  @Test
  public void swipeSelectsTheNextPageWithTheSameCaptionState() {
    Gallery215778_Content pager = open(0).get();
    // Captions start shown, so this click hides them before paging.
    shadowOf(pager).clickMenuItem(R.id.captions);
    // Plants the pager itself as a marker; the null check after the page change shows that moving
    // to another page clears the field.
    pager.pager.currentPageView = pager.pager;

    pager.pager.setCurrentItem(1);
    shadowOf(pager.getMainLooper()).idle();
    assertEquals(1, pager.pager.getCurrentItem());
    assertNull(pager.pager.currentPageView);
    assertEquals("Green", text(page(pager, 1), R.id.photo_title));
    // The selected page and its neighbour both hide captions, so pages shown after the toggle
    // adopt the current state.
    assertTrue(!captionShown(page(pager, 1)) && !captionShown(page(pager, 2)));
  }

  @Test
  public void captionsToggleEveryLivePageAndSurviveRecreation() {
    ActivityController<Gallery215778_Content> controller = open(1);
    Gallery215778_Content pager = controller.get();
    assertTrue(shadowOf(pager).clickMenuItem(R.id.captions));
    // Every page from 0 to 2, not only the current one, must react to the toggle.
    for (int i = 0; i <= 2; i++)
      assertTrue("page " + i, !captionShown(page(pager, i)));

    Bundle state = new Bundle();
    controller.saveInstanceState(state);
    // Rebuilding with the same intent would reopen position 1 with captions shown; the saved
    // bundle is what carries the hidden state across.
    pager = Robolectric.buildActivity(Gallery215778_Content.class, pager.getIntent()).setup(state).get();
    shadowOf(pager.getMainLooper()).idle();
    assertTrue(!captionShown(page(pager, pager.pager.getCurrentItem())));

    // A second toggle shows captions again, so the menu flips the state rather than only hiding.
    assertTrue(shadowOf(pager).clickMenuItem(R.id.captions));
    assertTrue(captionShown(page(pager, pager.pager.getCurrentItem())));
  }

  @Test
  public void shareSendsACopyThroughTheFileProviderFromEitherMenu() throws Exception {
    Gallery215778_Content pager = open(3).get();
    // Shares once from the page's context menu and once from the options menu, so two choosers are
    // queued and the loop checks both in order.
    PhotoIndexTest.pickFromContextMenu(page(pager, 3), "Share");
    assertTrue(shadowOf(pager).clickMenuItem(R.id.share));

    for (int i = 0; i < 2; i++) {
      Intent chooser = shadowOf(pager).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
      assertEquals("com.mivorio.dev883054.app1026179.provider", stream.getAuthority());
      // Page 3 corresponds to asset photo_4.jpg; the shared copy must match it byte for byte.
      assertArrayEquals(PhotoIndexTest.asset("photo_4.jpg"),
              PhotoIndexTest.read(pager.getContentResolver().openInputStream(stream)));
    }

    // With no folder to write the copy to, share starts nothing and says so.
    java.io.File files = pager.getFilesDir();
    // Empties the files folder and then swaps it for a plain file, so no copy can be written
    // there.
    for (java.io.File copy : files.listFiles())
      assertTrue(copy.delete());
    assertTrue(files.delete() && files.createNewFile());
    assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
    assertNull(shadowOf(pager).getNextStartedActivity());
    assertEquals("Failed to share the photo", ShadowToast.getTextOfLatestToast());
  }
}
