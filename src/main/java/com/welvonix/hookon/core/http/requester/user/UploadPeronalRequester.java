/*
 * Sends the whole profile in one request under op type 101029. user_info and match_conditon go as
 * single JSON objects, and user_attr and user_album go as JSON arrays. The four public fields are
 * read when doPost or doGet builds the params, so assign them first.
 */
package com.welvonix.hookon.core.http.requester.user;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.MatchConInfo;
import com.welvonix.hookon.core.entity.user.UserAlbum;
import com.welvonix.hookon.core.entity.user.UserDetailInfo;
import com.welvonix.hookon.core.entity.user.me.AttrbuteTranformInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the user's whole profile: each part goes as JSON text, in the keys of its @JsonField
 * fields.
 */
public class UploadPeronalRequester extends SimpleHttpRequester<Void> {

    public UserDetailInfo user_info;
    public List<AttrbuteTranformInfo> user_attr;
    public List<UserAlbum> user_album;
    public MatchConInfo match_conditon;

    public UploadPeronalRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 101029;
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
        // A JSONException stops filling at the key that failed. Keys already put are still sent,
        // and the request goes out without the remaining ones.
        try {
            // JsonHelper writes lists only, so each single object goes through a one-item list.
            params.put("user_info", JsonHelper.toJSONArray(Collections.singletonList(user_info)).get(0));
            // Lists go in directly as arrays; String.valueOf in the base class later turns each
            // JSON value into its text.
            params.put("user_attr", JsonHelper.toJSONArray(user_attr));
            params.put("user_album", JsonHelper.toJSONArray(user_album));
            params.put("match_conditon", JsonHelper.toJSONArray(Collections.singletonList(match_conditon)).get(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
