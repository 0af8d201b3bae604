/*
 * Fetches a post's comments from the forum URL. It gives SimpleHttpRequester a fixed op type, that
 * op type's text as the task id, the caller's parameters and a parser that maps the reply to
 * Comment objects.
 */
package com.welvonix.hookon.core.http.requester.bbs;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.bbs.Comment;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取帖子评论列表
 */
public class PostCommentListRequester extends SimpleHttpRequester<List<Comment>> {

    private Map<String, Object> params;

    public PostCommentListRequester(Map<String, Object> params, @NonNull OnResultListener<List<Comment>> onResultListener) {
        super(onResultListener);

        // Keeps a reference, not a copy, so edits to the caller's map made before onPutParams runs
        // still show up in the request.
        this.params = params;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getBbsUrl();
    }

    @Override
    protected int getOpType() {
        return 106007;
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected List<Comment> onDumpData(JSONObject data) throws JSONException {
        // The list sits under data.comment_list; when data is an object without comment_list,
        // getJSONArray throws JSONException.
        return JsonHelper.toList(data.optJSONObject("data").getJSONArray("comment_list"), Comment.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        if (this.params != null) {
            params.putAll(this.params);
        }
    }
}
