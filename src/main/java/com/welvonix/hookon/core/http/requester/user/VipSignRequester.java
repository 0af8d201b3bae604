/*
 * Claims the daily VIP gift under op type 101018, which is also sent as the task_id. It adds no
 * params of its own, so the request carries only user_id, op_type and task_id, and the listener
 * gets only the result code.
 */
package com.welvonix.hookon.core.http.requester.user;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Claims today's VIP gift.
 */
public class VipSignRequester extends SimpleHttpRequester<Void> {

    public VipSignRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 101018;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        return null;
    }

    /**
     * Left empty because the base class has already put the common keys.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
    }
}
