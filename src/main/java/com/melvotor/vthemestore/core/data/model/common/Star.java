package com.melvotor.vthemestore.core.data.model.common;

import androidx.annotation.Keep;

/**
 * The favourite mark the server stored for an item.
 */
@Keep
public class Star {
    public long themeId;
    public boolean isFavorite;
}
