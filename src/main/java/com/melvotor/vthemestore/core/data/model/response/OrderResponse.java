/*
 * Holds a single Order payload on top of the code, message and page info of BaseResponse.
 */
package com.melvotor.vthemestore.core.data.model.response;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.common.base.Order;
import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

@Keep
public class OrderResponse extends BaseResponse<Order> {

    @Override
    public Order getData() {
        return data;
    }

    public Order getOrder() {
        return (Order) data;
    }

    @Override
    public void setData(Object data) {
        // Other payload types fail here with ClassCastException.
        this.data = (Order) data;
    }
}
