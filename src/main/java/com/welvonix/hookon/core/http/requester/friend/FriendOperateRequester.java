/*
 * Sends a friend action about another user under op type 101003, which is also sent as the task_id
 * "101003". The reply data is ignored, so the listener learns only the result code.
 */
package com.welvonix.hookon.core.http.requester.friend;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a friendship with another user, or answers such a request.
 */
public class FriendOperateRequester extends SimpleHttpRequester<Void> {

    /**
     * Both fields are read when doPost or doGet builds the params, so set them before sending.
     * They go out as "from_user_id" and "operate_type".
     */
    public int fromUserId; // 对方的用户id
    public int type; // 1 申请加好友, 2 同意, 3 拒绝

    public FriendOperateRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 101003;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("from_user_id", fromUserId);
        params.put("operate_type", type);
    }
}
