package android.app.wallpaper;

/**
 * The device's API 36 class that Robolectric's WallpaperManager shadow names in its fields; the
 * API 35 image the tests run on lacks it, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}
