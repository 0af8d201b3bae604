/*
 * Submits an account number and SMS code to the user API under op type 104003. The result is typed
 * Void, and onDumpData reads nothing from the response.
 */
package com.welvonix.hookon.core.http.requester.login;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVertifyCodeRequester extends SimpleHttpRequester<Void> {

    public String accountNum;
    public String sms_code;

    public CheckVertifyCodeRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getUserApiUrl();
    }

    @Override
    protected int getOpType() {
        return 104003;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected Void onDumpData(JSONObject object) throws JSONException {
        // Null is the only value a Void result can hold, so any "data" in the response is ignored.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // The code field is sent under "sms_code". Any field left unset goes out as null.
        params.put("account_num", accountNum);
        params.put("sms_code", sms_code);
    }
}
