/*
 * Runs a fresh InterstitialAdManager against an InterstitialAd whose fill() lets one load succeed.
 * It moves the simulated clock to check how often, and how long after loading, an ad may be shown.
 */
package apps.arcapps.cleaner.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

// Instrumented so that its clock is Robolectric's, which the test moves on.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "apps.arcapps.cleaner.ad")
public class InterstitialAdManagerTest {
  InterstitialAdManager manager;

  @Before
  public void newManager() throws Exception {
    AdManagerTest.dropInstance(InterstitialAdManager.class);
    manager = InterstitialAdManager.getInstance(RuntimeEnvironment.getApplication());
    // Puts the simulated wall clock at the host's current time before any test step reads it.
    SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
  }

  @Test
  public void preloadedAdShowsAtMostOnceInTenMinutes() {
    InterstitialAd.fill();
    manager.preload();
    AdManagerTest.idle();
    assertTrue(manager.showIfReady());

    InterstitialAd.fill();
    manager.preload();
    AdManagerTest.idle();
    // A second ad is ready, but within ten minutes of the last show it is held back.
    assertFalse(manager.showIfReady());
    ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
    assertTrue(manager.showIfReady());
  }

  @Test
  public void showIfReadyWithNothingLoadedStartsALoad() {
    InterstitialAd.fill();
    // With nothing loaded this returns false but starts a load, which idle then completes with the
    // fill.
    assertFalse(manager.showIfReady());
    AdManagerTest.idle();
    assertTrue(manager.showIfReady());
  }

  @Test
  public void adLoadedFortyMinutesAgoIsNotShown() {
    InterstitialAd.fill();
    manager.preload();
    AdManagerTest.idle();
    // Forty-one minutes after loading, the ad that is still loaded is no longer shown.
    ShadowSystemClock.advanceBy(Duration.ofMinutes(41));
    assertFalse(manager.showIfReady());
  }
}
