/*
 * Holds the query parameters for one page of categories and turns them into a string map through
 * toMap. Requests come either from the constructor or from the builder, and the two start from the
 * same defaults: category page size 10, page 0, size 20 and no last category id. build always
 * writes every builder value over those defaults, and it sets the reload flag to false. toMap
 * leaves out the optional keys when their values are unset.
 */
package com.melvotor.vthemestore.core.data.model.request;

import androidx.annotation.Keep;

import app.order.request.param.CategoryParams;

import java.util.HashMap;
import java.util.Map;

@Keep
public class CategoriesRequest implements CategoryParams {
    public boolean isReloadData;
    public int categoryPageSize;
    public int lastCategoryId;
    public int type;
    public int page;
    public int size;
    public String language;

    public static final String LANG = "lang";
    public static final String LANG_ENG = "en";
    public static final String LANG_VN = "vi";
    public static final String LAST_CATEGORY_ID = "lastCategoryId";
    public static final String CATEGORY_PAGE_SIZE = "categoryPageSize";
    public static final String TYPE = "type";
    public static final String PAGE = "page";
    public static final String SIZE = "size";

    /**
     * A value that means "no last category": toMap sends the last category id only when the field
     * holds some other value.
     */
    public static final int DEFAULT_LAST_ID = -1;

    /**
     * Sets the same defaults as the builder constructor, so a request made with new also sends
     * categoryPageSize 10, page 0 and size 20.
     */
    public CategoriesRequest() {
        this.categoryPageSize = 10;
        this.lastCategoryId = DEFAULT_LAST_ID;
        this.page = 0;
        this.size = 20;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The builder under its other name, CategoriesRequest.Builder; callers hold it under either one.
     */
    public static class Builder extends CategoriesRequestBuilder {
    }

    public static class CategoriesRequestBuilder {
        public int type;
        public int categoryPageSize;
        public int lastCategoryId;
        public int page;
        public int size;

        /**
         * These defaults are what build passes on when a caller sets nothing. For example, a
         * builder with only type 3 set yields a request with type 3, categoryPageSize 10, page 0
         * and size 20.
         */
        public CategoriesRequestBuilder() {
            this.categoryPageSize = 10;
            this.lastCategoryId = DEFAULT_LAST_ID;
            this.page = 0;
            this.size = 20;
        }

        /**
         * Copies every builder field, so the builder's values always replace the request's own
         * defaults. The language is never set here, so a built request has no lang key in toMap
         * until setLanguage is called.
         */
        public CategoriesRequest build() {
            CategoriesRequest request = new CategoriesRequest();
            request.setReloadData(false);
            request.setType(this.type);
            request.setCategoryPageSize(this.categoryPageSize);
            request.setLastCategoryId(this.lastCategoryId);
            request.setPage(this.page);
            request.setSize(this.size);
            return request;
        }
    }

    //region GETTER

    @Override
    public int getCategoryPageSize() {
        return categoryPageSize;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public int getLastCategoryId() {
        return lastCategoryId;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isReloadData() {
        return isReloadData;
    }

    //endregion

    //region SETTER

    public void setCategoryPageSize(int categoryPageSize) {
        this.categoryPageSize = categoryPageSize;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLastCategoryId(int lastCategoryId) {
        this.lastCategoryId = lastCategoryId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setReloadData(boolean reloadData) {
        isReloadData = reloadData;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    //endregion


    @Override
    public Map<String, String> toMap() {
        // Always puts type, categoryPageSize, page and size as decimal strings. For example, type
        // 1 with the defaults gives type "1", categoryPageSize "10", page "0" and size "20".
        Map<String, String> map = new HashMap<>();

        map.put(CategoriesRequest.TYPE, String.valueOf(type));
        map.put(CATEGORY_PAGE_SIZE, String.valueOf(categoryPageSize));

        // With lastCategoryId 57 the map gains lastCategoryId "57"; with the default of -1 the key
        // is missing altogether.
        if (lastCategoryId != DEFAULT_LAST_ID) {
            map.put(LAST_CATEGORY_ID, String.valueOf(lastCategoryId));
        }

        map.put(PAGE, String.valueOf(page));
        map.put(SIZE, String.valueOf(size));

        // A null or empty language adds no lang key, so the language is sent only when one was
        // set.
        if (language != null && !language.isEmpty()) {
            map.put(LANG, language);
        }

        return map;
    }
}
