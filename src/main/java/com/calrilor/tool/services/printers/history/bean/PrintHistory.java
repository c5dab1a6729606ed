/*
 * Holds one page of print history entries together with paging data: page number, total count,
 * last-page flag and number, the positions of the first and last item on the page, and items per
 * page. Values are stored exactly as given, with no checks and no derived values. Each paging
 * field is public and also has a getter and setter, while the entry list is reachable only through
 * its accessors or from within the package.
 */
package com.calrilor.tool.services.printers.history.bean;

import java.util.List;

public class PrintHistory {
    public Long page;
    public Long totalsCount;
    public Boolean isLastPage;
    public Long lastPageNumber;
    public Long firstOnPage;
    public Long lastOnPage;
    public Long itemsPerPage;
    /**
     * Has no access modifier, so outside the package it is reached only through `getData` and
     * `setData`.
     */
    List<PrintHistoryEntryBean> data;

    /**
     * Arguments are stored as given; no check ties page, counts or positions to each other or to
     * the size of `data`.
     */
    public PrintHistory(Long page,
                        Long totalsCount,
                        Boolean isLastPage,
                        Long lastPageNumber,
                        Long firstOnPage,
                        Long lastOnPage,
                        Long itemsPerPage,
                        List<PrintHistoryEntryBean> data) {
        this.page = page;
        this.totalsCount = totalsCount;
        this.isLastPage = isLastPage;
        this.lastPageNumber = lastPageNumber;
        this.firstOnPage = firstOnPage;
        this.lastOnPage = lastOnPage;
        this.itemsPerPage = itemsPerPage;
        this.data = data;
    }

    public Long getPage() {
        return page;
    }

    public void setPage(Long page) {
        this.page = page;
    }

    public Long getTotalsCount() {
        return totalsCount;
    }

    public void setTotalsCount(Long totalsCount) {
        this.totalsCount = totalsCount;
    }

    /**
     * The accessor pair for `isLastPage` is named `getLastPage` and `setLastPage`, so its bean
     * property name is not the field name.
     */
    public Boolean getLastPage() {
        return isLastPage;
    }

    public void setLastPage(Boolean lastPage) {
        isLastPage = lastPage;
    }

    public Long getLastPageNumber() {
        return lastPageNumber;
    }

    public void setLastPageNumber(Long lastPageNumber) {
        this.lastPageNumber = lastPageNumber;
    }

    public Long getFirstOnPage() {
        return firstOnPage;
    }

    public void setFirstOnPage(Long firstOnPage) {
        this.firstOnPage = firstOnPage;
    }

    public Long getLastOnPage() {
        return lastOnPage;
    }

    public void setLastOnPage(Long lastOnPage) {
        this.lastOnPage = lastOnPage;
    }

    public Long getItemsPerPage() {
        return itemsPerPage;
    }

    public void setItemsPerPage(Long itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public List<PrintHistoryEntryBean> getData() {
        return data;
    }

    public void setData(List<PrintHistoryEntryBean> data) {
        this.data = data;
    }
}
