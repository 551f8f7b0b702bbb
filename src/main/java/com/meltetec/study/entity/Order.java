/*
 * Order response made of a nested OrderDetail, an int expiry from order_expire, and a user string
 * from key user. The outer fields are package-private with getters only, so values arrive through
 * decoding or same-package code.
 */
package com.meltetec.study.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Order implements Serializable {
    OrderDetail order;
    @SerializedName("order_expire")
    int orderExpire;
    @SerializedName("user")
    String userInfo;

    /**
     * Non-static inner class, so creating one in code needs an enclosing Order instance. Only
     * detailUrl and successUrl have setters, and the other fields are read-only outside the
     * package.
     */
    public class OrderDetail implements Serializable {
        @SerializedName("shuangpin_count")
        int count;
        long dateline;
        String description;
        @SerializedName("detailurl")
        private String detailUrl;
        /**
         * Fee read from key WIDtotal_fee as a double. No rounding is applied here, so callers
         * format it themselves.
         */
        @SerializedName("WIDtotal_fee")
        double orderFee;
        /**
         * Order number from key WIDout_trade_no. The same key supplies MaoDouRechargeBean's
         * orderNo and PayProtocolEntity's orderId.
         */
        @SerializedName("WIDout_trade_no")
        String orderNo;
        @SerializedName("WIDsubject")
        String orderSubject;
        String productid;
        @SerializedName("successurl")
        private String successUrl;

        public int getCount() {
            return this.count;
        }

        public long getDateline() {
            return this.dateline;
        }

        public String getDescription() {
            return this.description;
        }

        public String getDetailUrl() {
            return this.detailUrl;
        }

        public double getOrderFee() {
            return this.orderFee;
        }

        public String getOrderNo() {
            return this.orderNo;
        }

        public String getOrderSubject() {
            return this.orderSubject;
        }

        public String getProductid() {
            return this.productid;
        }

        public String getSuccessUrl() {
            return this.successUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public void setSuccessUrl(String successUrl) {
            this.successUrl = successUrl;
        }
    }

    public OrderDetail getOrder() {
        return this.order;
    }

    public int getOrderExpire() {
        return this.orderExpire;
    }

    public String getUserInfo() {
        return this.userInfo;
    }
}
