/*
 * Carries one Rating payload and exposes it through both BaseResponse and ApiResponse.
 */
package com.melvotor.vthemestore.core.data.model.response;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.common.Rating;
import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

import app.order.response.base.ApiResponse;

@Keep
public class RatingResponse extends BaseResponse<Rating> implements ApiResponse<Rating> {

    @Override
    public Rating getData() {
        return (Rating) data;
    }

    @Override
    public void setData(Object data) {
        // Casting rejects non-Rating input with ClassCastException; null passes through.
        this.data = (Rating) data;
    }
}
