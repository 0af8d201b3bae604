/*
 * Fetches one user's full profile from the client API for the id in from_user_id and maps the
 * reply into a single UserAllInfo. Unlike the list requesters here, it reads the reply's data
 * member as a JSON object, not an array.
 */
package com.welvonix.hookon.core.http.requester.user;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoRequester extends SimpleHttpRequester<UserAllInfo> {

    /**
     * Sent as from_user_id. As an int it is 0 unless the caller sets it.
     */
    public int from_user_id;

    public PersonalInfoRequester(@NonNull OnResultListener<UserAllInfo> listResultListener) {
        super(listResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 101002;
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected UserAllInfo onDumpData(JSONObject dataJson) throws JSONException {
        // getJSONObject throws JSONException if "data" is missing or is an array.
        JSONObject dataObject = dataJson.getJSONObject("data");
        return JsonHelper.toObject(dataObject, UserAllInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("from_user_id", from_user_id);
    }


}
