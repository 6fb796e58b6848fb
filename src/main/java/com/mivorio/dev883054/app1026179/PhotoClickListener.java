/*
 * Callback from a photo grid to its screen, carrying the tapped item's adapter position.
 */
package com.mivorio.dev883054.app1026179;

public interface PhotoClickListener {
  /**
   * Opens the photo at the given adapter position.
   */
  void openPhoto(int position);
}
