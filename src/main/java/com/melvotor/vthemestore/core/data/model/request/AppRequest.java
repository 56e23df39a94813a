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

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The name ThemeService and DownloadWorker use for the builder; id(long) is the fluent setter
     * DownloadService chains.
     */
    public static class Builder extends AppRequestBuilder {
        public Builder id(long id) {
            this.id = id;
            return this;
        }
    }

    public static class AppRequestBuilder {

        public long id;
        public int type;
        /**
         * The name the detail screen sets the id by; build takes it when it is set.
         */
        public long appId;

        /**
         * Returns the interface type, so callers need a cast to reach setId or setType.
         */
        public TypedIdParams build() {
            AppRequest request = new AppRequest();
            request.setId(id);
            request.setType(type);
            if (appId != 0) request.setId(appId);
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
