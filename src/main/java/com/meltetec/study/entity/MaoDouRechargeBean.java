/*
 * Decodes a recharge response into a double balance from key left_maodou and a nested order
 * object. The nested object carries an int ispay and an order number read from key
 * WIDout_trade_no.
 */
package com.meltetec.study.entity;

import com.google.gson.annotations.SerializedName;

public final class MaoDouRechargeBean {
    @SerializedName("left_maodou")
    private double leftMaoDou;
    @SerializedName("order_info")
    private OrderInfoEntity orderInfo;

    /**
     * Static, so it can be created and decoded without an enclosing MaoDouRechargeBean. A missing
     * order_info key leaves getOrderInfo() returning null.
     */
    public static final class OrderInfoEntity {
        private int ispay;
        @SerializedName("WIDout_trade_no")
        private String orderNo;

        public final int getIspay() {
            return this.ispay;
        }

        public final String getOrderNo() {
            return this.orderNo;
        }

        public final void setIspay(int ispay) {
            this.ispay = ispay;
        }

        public final void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }

    public final double getLeftMaoDou() {
        return this.leftMaoDou;
    }

    public final OrderInfoEntity getOrderInfo() {
        return this.orderInfo;
    }

    public final void setLeftMaoDou(double leftMaoDou) {
        this.leftMaoDou = leftMaoDou;
    }

    public final void setOrderInfo(OrderInfoEntity orderInfoEntity) {
        this.orderInfo = orderInfoEntity;
    }
}
