/*
 * Checks that AudioItem survives a parcel round trip as a new object, and that CREATOR.newArray
 * sizes its array.
 */
package com.mivorio.dev883054.app1026179;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {
  @Test
  public void parcelsAndUnparcelsAsANewItem() {
    // Built by reading an empty parcel, so the item holds whatever createFromParcel makes of no
    // data.
    AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
    Parcel parcel = Parcel.obtain();
    parcel.writeParcelable(item, 0);
    // Rewinds so reading starts at the written item.
    parcel.setDataPosition(0);

    AudioItem read = parcel.readParcelable(AudioItem.class.getClassLoader(), AudioItem.class);
    assertNotNull(read);
    assertNotSame(item, read);
    assertEquals(3, AudioItem.CREATOR.newArray(3).length);
  }
}
