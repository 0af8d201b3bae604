/*
 * Sends a GET request and turns its JSON reply into a typed result for one listener. doGet asks
 * the subclass for the URL, fills a fresh parameter set through putParams and onPutParams, and
 * hands the shared text handler to HttpRequester's client. That handler parses the reply body as a
 * JSONObject, lets onDumpData map it to Data, and reports success or failure to the listener given
 * at construction.
 */
package com.welvonix.hookon.core.http.requester;

import android.support.annotation.NonNull;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NormalRequester<Data> {

    private OnNormalResultListener<Data> onListener;

    public NormalRequester(@NonNull OnNormalResultListener<Data> onListener) {
        this.onListener = onListener;
    }

    protected AsyncHttpResponseHandler asyncHttpResponseHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Any transport or HTTP error becomes RESULT_FAILED (-1) with null data; the status,
            // body and cause are dropped.
            onListener.onResult(OnResultListener.RESULT_FAILED, null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Only JSONException is caught, whether it comes from the body parse or from
            // onDumpData; the constants used here equal OnNormalResultListener's 0 and -1.
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                Data serverData = NormalRequester.this.onDumpData(jsonObject);

                onListener.onResult(OnResultListener.RESULT_SUCCESS, serverData);
            } catch (JSONException e) {
                e.printStackTrace();
                onListener.onResult(OnResultListener.RESULT_FAILED, null);
            }
        }
    };

    protected abstract Data onDumpData(JSONObject data) throws JSONException;

    /**
     * 获取URL
     *
     * @return url
     */
    protected abstract String getUrl();


    protected void putParams(RequestParams params) {
        onPutParams(params);
    }

    protected abstract void onPutParams(RequestParams params);

    public void doGet() {
        String url = getUrl();
        RequestParams requestParams = new RequestParams();

        putParams(requestParams);

        HttpRequester.asyncHttpClient.get(url, requestParams, asyncHttpResponseHandler);
    }
}
