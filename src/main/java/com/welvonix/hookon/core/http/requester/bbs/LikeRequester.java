/*
 * Submits a like to the forum URL from AppConfig. It gives SimpleHttpRequester a fixed op type, a
 * task id derived from it, the caller's parameters and a parser that keeps the whole reply as its
 * JSON text.
 */
package com.welvonix.hookon.core.http.requester.bbs;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交点赞内容
 */
public class LikeRequester extends SimpleHttpRequester<String> {

    private Map<String, Object> mParams = new HashMap<>();

    public LikeRequester(Map<String, Object> params,@NonNull OnResultListener<String> onResultListener) {
        super(onResultListener);

        // Copies the entries now, so later changes to the caller's map do not reach the request.
        this.mParams.putAll(params);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getBbsUrl();
    }

    @Override
    protected int getOpType() {
        return 106010;
    }

    @Override
    protected String getTaskId() {
        // The op type as decimal text, e.g. 106010 gives "106010".
        return "" + getOpType();
    }

    @Override
    protected String onDumpData(JSONObject data) throws JSONException {
        return data.toString();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        if (mParams.size() > 0){
            params.putAll(mParams);
        }
    }
}
