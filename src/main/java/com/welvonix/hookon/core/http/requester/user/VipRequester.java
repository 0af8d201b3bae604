/*
 * Requests the list of VIP entries from the client API and maps the reply's data array into
 * VipInfo objects. It needs no input from the caller: the overridden hooks give the URL, op type
 * 101017 and the matching task id.
 */
package com.welvonix.hookon.core.http.requester.user;

import android.support.annotation.NonNull;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.entity.VipInfo;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.SimpleHttpRequester;
import com.welvonix.library.util.json.JsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipRequester extends SimpleHttpRequester<List<VipInfo>> {

	public VipRequester(@NonNull OnResultListener<List<VipInfo>> listResultListener) {
		super(listResultListener);
	}

	@Override
	protected String getUrl() {
		return AppConfig.getClientApiUrl();
	}

	@Override
	protected int getOpType() {
		return 101017;
	}

	@Override
	protected String getTaskId() {
		return "" + getOpType();
	}

	@Override
	protected List<VipInfo> onDumpData(JSONObject dataJson) throws JSONException {
		JSONArray dataObject = dataJson.getJSONArray("data");
		return JsonHelper.toList(dataObject, VipInfo.class);
	}

	/**
	 * Adds nothing to the map, because this request has no caller-supplied parameters.
	 */
	@Override
	protected void onPutParams(Map<String, Object> params) {
	}
}
