/*
 * Mutable holder for a metadata string, a uid and a name. There is no @SerializedName, so JSON
 * keys must match the field names, and each field has a plain getter and setter.
 */
package com.meltetec.study.entity;

public final class CustomerUseBean {
    private String metadata;
    private int uid;
    private String name;

    public final String getMetadata() {
        return this.metadata;
    }

    public final String getName() {
        return this.name;
    }

    public final int getUid() {
        return this.uid;
    }

    public final void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }
}
