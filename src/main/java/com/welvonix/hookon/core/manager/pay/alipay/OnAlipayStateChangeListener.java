package com.welvonix.hookon.core.manager.pay.alipay;

/**
 * 支付宝状态监听器
 */

public interface OnAlipayStateChangeListener {
    /**
     * 1 {9000 订单支付成功 2 8000 正在处理中 3 4000 订单支付失败 4 5000 重复请求
    5 6001 用户中途取消 6 6002 网络连接出错}
     * @param state
     */
    void onAlipayStateChanged(String state);
}
