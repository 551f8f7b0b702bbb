/*
 * Pair of strings, an icon and a url, with plain getters and setters. Fields stay null until they
 * are set or decoded.
 */
package com.meltetec.study.entity;

public final class IndexPromotionEntity {
    private String icon;
    private String url;

    public final String getIcon() {
        return this.icon;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
