/*
 * Reads the current user's account from the pay API. It adds no parameters of its own and converts
 * the response's "data" object into a UserAccountInfo for the listener.
 */
package com.welvonix.hookon.core.http.requester.pay;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.UserAccountInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountRequester extends SimpleHttpRequester<UserAccountInfo> {

    public UserAccountRequester(@NonNull OnResultListener<UserAccountInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getPayApiUrl();
    }

    @Override
    protected int getOpType() {
        return 105002;
    }

    @Override
    protected String getTaskId() {
        // Yields "105002", the op type as text.
        return getOpType() + "";
    }

    @Override
    protected UserAccountInfo onDumpData(JSONObject jsonObject) throws JSONException {
        // getJSONObject throws JSONException when "data" is missing or is not an object, so such a
        // response fails parsing instead of yielding null.
        return JsonHelper.toObject(jsonObject.getJSONObject("data"), UserAccountInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {

    }

}
