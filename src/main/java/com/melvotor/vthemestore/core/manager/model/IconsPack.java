/*
 * Holds an icon pack's package name and APK file name as read from configs.json, through public
 * fields and read-only getters.
 */
package com.melvotor.vthemestore.core.manager.model;

import androidx.annotation.Keep;

/**
 * The icon pack of a theme's configs.json: its APK file and package.
 */
@Keep
public class IconsPack {
    public String packageName;

    public String fileName;

    public String getPackageName() {
        return packageName;
    }

    public String getFileName() {
        return fileName;
    }
}
