/*
 * @Keep stops code shrinking from renaming or removing this class, so reflection-based mapping
 * still finds link.
 */
package com.melvotor.vthemestore.core.data.model.common;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One preview image of an item, as the server sends it.
 */
@Keep
public class Image implements Serializable {
    public String link;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
