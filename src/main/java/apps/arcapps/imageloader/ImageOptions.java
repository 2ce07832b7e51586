/*
 * Fixed per-load settings, made only through Builder; ImageFetcher reads the package-private
 * fields directly.
 */
package apps.arcapps.imageloader;

import android.graphics.Bitmap;

/**
 * How ImageFetcher caches and decodes one image.
 */
public final class ImageOptions {
  final boolean cacheInMemory;
  final boolean cacheOnDisk;
  final Bitmap.Config bitmapConfig;

  private ImageOptions(Builder builder) {
    cacheInMemory = builder.cacheInMemory;
    cacheOnDisk = builder.cacheOnDisk;
    bitmapConfig = builder.bitmapConfig;
  }

  public static final class Builder {
    private boolean cacheInMemory;
    private boolean cacheOnDisk;
    /**
     * Both cache flags start false, so a bare build() caches nothing, and bitmaps decode as
     * ARGB_8888 unless this is set.
     */
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public Builder cacheInMemory(boolean cacheInMemory) {
      this.cacheInMemory = cacheInMemory;
      return this;
    }

    public Builder cacheOnDisk(boolean cacheOnDisk) {
      this.cacheOnDisk = cacheOnDisk;
      return this;
    }

    public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
      this.bitmapConfig = bitmapConfig;
      return this;
    }

    /**
     * Copies the builder's current values, so later builder calls leave options already built
     * unchanged.
     */
    public ImageOptions build() {
      return new ImageOptions(this);
    }
  }
}
