/*
 * Fetches the likes on a post from the forum URL. It gives SimpleHttpRequester a fixed op type,
 * that op type's text as the task id, the caller's parameters and a parser that maps the data
 * array to Like objects.
 */
package com.welvonix.hookon.core.http.requester.bbs;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.bbs.Like;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取帖子点赞列表
 */
public class PostLikeListRequester extends SimpleHttpRequester<List<Like>> {

    private Map<String, Object> params;

    public PostLikeListRequester(Map<String, Object> params, @NonNull OnResultListener<List<Like>> onResultListener) {
        super(onResultListener);

        // Keeps a reference, not a copy, so the caller's map is read only when onPutParams runs.
        this.params = params;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getBbsUrl();
    }

    @Override
    protected int getOpType() {
        return 106011;
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected List<Like> onDumpData(JSONObject data) throws JSONException {
        // Here data itself must be the array; getJSONArray throws JSONException when it is absent
        // or not an array.
        return JsonHelper.toList(data.getJSONArray("data"), Like.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        if (this.params != null) {
            params.putAll(this.params);
        }
    }
}
