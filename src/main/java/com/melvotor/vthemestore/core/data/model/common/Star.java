/*
 * Holds one item's stored favourite flag and exposes it through Favoritable, so code that sees
 * only the interface reads this field directly.
 */
package com.melvotor.vthemestore.core.data.model.common;

import androidx.annotation.Keep;

import app.order.model.Favoritable;

/**
 * The favourite mark the server stored for an item.
 */
@Keep
public class Star implements Favoritable {
    public long themeId;
    public boolean isFavorite;

    @Override
    public boolean isFavorite() {
        return isFavorite;
    }
}
