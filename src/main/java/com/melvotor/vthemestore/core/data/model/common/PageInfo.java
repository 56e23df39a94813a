/*
 * Holds one page's number and size together with the list's totals. The no-argument constructor
 * leaves every field at zero. The two-argument constructor sets only page and size and leaves the
 * totals at zero.
 */
package com.melvotor.vthemestore.core.data.model.common;

import androidx.annotation.Keep;

/**
 * The page a list response holds and the totals of the whole list.
 */
@Keep
public class PageInfo {
    public int page;
    public int size;
    public long totalElements;
    public int totalPage;

    public PageInfo() {
    }

    public PageInfo(int page, int size) {
        this.page = page;
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
