/*
 * Fetches the list of gold entries from the pay API. It sends no parameters of its own and parses
 * the "data" array into GoldInfo items for the listener.
 */
package com.welvonix.hookon.core.http.requester.store;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.pay.GoldInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldRequester extends SimpleHttpRequester<List<GoldInfo>> {

    public GoldRequester(@NonNull OnResultListener<List<GoldInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getPayApiUrl();
    }

    @Override
    protected int getOpType() {
        return 105001;
    }

    @Override
    protected String getTaskId() {
        // Task id is "105001".
        return getOpType() + "";
    }

    @Override
    protected List<GoldInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // A missing or non-array "data" field throws JSONException from getJSONArray.
        return JsonHelper.toList(jsonObject.getJSONArray("data"), GoldInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {

    }

}
