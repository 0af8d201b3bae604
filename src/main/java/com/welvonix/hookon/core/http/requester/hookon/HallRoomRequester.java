/*
 * Requests HallRoomInfo entries from the client API under op type 102002, filtered and paged by
 * the public fields the caller sets. onPutParams copies those fields into the parameter map, and
 * onDumpData turns the response's "data" array into the list.
 */
package com.welvonix.hookon.core.http.requester.hookon;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.HallRoomInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HallRoomRequester extends SimpleHttpRequester<List<HallRoomInfo>> {

    /**
     * The int fields default to 0 when the caller leaves them unset, and each is sent as it
     * stands, so 0 goes out as a real value rather than being left out.
     */
    public int areaId;
    public int limitBegin;
    public int limitNum;
    public int maxMember;
    /**
     * If left null, keywords is still put into the map under "keywords", with a null value.
     */
    public String keywords;

    public HallRoomRequester(@NonNull OnResultListener<List<HallRoomInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 102002;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected List<HallRoomInfo> onDumpData(JSONObject object) throws JSONException {
        // A missing or non-array "data" field makes getJSONArray throw JSONException.
        return JsonHelper.toList(object.getJSONArray("data"), HallRoomInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("area_id", areaId);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
        params.put("max_member", maxMember);
        params.put("keywords", keywords);
    }
}
