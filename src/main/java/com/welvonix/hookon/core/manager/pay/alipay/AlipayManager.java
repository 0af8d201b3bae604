/*
 * Stand-in for the Alipay SDK payment (com.alipay.sdk, not served by any registry): it takes no key and cannot pay.
 * checkAliPayInstall() is always false, and pay() always answers the listener at once with status 6001
 * (the user cancelled), so every order stays unpaid.
 */
package com.welvonix.hookon.core.manager.pay.alipay;

import android.app.Activity;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.manager.BaseManager;

/**
 * 支付宝支付
 */
public class AlipayManager extends BaseManager {

    @Override
    public void onManagerCreate(AppApplication application) {
    }

    /**
     * 是否可以用支付宝支付：始终为false
     */
    public boolean checkAliPayInstall() {
        return false;
    }

    /**
     * 不支付，直接以6001（用户中途取消）回调listener
     */
    public void pay(Activity activity, String subject, String orderId, String price, String notifyUrl,
                    OnAlipayStateChangeListener listener) {
        listener.onAlipayStateChanged("resultStatus={6001};memo={支付宝支付不可用};result={}");
    }
}
