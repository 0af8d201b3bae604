/*
 * Fetches a list of SignListInfo from the client API under op type 101008. It sends the caller-set
 * task_type as its only parameter and parses the response's "data" array into the list.
 */
package com.welvonix.hookon.core.http.requester.hookon;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.hookon.SignListInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignListRequester extends SimpleHttpRequester<List<SignListInfo>> {

    /**
     * Read only when onPutParams runs. A null value is put into the map unchanged under the same
     * key.
     */
    public String task_type;

    public SignListRequester(@NonNull OnResultListener<List<SignListInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 101008;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected List<SignListInfo> onDumpData(JSONObject object) throws JSONException {
        // A missing or non-array "data" field throws JSONException from getJSONArray.
        return JsonHelper.toList(object.getJSONArray("data"), SignListInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("task_type", task_type);
    }
}
