/*
 * Carries a single Review payload with the status fields of BaseResponse.
 */
package com.melvotor.vthemestore.core.data.model.response;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.common.Review;
import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

@Keep
public class ReviewResponse extends BaseResponse<Review> {

    @Override
    public Review getData() {
        return data;
    }

    public Review getReview() {
        return (Review) data;
    }

    @Override
    public void setData(Object data) {
        // Non-Review input fails with ClassCastException; null is stored as is.
        this.data = (Review) data;
    }
}
