/*
 * Lists the user's backpack diamond entries from the pay API. It adds no parameters, and the
 * response's "data" array is mapped to a list of BackpackDiamondInfo.
 */
package com.welvonix.hookon.core.http.requester.store;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.BackpackDiamondInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BackpackDiamondRequester extends SimpleHttpRequester<List<BackpackDiamondInfo>> {

    public BackpackDiamondRequester(@NonNull OnResultListener<List<BackpackDiamondInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getPayApiUrl();
    }

    @Override
    protected int getOpType() {
        // Uses the same value, 105001, as GoldRequester, so both produce task id "105001". The two
        // classes differ only in the item class used to parse "data".
        return 105001;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected List<BackpackDiamondInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // Throws JSONException if "data" is absent or is not an array.
        return JsonHelper.toList(jsonObject.getJSONArray("data"), BackpackDiamondInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {

    }

}
