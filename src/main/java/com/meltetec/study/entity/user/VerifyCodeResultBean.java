/*
 * Holds an int type and an account string, with plain getters and setters.
 */
package com.meltetec.study.entity.user;

public final class VerifyCodeResultBean {
    private int type;
    /**
     * Starts null until set; type starts at 0.
     */
    private String account;

    public final String getAccount() {
        return this.account;
    }

    public final int getType() {
        return this.type;
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
