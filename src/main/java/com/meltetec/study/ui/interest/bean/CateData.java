/*
 * Gson-mapped pair of one first-level category and its list of second-level categories, read from
 * the "first_cate" and "second_cate" keys. Either field stays null when its key is absent from the
 * JSON.
 */
package com.meltetec.study.ui.interest.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class CateData implements Serializable {

    @SerializedName("first_cate")
    private CateItem firstCate;

    @SerializedName("second_cate")
    private List<CateItem> secondCate;

    public final CateItem getFirstCate() {
        return this.firstCate;
    }

    public final List<CateItem> getSecondCate() {
        return this.secondCate;
    }

    public final void setFirstCate(CateItem cateItem) {
        this.firstCate = cateItem;
    }

    public final void setSecondCate(List<CateItem> list) {
        this.secondCate = list;
    }
}
