/*
 * Holds a list of strings as the reply payload, readable through getData or getListRecommend.
 */
package com.melvotor.vthemestore.core.data.model.response;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

import java.util.List;

@Keep
public class RecommendSearchResponse extends BaseResponse<List<String>> {

    @Override
    public List<String> getData() {
        return (List<String>) data;
    }

    public List<String> getListRecommend() {
        return (List<String>) data;
    }

    @Override
    public void setData(Object data) {
        // Erasure limits the check to List, so non-String elements pass here.
        this.data = (List<String>) data;
    }
}
