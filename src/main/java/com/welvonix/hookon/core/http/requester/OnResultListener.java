package com.welvonix.hookon.core.http.requester;

/**
 * Listener type taken by every SimpleHttpRequester subclass below.
 */
public interface OnResultListener<Data> {
    int RESULT_SUCCESS = 0;
    int RESULT_FAILED = -1;
    int RESULT_SERVER_CODE_ERROR = -2;

    /**
     * 请求结束时响应此接口
     *
     * @param baseResult 携带服务器返回来的错误信息和状态
     * @param data       其他属性，一般用于请求为成功时使用
     */
    void onResult(BaseResult baseResult, Data data);
}
