/*
 * Fetches the topic list from the forum URL with no caller parameters. It gives
 * SimpleHttpRequester a fixed op type, that op type's decimal text as the task id, and a parser
 * that maps the data array to Topic objects.
 */
package com.welvonix.hookon.core.http.requester.bbs;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.bbs.Topic;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取话题列表
 */
public class TopicsRequester extends SimpleHttpRequester<List<Topic>> {

    public TopicsRequester(@NonNull OnResultListener<List<Topic>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getBbsUrl();
    }

    @Override
    protected int getOpType() {
        return 106001;
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected List<Topic> onDumpData(JSONObject data) throws JSONException {
        // optJSONArray yields null rather than throwing when data is missing or not an array.
        return JsonHelper.toList(data.optJSONArray("data"), Topic.class);
    }

    /**
     * Adds no entries to the parameter map.
     */
    @Override
    protected void onPutParams(Map<String, Object> params) {
    }
}
