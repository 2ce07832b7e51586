// Stand-in for the BatMobi SDK (not served by any registry reached here): ad formats.
package com.mnt;

public enum MntAdType {
  NATIVE(1);

  private final int type;

  MntAdType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
