/*
 * Reduces WallpaperColors to a Colors holder whose single flag tells whether the
 * HINT_SUPPORTS_DARK_THEME bit is set. A null argument gives a holder with the flag false.
 */
package g.a.a.a.a;

import android.app.WallpaperColors;
import android.content.Context;

/**
 * The app's own reading of the wallpaper's colours, under the name the shrinker gave it: whether
 * the wallpaper asks for a dark theme.
 */
public class a {

    public a(Context context) {
    }

    public Colors a(WallpaperColors wallpaperColors) {
        Colors colors = new Colors();
        // The mask tests only the dark-theme bit, so other hints set alongside it do not change
        // the result.
        colors.supportsDarkTheme = wallpaperColors != null
                && (wallpaperColors.getColorHints() & WallpaperColors.HINT_SUPPORTS_DARK_THEME) != 0;
        return colors;
    }

    public static class Colors {
        public boolean supportsDarkTheme;
    }
}
