/*
 * Fetches a page of posts from the forum URL. The constructor maps one of four list kinds to a
 * method name stored in the parameter map, and onPutParams later copies that map into the request.
 * The type chosen at construction therefore decides which list the server is asked for.
 */
package com.welvonix.hookon.core.http.requester.bbs;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.bbs.Post;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取帖子列表
 */
public class PostListRequester extends SimpleHttpRequester<List<Post>> {

    /** 话题 按热门排序 **/
    public static final int TYPE_TOPIC_HOT = 0;

    /** 话题 按新创建排序 **/
    public static final int TYPE_TOPIC_NEW = 1;

    /** 主题 按热门排序 **/
    public static final int TYPE_SUBJECT_HOT = 2;

    /** 主题 按新创建排序 **/
    public static final int TYPE_SUBJECT_NEW = 3;

    private Map<String, Object> params;

    public PostListRequester(int type, Map<String, Object> params , @NonNull OnResultListener<List<Post>> onResultListener) {
        super(onResultListener);

        this.params = params;

        // Any type outside 0..3 leaves method null, so no method key is added and the caller's own
        // entries stay unchanged.
        String method = null;
        switch (type) {
            case TYPE_TOPIC_HOT:
                method = "topic_post_list_hot";
                break;
            case TYPE_TOPIC_NEW:
                method = "topic_post_list_new";
                break;
            case TYPE_SUBJECT_HOT:
                method = "subject_post_list_hot";
                break;
            case TYPE_SUBJECT_NEW:
                method = "subject_post_list_new";
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(method)) {
            // Writes into the caller's map itself; e.g. type 2 puts method=subject_post_list_hot
            // there, replacing any earlier method value.
            this.params.put("method", method);
        }
    }

    @Override
    protected String getUrl() {
        return AppConfig.getBbsUrl();
    }

    @Override
    protected int getOpType() {
        return 106005;
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected List<Post> onDumpData(JSONObject data) throws JSONException {
        // optJSONArray gives null instead of throwing when data is missing or not an array, and
        // that null is passed on to JsonHelper.
        return JsonHelper.toList(data.optJSONArray("data"), Post.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        if (this.params != null) {
            params.putAll(this.params);
        }
    }
}
