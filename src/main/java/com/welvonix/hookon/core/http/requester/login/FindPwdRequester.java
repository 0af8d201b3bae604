/*
 * Resets a password through the user API under op type 104006. It sends the account number, SMS
 * code, new password and channel code. The result type is Void, and nothing is read from the
 * response.
 */
package com.welvonix.hookon.core.http.requester.login;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.common.AppUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdRequester extends SimpleHttpRequester<Void> {

    public String accountNum;
    public String smsCode;
    public String password;

    public FindPwdRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getUserApiUrl();
    }

    @Override
    protected int getOpType() {
        return 104006;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        // Void result: no response data is parsed.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("account_num", accountNum);
        params.put("sms_code", smsCode);
        // The password field goes out under the key "user_pwd" exactly as the caller set it; this
        // class applies no hashing.
        params.put("user_pwd", password);
        params.put("user_from", AppUtil.getChannelCode());
    }
}
