/*
 * Checks whether the Alipay app is installed and starts an Alipay payment through PayTask. pay
 * builds the order string, makes the SDK call on a new thread, and posts the raw result string
 * back to the UI thread for the listener.
 */
package com.welvonix.hookon.core.manager.pay.alipay;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.alipay.sdk.app.PayTask;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.manager.BaseManager;
import com.welvonix.library.util.handler.AppHandlerProxy;

/**
 * 支付宝支付
 */
public class AlipayManager extends BaseManager {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    @Override
    public void onManagerCreate(AppApplication application) {
    }

    /**
     * 手机上是否装有支付宝
     */
    public boolean checkAliPayInstall() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the not-installed signal.
            getApplication().getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 支付宝SDK在后台线程付款，结果串在UI线程交给listener
     */
    public void pay(final Activity activity, String subject, String orderId, String price, String notifyUrl,
                    final OnAlipayStateChangeListener listener) {
        // Each value is wrapped in double quotes and the pairs are joined with &, for example
        // out_trade_no="42"&subject="VIP"&total_fee="6.00"&notify_url="...".
        final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&total_fee=\"" + price
                + "\"&notify_url=\"" + notifyUrl + "\"";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay returns only when the payment flow ends, which is why it runs on its
                // own thread.
                final String result = new PayTask(activity).pay(orderInfo, true);
                AppHandlerProxy.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAlipayStateChanged(result);
                    }
                });
            }
        }).start();
    }
}
