/*
 * Queries a charge result from the pay API for an order. It sends two order identifiers and
 * returns the "data" object parsed as UserChargeInfo.
 */
package com.welvonix.hookon.core.http.requester.pay;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.pay.UserChargeInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserChargeRequester extends SimpleHttpRequester<UserChargeInfo> {

    /**
     * These are two separate ids: mOrderId goes out as "m_order_id" and orderId as "order_id".
     * Both are null if unset.
     */
    public String mOrderId;
    public String orderId;


    public UserChargeRequester(@NonNull OnResultListener<UserChargeInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getPayApiUrl();
    }

    @Override
    protected int getOpType() {
        return 105004;
    }

    @Override
    protected String getTaskId() {
        // Task id is "105004".
        return getOpType() + "";
    }

    @Override
    protected UserChargeInfo onDumpData(JSONObject jsonObject) throws JSONException {
        return JsonHelper.toObject(jsonObject.getJSONObject("data"), UserChargeInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {

        // Both keys are put even when a field is null, so the map always gets exactly these two
        // entries from this method.
        params.put("m_order_id", mOrderId);
        params.put("order_id", orderId);
    }

}
