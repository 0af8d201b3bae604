package com.welvonix.hookon.core.http.requester;

/**
 * The status of a reply: "result" (0 = ok, or an OnResultListener/server error code) and, for
 * the nearby search, "match_area".
 */
public class BaseResult {

    private int result;
    private String match_area;

    public BaseResult(int result, String match_area) {
        this.result = result;
        this.match_area = match_area;
    }

    public int getResult() {
        return result;
    }

    public String getMatch_area() {
        return match_area;
    }
}
