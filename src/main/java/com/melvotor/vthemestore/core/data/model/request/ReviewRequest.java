/*
 * Holds the paging, sort and theme id used to fetch reviews of one theme. The builder has two sets
 * of names for the theme and the sort, and build lets the second set win whenever it is set. toMap
 * turns page, size and sort into query values, while the theme id is read separately through
 * getThemeID.
 */
package com.melvotor.vthemestore.core.data.model.request;

import androidx.annotation.Keep;

import app.order.request.param.ThemeParams;

import java.util.HashMap;
import java.util.Map;

@Keep
public class ReviewRequest implements ThemeParams {
    public int page;
    public int size;
    public long themeID;
    public String sortContent;

    public static final String PAGE = "page";
    public static final String SIZE = "size";
    public static final String SORT = "sort";

    /**
     * A request made with new asks for 10 reviews per page, the same default as the builder.
     */
    public ReviewRequest() {
        this.size = 10;
    }

    public static ReviewRequestBuilder newBuilder() {
        return new ReviewRequestBuilder();
    }

    //region SETTER


    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSortContent(String sortContent) {
        this.sortContent = sortContent;
    }

    public void setThemeID(long themeID) {
        this.themeID = themeID;
    }

    //endregion

    //region GETTER


    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public String getSortContent() {
        return sortContent;
    }

    @Override
    public long getThemeID() {
        return themeID;
    }

    //endregion

    public static class ReviewRequestBuilder {
        public int page;
        public int size;
        public long themeID;
        public String sortContent;
        /**
         * The names the detail and rate screens set the theme and the sort by; build takes them
         * when they are set.
         */
        public long themeId;
        public String sort;

        public ReviewRequestBuilder() {
            this.size = 10;
        }

        /**
         * Copies themeID and sortContent first, and then lets themeId and sort override them when
         * they are set. For example, themeID 5 with themeId 42 builds a request for theme 42,
         * while themeId 0 keeps 5. A null sort keeps sortContent.
         */
        public ReviewRequest build() {
            ReviewRequest request = new ReviewRequest();

            request.setPage(this.page);
            request.setThemeID(this.themeID);
            request.setSize(this.size);
            request.setSortContent(this.sortContent);
            if (this.themeId != 0) request.setThemeID(this.themeId);
            if (this.sort != null) request.setSortContent(this.sort);

            return request;
        }
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();

        // A page of 0 or below becomes 0, and a size of 0 or below becomes 10. For example, page
        // -1 with size 0 is sent as page "0" and size "10".
        int page = (this.page <= 0) ? 0 : this.page;
        int size = (this.size <= 0) ? 10 : this.size;
        map.put(ReviewRequest.PAGE, String.valueOf(page));
        map.put(ReviewRequest.SIZE, String.valueOf(size));
        // sortContent goes in as it is, so an unset sort leaves a null value under the sort key.
        // The theme id is not put in this map.
        map.put(ReviewRequest.SORT, this.sortContent);

        return map;
    }

    @Override
    public String toString() {
        // Omits sortContent and prints only page, size and themeID.
        return "ReviewRequest{" +
                "page=" + page +
                ", size=" + size +
                ", themeID=" + themeID +
                '}';
    }
}
