/*
 * Wraps a single app link string in the public appLink field.
 */
package com.melvotor.vthemestore.core.data.model.common;

import androidx.annotation.Keep;

@Keep
public class LinkWallet {
    public String appLink;
}
