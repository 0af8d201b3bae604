/*
 * Loads a ranking from the client API. The caller picks the ranking kind and size through two
 * string fields, and the response's "data" object becomes a RangeInfo.
 */
package com.welvonix.hookon.core.http.requester.range;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.range.RangeInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RangeRequester extends SimpleHttpRequester<RangeInfo> {


    /**
     * Kept as strings and sent unchanged under the same key names, so the caller decides any
     * numeric formatting.
     */
    public String rank_type;
    public String rank_number;

    public RangeRequester(@NonNull OnResultListener<RangeInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 102005;
    }

    @Override
    protected String getTaskId() {
        // Task id is "102005".
        return getOpType() + "";
    }

    @Override
    protected RangeInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // Throws JSONException if "data" is missing or is not a JSON object.
        return JsonHelper.toObject(jsonObject.getJSONObject("data"), RangeInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {


        params.put("rank_type", rank_type);
        params.put("rank_number", rank_number);

    }

}
