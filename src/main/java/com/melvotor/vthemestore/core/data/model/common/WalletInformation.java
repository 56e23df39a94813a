/*
 * Holds only the wallet's id string, with no accessors or checks.
 */
package com.melvotor.vthemestore.core.data.model.common;

import androidx.annotation.Keep;

/**
 * The wallet linked to the account.
 */
@Keep
public class WalletInformation {
    public String id;
}
