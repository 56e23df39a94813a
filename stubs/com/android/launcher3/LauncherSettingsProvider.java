/*
 * Stand-in for the launcher's settings provider (content://com.android.launcher3.settings), which
 * only the device's launcher has: it keeps the last icon pack written to its package_icon_pack
 * table ("Default" for the launcher's own icons).
 */
package com.android.launcher3;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class LauncherSettingsProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.launcher3.settings";

    /** The icon pack the launcher shows; null until one is set. */
    public static volatile String iconPack;

    @Override
    public boolean onCreate() {
        iconPack = null;
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if ("package_icon_pack".equals(uri.getLastPathSegment())) {
            iconPack = values.getAsString("package_pack");
        }
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
