/*
 * Gson-mapped response holding a list of category groups under "cate_data" and a flat list of
 * identity types under "identity_type_data", both made of CateItem entries. Either list is null
 * when its key is missing.
 */
package com.meltetec.study.ui.interest.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class InterestBean implements Serializable {

    @SerializedName("cate_data")
    private List<CateData> cateData;

    @SerializedName("identity_type_data")
    private List<CateItem> identityTypeData;

    public final List<CateData> getCateData() {
        return this.cateData;
    }

    public final List<CateItem> getIdentityTypeData() {
        return this.identityTypeData;
    }

    public final void setCateData(List<CateData> list) {
        this.cateData = list;
    }

    public final void setIdentityTypeData(List<CateItem> list) {
        this.identityTypeData = list;
    }
}
