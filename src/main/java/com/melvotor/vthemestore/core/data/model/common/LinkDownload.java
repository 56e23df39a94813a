/*
 * Wraps a single download link string in the public linkDown field.
 */
package com.melvotor.vthemestore.core.data.model.common;

import androidx.annotation.Keep;

@Keep
public class LinkDownload {
    public String linkDown;
}
