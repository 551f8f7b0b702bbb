/*
 * Wraps a string map that carries resultStatus, result and memo. The result text is kept raw and
 * parsed into PayResultDetail only when getResult() is called. The inner classes describe that
 * parsed JSON: a response object under key alipay_trade_app_pay_response, plus sign and sign_type
 * strings.
 */
package com.meltetec.study.entity;

import android.text.TextUtils;

import com.lorsavan.support.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PayResult {
    private String memo;
    private String result;
    private String resultStatus;

    /**
     * Non-static inner class with package-private fields and getters only. totalAmount is decoded
     * as a double and code as an int.
     */
    public class PayResponse {
        @SerializedName("app_id")
        String appId;
        int code;
        String msg;
        @SerializedName("out_trade_no")
        String outTradeNo;
        @SerializedName("seller_id")
        String sellerId;
        @SerializedName("total_amount")
        double totalAmount;
        @SerializedName("trade_no")
        String tradeNo;

        public String getAppId() {
            return this.appId;
        }

        public int getCode() {
            return this.code;
        }

        public String getMsg() {
            return this.msg;
        }

        public String getOutTradeNo() {
            return this.outTradeNo;
        }

        public String getSellerId() {
            return this.sellerId;
        }

        public double getTotalAmount() {
            return this.totalAmount;
        }

        public String getTradeNo() {
            return this.tradeNo;
        }
    }

    public class PayResultDetail {
        @SerializedName("alipay_trade_app_pay_response")
        PayResponse response;
        String sign;
        @SerializedName("sign_type")
        String signType;

        public PayResponse getResponse() {
            return this.response;
        }

        public String getSign() {
            return this.sign;
        }

        public String getSignType() {
            return this.signType;
        }
    }

    /**
     * Copies only the three recognized keys, and any other entries are ignored. A null map, or a
     * map missing a key, leaves that field null. TextUtils.equals also tolerates a null key.
     */
    public PayResult(Map<String, String> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    this.resultStatus = map.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    this.result = map.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    this.memo = map.get(key);
                }
            }
        }
    }

    public String getMemo() {
        return this.memo;
    }

    /**
     * Parses the stored result string again on every call, so each call returns a separate object
     * and nothing is cached.
     */
    public PayResultDetail getResult() {
        return JsonUtils.parseObject(this.result, PayResultDetail.class);
    }

    public String getResultStatus() {
        return this.resultStatus;
    }

    @Override
    public String toString() {
        // Produces text such as resultStatus={a};memo={b};result={c}, and a field that was never
        // set appears as null.
        return "resultStatus={" + this.resultStatus + "};memo={" + this.memo + "};result={" + this.result + "}";
    }
}
