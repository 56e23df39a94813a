/*
 * Carries one OrderInformation payload alongside the shared status fields of BaseResponse.
 */
package com.melvotor.vthemestore.core.data.model.response;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.common.base.OrderInformation;
import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

@Keep
public class OrderInformationResponse extends BaseResponse<OrderInformation> {

    @Override
    public OrderInformation getData() {
        return data;
    }

    /**
     * Same value as getData, under another name.
     */
    public OrderInformation getOrder() {
        return (OrderInformation) data;
    }

    @Override
    public void setData(Object data) {
        // Non-OrderInformation input throws ClassCastException; null is stored as is.
        this.data = (OrderInformation) data;
    }
}
