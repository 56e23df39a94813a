/*
 * Wraps a Category list as a reply payload with a size helper and typed accessors.
 */
package com.melvotor.vthemestore.core.data.model.response;

import androidx.annotation.Keep;

import com.melvotor.vthemestore.core.data.model.common.Category;
import com.melvotor.vthemestore.core.data.model.response.base.BaseResponse;

import java.util.List;

@Keep
public class ListAppCategoriesResponse extends BaseResponse<List<Category>> {

    /**
     * Yields -1 when data is null, unlike 0 for an empty list.
     */
    public int getCountData() {
        if (data == null) return -1;
        return ((List<Category>) data).size();
    }

    @Override
    public List<Category> getData() {
        return (List<Category>) data;
    }

    @Override
    public void setData(Object data) {
        // Because of erasure only List is checked here, not the element type.
        this.data = (List<Category>) data;
    }
}
