package com.melvotor.vthemestore.core.data.model.request;

import androidx.annotation.Keep;

import app.order.request.param.TypedIdParams;

/**
 * Parameter object holding an id and a type. The builder copies its two public fields into a fresh
 * request.
 */
@Keep
public class AppRequest implements TypedIdParams {
    public long id;
    public int type;

    public static AppRequestBuilder newBuilder() {
        return new AppRequestBuilder();
    }

    public static class AppRequestBuilder {

        public long id;
        public int type;

        /**
         * Returns the interface type, so callers need a cast to reach setId or setType.
         */
        public TypedIdParams build() {
            AppRequest request = new AppRequest();
            request.setId(id);
            request.setType(type);
            return request;
        }
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AppRequest{" +
                "id=" + id +
                ", type=" + type +
                '}';
    }
}
