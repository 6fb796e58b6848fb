/*
 * Robolectric tests for "Set as wallpaper" from both the index screen (Gallery215778, driven
 * through PhotoIndexTest helpers) and the pager. A set copies the photo into a folder under the
 * public Pictures directory and asks the media scanner to index it. It then offers the MediaStore
 * row through an ATTACH_DATA chooser, which needs either a new row or one already in the store.
 * The tests also cover the storage permission request (code 2) and its rationale dialog. They
 * check the fallback to the system SET_WALLPAPER picker and then to WallpaperManager. A success
 * toast shows only when a WALLPAPER_CHANGED broadcast follows a set made through the stream. The
 * private helpers read what Robolectric's shadows recorded: started activities, inserts and
 * broadcasts.
 */
package com.mivorio.dev883054.app1026179;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
  /**
   * The only permission the tests grant, withhold or ask a rationale for.
   */
  private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Where a copy is expected, under the public Pictures directory.
   */
  private static File saved(String name) {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Wallpaper One Piece/" + name);
  }

  /**
   * Byte-for-byte comparison of a bundled asset with the saved copy.
   */
  private static void assertCopyOf(String asset, File copy) throws Exception {
    assertArrayEquals(PhotoIndexTest.asset(asset), PhotoIndexTest.read(new FileInputStream(copy)));
  }

  /** The media row offered by the ATTACH_DATA chooser started last. */
  private static Uri attachData(Activity activity) {
    // Takes the oldest started intent not yet read, so each call consumes one chooser; a null
    // result fails on the next line.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    assertEquals("image/*", attach.getType());
    return attach.getData();
  }

  /** The path of the MediaStore row inserted last. */
  private String insertedPath() {
    List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
    // Fails with IndexOutOfBoundsException if nothing was inserted.
    ShadowContentResolver.InsertStatement last = inserts.get(inserts.size() - 1);
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, last.getUri());
    // The DATA column holds the file path of the copy.
    return last.getContentValues().getAsString(MediaStore.Images.Media.DATA);
  }

  private boolean scanned(File file) {
    // Matches on both action and path, so a scan broadcast for another file does not count.
    for (Intent broadcast : shadowOf(app).getBroadcastIntents())
      if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())
              && file.getPath().equals(broadcast.getData().getPath()))
        return true;
    return false;
  }

  /** No activity takes the chooser, nor (unless asked) the system picker. */
  private void noAttachDataHandler(boolean withPicker) {
    // With checking on, starting an intent that no activity resolves throws, which is what sends
    // the code down its fallback paths.
    shadowOf(app).checkActivities(true);
    if (withPicker) {
      // The filter carries CATEGORY_DEFAULT because implicit activity starts only resolve to
      // filters with that category.
      shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("android", "Picker"));
      IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("android", "Picker"), filter);
    }
  }

  @Test
  public void indexCopiesThePhotoUnderANewNameEachTimeAndOffersIt() throws Exception {
    shadowOf(app).grantPermissions(WRITE);
    Gallery215778 index = PhotoIndexTest.start();

    // Thumbnail 1 is asset photo_2.jpg, and the first copy takes the plain name wallpaper.jpg.
    PhotoIndexTest.pickFromContextMenu(PhotoIndexTest.thumbnailAt(index, 1), "Set as wallpaper");
    assertCopyOf("photo_2.jpg", saved("wallpaper.jpg"));
    assertTrue(scanned(saved("wallpaper.jpg")));
    assertEquals(saved("wallpaper.jpg").getAbsolutePath(), insertedPath());
    // A freshly inserted row gives a URI under the external images media table.
    assertTrue(attachData(index).toString().startsWith("content://media/external/images/media/"));

    // wallpaper.jpg already exists, so this copy must be named wallpaper1.jpg instead of
    // overwriting it.
    PhotoIndexTest.pickFromContextMenu(PhotoIndexTest.thumbnailAt(index, 3), "Set as wallpaper");
    assertCopyOf("photo_4.jpg", saved("wallpaper1.jpg"));
    assertEquals(saved("wallpaper1.jpg").getAbsolutePath(), insertedPath());
    // Consumes the second chooser and checks that it is well formed.
    attachData(index);
  }

  @Test
  public void indexAsksForThePermissionAndSetsOnGrant() throws Exception {
    Gallery215778 index = PhotoIndexTest.start();
    // Without the permission, choosing the item only requests it; no file is written yet.
    PhotoIndexTest.pickFromContextMenu(PhotoIndexTest.thumbnailAt(index, 0), "Set as wallpaper");

    ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
    assertEquals(2, request.requestCode);
    assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
    assertFalse(saved("wallpaper.jpg").exists());

    shadowOf(app).grantPermissions(WRITE);
    // Sends the grant back by hand as the result callback, which must finish the pending set for
    // thumbnail 0.
    index.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    assertCopyOf("photo_1.jpg", saved("wallpaper.jpg"));
    attachData(index);
  }

  @Test
  public void indexSetsTheStreamWhenNothingTakesThePhoto() throws Exception {
    shadowOf(app).grantPermissions(WRITE);
    noAttachDataHandler(false);
    Gallery215778 index = PhotoIndexTest.start();

    // With no chooser handler and no picker, the photo goes straight to WallpaperManager.
    PhotoIndexTest.pickFromContextMenu(PhotoIndexTest.thumbnailAt(index, 2), "Set as wallpaper");
    assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    // The toast waits for the change broadcast rather than the set call itself.
    assertNull(ShadowToast.getTextOfLatestToast());

    index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    // Idling delivers the broadcast to the receiver registered by the activity.
    shadowOf(index.getMainLooper()).idle();
    assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aWallpaperChangeFromElsewhereShowsNoToast() {
    // Neither screen has set a wallpaper, so the change broadcast must not be taken as theirs.
    PhotoIndexTest.start();
    PhotoPagerTest.open(0);
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(app.getMainLooper()).idle();
    assertNull(ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void pagerSetsTheCurrentPhotoFromItsOptionsMenuReusingAKnownRow() throws Exception {
    shadowOf(app).grantPermissions(WRITE);
    // MediaStore already holds a row for the copy's path.
    shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
      @Override
      public boolean moveToFirst() {
        return true;
      }

      @Override
      public int getColumnIndex(String column) {
        return 0;
      }

      @Override
      public int getInt(int column) {
        return 42;
      }

      @Override
      public void close() {
      }
    });
    Gallery215778_Content pager = PhotoPagerTest.open(2).get();

    assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
    assertCopyOf("photo_3.jpg", saved("wallpaper.jpg"));
    assertTrue(scanned(saved("wallpaper.jpg")));
    // The chooser offers the existing row's URI built from the id 42.
    assertEquals("content://media/external/images/media/42", attachData(pager).toString());
    // Because a row was found, nothing is inserted.
    assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
  }

  @Test
  public void pagerExplainsBeforeAskingAndSetsOnGrant() throws Exception {
    // With a rationale wanted, the pager shows an explanation dialog before any permission
    // request.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    Gallery215778_Content pager = PhotoPagerTest.open(1).get();
    assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));

    Dialog dialog = ShadowDialog.getLatestDialog();
    assertEquals("Storage access is needed to save the photo before it is set as wallpaper.",
            ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    ((Button) dialog.findViewById(android.R.id.button2)).performClick();
    shadowOf(pager.getMainLooper()).idle();
    assertNull(shadowOf(pager).getLastRequestedPermission());

    assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
    ((Button) ShadowDialog.getLatestDialog().findViewById(android.R.id.button1)).performClick();
    shadowOf(pager.getMainLooper()).idle();
    ShadowActivity.PermissionsRequest request = shadowOf(pager).getLastRequestedPermission();
    assertEquals(2, request.requestCode);

    pager.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    // Pager position 1 is asset photo_2.jpg.
    assertCopyOf("photo_2.jpg", saved("wallpaper.jpg"));
    attachData(pager);
  }

  @Test
  public void pagerFallsBackToThePickerThenToTheStream() throws Exception {
    shadowOf(app).grantPermissions(WRITE);
    // The chooser has no handler, but the registered picker answers SET_WALLPAPER.
    noAttachDataHandler(true);
    Gallery215778_Content pager = PhotoPagerTest.open(0).get();
    assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
    assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(pager).getNextStartedActivity().getAction());
    // Once the picker has been started, the stream path is not used, so no system wallpaper is
    // set.
    assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
  }

  @Test
  public void pagerSetsTheStreamAndToastsOnTheChange() throws Exception {
    shadowOf(app).grantPermissions(WRITE);
    noAttachDataHandler(false);
    Gallery215778_Content pager = PhotoPagerTest.open(0).get();
    assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
    // With neither chooser nor picker available, the pager also sets the stream directly.
    assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

    pager.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(pager.getMainLooper()).idle();
    assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
  }
}
