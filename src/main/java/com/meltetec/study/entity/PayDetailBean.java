/*
 * Payment detail response built on the same Order.OrderDetail type. It adds an expiry, a list of
 * payment options, a success url and a zero_pay flag. Fields are snake_case without
 * @SerializedName, so JSON keys must match them exactly. Each PayTypeBean holds an option's name,
 * two counts, a fee and a selection flag.
 */
package com.meltetec.study.entity;

import java.util.List;

public class PayDetailBean {
    private Order.OrderDetail order;
    private int order_expire;
    private List<PayTypeBean> pay_type;
    private String successurl;
    private boolean zero_pay;

    /**
     * Static, so options can be created and decoded on their own. isSelect is matched by the key
     * isSelect when present, and otherwise starts false until setSelect marks a choice.
     */
    public static class PayTypeBean {
        private int account_maodou_num;
        private boolean isSelect;
        private int maodou_num;
        private String name;
        /**
         * Public as well as wrapped by a getter and setter, so it can be read or written either
         * way. It is a double, matched by its exact field name as the key.
         */
        public double WIDtotal_fee;

        public int getAccount_maodou_num() {
            return this.account_maodou_num;
        }

        public int getMaodou_num() {
            return this.maodou_num;
        }

        public String getName() {
            return this.name;
        }

        public double getWIDtotal_fee() {
            return this.WIDtotal_fee;
        }

        public boolean isSelect() {
            return this.isSelect;
        }

        public void setAccount_maodou_num(int accountMaodouNum) {
            this.account_maodou_num = accountMaodouNum;
        }

        public void setMaodou_num(int maodouNum) {
            this.maodou_num = maodouNum;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public void setWIDtotal_fee(double totalFee) {
            this.WIDtotal_fee = totalFee;
        }
    }

    public Order.OrderDetail getOrder() {
        return this.order;
    }

    public int getOrder_expire() {
        return this.order_expire;
    }

    public List<PayTypeBean> getPay_type() {
        return this.pay_type;
    }

    public String getSuccessurl() {
        return this.successurl;
    }

    /**
     * Returns the zero_pay value as decoded, and false when the key is missing.
     */
    public boolean isZero_pay() {
        return this.zero_pay;
    }

    public void setOrder(Order.OrderDetail orderDetail) {
        this.order = orderDetail;
    }

    public void setOrder_expire(int orderExpire) {
        this.order_expire = orderExpire;
    }

    public void setPay_type(List<PayTypeBean> list) {
        this.pay_type = list;
    }

    public void setSuccessurl(String successurl) {
        this.successurl = successurl;
    }

    public void setZero_pay(boolean zeroPay) {
        this.zero_pay = zeroPay;
    }
}
