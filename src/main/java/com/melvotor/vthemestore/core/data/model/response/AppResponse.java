/*
 * Holds one App as the payload of an API reply, adding typed accessors over the status code,
 * message and page info kept by BaseResponse.
 */
package com.melvotor.vthemestore.core.data.model.response;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.common.App;
import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

import app.order.model.OrderDetail;
import app.order.response.base.ApiResponse;

@Keep
public class AppResponse extends BaseResponse<App> implements ApiResponse<App> {

    @Override
    public App getData() {
        return (App) this.data;
    }

    public OrderDetail getApp() {
        return (OrderDetail) this.data;
    }

    @Override
    public void setData(Object data) {
        // A payload of another type fails here with ClassCastException.
        this.data = (App) data;
    }
}
