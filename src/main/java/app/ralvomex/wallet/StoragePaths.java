package app.ralvomex.wallet;

import android.os.Environment;

/**
 * External storage directories used by the app.
 */
public class StoragePaths {

    /**
     * Resolved once at class load; a later change of external storage isn't reflected.
     */
    public static final String THEME_PREVIEW_DIR = Environment.getExternalStorageDirectory().getPath()
        + "/Android/data/com.melvotor.themepreview";

    /**
     * Storage directory of stickers.
     */
    public static final String STICKER_DIR = Environment.getExternalStorageDirectory().getPath()
        + "/Android/data/com.melvotor.vboard/files/sticker";
}
