/*
 * Carries a single LinkWallet payload over the shared code, message and page info fields of
 * BaseResponse.
 */
package com.melvotor.vthemestore.core.data.model.response;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.common.LinkWallet;
import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

@Keep
public class LinkWalletResponse extends BaseResponse<LinkWallet> {

    @Override
    public LinkWallet getData() {
        return data;
    }

    /**
     * Returns the same field as getData.
     */
    public LinkWallet getLinkWallet() {
        return (LinkWallet) data;
    }

    @Override
    public void setData(Object data) {
        // Non-LinkWallet input throws ClassCastException before the field is set.
        this.data = (LinkWallet) data;
    }
}
