/*
 * Asks the client API for a paged list of users around a location and maps the reply's data array
 * into UserAllInfo objects. Location, match area and paging come from the public String fields the
 * caller sets. Distance, age range and gender come from the values stored in GdDBApi at the moment
 * the parameters are built. Each stored value is replaced by a fixed default when it is null or
 * empty, so the request always carries all four filter keys.
 */
package com.welvonix.hookon.core.http.requester.user;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//101028

public class NearbyPersonRequester extends SimpleHttpRequester<List<UserAllInfo>> {

    public String latitude;//o 维度
    public String longitude;//o 经度
    public String matchArea;
    /**
     * The paging values are Strings here, unlike the int paging fields of the other requesters.
     * They are put into the map as they are, null included.
     */
    public String limitBegin;
    public String limitNum;

    public NearbyPersonRequester(@NonNull OnResultListener<List<UserAllInfo>> listResultListener) {
        super(listResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 101028;
    }

    @Override
    protected String getTaskId() {
        return "" + getOpType();
    }

    @Override
    protected List<UserAllInfo> onDumpData(JSONObject dataJson) throws JSONException {
        JSONArray dataObject = dataJson.getJSONArray("data");
        return JsonHelper.toList(dataObject, UserAllInfo.class);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            params.put("match_area", matchArea);
            params.put("limit_begin", limitBegin);

            params.put("limit_num", limitNum);
            // TextUtils.isEmpty returns true for null as well as for "", so either case falls
            // through to the default. For example, a stored distance of "" sends distance "1".
            if (GdDBApi.getInstance().getDistance() != null && !TextUtils.isEmpty(GdDBApi.getInstance().getDistance())) {
                params.put("distance", GdDBApi.getInstance().getDistance());
                System.out.println("=======" + GdDBApi.getInstance().getDistance());
            } else {
                params.put("distance", "1");
            }
            if (GdDBApi.getInstance().getMinAge() != null && !TextUtils.isEmpty(GdDBApi.getInstance().getMinAge())) {
                params.put("min_age", GdDBApi.getInstance().getMinAge());
                System.out.println("=======" + GdDBApi.getInstance().getMinAge());
            } else {
                // The defaults are min_age "18" and max_age "50". Each bound falls back on its
                // own, so a stored min of "20" with an empty max sends the range 20 to 50.
                params.put("min_age", "18");
            }
            if (GdDBApi.getInstance().getMaxAge() != null && !TextUtils.isEmpty(GdDBApi.getInstance().getMaxAge())) {
                params.put("max_age", GdDBApi.getInstance().getMaxAge());
                System.out.println("=======" + GdDBApi.getInstance().getMaxAge());
            } else {
                params.put("max_age", "50");
            }
            if (GdDBApi.getInstance().getSex() != null && !TextUtils.isEmpty(GdDBApi.getInstance().getSex())) {
                params.put("gender", GdDBApi.getInstance().getSex());
                System.out.println("=======" + GdDBApi.getInstance().getSex());
            } else {
                params.put("gender", "3");
            }

	}

    //性别
    private int gender;

}
