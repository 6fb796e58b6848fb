/*
 * Checks that the app's Glide setup decodes to ARGB_8888 and not Glide 3's default.
 */
package com.mivorio.dev883054.app1026179;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
  @Test
  public void glideStartsWithTheAppsDecodeFormat() throws Exception {
    Glide glide = Glide.get(RuntimeEnvironment.getApplication());
    // Glide 3 decodes to RGB_565 unless a module says otherwise.
    Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
    decodeFormat.setAccessible(true);
    assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(glide));
  }
}
