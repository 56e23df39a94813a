/*
 * Holds a list of App as a reply payload and exposes its size.
 */
package com.melvotor.vthemestore.core.data.model.response;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.common.App;
import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

import app.order.response.base.ApiResponse;

import java.util.List;

@Keep
public class ListAppResponse extends BaseResponse<List<App>> implements ApiResponse<List<App>> {

    /**
     * Null data counts as 0 apps, the same as an empty list.
     */
    public int getAppCount() {
        if (data != null) {
            return ((List<App>) data).size();
        }
        return 0;
    }

    @Override
    public List<App> getData() {
        return (List<App>) data;
    }

    @Override
    public void setData(Object data) {
        // Only List is checked at runtime; elements are not.
        this.data = (List<App>) data;
    }
}
