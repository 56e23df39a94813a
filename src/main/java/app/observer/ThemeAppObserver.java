/*
 * A content observer that reapplies the app theme when the observed content changes. On each
 * change it reads the app's current theme mode. Only when that differs from the app's cached mode
 * does it store the new mode and call applyTheme with it and the current colors' dark theme
 * support.
 */
package app.observer;

import android.database.ContentObserver;
import android.os.Handler;

import com.melvotor.vthemestore.module.ThemeApp;

import o.a.a;

public class ThemeAppObserver extends ContentObserver {

    public final ThemeApp app;

    public ThemeAppObserver(ThemeApp app, Handler handler) {
        super(handler);
        this.app = app;
    }

    @Override
    public void onChange(boolean selfChange) {
        a.d.a("onChange: %s", new Object[]{selfChange});

        ThemeApp themeApp = app;
        int newMode = ThemeApp.themeModeOf(themeApp);
        // Comparing with the cached mode skips notifications that leave the mode unchanged, so the
        // theme is not applied again for no reason.
        if (newMode != themeApp.cachedThemeMode) {
            themeApp.cachedThemeMode = newMode;
            themeApp.applyTheme(themeApp.themeMonitor.currentColors.supportsDarkTheme, newMode);
        }
    }
}
