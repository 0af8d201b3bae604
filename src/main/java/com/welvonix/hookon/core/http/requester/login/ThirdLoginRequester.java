/*
 * Logs in through the user API under op type 104001 with an account number, an origin code and
 * profile fields, and parses the response's "data" object into a UserInfo. The caller supplies no
 * password. Instead, onPutParams generates one from the clock each time it runs.
 */
package com.welvonix.hookon.core.http.requester.login;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.user.UserInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.common.AppUtil;
import com.welvonix.library.util.common.MD5Util;
import com.welvonix.library.util.json.JsonHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginRequester extends SimpleHttpRequester<UserInfo> {

    public String accountNum;
    /**
     * Sent as "user_origin". Being an int, it goes out as 0 if never set.
     */
    public int userOrigin;
    public String nickname;
    public int gender;

    public ThirdLoginRequester(@NonNull OnResultListener<UserInfo> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getUserApiUrl();
    }

    @Override
    protected int getOpType() {
        return 104001;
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
        // For the user_pwd below, integer division by 1000 drops the milliseconds, so 1234567 ms
        // becomes the string "1234" before hashing. Calls within the same second therefore produce
        // the same user_pwd, and calls in later seconds produce different ones.
        params.put("account_num", accountNum);
        // password is the MD5 of the current time in seconds
        params.put("user_pwd", MD5Util.md5(String.valueOf(System.currentTimeMillis() / 1000L)));
        params.put("user_origin", userOrigin);
        // Channel code is read from AppUtil on every call, not stored on the requester.
        params.put("user_from", AppUtil.getChannelCode());
        params.put("nick_name", nickname);
        params.put("gender", gender);
    }
}
