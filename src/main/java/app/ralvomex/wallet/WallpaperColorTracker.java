/*
 * Tracks the current system wallpaper's colors and notifies listeners when they change. The
 * constructor registers for color changes on the main thread and stores what colorsHelper returns
 * for the initial colors. onColorsChanged does the same for new colors, then calls each registered
 * listener with this tracker.
 */
package app.ralvomex.wallet;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;

import java.util.ArrayList;

/**
 * Hold color information for current wallpaper
 */
public class WallpaperColorTracker
    implements WallpaperManager.OnColorsChangedListener {

    public static final Object LOCK = new Object();
    public static WallpaperColorTracker sInstance;
    public final WallpaperManager wallpaperManager;
    public final g.a.a.a.a.a colorsHelper;

    public interface OnColorsUpdatedListener {
        void onColorsUpdated(WallpaperColorTracker track);
    }

    public final ArrayList<OnColorsUpdatedListener> listeners = new ArrayList<>();
    public OnColorsUpdatedListener[] cachedListeners = new OnColorsUpdatedListener[0];

    public g.a.a.a.a.a.Colors currentColors;


    public WallpaperColorTracker(Context context) {
        this.wallpaperManager = context.getSystemService(WallpaperManager.class);
        this.colorsHelper = new g.a.a.a.a.a(context);

        // Passing a main-looper Handler delivers callbacks on the main thread, matching the
        // MainThread annotation below.
        wallpaperManager.addOnColorsChangedListener(this,
            new Handler(Looper.getMainLooper()));
        currentColors = colorsHelper.a(wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM));
    }

    @MainThread
    @Override public void onColorsChanged(WallpaperColors wallpaperColors, int which) {
        // which is a bit mask, so a change to both system and lock wallpapers passes while a
        // lock-only change is ignored.
        if (wallpaperColors != null && (which & WallpaperManager.FLAG_SYSTEM) != 0) {
            currentColors = colorsHelper.a(wallpaperColors);
            // Iterating a snapshot lets a listener change the list during its callback; toArray
            // reuses cachedListeners when it has room and otherwise allocates a new array, which
            // is kept for next time.
            OnColorsUpdatedListener[] listeners = this.listeners.toArray(cachedListeners);
            cachedListeners = listeners;
            for (OnColorsUpdatedListener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onColorsUpdated(this);
            }
        }
    }
}
