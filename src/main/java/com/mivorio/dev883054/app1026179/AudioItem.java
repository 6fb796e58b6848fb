/*
 * A Parcelable with no fields: writeToParcel writes nothing and createFromParcel returns a new
 * instance, so a parcel round trip carries no data. The constructor is private, so only CREATOR
 * builds instances.
 */
package com.mivorio.dev883054.app1026179;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
  private AudioItem() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  public static final Creator<AudioItem> CREATOR
          = new Creator<AudioItem>() {
    @Override
    public AudioItem createFromParcel(Parcel parcel) {
      return new AudioItem();
    }

    @Override
    public AudioItem[] newArray(int size) {
      return new AudioItem[size];
    }
  };
}
