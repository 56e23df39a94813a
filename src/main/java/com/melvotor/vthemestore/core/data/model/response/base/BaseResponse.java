/*
 * Shared base for the typed reply wrappers: it keeps a status code, a message, page info and a
 * payload of type T, and leaves payload access to subclasses. Each subclass takes the payload as
 * Object in setData and casts it to its own type.
 */
package com.melvotor.vthemestore.core.data.model.response.base;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.common.PageInfo;

import app.order.response.base.ApiResponse;

@Keep
public abstract class BaseResponse<T> implements ApiResponse<T> {
    public int code;
    public String message;
    public PageInfo pageInfo;
    /**
     * Public, so subclasses read it directly from their getData.
     */
    public T data;

    @Override
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public abstract T getData();

    /**
     * Accepts Object, so type checking rests on each subclass's cast.
     */
    public abstract void setData(Object data);

    @Override
    public String toString() {
        // Null fields print as the text null.
        return "BaseResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", pageInfo=" + pageInfo +
                ", data=" + data +
                '}';
    }
}
