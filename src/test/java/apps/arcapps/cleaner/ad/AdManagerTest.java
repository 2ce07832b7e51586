/*
 * Drives AdManager with SDK classes whose fill methods queue the ads they will serve: MntLib for
 * BatMobi, AdLoader for AdMob native ads. loadAd starts a request, the answer is posted to the
 * main looper, and idle() delivers it to a Recorder. Tests then read the recorded data or view,
 * click registered views and move the simulated clock. Each test gets a fresh AdManager. A BatMobi
 * result carries NativeAdData and no view, while an AdMob result carries a built view and no data.
 */
package apps.arcapps.cleaner.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apps.arcapps.cleaner.App;
import apps.arcapps.cleaner.R;
import apps.arcapps.imageloader.ImageFetcher;
import apps.arcapps.imageloader.ImageOptions;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.mnt.Ad;
import com.mnt.MntLib;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

// Instrumented so that its clock is Robolectric's, which a test moves on.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "apps.arcapps.cleaner.ad")
public class AdManagerTest {
  /**
   * Two distinct colours, so assertSame can tell the image slot from the icon slot.
   */
  static final Drawable IMAGE = new ColorDrawable(0xff3366cc);
  static final Drawable ICON = new ColorDrawable(0xffcc6633);

  /** Records what AdManager reports. */
  public static final class Recorder implements AdCallback {
    /**
     * results counts every onAdResult call, so a test can assert that a request was answered
     * exactly once; the other fields keep only the latest call's arguments.
     */
    public int results;
    public boolean result;
    public NativeAdData data;
    public View view;
    public int clicks;

    @Override
    public void onAdResult(boolean result, NativeAdData nativeAdData, View view) {
      results++;
      this.result = result;
      this.data = nativeAdData;
      this.view = view;
    }

    @Override
    public void onAdClicked() {
      clicks++;
    }
  }

  final Recorder callback = new Recorder();
  AdManager manager;
  boolean destroyed;

  /** A new AdManager for each test, as at the app's start: no ad, source or preference carries over. */
  @Before
  public void newAdManager() throws Exception {
    dropInstance(AdManager.class);
    manager = AdManager.getInstance();
  }

