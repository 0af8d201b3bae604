/*
 * Uploads a resolved location and its address parts to the client API. Each public string field is
 * copied into params under a literal key, and then the map is printed as JSON to standard output.
 * The response body is never read: onDumpData returns null, so the typed result is always null.
 */
package com.welvonix.hookon.core.http.requester.recommend;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.hookon.utils.JsonUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLocationRequester extends SimpleHttpRequester<Void> {
    public String country;
    public String province;
    public String district;
    public String city;
    public String street;
    public String number;
    public String poi_name;
    public String aoi_name;
    public String city_code;
    public String ad_code;
    /**
     * Coordinates are strings here, so the caller chooses their precision and format.
     */
    public String latitude;
    public String longitude;
    public String fomatted_address;
    public UploadLocationRequester(@NonNull OnResultListener<Void> onResultListener) {
        super(onResultListener);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getClientApiUrl();
    }

    @Override
    protected int getOpType() {
        return 101027;
    }

    @Override
    protected String getTaskId() {
        return getOpType() + "";
    }

    @Override
    protected Void onDumpData(JSONObject jsonObject) throws JSONException {
        // Nothing in the response is read, and null is the only possible result for Void.
        return null;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        // Each key is a literal equal to the field name, spelling included (for example
        // "fomatted_address"). Renaming a field leaves its key unchanged.
        params.put("country",country);
        params.put("province",province);
        params.put("district",district);
        params.put("city",city);
        params.put("street",street);
        params.put("number",number);
        params.put("poi_name",poi_name);
        params.put("aoi_name",aoi_name);
        params.put("city_code",city_code);
        params.put("ad_code",ad_code);
        params.put("latitude",latitude);
        params.put("longitude",longitude);
        params.put("fomatted_address",fomatted_address);

        // Runs after all thirteen puts, so the printed JSON includes every location key set above.
        System.out.println("==========="+ JsonUtils.map2json(params));
    }
}
