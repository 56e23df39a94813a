/*
 * On Android P and older, keeps the app's day/night mode in step with the "theme_mode" secure
 * setting and with the wallpaper colors. It also sets up logging, WorkManager and an analytics
 * singleton. onCreate reads the setting into cachedThemeMode, registers with the shared
 * WallpaperColorTracker and a content observer, then applies the theme once. Later color updates
 * reapply it through onColorsUpdated, and applyTheme maps the mode and a dark-support flag to an
 * AppCompat night mode. On newer versions none of this theme tracking is set up.
 */
package com.melvotor.vthemestore.module;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import analytics.push.AnalyticsManager;
import app.ralvomex.wallet.AppUtils;
import app.ralvomex.wallet.WallpaperColorTracker;
import app.observer.ThemeAppObserver;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import java.util.concurrent.Executors;

import timber.log.Timber;

public class ThemeApp extends Application implements Configuration.Provider, WallpaperColorTracker.OnColorsUpdatedListener {
    /**
     * Set only on P and older; it stays null otherwise.
     */
    public WallpaperColorTracker themeMonitor;
    /**
     * Mode read in onCreate; 0 when the setting is absent or on newer versions.
     */
    public int cachedThemeMode = 0;
    public ContentObserver themeObserver;

    public AnalyticsManager themeRepository;

    @Override
    public void onColorsUpdated(WallpaperColorTracker tracker) {
        // Colors are reapplied only while the live setting still equals the mode cached in
        // onCreate; if the setting has changed, this update is skipped.
        if (this.currentThemeMode() == cachedThemeMode) {
            applyTheme(tracker.currentColors.supportsDarkTheme, cachedThemeMode);
        }
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        Configuration.Builder builder = new Configuration.Builder();
        builder.setMinimumLoggingLevel(AppUtils.isDebugBuild() ? Log.INFO : Log.WARN);
        // A single background thread runs all WorkManager jobs one after another.
        builder.setExecutor(Executors.newSingleThreadExecutor());
        return builder.build();
    }

    /**
     * Mode 1 forces light and mode 2 forces dark. Any other value gives dark when defaultWallpaper
     * is true; otherwise it gives battery-saver-based night on P and older and follows the system
     * setting after that. For example, value 0 with false on API 28 gives MODE_NIGHT_AUTO_BATTERY.
     */
    public final void applyTheme(boolean defaultWallpaper, int value) {
        Timber.d("applyTheme: %s %s", new Object[]{defaultWallpaper, value});
        if (value == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (value == 2 || defaultWallpaper) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    public final int currentThemeMode() {
        // Falls back to 0 when the secure setting is missing.
        int mode = Settings.Secure.getInt(this.getContentResolver(), "theme_mode", 0);
        Timber.d("mode: %s", new Object[]{mode});
        return mode;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // up to Android P the app follows the "theme_mode" secure setting itself
        boolean sdk_gte_p = Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
        if (!sdk_gte_p) {
            cachedThemeMode = currentThemeMode();
            WallpaperColorTracker tracker;
            // The shared tracker is created at most once under its lock, so every caller gets the
            // same instance.
            synchronized (WallpaperColorTracker.LOCK) {
                if (WallpaperColorTracker.sInstance == null) {
                    WallpaperColorTracker.sInstance = new WallpaperColorTracker(this.getApplicationContext());
                }
                tracker = WallpaperColorTracker.sInstance;
            }
            this.themeMonitor = tracker;
            tracker.listeners.add(this);
            Timber.d("onCreate, mode: %s", new Object[]{AppCompatDelegate.getDefaultNightMode()});
            // Applied here once so the starting mode doesn't wait for a setting or color change.
            applyTheme(this.themeMonitor.currentColors.supportsDarkTheme, cachedThemeMode);
            Uri uri = Uri.withAppendedPath(android.provider.Settings.Secure.CONTENT_URI, "theme_mode");
            themeObserver = new ThemeAppObserver(this, new Handler());
            // Passing false means only the exact theme_mode URI is watched, not URIs below it.
            this.getContentResolver().registerContentObserver( uri, false, themeObserver);
        }
        if (AppUtils.isDebugBuild()) {
            Timber.plant(new Timber.DebugTree());
        }
        // Replaced with a callback that ignores its argument.
        AppUtils.timingCallback = v -> {
        };

        AnalyticsManager.Companion companion = AnalyticsManager.Companion;
        Context applicationContext = getApplicationContext();
        AnalyticsManager instance = AnalyticsManager.instance;
        // Reuses an existing analytics instance; otherwise it creates one and stores it in the
        // shared static field.
        if (instance == null) {
            synchronized (companion) {
                instance = new AnalyticsManager(applicationContext, null);
                AnalyticsManager.instance = instance;
            }
        }
        themeRepository = instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Clears the session listener so the analytics session stops calling back; Android runs
        // onTerminate only in emulated processes.
        this.themeRepository.session.setListener(null);
    }

    /**
     * The name ThemeAppObserver uses for readThemeMode.
     */
    public static int themeModeOf(ThemeApp app) {
        return readThemeMode(app);
    }

    /**
     * Reads the live setting on each call rather than cachedThemeMode.
     */
    public static int readThemeMode(ThemeApp app) {
        return app.currentThemeMode();
    }
}
