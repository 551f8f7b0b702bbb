package com.meltetec.study.entity.msgevent;

/**
 * Asks the main screen to show a tab (tab_index, tab_two, tab_vip, tab_mine) and, for the pages
 * under it, a child tab and an optional url or id.
 */
public class ChangeTabEvent {
    public static final String TAB_INDEX = "tab_index";

    private final String tabName;
    private final String childTabName;
    private final String url;

    public ChangeTabEvent(String tabName) {
        this(tabName, "", "");
    }

    public ChangeTabEvent(String tabName, String childTabName) {
        this(tabName, childTabName, "");
    }

    public ChangeTabEvent(String tabName, String childTabName, String url) {
        this.tabName = tabName;
        this.childTabName = childTabName;
        this.url = url;
    }

    public String getTabName() {
        return tabName;
    }

    public String getChildTabName() {
        return childTabName;
    }

    public String getUrl() {
        return url;
    }
}
