/*
 * Holds one LinkDownload payload and satisfies ApiResponse with it.
 */
package com.melvotor.vthemestore.core.data.model.response;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.common.LinkDownload;
import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

import app.order.response.base.ApiResponse;

@Keep
public class UpdateWatchAdsCompletedResponse extends BaseResponse<LinkDownload> implements ApiResponse<LinkDownload> {
    @Override
    public LinkDownload getData() {
        return data;
    }

    @Override
    public void setData(Object data) {
        // Any non-LinkDownload payload fails here with ClassCastException; null is stored
        // unchanged.
        this.data = (LinkDownload) data;
    }
}
