/*
 * Asks the client API, under op type 101011, for a single SignInfo. No parameters are added, and
 * onDumpData reads the response's "data" field as one JSON object rather than an array.
 */
package com.welvonix.hookon.core.http.requester.hookon;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.hookon.SignInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignCheckRequester extends SimpleHttpRequester<SignInfo> {

    public SignCheckRequester(@NonNull OnResultListener<SignInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 101011;
    }

    @Override
    protected String getTaskId() {
        // Decimal text of the op type, giving "101011".
        return getOpType() + "";
    }

    @Override
    protected SignInfo onDumpData(JSONObject object) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or is not an object, such as an
        // array.
        return JsonHelper.toObject(object.getJSONObject("data"), SignInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {

    }
}
