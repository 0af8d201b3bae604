/*
 * Uploads one image file to the file API and reports the outcome through an UploaderListener.
 * uploadImage attaches the file as the file_input part and puts the user id, op type and task id
 * into the URL query string. It posts through the shared HttpRequester.asyncHttpClient. The
 * listener gets RESULT_UPLOAD_SUCCESS with the raw response text, or RESULT_UPLOAD_FAILED with an
 * empty message after a missing file or an HTTP failure.
 */
package com.welvonix.hookon.core.http.upload;

import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.http.requester.HttpRequester;
import com.welvonix.library.util.log.Logger;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

public class AvatarFileUploader {
	UploaderListener uploaderListener;

	public AvatarFileUploader(UploaderListener uploaderListener) {
		this.uploaderListener = uploaderListener;
	}

	public void uploadImage(String imagePath) {
		uploadImage(imagePath, 103002);
	}


	/**
	 * taskId changes only task_id, and op_type stays 103002. For uploadImage(path, 7) the query
	 * holds op_type=103002 and task_id=7.
	 */
	public void uploadImage(String imagePath, int taskId) {
		RequestParams file_inputParams = new RequestParams();
		try {
			// If the file is not found, the trace is printed, the listener gets a failed result
			// and nothing is posted.
			file_inputParams.put("file_input", new File(imagePath), "application/octet-stream");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_FAILED, "");
			return;
		}

		RequestParams params = new RequestParams();
		if (GdDBApi.getInstance().getUserInfo() == null) {
			// With no stored user info the upload still goes out, with user_id 0.
			params.put("user_id", 0);
		} else {
			params.put("user_id", GdDBApi.getInstance().getUserInfo().getUserId());
		}
		params.put("op_type", 103002);
		params.put("task_id", "" + taskId);

		// RequestParams.toString renders key=value pairs joined by &, so the ids travel in the URL
		// while the file travels in the post body.
		String url = AppConfig.getFileApiUrl() + "?" + params.toString();

		Logger.log(2, "AvatarFileUploader->uploadImage()->imagePath:" + imagePath);
		Logger.log(2, "AvatarFileUploader->uploadImage()->url:" + url);
		HttpRequester.asyncHttpClient.post(url, file_inputParams, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Logger.log(2, "AvatarFileUploader->onFailure()->statusCode:" + statusCode);
				Logger.log(2, "AvatarFileUploader->onFailure()->responseString:" + responseString);
				uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_FAILED, "");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Logger.log(2, "AvatarFileUploader->onSuccess()->statusCode:" + statusCode);
				Logger.log(2, "AvatarFileUploader->onSuccess()->responseString:" + responseString);
				uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_SUCCESS, responseString);
			}
		});
	}

	/**
	 * Cancels every request on the shared client, not only uploads, with interruption of running
	 * requests allowed.
	 */
	public static void cancelUpload() {
		HttpRequester.asyncHttpClient.cancelAllRequests(true);
	}
}
