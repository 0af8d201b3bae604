/*
 * Requests a filtered, paged list of entries from the client API and maps the reply's data array
 * into HookOnInfo objects. Within this class, filterType, limitBegin and limitNum are read only
 * when onPutParams fills the request map, so the caller must set them before the request is sent.
 */
package com.welvonix.hookon.core.http.requester.user;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.user.HookOnInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HookOnRequester extends SimpleHttpRequester<List<HookOnInfo>> {

    public int filterType;
    public int limitBegin;
    public int limitNum;

    public HookOnRequester(@NonNull OnResultListener<List<HookOnInfo>> listResultListener) {
        super(listResultListener);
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
        // Same scheme as the op type: 101001 becomes the task id "101001".
        return "" + getOpType();
    }

    @Override
    protected List<HookOnInfo> onDumpData(JSONObject dataJson) throws JSONException {
        JSONArray dataObject = dataJson.getJSONArray("data");
        return JsonHelper.toList(dataObject, HookOnInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The keys are snake_case on the wire while the fields are camelCase. All three ints are 0
        // unless the caller sets them.
        params.put("filter_type", filterType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }
}
