/*
 * Process-wide LRU cache of decoded asset drawables, created lazily from the first caller's
 * context. getBitmap returns a hit, or starts the caller's ImageLoadTask on a miss. That task
 * later stores its result through put, which is package-private for this reason.
 */
package com.mivorio.dev883054.app1026179;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * Memory cache of decoded assets shared by the whole app, keyed by asset path. It takes an eighth
 * of the app's memory class.
 */
public final class ImageCache {
  private static ImageCache instance;
  private final LruCache<String, BitmapDrawable> cache;

  private ImageCache(int maxBytes) {
    cache = new LruCache<String, BitmapDrawable>(maxBytes) {
      @Override
      protected int sizeOf(String key, BitmapDrawable value) {
        // Sizes are counted in bytes to match the byte budget given to the constructor, so
        // eviction follows decoded bitmap memory rather than the number of entries.
        return value.getBitmap().getByteCount();
      }
    };
  }

  public static synchronized ImageCache getInstance(Context context) {
    if (instance == null) {
      ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      // Example: a memory class of 64 MB gives 64*1024*1024/8 = 8388608 bytes. Only the first
      // call's context is used; later calls return the same instance.
      instance = new ImageCache(am.getMemoryClass() * 1024 * 1024 / 8);
    }
    return instance;
  }

  /**
   * Returns the cached drawable for the path, or null after starting the task that loads it.
   */
  public BitmapDrawable getBitmap(String path, ImageLoadTask task) {
    BitmapDrawable drawable = cache.get(path);
    if (drawable == null)
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    return drawable;
  }

  void put(String path, BitmapDrawable drawable) {
    cache.put(path, drawable);
  }
}
