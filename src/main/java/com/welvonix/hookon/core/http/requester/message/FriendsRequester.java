/*
 * Fetches a batch of friend entries from the client API. The caller sets the filter and paging
 * fields, onPutParams copies them into the request map, and onDumpData turns the response's "data"
 * array into a list of FriendInfo for the listener given to the constructor.
 */
package com.welvonix.hookon.core.http.requester.message;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.FriendInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsRequester extends SimpleHttpRequester<List<FriendInfo>> {

    /**
     * Sent as "filter_type"; like the paging fields, it goes out as 0 if never set.
     */
    public int filterType;
    //分批查询
    public int limitBegin; // 分批起始位置
    public int limitNum; // 查询条数

    public FriendsRequester(@NonNull OnResultListener<List<FriendInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 101001;
    }

    @Override
    protected String getTaskId() {
        // Reuses the op type as the task id, so it is the string "101001".
        return getOpType() + "";
    }

    @Override
    protected List<FriendInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // org.json's getJSONArray throws JSONException if "data" is absent or is not an array.
        return JsonHelper.toList(jsonObject.getJSONArray("data"), FriendInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("filter_type", filterType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

}
