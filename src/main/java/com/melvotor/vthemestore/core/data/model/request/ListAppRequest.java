/*
 * Holds the paging and filter parameters for a list of apps and turns them into a string map. The
 * builder gathers the values, and two of them have alias fields: localData for isLocalData, and
 * category for idCategory. build folds each alias into its request field. toMapWithStyle corrects
 * page and size values that are out of range, and it adds the currency, free and category filters
 * only for style 0. equals(PagedParams) compares only the paging fields and always treats a
 * request marked for reload as different.
 */
package com.melvotor.vthemestore.core.data.model.request;

import androidx.annotation.Keep;

import app.order.request.param.PagedParams;

import java.util.HashMap;
import java.util.Map;

@Keep
public class ListAppRequest implements PagedParams {
    public final static String TYPE = "type";
    public final static String PAGE = "page";
    public final static String FILTER = "filter";
    public final static String CURRENCY = "currency";
    public final static String IS_FREE = "isFree";
    public final static String SIZE = "size";
    public final static String CATEGORY_ID = "categoryId";

    public int type;
    public int page;
    public int size;
    public boolean isLocalData;
    public boolean isReloadData;
    public String query;
    public String currency;
    /**
     * These field defaults match the builder's, so a request made with new also has isFree 2,
     * idCategory 999 and style 0.
     */
    public int isFree = 2;
    public int idCategory = 999;
    public int style = 0;

    /**
     * A value that means "no category filter": toMapWithStyle never sends it as categoryId.
     */
    public static final int CATEGORY_ALL = 999;

    public ListAppRequest() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The builder under its other name, ListAppRequest.Builder; callers hold it under either one.
     */
    public static class Builder extends ListAppRequestBuilder {
    }

    public static class ListAppRequestBuilder {
        public int type;
        public int page;
        public int size;
        public boolean isLocalData;
        /**
         * Callers set either isLocalData or localData; the request is local if either is true.
         */
        public boolean localData;
        /**
         * The name the filtered home and featured lists set the category by; build takes it when
         * it is set.
         */
        public int category = CATEGORY_ALL;
        public String query;
        public String currency;
        public int isFree;
        public int idCategory;
        public int style;

        /**
         * type and page stay 0, while query and currency start as empty strings rather than null.
         * This keeps the filter and currency values in the map non-null even before requireNonNull
         * is applied.
         */
        public ListAppRequestBuilder() {
            this.size = 20;
            this.query = "";
            this.currency = "";
            this.isFree = 2;
            this.idCategory = 999;
            this.style = 0;
        }

        /**
         * isLocalData comes out true if either builder flag is true. A category other than
         * CATEGORY_ALL replaces idCategory: with idCategory 7 and category 5 the request gets 5,
         * and with category left at 999 it keeps 7. The reload flag is always false on a new
         * request.
         */
        public PagedParams build() {
            ListAppRequest request = new ListAppRequest();
            request.setType(this.type);
            request.setPage(this.page);
            request.setLocalData(this.isLocalData || this.localData);
            request.setStyle(this.style);
            request.setCurrency(this.currency);
            request.setFree(this.isFree);
            request.setQuery(this.query);
            request.setSize(this.size);
            request.setReloadData(false);
            request.setIdCategory(this.idCategory);
            if (this.category != CATEGORY_ALL) request.setIdCategory(this.category);

            return request;
        }
    }

    //region GETTER


    public String getCurrency() {
        return currency;
    }

    public int getIdCategory() {
        return idCategory;
    }

    @Override
    public int getPage() {
        return page;
    }

    /**
     * Turns null into an empty string, so the filter and currency entries always hold a string.
     */
    private String requireNonNull(String string) {
        return (string == null) ? "" : string;
    }

    public String getQuery() {
        return query;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public int getType() {
        return type;
    }

    public int isFree() {
        return isFree;
    }


    @Override
    public boolean isLocalData() {
        return isLocalData;
    }

    @Override
    public boolean isReloadData() {
        return isReloadData;
    }

    //endregion

    //region SETTER


    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFree(int free) {
        isFree = free;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    public void setLocalData(boolean localData) {
        isLocalData = localData;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setReloadData(boolean reloadData) {
        isReloadData = reloadData;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setType(int type) {
        this.type = type;
    }

    //endregion

    @Override
    public Map<String, String> toMapWithStyle() {
        Map<String, String> map = new HashMap<>();

        // A page of 0 or below becomes 0, and a size of 0 or below becomes 20. For example, page
        // -2 with size 0 is sent as page "0" and size "20", while the fields themselves keep -2
        // and 0.
        int page = (this.page <= 0) ? 0 : this.page;
        int size = (this.size <= 0) ? 20 : this.size;
        map.put(ListAppRequest.TYPE, String.valueOf(type));
        map.put(ListAppRequest.PAGE, String.valueOf(page));
        map.put(ListAppRequest.SIZE, String.valueOf(size));
        // The filter key is always present, holding "" when there is no query.
        map.put(ListAppRequest.FILTER, requireNonNull(query));

        // Only style 0 sends currency, isFree and categoryId; any other style sends just type,
        // page, size and filter.
        if (this.style == 0) {
            map.put(ListAppRequest.CURRENCY, requireNonNull(currency));
            map.put(ListAppRequest.IS_FREE, String.valueOf(isFree));
            // Both 0 and CATEGORY_ALL mean "no category". For example, idCategory 12 adds
            // categoryId "12", while 0 or 999 adds no key.
            if (this.idCategory != CATEGORY_ALL && this.idCategory != 0) {
                map.put(ListAppRequest.CATEGORY_ID, String.valueOf(this.idCategory));
            }
        }

        return map;
    }

    @Override
    public String toString() {
        return "ListAppRequest{" +
                "type=" + type +
                ", page=" + page +
                ", size=" + size +
                ", isLocalData=" + isLocalData +
                ", query='" + query + '\'' +
                ", currency='" + currency + '\'' +
                ", isFree=" + isFree +
                '}';
    }

    @Override
    public boolean equals(PagedParams other) {
        // The query, currency, isFree and idCategory fields are not compared. Two requests that
        // differ only in those fields count as equal, as long as the other one is not marked for
        // reload and its page, size, type, local flag and style all match.
        if (other == null) {
            return false;
        }

        if (other.isReloadData()) {
            return false;
        }

        if (other.getPage() != getPage()) {
            return false;
        }

        if (other.getSize() != getSize()) {
            return false;
        }

        if (other.getType() != getType()) {
            return false;
        }

        if (other.isLocalData() != isLocalData()) {
            return false;
        }

        return other.getStyle() == getStyle();
    }
}
