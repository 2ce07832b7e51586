/*
 * Robolectric creates App and runs its onCreate before the test starts; the test then checks the
 * stored context and that a BatMobi load made afterwards succeeds.
 */
package apps.arcapps.cleaner;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import apps.arcapps.cleaner.ad.AdConfig;
import apps.arcapps.cleaner.ad.AdManager;
import apps.arcapps.cleaner.ad.AdManagerTest;

import com.mnt.MntLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  @Test
  public void hostStartsAppWhichStartsTheAdSdk() {
    Context application = RuntimeEnvironment.getApplication();
    assertTrue(application instanceof App);
    assertTrue(App.getContext() == application);

    // App initialised BatMobi: without that its loads fail
    AdManagerTest.Recorder callback = new AdManagerTest.Recorder();
    // The filled ad is what the load returns once idle runs the main-thread posts.
    MntLib.fill(AdManagerTest.ad("start"));
    AdManager.getInstance().loadAd(AdConfig.AdType.JUNK_BANNER, callback);
    AdManagerTest.idle();
    assertTrue(callback.result);
  }
}
