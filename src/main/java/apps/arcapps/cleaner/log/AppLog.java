/*
 * Forwards debug and info messages unchanged to Android's Log under the caller's tag.
 */
package apps.arcapps.cleaner.log;

import android.util.Log;

public final class AppLog {
  public static void debug(String tag, String msg) {
    Log.d(tag, msg);
  }

  public static void info(String tag, String msg) {
    Log.i(tag, msg);
  }
}
