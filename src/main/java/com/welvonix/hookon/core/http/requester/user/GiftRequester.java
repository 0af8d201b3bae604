/*
 * Fetches one page of gift entries for a target user from the client API and maps the reply's data
 * array into GiftInfo objects. Callers set to_user_id and the paging values before the request is
 * sent. The overridden hooks provide the URL, op type, task id and parameters.
 */
package com.welvonix.hookon.core.http.requester.user;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.user.GiftInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftRequester extends SimpleHttpRequester<List<GiftInfo>> {


    public String to_user_id;
    /**
     * limitBegin and limitNum are sent as limit_begin and limit_num. As int fields they are 0
     * unless set, and to_user_id is null unless set.
     */
    public int limitBegin;
    public int limitNum;

    public GiftRequester(@NonNull OnResultListener<List<GiftInfo>> listResultListener) {
        super(listResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 101030;
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected List<GiftInfo> onDumpData(JSONObject dataJson) throws JSONException {
        // A missing or non-array "data" key throws JSONException out of this method.
        JSONArray dataObject = dataJson.getJSONArray("data");
        return JsonHelper.toList(dataObject, GiftInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("to_user_id", to_user_id);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }
}
