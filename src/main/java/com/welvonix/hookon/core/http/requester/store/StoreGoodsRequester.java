/*
 * Pages through store goods of one item type on the client API. The caller sets the type, offset
 * and page size, onPutParams sends them, and the "data" array comes back as a list of
 * StoreGoodInfo.
 */
package com.welvonix.hookon.core.http.requester.store;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.StoreGoodInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreGoodsRequester extends SimpleHttpRequester<List<StoreGoodInfo>> {

    /**
     * Sent as "item_type"; like the paging ints, it defaults to 0 when unset.
     */
    public int itemType;
    /**
     * Uses the same paging keys as FriendsRequester: limitBegin 0 with limitNum 10 requests up to
     * ten rows from the start.
     */
    public int limitBegin; // 分批起始位置
    public int limitNum; // 查询条数

    public StoreGoodsRequester(@NonNull OnResultListener<List<StoreGoodInfo>> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 101007;
    }

    @Override
    protected String getTaskId() {
        // Task id is "101007".
        return getOpType() + "";
    }

    @Override
    protected List<StoreGoodInfo> onDumpData(JSONObject jsonObject) throws JSONException {
        // Throws JSONException if "data" is missing or is not an array.
        return JsonHelper.toList(jsonObject.getJSONArray("data"), StoreGoodInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("item_type", itemType);
        params.put("limit_begin", limitBegin);
        params.put("limit_num", limitNum);
    }

}
