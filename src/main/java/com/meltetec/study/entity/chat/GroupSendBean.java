/*
 * Holds the result of a group send query, parsed by Gson: num, a has_auth flag and the nested page
 * under list as a GroupItemList.
 */
package com.meltetec.study.entity.chat;

import com.google.gson.annotations.SerializedName;

public final class GroupSendBean {


    @SerializedName("num")
    private int num;


    @SerializedName("has_auth")
    private boolean hasAuth;

    /**
     * groupItemList is null if list is missing, so reaching its entries takes two null checks.
     */
    @SerializedName("list")
    private GroupItemList groupItemList;

    public final int getNum() {
        return this.num;
    }

    public final void setNum(int num) {
        this.num = num;
    }


    /**
     * hasAuth defaults to false, so a missing has_auth key reads as not authorised.
     */
    public final boolean getHasAuth() {
        return this.hasAuth;
    }

    public final void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    public final GroupItemList getGroupItemList() {
        return this.groupItemList;
    }

    public final void setGroupItemList(GroupItemList groupItemList) {
        this.groupItemList = groupItemList;
    }

}
