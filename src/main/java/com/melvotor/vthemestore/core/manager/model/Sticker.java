/*
 * Holds the sticker folder name from configs.json and exposes it through a getter.
 */
package com.melvotor.vthemestore.core.manager.model;

import androidx.annotation.Keep;

/**
 * The sticker folder of a theme's configs.json.
 */
@Keep
public class Sticker {
    public String folderName;

    public String getFolderName() {
        return folderName;
    }
}