  /** Drops a singleton, so that the next getInstance() makes a new one. */
  static void dropInstance(Class<?> type) throws Exception {
    // The class must declare a static field named exactly instance; otherwise getDeclaredField
    // throws NoSuchFieldException and the setup fails.
    Field instance = type.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  public static void idle() {
    // Runs the tasks queued on the main looper, where both SDKs used here post their answers;
    // until this runs, no callback has fired.
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static Ad ad(String name) {
    Map<String, List<String>> creatives = new HashMap<>();
    // The list pairs an empty entry with the image URL, the value getImageUrl is expected to
    // return for this size.
    creatives.put("1200x627", Arrays.asList("", "http://ads.test/" + name + ".png"));
    return new Ad(name, name + " text", "http://ads.test/" + name + "-icon.png", creatives);
  }

  static NativeAd.Image image(Drawable drawable) {
    return new NativeAd.Image() {
      @Override
      public Drawable getDrawable() {
        return drawable;
      }
    };
  }

  /**
   * video decides what the ad's VideoController reports as video content; destroy() sets the
   * test's destroyed flag.
   */
  NativeAppInstallAd installAd(boolean video) {
    return new NativeAppInstallAd() {
      public CharSequence getHeadline() { return "Install headline"; }
      public CharSequence getBody() { return "Install body"; }
      public CharSequence getCallToAction() { return "Install"; }
      public List<NativeAd.Image> getImages() { return Collections.singletonList(image(IMAGE)); }
      public NativeAd.Image getIcon() { return image(ICON); }
      public VideoController getVideoController() { return new VideoController(video); }
      public void destroy() { destroyed = true; }
    };
  }

  NativeContentAd contentAd() {
    return new NativeContentAd() {
      public CharSequence getHeadline() { return "Content headline"; }
      public CharSequence getBody() { return "Content body"; }
      public CharSequence getCallToAction() { return "Open"; }
      public List<NativeAd.Image> getImages() { return Collections.singletonList(image(IMAGE)); }
      public NativeAd.Image getLogo() { return image(ICON); }
      public void destroy() { destroyed = true; }
    };
  }

  /**
   * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
   * lacks that id, so a wrong layout fails the test.
   */
  static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  static Drawable drawable(View view, int id) {
    return ((ImageView) view.findViewById(id)).getDrawable();
  }

  void setBatMobiPercent(int percent) {
    // commit writes synchronously, so the value is stored before loadPreferences rereads it; the
    // test below shows that 100 sends HOME_DIALOG to BatMobi and -5 sends it to AdMob.
    PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit()
            .putInt("batmobi", percent).commit();
    manager.loadPreferences();
  }

  @Test
  public void batMobiAdReachesTheCallback() {
    // Two ads are queued and either may be served, so the asserts below work from whichever title
    // came back.
    MntLib.fill(ad("first"), ad("second"));
    manager.loadAd(AdConfig.AdType.JUNK_BANNER, callback);
    // Nothing is reported yet: in this case the answer arrives only through a main-thread post.
    assertEquals(0, callback.results);
    idle();

    assertTrue(callback.result);
    assertNull(callback.view);
    String title = callback.data.getTitle();
    assertTrue(title.equals("first") || title.equals("second"));
    assertEquals(title + " text", callback.data.getDescription());
    assertEquals("http://ads.test/" + title + "-icon.png", callback.data.getIconUrl());
    assertEquals("http://ads.test/" + title + ".png", callback.data.getImageUrl());
    assertEquals(App.getContext().getString(R.string.have_a_look), callback.data.getCallToAction());
  }

  @Test
  public void imageFallsBackToTheSmallCreative() {
    Map<String, List<String>> creatives = new HashMap<>();
    creatives.put("1200x627", Arrays.asList("", null));
    creatives.put("320x200", Arrays.asList("", "http://ads.test/small.png"));
    assertEquals("http://ads.test/small.png", new NativeAdData(new Ad("a", "", "", creatives)).getImageUrl());
    assertNull(new NativeAdData(new Ad("b", "", "", new HashMap<>())).getImageUrl());
  }

  @Test
  public void secondRequestReusesTheAd() {
    MntLib.fill(ad("first"));
    manager.loadAd(AdConfig.AdType.JUNK_BANNER, callback);
    idle();

    // The reuse below does not consume this fill, so it is still queued when the stale ad is
    // replaced.
    MntLib.fill(ad("other"));
    Recorder second = new Recorder();
    manager.loadAd(AdConfig.AdType.JUNK_BANNER, second);
    idle();
    assertEquals(1, second.results);
    assertEquals("first", second.data.getTitle());
    View view = new View(App.getContext());
    // Registering gives the view a click listener, and the check at the end sees that listener
    // removed.
    manager.registerView(AdConfig.AdType.JUNK_BANNER, view);

    // the stale ad is cleaned when the next one is loaded
    ShadowSystemClock.advanceBy(Duration.ofMinutes(30));
    // Thirty minutes on the clock are enough for the first ad to count as stale, so this load
    // replaces it.
    manager.loadAd(AdConfig.AdType.JUNK_BANNER, second);
    idle();
    assertEquals("other", second.data.getTitle());
    assertFalse(view.hasOnClickListeners());
  }

  @Test
  public void preferenceSplitsHomeDialogBetweenSources() {
    setBatMobiPercent(100);
    MntLib.fill(ad("batmobi"));
    // The 100 percent request leaves this AdMob fill unused, and the -5 request below is then
    // served from it.
    AdLoader.fill(installAd(false));
    manager.loadAd(AdConfig.AdType.HOME_DIALOG, callback);
    idle();
    assertEquals("batmobi", callback.data.getTitle());

    setBatMobiPercent(-5);
    Recorder admob = new Recorder();
    manager.loadAd(AdConfig.AdType.HOME_DIALOG, admob);
    idle();
    assertTrue(admob.view instanceof NativeAppInstallAdView);
  }

  @Test
  public void failedSourceRetriesOnceWithTheOther() {
    // BatMobi types have no AdMob fallback.
    manager.loadAd(AdConfig.AdType.JUNK_BANNER, callback);
    idle();
    // Nothing was filled, so exactly one failed result arrives, with neither data nor view.
    assertEquals(1, callback.results);
    assertFalse(callback.result);
    assertNull(callback.data);
    assertNull(callback.view);

    // AdMob has no fill for HOME_DIALOG, so BatMobi serves it.
    Recorder dialog = new Recorder();
    MntLib.fill(ad("batmobi"));
    manager.loadAd(AdConfig.AdType.HOME_DIALOG, dialog);
    idle();
    assertEquals("batmobi", dialog.data.getTitle());

    // Both fail: one failure is reported, and the ad filled after that is not asked for.
    Recorder charge = new Recorder();
    manager.loadAd(AdConfig.AdType.CHARGE_BANNER, charge);
    // runOneTask runs just the first queued answer, so the fill below is queued only after one
    // source has failed; the single false result shows it was not requested.
    shadowOf(Looper.getMainLooper()).runOneTask();
    AdLoader.fill(contentAd());
    idle();
    assertEquals(1, charge.results);
    assertFalse(charge.result);

    // BatMobi has no fill for CHARGE_BANNER, so AdMob serves it the ad left above.
    setBatMobiPercent(100);
    Recorder batMobiFirst = new Recorder();
    manager.loadAd(AdConfig.AdType.CHARGE_BANNER, batMobiFirst);
    idle();
    assertTrue(batMobiFirst.view instanceof NativeContentAdView);
  }

  @Test
  public void clickOnBatMobiViewIsReportedAndDropsTheAd() {
    MntLib.fill(ad("first"));
    manager.loadAd(AdConfig.AdType.JUNK_BANNER, callback);
    idle();
    View view = new View(App.getContext());
    manager.registerView(AdConfig.AdType.JUNK_BANNER, view);
    // performClick runs the listener that registerView set; it reports onAdClicked and drops the
    // clicked ad.
    view.performClick();
    assertEquals(1, callback.clicks);

    MntLib.fill(ad("next"));
    // Right after the click a new ad is loaded instead of the first one being reused, with no wait
    // for it to go stale.
    manager.loadAd(AdConfig.AdType.JUNK_BANNER, callback);
    idle();
    assertEquals("next", callback.data.getTitle());
  }

  @Test
  public void clearAdsReleasesBothSources() {
    MntLib.fill(ad("first"));
    manager.loadAd(AdConfig.AdType.JUNK_BANNER, callback);
    idle();
    View view = new View(App.getContext());
    manager.registerView(AdConfig.AdType.JUNK_BANNER, view);
    // clearAds takes the click listener off the registered view, and a later registerView for the
    // cleared placement does nothing.
    manager.clearAds(AdConfig.AdType.JUNK_BANNER);
    View later = new View(App.getContext());
    manager.registerView(AdConfig.AdType.JUNK_BANNER, later);
    // a type that never loaded is ignored too
    manager.registerView(AdConfig.AdType.GAME_BANNER, later);
    assertFalse(view.hasOnClickListeners());
    assertFalse(later.hasOnClickListeners());

    // a video ad shows the media view in place of the image
    AdLoader.fill(installAd(true));
    manager.loadAd(AdConfig.AdType.CHARGE_BANNER, callback);
    idle();
    assertEquals(View.VISIBLE, callback.view.findViewById(R.id.admob_charge_media).getVisibility());
    assertEquals(View.GONE, callback.view.findViewById(R.id.admob_charge_image).getVisibility());
    // Clearing an AdMob placement calls destroy() on its native ad, which sets destroyed.
    manager.clearAds(AdConfig.AdType.CHARGE_BANNER);
    assertTrue(destroyed);
  }

  @Test
  public void admobInstallAdFillsTheDialogLayout() {
    AdLoader.fill(installAd(false));
    manager.loadAd(AdConfig.AdType.HOME_DIALOG, callback);
    idle();

    assertTrue(callback.result);
    assertNull(callback.data);
    View view = callback.view;
    assertTrue(view instanceof NativeAppInstallAdView);
    assertEquals("Install headline", text(view, R.id.admob_dialog_title_tv));
    assertEquals("Install body", text(view, R.id.admob_dialog_desc));
    assertEquals("Install", text(view, R.id.admob_dialog_install_btn));
    // assertSame shows that the first of getImages() went to the banner and getIcon() to the icon
    // view.
    assertSame(IMAGE, drawable(view, R.id.admob_dialog_banner_iv));
    assertSame(ICON, drawable(view, R.id.admob_dialog_icon_iv));
    // With no video, the media view is hidden and the banner image is shown.
    assertEquals(View.GONE, view.findViewById(R.id.admob_dialog_media).getVisibility());

    // This counts only because the manager made the ad layout the call-to-action view: the
    // NativeAdView used here reports opens only from that view, through the AdListener that
    // AdLoader put on the ad.
    view.findViewById(R.id.admob_dialog_ad_layout).performClick();
    assertEquals(1, callback.clicks);
  }

  @Test
  public void admobContentAdFillsTheChargeLayout() {
    AdLoader.fill(contentAd());
    manager.loadAd(AdConfig.AdType.CHARGE_BANNER, callback);
    idle();

    View view = callback.view;
    // A content ad is bound into the charge layout, with the first drawable of getImages() in the
    // image slot.
    assertTrue(view instanceof NativeContentAdView);
    assertEquals("Content headline", text(view, R.id.admob_charge_headline));
    assertEquals("Content body", text(view, R.id.admob_charge_des));
    assertEquals("Open", text(view, R.id.admob_charge_action));
    assertSame(IMAGE, drawable(view, R.id.admob_charge_image));
  }

  @Test
  public void batMobiAdNobodyWaitsForHasItsImagesCached() throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    AtomicInteger fetches = new AtomicInteger();
    // Port 0 lets the system pick a free loopback port, read back through getAddress; each request
    // counts one fetch and returns the 4x4 PNG.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      fetches.incrementAndGet();
      exchange.sendResponseHeaders(200, png.size());
      exchange.getResponseBody().write(png.toByteArray());
      exchange.close();
    });
    server.start();
    try {
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      MntLib.fill(new Ad("a", "b", base + "/icon.png",
              Collections.singletonMap("1200x627", Collections.singletonList(base + "/image.png"))));
      manager.loadAd(AdConfig.AdType.JUNK_BANNER, callback);
      // Clearing before idle means the ad is never reported, but its images are still fetched.
      manager.clearAds(AdConfig.AdType.JUNK_BANNER);
      idle();
      assertEquals(0, callback.results);

      Bitmap[] loaded = new Bitmap[1];
      // Both caches are on, so this load can be served from what the ad's loading stored rather
      // than from the server.
      ImageFetcher.getInstance().loadImage(base + "/icon.png",
              new ImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build(),
              (url, bitmap) -> loaded[0] = bitmap);
      // ImageFetcher answers from its own thread through a main-thread post, so the loop waits up
      // to 500 rounds of 10 ms, 5 seconds in all, running the looper each round.
      for (int i = 0; i < 500 && loaded[0] == null; i++) {
        Thread.sleep(10);
        idle();
      }
      assertNotNull(loaded[0]);
      // Two fetches, the icon and the image once each: the ad's loading fetched both with nobody
      // waiting, and this load did not reach the server again.
      assertEquals(2, fetches.get());
    } finally {
      server.stop(0);
    }
  }
}
