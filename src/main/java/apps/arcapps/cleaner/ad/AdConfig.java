/*
 * Each constant names one placement, the key by which that placement's ad is loaded, registered
 * and cleared.
 */
package apps.arcapps.cleaner.ad;

/**
 * The places in the app that show an ad.
 */
public final class AdConfig {
  public enum AdType {
    MEMORY_BANNER,
    JUNK_BANNER,
    POWER_BANNER,
    HISTORY_BANNER,
    SMS_BANNER,
    GAME_APP,
    CHARGE_BANNER,
    HOME_DIALOG,
    CALL_LIST_BANNER,
    GAME_BANNER
  }
}
