/*
 * AsyncTask that opens an asset, decodes it on the thread pool and, back on the main thread,
 * stores it in ImageCache. It shows the image only in a view whose tag still names the path.
 * ImageCache.getBitmap starts it, and callers set the view's tag to the path first.
 */
package com.mivorio.dev883054.app1026179;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread and puts it in the ImageCache. The view gets the image only
 * while its tag still names the path: a recycled view waiting for another photo keeps its own.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
  /**
   * Weak so a pending task doesn't keep a gone view alive. When the view has been collected,
   * onPostExecute drops the result without caching it.
   */
  private final WeakReference<ImageView> viewRef;
  private final Resources resources;
  private final String path;

  public ImageLoadTask(ImageView imageView, String path) {
    this.viewRef = new WeakReference<ImageView>(imageView);
    // Taken up front, because doInBackground runs off the main thread and doesn't touch the view.
    this.resources = imageView.getResources();
    this.path = path;
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params) {
    try {
      InputStream in = resources.getAssets().open(path);
      try {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        // decodeStream gives null for data it can't decode, and that passes through as a null
        // result.
        return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      // A missing asset and a read failure both give null, which onPostExecute ignores.
      return null;
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable drawable) {
    if (drawable == null)
      return;
    ImageView imageView = viewRef.get();
    if (imageView == null)
      return;
    // Cached even when the view has moved on to another path, so the next request for this one
    // hits.
    ImageCache.getInstance(imageView.getContext()).put(path, drawable);
    if (path.equals(imageView.getTag())) {
      imageView.setImageDrawable(drawable);
      // Clearing the tag marks the view as loaded, so no later result for this path replaces the
      // image.
      imageView.setTag(null);
    }
  }
}
