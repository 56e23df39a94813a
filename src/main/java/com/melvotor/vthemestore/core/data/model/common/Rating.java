/*
 * A plain holder of one stored rating: the item's id, the rate value and the comment text.
 */
package com.melvotor.vthemestore.core.data.model.common;

import androidx.annotation.Keep;

/**
 * The rating the server stored for an item.
 */
@Keep
public class Rating {
    public long themeId;
    public float rate;
    public String comment;
}
