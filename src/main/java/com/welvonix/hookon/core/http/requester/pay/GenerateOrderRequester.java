/*
 * Creates a payment order on the pay API from a chosen payment channel and coin id, and gives the
 * parsed OrderInfo to the listener. Set both fields before the request is sent, because
 * onPutParams reads them only at that point.
 */
package com.welvonix.hookon.core.http.requester.pay;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.pay.OrderInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateOrderRequester extends SimpleHttpRequester<OrderInfo> {

    /**
     * Sent as "pay_channel"; both int fields default to 0 if never set.
     */
    public int payChannel;
    public int coinId;//金币id

    public GenerateOrderRequester(@NonNull OnResultListener<OrderInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getPayApiUrl();
    }

    @Override
    protected int getOpType() {
        return 105003;
    }

    @Override
    protected String getTaskId() {
        // Task id is "105003", the op type as text.
        return getOpType() + "";
    }

    @Override
    protected OrderInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // Maps the whole response object onto OrderInfo, not a nested "data" field as the other
        // requesters here do.
        return JsonHelper.toObject(jsonObject, OrderInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("pay_channel", payChannel);
        params.put("coin_id", coinId);
    }

}
