/*
 * Base for one API call. A subclass supplies the url, op type, task id and extra params, and
 * parses the reply data. doPost or doGet builds the parameters at call time from the stored user
 * and the subclass's fields, and the shared client sends them. The one response handler turns the
 * JSON reply into a BaseResult, adds the subclass's data only when result is 0, and passes both to
 * the listener.
 */
package com.welvonix.hookon.core.http.requester;

import android.support.annotation.NonNull;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.user.UserInfo;
import com.welvonix.library.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one API request: the subclass's params plus user_id, op_type and task_id. The reply is
 * JSON with "result"; when it is 0 the subclass reads its data from the reply. The listener
 * always gets a BaseResult: RESULT_FAILED when the request failed, RESULT_SERVER_CODE_ERROR
 * when the reply could not be read.
 */
public abstract class SimpleHttpRequester<Data> {

    private final OnResultListener<Data> mOnResultListener;

    public SimpleHttpRequester(@NonNull OnResultListener<Data> onResultListener) {
        mOnResultListener = onResultListener;
    }

    protected abstract String getUrl();

    protected abstract int getOpType();

    protected abstract String getTaskId();

    protected abstract Data onDumpData(JSONObject object) throws JSONException;

    protected abstract void onPutParams(Map<String, Object> params);

    public void doPost() {
        HttpRequester.asyncHttpClient.post(getUrl(), buildParams(), mResponseHandler);
    }

    public void doGet() {
        HttpRequester.asyncHttpClient.get(getUrl(), buildParams(), mResponseHandler);
    }

    private RequestParams buildParams() {
        Map<String, Object> params = new HashMap<>();
        UserInfo userInfo = GdDBApi.getInstance().getUserInfo();
        // With no stored login, user_id is 0, so requests sent before login still carry the key.
        params.put("user_id", userInfo == null ? 0 : userInfo.getUserId());
        params.put("op_type", getOpType());
        params.put("task_id", getTaskId());
        // Subclass params go in last, so a subclass key with a common name such as user_id would
        // replace the common value.
        onPutParams(params);

        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Null values are left out rather than sent as "null". For example,
            // GiftGivingRequester with to_user_id unset sends no to_user_id key at all.
            if (param.getValue() != null) {
                // Each value is sent as its String.valueOf text: 101003 becomes "101003", and a
                // JSONArray becomes its JSON text.
                requestParams.put(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        Logger.log(2, getClass().getSimpleName() + "->" + getUrl() + "?" + requestParams);
        return requestParams;
    }

    private final TextHttpResponseHandler mResponseHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.log(6, SimpleHttpRequester.this.getClass().getSimpleName() + "->onFailure:" + statusCode + "," + throwable);
            mOnResultListener.onResult(new BaseResult(OnResultListener.RESULT_FAILED, null), null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            BaseResult baseResult;
            Data data = null;
            try {
                JSONObject object = new JSONObject(responseString);
                // A missing or non-integer "result" throws and falls into the catch. match_area is
                // null when the reply has none.
                baseResult = new BaseResult(object.getInt("result"), object.optString("match_area", null));
                if (baseResult.getResult() == 0) {
                    // If onDumpData throws, data stays null and the status becomes
                    // RESULT_SERVER_CODE_ERROR even though the server returned 0.
                    data = onDumpData(object);
                }
            } catch (JSONException e) {
                Logger.log(6, SimpleHttpRequester.this.getClass().getSimpleName() + "->" + e + ":" + responseString);
                baseResult = new BaseResult(OnResultListener.RESULT_SERVER_CODE_ERROR, null);
            }
            mOnResultListener.onResult(baseResult, data);
        }
    };
}
