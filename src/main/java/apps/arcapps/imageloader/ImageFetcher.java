/*
 * The memory LruCache is checked on the caller's thread. On a miss, one background thread reads
 * the disk file, or downloads the bytes and stores them. It then decodes them with the requested
 * config and posts the bitmap to the main thread, where the bitmap enters the memory cache and
 * reaches the listener.
 */
package apps.arcapps.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import apps.arcapps.cleaner.App;
import apps.arcapps.cleaner.log.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images over HTTP off the main thread, keeping bitmaps in memory and bytes on disk under
 * the app's cache directory. Loads run one at a time, so a second load of a URL finds what the
 * first one cached.
 */
public final class ImageFetcher {
  public interface Listener {
    /** Called on the main thread. The bitmap is null when the image could not be loaded. */
    void onImageLoaded(String url, Bitmap bitmap);
  }

  private static ImageFetcher instance;

  public static synchronized ImageFetcher getInstance() {
    if (instance == null) {
      instance = new ImageFetcher();
    }
    return instance;
  }

  /**
   * Measured in bytes through sizeOf and capped at an eighth of the heap limit: a 256 MB limit
   * gives 33,554,432 bytes, room for eight 1000x1000 ARGB_8888 bitmaps of 4,000,000 bytes each.
   */
  private final LruCache<String, Bitmap> memoryCache =
          new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
              return bitmap.getByteCount();
            }
          };
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  private ImageFetcher() {
  }

  /** The listener may be null, which only fills the caches. */
  public void loadImage(String url, ImageOptions options, Listener listener) {
    // A hit calls the listener before loadImage returns, on the caller's thread; a second call
    // made before the first load's post has run still misses here.
    Bitmap cached = options.cacheInMemory ? memoryCache.get(url) : null;
    if (cached != null) {
      if (listener != null) {
        listener.onImageLoaded(url, cached);
      }
      return;
    }
    executor.execute(() -> {
      Bitmap bitmap = null;
      try {
        // Named by the URL's SHA-1 hex inside cache/images, so any URL gives a valid file name.
        File file = new File(App.getContext().getCacheDir(), "images/" + key(url));
        byte[] bytes;
        if (options.cacheOnDisk && file.exists()) {
          bytes = read(new FileInputStream(file));
        } else {
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          // Any code but 200 ends in the catch below, and the listener gets null.
          if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
          }
          bytes = read(connection.getInputStream());
          if (options.cacheOnDisk) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
              out.write(bytes);
            }
          }
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = options.bitmapConfig;
        // Bytes that cannot be decoded give null here, which the listener sees just like a failed
        // download.
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
      } catch (IOException e) {
        AppLog.info("ImageFetcher", "failed: " + url + " " + e);
      }
      Bitmap result = bitmap;
      handler.post(() -> {
        // Null is never cached, so a failed URL is tried again on the next call.
        if (result != null && options.cacheInMemory) {
          memoryCache.put(url, result);
        }
        if (listener != null) {
          listener.onImageLoaded(url, result);
        }
      });
    });
  }

  /**
   * try-with-resources closes the stream even on failure; 20,000 bytes arrive as 8192, 8192 and
   * 3616.
   */
  private static byte[] read(InputStream in) throws IOException {
    try (InputStream input = in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = input.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
      return out.toByteArray();
    }
  }

  /**
   * %02x prints each byte as two unsigned hex digits, -1 as ff and 10 as 0a, so SHA-1's 20 bytes
   * give 40 characters.
   */
  private static String key(String url) {
    try {
      StringBuilder key = new StringBuilder();
      for (byte b : MessageDigest.getInstance("SHA-1").digest(url.getBytes())) {
        key.append(String.format("%02x", b));
      }
      return key.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
