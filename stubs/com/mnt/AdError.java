// Stand-in for the BatMobi SDK (not served by any registry reached here): a failed load.
package com.mnt;

public class AdError {
  private final String msg;

  public AdError(String msg) {
    this.msg = msg;
  }

  public String getMsg() {
    return msg;
  }
}
