/*
 * Callback for NormalRequester: code 0 with parsed data, or -1 with null.
 */
package com.welvonix.hookon.core.http.requester;

public interface OnNormalResultListener<Data> {
    int RESULT_SUCCESS = 0;
    int RESULT_FAILED = -1;

    void onResult(int code, Data data);
}
