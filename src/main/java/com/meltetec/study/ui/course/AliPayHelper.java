/*
 * Runs an Alipay payment for an order string on a new background thread, wraps the SDK's result
 * map in a PayResult, and reports the outcome on the activity's UI thread. Only a result status of
 * exactly "9000" goes to paySucc; every other status, null included, goes to payFail.
 */
package com.meltetec.study.ui.course;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.meltetec.study.entity.PayResult;

import java.util.Map;

public class AliPayHelper {


    public interface PayCallback {
        void paySucc(PayResult payResult);

        void payFail(PayResult payResult);
    }


    /**
     * Returns at once; the callback fires later on the UI thread, and a null callback simply drops
     * the outcome.
     */
    public static void payForAli(final Activity activity, final String orderInfo, final PayCallback callback) {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            // payV2 hands back its result map synchronously, which is why the call runs on its own
            // thread rather than the main one.
            Map<String, String> result = alipay.payV2(orderInfo, true);

            PayResult payResult = new PayResult(result);
            activity.runOnUiThread(() -> {
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    if (callback != null) {
                        callback.paySucc(payResult);
                    }
                } else {
                    if (callback != null) {
                        callback.payFail(payResult);
                    }
                }
            });
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
