/*
 * Fetches the subject list from the forum URL. It gives SimpleHttpRequester a fixed op type, that
 * op type's decimal text as the task id, the caller's parameters and a parser that maps the data
 * array to Subject objects.
 */
package com.welvonix.hookon.core.http.requester.bbs;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.bbs.Subject;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取主题列表
 */
public class SubjectListRequester extends SimpleHttpRequester<List<Subject>> {

    private Map<String, Object> params;

    public SubjectListRequester(Map<String, Object> params, @NonNull OnResultListener<List<Subject>> onResultListener) {
        super(onResultListener);

        this.params = params;
    }

    @Override
    protected String getUrl() {
        return AppConfig.getBbsUrl();
    }

    @Override
    protected int getOpType() {
        return 106002;
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected List<Subject> onDumpData(JSONObject data) throws JSONException {
        // Unlike TopicsRequester's optJSONArray, getJSONArray throws JSONException when data is
        // absent or not an array.
        return JsonHelper.toList(data.getJSONArray("data"), Subject.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // A null map leaves the request with no caller fields; otherwise every entry is copied,
        // overwriting any keys already present.
        if (this.params != null) {
            params.putAll(this.params);
        }
    }
}
