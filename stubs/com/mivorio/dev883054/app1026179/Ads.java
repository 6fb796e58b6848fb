package com.mivorio.dev883054.app1026179;

/**
 * Stand-in for the ad service's ad types (stubs/): the ad service itself is not part of this build.
 */
public final class Ads {
  private Ads() {
  }

  public enum Type {
    BANNER
  }
}
