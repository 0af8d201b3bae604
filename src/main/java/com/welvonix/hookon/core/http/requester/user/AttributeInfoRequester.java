/*
 * Requests a list of attribute entries from the client API and maps the reply into AttributeInfo
 * objects. The caller sets attr_type and token before the request is sent. The overridden
 * SimpleHttpRequester hooks supply the URL, op type, task id and parameters, and turn the reply
 * JSON into the listener's result.
 */
package com.welvonix.hookon.core.http.requester.user;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.user.me.AttributeInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttributeInfoRequester extends SimpleHttpRequester<List<AttributeInfo>> {


    public String attr_type;
    public String token;

    public AttributeInfoRequester(@NonNull OnResultListener<List<AttributeInfo>> listResultListener) {
        super(listResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 100006;
    }

    @Override
    protected String getTaskId() {
        // The task id is the op type as decimal text, so 100006 gives "100006".
        return "" + getOpType();
    }

    @Override
    protected List<AttributeInfo> onDumpData(JSONObject dataJson) throws JSONException {
        // getJSONArray throws JSONException when "data" is absent or is not an array, and that
        // exception leaves this method.
        JSONArray dataObject = dataJson.getJSONArray("data");
        return JsonHelper.toList(dataObject, AttributeInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("attr_type", attr_type);
        params.put("token", token);
    }
}
