/*
 * A content provider that serves files from the app's assets, naming each by the URI path without
 * its leading slash. Both open methods return the AssetManager descriptor or throw
 * FileNotFoundException with a localized message. query describes the file in a one-row cursor,
 * and getType reports image/jpeg for every URI. insert, delete and update change nothing, and
 * openFile returns null.
 */
package com.mivorio.dev883054.app1026179;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
  private AssetManager assetManager;

  @Override
  public boolean onCreate() {
    assetManager = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
    // For example, the path /images/cat.jpg opens the asset images/cat.jpg. openFd needs the asset
    // stored uncompressed, and any IOException becomes a FileNotFoundException.
    String fileName = uri.getPath().substring(1);
    if (fileName == null)
      throw new FileNotFoundException(buildOpenErrorMessage(uri));
    try {
      return assetManager.openFd(fileName);
    } catch (IOException e) {
      throw new FileNotFoundException(buildOpenErrorMessage(uri));
    }
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    String fileName = uri.getPath().substring(1);
    if (fileName == null)
      throw new FileNotFoundException(buildOpenErrorMessage(uri));
    try {
      return assetManager.openFd(fileName);
    } catch (IOException e) {
      throw new FileNotFoundException(buildOpenErrorMessage(uri));
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    String fileName = uri.getPath().substring(1);

    long fileSize = 0L;

    if (fileName != null) {
      try {
        AssetFileDescriptor fd = assetManager.openFd(fileName);

        if (fd != null) {
          fileSize = fd.getLength();
          try {
            // The descriptor is opened only to read its length, so it is closed at once, and a
            // failed close is ignored.
            fd.close();
          } catch (IOException e) {
          }
        }

      } catch (IOException e) {
        // Ignore -- we'll leave the size at 0.
      }
    }

    String[] cols;
    // A size of 0, from a failed open or an empty asset, drops the SIZE column instead of
    // reporting 0.
    if (fileSize == 0L) {
      cols = new String[]{
              OpenableColumns.DISPLAY_NAME,
              MediaStore.MediaColumns.MIME_TYPE,
              MediaStore.MediaColumns.DATA
      };
    } else {
      cols = new String[]{
              OpenableColumns.DISPLAY_NAME,
              OpenableColumns.SIZE,
              MediaStore.MediaColumns.MIME_TYPE,
              MediaStore.MediaColumns.DATA
      };
    }

    MatrixCursor cursor = new MatrixCursor(cols);

    if (fileSize == 0L) {
      // Each row lists its values in the same order as its columns. DISPLAY_NAME and DATA both
      // hold the last path segment, for example cat.jpg, and the type is fixed to image/jpeg.
      cursor.addRow(new Object[]{
              uri.getLastPathSegment(),
              "image/jpeg",
              uri.getLastPathSegment(),
      });
    } else {
      cursor.addRow(new Object[]{
              uri.getLastPathSegment(),
              fileSize,
              "image/jpeg",
              uri.getLastPathSegment(),
      });
    }

    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    return "image/jpeg";
  }


  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    return null;
  }

  private static String buildOpenErrorMessage(Uri uri) {
    // Formats the unable_to_open_file string resource with the URI. The string is read through the
    // application instance, not the provider's context.
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }
}
