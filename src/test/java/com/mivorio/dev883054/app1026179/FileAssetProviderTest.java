/*
 * Tests of the asset content provider, reached through the app's ContentResolver. A URI's path
 * after the authority names an asset. The tests check typed opens, the MIME type, the query
 * columns with and without a known size, and the error message for a missing asset.
 */
package com.mivorio.dev883054.app1026179;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
  private static final String BASE = "content://com.mivorio.dev883054.app1026179.provider.FileAssetProvider/";

  private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

  @Test
  public void typedOpenGivesTheAssetsBytes() throws Exception {
    Uri uri = Uri.parse(BASE + PhotoIndexTest.DIR + "photo_3.jpg");
    AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
    assertArrayEquals(PhotoIndexTest.asset("photo_3.jpg"), PhotoIndexTest.read(fd.createInputStream()));
    assertEquals("image/jpeg", resolver.getType(uri));
  }

  @Test
  public void queryReportsNameSizeTypeAndData() throws Exception {
    Cursor cursor = resolver.query(Uri.parse(BASE + PhotoIndexTest.DIR + "photo_1.jpg"), null, null, null, null);
    // The columns come in this order: name, size, type, data.
    assertEquals(Arrays.asList(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA), Arrays.asList(cursor.getColumnNames()));
    assertTrue(cursor.moveToFirst());
    assertEquals("photo_1.jpg", cursor.getString(0));
    assertEquals(PhotoIndexTest.asset("photo_1.jpg").length, cursor.getLong(1));
    assertEquals("image/jpeg", cursor.getString(2));
    // The DATA column holds the file name, not a full path.
    assertEquals("photo_1.jpg", cursor.getString(3));
  }

  @Test
  public void queryLeavesOutTheSizeWhenUnknown() {
    // With no asset behind the URI, the size is unknown and its column is left out, not filled.
    Cursor cursor = resolver.query(Uri.parse(BASE + "missing/none.jpg"), null, null, null, null);
    assertEquals(Arrays.asList(OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATA), Arrays.asList(cursor.getColumnNames()));
    assertTrue(cursor.moveToFirst());
    assertEquals("none.jpg", cursor.getString(0));
  }

  @Test
  public void missingAssetNamesTheUriInItsError() throws Exception {
    Uri uri = Uri.parse(BASE + "missing/none.jpg");
    try {
      resolver.openAssetFileDescriptor(uri, "r");
      fail();
    } catch (FileNotFoundException e) {
      // Both ways of opening must report the same message, naming the full URI.
      assertEquals("Unable to open file: " + uri, e.getMessage());
    }
    try {
      resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
      fail();
    } catch (FileNotFoundException e) {
      assertEquals("Unable to open file: " + uri, e.getMessage());
    }
  }
}
