/*
 * Holds the data needed to start a payment. It carries a parameter string, an order id from key
 * WIDout_trade_no, and a nested WXPayEntity whose seven strings are read from same-named keys,
 * with package stored as wxPackage. Any key that is missing leaves its field null.
 */
package com.meltetec.study.entity;

import com.google.gson.annotations.SerializedName;

public final class PayProtocolEntity {
    @SerializedName("alipay_param")
    private String alipayParam;
    @SerializedName("WIDout_trade_no")
    private String orderId;
    @SerializedName("weixin_pay")
    private WXPayEntity wxPay;

    /**
     * Static, so it decodes without an enclosing PayProtocolEntity. All seven fields are Strings,
     * including timestamp, and they are kept exactly as received.
     */
    public static final class WXPayEntity {
        private String appid;
        private String noncestr;
        private String partnerid;
        private String prepayid;
        private String sign;
        private String timestamp;
        @SerializedName("package")
        private String wxPackage;

        public final String getAppid() {
            return this.appid;
        }

        public final String getNoncestr() {
            return this.noncestr;
        }

        public final String getPartnerid() {
            return this.partnerid;
        }

        public final String getPrepayid() {
            return this.prepayid;
        }

        public final String getSign() {
            return this.sign;
        }

        public final String getTimestamp() {
            return this.timestamp;
        }

        public final String getWxPackage() {
            return this.wxPackage;
        }

        public final void setAppid(String appid) {
            this.appid = appid;
        }

        public final void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public final void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public final void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public final void setSign(String sign) {
            this.sign = sign;
        }

        public final void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public final void setWxPackage(String wxPackage) {
            this.wxPackage = wxPackage;
        }
    }

    public final String getAlipayParam() {
        return this.alipayParam;
    }

    public final String getOrderId() {
        return this.orderId;
    }

    public final WXPayEntity getWxPay() {
        return this.wxPay;
    }

    public final void setAlipayParam(String alipayParam) {
        this.alipayParam = alipayParam;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setWxPay(WXPayEntity wxPayEntity) {
        this.wxPay = wxPayEntity;
    }
}
