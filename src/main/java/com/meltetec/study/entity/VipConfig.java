/*
 * Holds a download count and a VIP flag, which default to 0 and false; the accessors store and
 * return them as given.
 */
package com.meltetec.study.entity;

public class VipConfig {

    private int download_num;
    private boolean is_vip;

    public int getDownload_num() {
        return download_num;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setDownload_num(int download_num) {
        this.download_num = download_num;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }
}
