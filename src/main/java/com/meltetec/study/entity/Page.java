/*
 * Pagination state for list requests, with generic types for the element type E and a raw list
 * payload T. It tracks the current and next page, the total pages and count, a since-time and a
 * search id. The expected order is: initPage() to reset for a refresh, getPageParams() to build
 * the next request, initPage(response) to take in each returned Page, and hasMore() to decide
 * whether to ask again.
 */
package com.meltetec.study.entity;

import android.text.TextUtils;

import com.lorsavan.support.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Page<E, T> implements Serializable {
    /**
     * Page size of 20. getPageParams, getPageParamsNoSt and initPage(Page) use the literal 20
     * instead of reading this constant.
     */
    public static final int pageSize = 20;
    @SerializedName("p")
    private int currentPage;
    private List<E> dataList;
    private T list;
    private int nextPage;
    private int page;
    @SerializedName("sincetime")
    private long sinceTime;
    @SerializedName("searchid")
    private int sid;
    @SerializedName("totalcount")
    private int totalCount;
    @SerializedName("totalpage")
    private int totalPage;

    public Page() {
        this.dataList = new ArrayList();
        // Starts in the reset state: currentPage 0, nextPage 1, totalPage 1 and an empty list.
        initPage();
    }

    public Page(int currentPage, int totalPage, int sid, long sinceTime, List<E> list) {
        this.dataList = new ArrayList();
        this.currentPage = currentPage;
        // nextPage is derived as currentPage + 1, so (2, ...) yields nextPage 3. totalCount stays
        // 0, and the elements are copied into this page's own ArrayList.
        this.nextPage = currentPage + 1;
        this.totalPage = totalPage;
        this.sinceTime = sinceTime;
        this.sid = sid;
        this.dataList.addAll(list);
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public List<E> getDataList() {
        return this.dataList;
    }

    /**
     * Alias of getDataList(). It does not return the separate T-typed list field.
     */
    public List<E> getList() {
        return getDataList();
    }

    /**
     * Encodes the T payload through JsonUtils and keeps the text only if it looks like a JSON
     * array, meaning it starts with [ and ends with ]. For example, an encoded array passes
     * through, while an object such as {"a":1} or an encoded empty string gives "".
     */
    public String getListString() {
        T t = this.list;
        String json = JsonUtils.toJSONString(t);
        return ("\"\"".equals(json) || !json.startsWith("[") || !json.endsWith("]")) ? "" : json;
    }

    public int getNextPage() {
        return this.nextPage;
    }

    public int getPage() {
        return this.page;
    }

    /**
     * Builds the query map for the next request. For example, nextPage 3 with sinceTime 0 gives
     * {page=3, size=20}. With sinceTime 1700 it also adds st=1700, because getSinceTime() returns
     * "" for values at or below 0.
     */
    public Map<String, String> getPageParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("page", "" + getNextPage());
        hashMap.put("size", "20");
        if (!TextUtils.isEmpty(getSinceTime())) {
            hashMap.put("st", getSinceTime());
        }
        return hashMap;
    }

    public Map<String, String> getPageParamsNoSt() {
        HashMap hashMap = new HashMap();
        hashMap.put("page", "" + getNextPage());
        hashMap.put("size", "20");
        return hashMap;
    }

    public int getSid() {
        return this.sid;
    }

    public String getSinceTime() {
        // Zero or negative becomes "", which getPageParams uses to leave out the st parameter.
        if (this.sinceTime <= 0) {
            return "";
        }
        return "" + this.sinceTime;
    }

    public long getSinceTimeReal() {
        return this.sinceTime;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public int getTotalPage() {
        return this.totalPage;
    }

    public boolean hasMore() {
        int nextPage = this.nextPage;
        int totalPage = this.totalPage;
        // True while nextPage <= totalPage, except when totalPage is 1. For example, nextPage 2
        // and totalPage 3 gives true; totalPage 1 gives false even with nextPage 1; totalPage 0
        // gives false because nextPage is at least 1.
        return nextPage <= totalPage && totalPage != 1;
    }

    /**
     * Resets to the first-page state. After this, isRefresh() and isNeedCache() return true
     * because currentPage is 0.
     */
    public void initPage() {
        this.currentPage = 0;
        this.nextPage = 1;
        this.totalPage = 1;
        this.sinceTime = 0;
        this.sid = 0;
        this.totalCount = 0;
        this.dataList.clear();
    }

    /**
     * Moves forward one page. Both counters go up by 1, so after a reset they become currentPage 1
     * and nextPage 2. The old items are replaced by the incoming ones. totalPage is taken from the
     * incoming page, but when its totalCount is positive it is recomputed by ceiling division by
     * 20: 45 gives 45/20 = 2, and the remainder 5 bumps it to 3. This page's own totalCount is not
     * updated.
     */
    public void initPage(Page<E, T> page) {
        this.dataList.clear();
        this.currentPage++;
        this.nextPage++;
        this.totalPage = page.getTotalPage();
        if (page.getTotalCount() > 0) {
            this.totalPage = page.getTotalCount() / 20;
            if (page.getTotalCount() % 20 > 0) {
                this.totalPage++;
            }
        }
        this.sinceTime = page.getSinceTimeReal();
        this.sid = page.getSid();
        this.dataList.addAll(page.getDataList());
    }

    /**
     * Both this and isRefresh() are true only while currentPage is 0, meaning no response has been
     * applied since the reset.
     */
    public boolean isNeedCache() {
        return this.currentPage == 0;
    }

    public boolean isRefresh() {
        return this.currentPage == 0;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Replaces the list reference itself. Later calls to initPage clear and refill the list passed
     * in here.
     */
    public void setDataList(List<E> list) {
        this.dataList = list;
    }

    public void setList(T list) {
        this.list = list;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSinceTime(long sinceTime) {
        this.sinceTime = sinceTime;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
