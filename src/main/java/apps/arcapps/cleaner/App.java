/*
 * Sets the static context before AdManager.init, so init and anything it starts can already read
 * getContext; before onCreate that getter returns null.
 */
package apps.arcapps.cleaner;

import android.app.Application;
import android.content.Context;

import apps.arcapps.cleaner.ad.AdManager;

/**
 * The app's Application class. It keeps the application context and starts the ad SDKs.
 */
public class App extends Application {
  private static Context context;

  public static Context getContext() {
    return context;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    context = getApplicationContext();
    AdManager.getInstance().init();
  }
}
