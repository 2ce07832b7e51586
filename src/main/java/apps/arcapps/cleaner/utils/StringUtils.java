/*
 * One static, null-tolerant emptiness check; a string of spaces counts as content.
 */
package apps.arcapps.cleaner.utils;

public final class StringUtils {
  /**
   * True for null or "".
   */
  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }
}
