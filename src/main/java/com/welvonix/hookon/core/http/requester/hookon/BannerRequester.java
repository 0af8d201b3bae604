/*
 * Fetches a list of BannerInfo from the client API by subclassing SimpleHttpRequester. The
 * overrides supply the URL, the fixed op type 100004, a task id derived from it, and a parser that
 * turns the response's "data" array into the list. No request parameters are added.
 */
package com.welvonix.hookon.core.http.requester.hookon;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.BannerInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerRequester extends SimpleHttpRequester<List<BannerInfo>> {

    public BannerRequester(@NonNull OnResultListener<List<BannerInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 100004;
    }

    @Override
    protected String getTaskId() {
        // Concatenating with an empty string gives the op type as decimal text, so the id is
        // "100004".
        return getOpType() + "";
    }

    @Override
    protected List<BannerInfo> onDumpData(JSONObject object) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or is not an array.
        return JsonHelper.toList(object.getJSONArray("data"), BannerInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {

    }
}
