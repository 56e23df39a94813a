/*
 * Builds page and size parameters through a fluent Builder and turns them into a string map for
 * the request layer via MapParams.
 */
package com.melvotor.vthemestore.core.data.model.request;

import androidx.annotation.Keep;

import app.order.request.param.MapParams;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of the recommended search keywords.
 */
@Keep
public class RecommendRequest implements MapParams {
    public int page;
    public int size;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * build() hands out this same instance, so setters called after build() still change a
         * request that has already been built.
         */
        public final RecommendRequest request = new RecommendRequest();

        public Builder setPage(int page) {
            request.page = page;
            return this;
        }

        public Builder setSize(int size) {
            request.size = size;
            return this;
        }

        public RecommendRequest build() {
            return request;
        }
    }

    /**
     * Both keys are always sent, even when they were never set; a fresh builder yields page "0"
     * and size "0".
     */
    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        return map;
    }
}
