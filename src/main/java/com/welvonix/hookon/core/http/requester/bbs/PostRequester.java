/*
 * Submits a new post to the forum URL. It gives SimpleHttpRequester a fixed op type, that op
 * type's text as the task id, the caller's parameters and a parser that returns the whole reply as
 * JSON text.
 */
package com.welvonix.hookon.core.http.requester.bbs;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交发帖内容
 */
public class PostRequester extends SimpleHttpRequester<String> {

    private Map<String, Object> params;

    public PostRequester(Map<String, Object> params, @NonNull OnResultListener<String> onResultListener) {
        super(onResultListener);

        // Stored by reference, so the map is read only when onPutParams runs.
        this.params = params;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getBbsUrl();
    }

    @Override
    protected int getOpType() {
        return 106004;
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected String onDumpData(JSONObject data) throws JSONException {
        return data.toString();
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // A null map sends no caller fields.
        if (this.params != null) {
            params.putAll(this.params);
        }
    }
}
