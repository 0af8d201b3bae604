/*
 * Buys itemNum of one store item under op type 101015, which also serves as the task_id. No reply
 * data is parsed, so onResult gets null data and only the result code matters.
 */
package com.welvonix.hookon.core.http.requester.store;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys a number of one store item with the user's diamonds.
 */
public class BuyGoodsRequester extends SimpleHttpRequester<Void> {

    /**
     * These are read when doPost or doGet builds the params, so set them before sending. They go
     * out as "item_id" and "item_num", and an unset int is sent as "0".
     */
    public int itemId;
    public int itemNum; // 购买数量

    public BuyGoodsRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 101015;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_id", itemId);
        params.put("item_num", itemNum);
    }
}
