/*
 * Registers a new account through the user API under op type 104004. A single request carries the
 * SMS code, password and profile fields together with the channel code. The created account comes
 * back as a UserInfo parsed from the response's "data" object.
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

public class PhoneRegisterRequester extends SimpleHttpRequester<UserInfo> {

    public String accountNum;
    public String smsCode;
    public String password;
    public String nickname;
    public String sign;
    /**
     * Because this is an int, an unset gender is sent as 0 rather than null, unlike the String
     * fields.
     */
    public int gender;
    public String birthday;
    /**
     * Sent as a String under "avata_file". This class reads no file itself.
     */
    public String avata_file;

    public PhoneRegisterRequester(@NonNull OnResultListener<UserInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getUserApiUrl();
    }

    @Override
    protected int getOpType() {
        return 104004;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected UserInfo onDumpData(JSONObject object) throws JSONException {
        return JsonHelper.toObject(object.getJSONObject("data"), UserInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("account_num", accountNum);
        params.put("sms_code", smsCode);
        params.put("user_pwd", password);
        params.put("user_from", AppUtil.getChannelCode());
        // Some map keys differ from the field names: nickname goes out as "nick_name" and password
        // as "user_pwd".
        params.put("nick_name", nickname);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("sign", sign);
        params.put("avata_file", avata_file);
    }
}
