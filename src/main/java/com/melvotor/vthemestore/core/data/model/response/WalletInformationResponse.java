/*
 * Carries a single WalletInformation payload with the shared code, message and page info.
 */
package com.melvotor.vthemestore.core.data.model.response;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.common.WalletInformation;
import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

@Keep
public class WalletInformationResponse extends BaseResponse<WalletInformation> {

    @Override
    public WalletInformation getData() {
        return data;
    }

    /**
     * Same field as getData.
     */
    public WalletInformation getWalletInformation() {
        return (WalletInformation) data;
    }

    @Override
    public void setData(Object data) {
        // Non-WalletInformation input throws ClassCastException.
        this.data = (WalletInformation) data;
    }
}
