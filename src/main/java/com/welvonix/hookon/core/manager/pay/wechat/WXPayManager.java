/*
 * Builds a WeChat Pay request from an order, signs it and hands it to the WeChat SDK.
 * onManagerCreate must run first, because it creates the IWXAPI instance and registers the app id,
 * and pay sends through that instance. pay fills a PayReq with the order's partner id, prepay id
 * and nonce plus the current time. getWeChatPaySign then derives the sign from those six fields
 * and the merchant key.
 */
package com.welvonix.hookon.core.manager.pay.wechat;

import android.text.TextUtils;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.pay.OrderInfo;
import com.welvonix.hookon.core.manager.BaseManager;
import com.welvonix.library.util.common.MD5Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * 微信支付
 */
public class WXPayManager extends BaseManager {
    private final String MERCHANT_KEY = "YOUR_WECHAT_MERCHANT_KEY";
    private final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Null until onManagerCreate runs; pay and getIwxapi both depend on it being set.
     */
    private IWXAPI iwxapi;

    @Override
    public void onManagerCreate(AppApplication application) {
        iwxapi = WXAPIFactory.createWXAPI(AppApplication.getInstance(), APP_ID, false);
        iwxapi.registerApp(APP_ID);
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    public void pay(OrderInfo info) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = info.getBaseOrderInfo().getPartenerId();
        req.prepayId = info.getWxResultInfo().getPrepayId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = info.getWxResultInfo().getNonceStr();
        // The timestamp is whole seconds as a decimal string, so 12345678 ms becomes "12345".
        req.timeStamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + "";
        // The sign is computed over these lowercase keys, not over the PayReq field names.
        Map<String, String> signParams = new HashMap<String, String>();
        signParams.put("appid", req.appId);
        signParams.put("partnerid", req.partnerId);
        signParams.put("prepayid", req.prepayId);
        signParams.put("package", req.packageValue);
        signParams.put("noncestr", req.nonceStr);
        signParams.put("timestamp", req.timeStamp);
        req.sign = getWeChatPaySign(signParams);
        iwxapi.sendReq(req);
    }

    private String getWeChatPaySign(Map<String, String> signParams) {
        String res = "";
        Set<String> keys = signParams.keySet();
        TreeSet<String> ts = new TreeSet<String>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        ts.addAll(keys);

        // Pairs are joined as k=v with & in ascending key order (appid, noncestr, package,
        // partnerid, prepayid, timestamp), and null or empty values are skipped.
        for (String k : ts) {
            String v = signParams.get(k);
            if (!TextUtils.isEmpty(v)) {
                if (res.length() > 0) {
                    res += "&";
                }
                res += k + "=" + v;
            }
        }
        // The merchant key always goes last as key=...; this check avoids a leading & when every
        // value was empty. The whole string is MD5-hashed and upper-cased.
        if (res.length() > 0) {
            res += "&";
        }
        res += "key=" + MERCHANT_KEY;
        return MD5Util.md5(res).toUpperCase();
    }
}
