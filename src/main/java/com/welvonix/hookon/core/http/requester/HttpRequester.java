package com.welvonix.hookon.core.http.requester;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The one HTTP client every requester and uploader shares.
 */
public class HttpRequester {

    public static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
}
