/*
 * Holds one Star payload, typed for both BaseResponse and ApiResponse.
 */
package com.melvotor.vthemestore.core.data.model.response;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.common.Star;
import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

import app.order.response.base.ApiResponse;

@Keep
public class StarResponse extends BaseResponse<Star> implements ApiResponse<Star> {

    @Override
    public Star getData() {
        return (Star) data;
    }

    @Override
    public void setData(Object data) {
        // Casting throws ClassCastException for any non-Star payload; null is allowed.
        this.data = (Star) data;
    }
}
