/*
 * Gives gift_num of gift gift_id, of item type source, to to_user_id under op type 101006, which
 * also serves as the task_id. The listener gets only the result code, with no data.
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
 * Gives a gift to another user.
 */
public class GiftGivingRequester extends SimpleHttpRequester<Void> {

    /**
     * to_user_id is a String, so while it is null the key is left out of the request entirely. The
     * int fields are always sent, as "0" when unset.
     */
    public String to_user_id;
    public int gift_id;
    public int gift_num;
    public int source; // 礼物的物品类型

    public GiftGivingRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 101006;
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
        params.put("to_user_id", to_user_id);
        params.put("gift_id", gift_id);
        params.put("gift_num", gift_num);
        params.put("source", source);
    }
}
