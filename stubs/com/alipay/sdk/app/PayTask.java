/*
 * Stand-in for the Alipay SDK's payment call (com.alipay.sdk, not served by any registry). There is
 * no Alipay and no merchant account here, so no order is ever paid: pay() answers as the SDK does
 * when the user leaves the cashier, resultStatus 6001.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays the order; returns the SDK's result string, resultStatus={…};memo={…};result={…}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
