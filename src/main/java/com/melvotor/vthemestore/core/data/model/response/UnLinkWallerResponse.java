/*
 * Carries a String payload, also readable through getStatus.
 */
package com.melvotor.vthemestore.core.data.model.response;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

@Keep
public class UnLinkWallerResponse extends BaseResponse<String> {

    @Override
    public String getData() {
        return data;
    }

    public String getStatus() {
        return (String) data;
    }

    @Override
    public void setData(Object data) {
        // Non-String input throws ClassCastException; null is kept.
        this.data = (String) data;
    }
}
