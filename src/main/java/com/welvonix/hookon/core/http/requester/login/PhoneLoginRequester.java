/*
 * Logs in with an account number and password against the user API under op type 104005. It tags
 * the request with the channel code and maps the response's "data" object to a UserInfo.
 */
package com.welvonix.hookon.core.http.requester.login;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.user.UserInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.common.AppUtil;
import com.welvonix.library.util.json.JsonHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneLoginRequester extends SimpleHttpRequester<UserInfo> {

    public String accountNum;
    /**
     * Sent under "user_pwd" exactly as assigned. This class neither checks nor transforms it.
     */
    public String passwrod;

    public PhoneLoginRequester(@NonNull OnResultListener<UserInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getUserApiUrl();
    }

    @Override
    protected int getOpType() {
        return 104005;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected UserInfo onDumpData(JSONObject object) throws JSONException {
        // Throws JSONException if "data" is absent or is not an object.
        return JsonHelper.toObject(object.getJSONObject("data"), UserInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("account_num", accountNum);
        params.put("user_pwd", passwrod);
        params.put("user_from", AppUtil.getChannelCode());
    }
}
