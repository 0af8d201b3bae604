/*
 * Uploads several image files in one post to the file API and reports the outcome through an
 * UploaderListener. Each path becomes a numbered file part, and the user id, op type and task id
 * go into the URL query string. The request goes through the shared HttpRequester.asyncHttpClient.
 * On success the listener gets the raw response text; a missing file or an HTTP failure gives
 * RESULT_UPLOAD_FAILED with an empty message.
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
import java.util.List;

public class BbsFileUploader {
	UploaderListener uploaderListener;

	public BbsFileUploader(UploaderListener uploaderListener) {
		this.uploaderListener = uploaderListener;
	}

	public void uploadImage(List<String> imagePaths) {
		uploadImage(imagePaths, 103008);
	}


	/**
	 * This overload is private, so outside callers always get task id 103008 through the public
	 * overload.
	 */
	private void uploadImage(List<String> imagePaths, int taskId) {

		RequestParams file_inputParams = new RequestParams();
		// The try wraps the whole loop, so a missing file stops it. Nothing is then sent, and
		// the listener is told the upload failed.
		try {
			// Part names follow list order: ["a.jpg", "b.jpg"] gives file_input_0 and
			// file_input_1. An empty list adds no parts and still posts. A null list throws
			// NullPointerException at size().
			for (int i = 0; i < imagePaths.size(); i++) {
				file_inputParams.put("file_input_" + i, new File(imagePaths.get(i)), "application/octet-stream");
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_FAILED, "");
			return;
		}

		RequestParams params = new RequestParams();
		if (GdDBApi.getInstance().getUserInfo() == null) {
			// A missing user record still sends the upload, with user_id 0.
			params.put("user_id", 0);
		} else {
			params.put("user_id", GdDBApi.getInstance().getUserInfo().getUserId());
		}
		params.put("op_type", 103008);
		params.put("task_id", "" + taskId);

		String url = AppConfig.getFileApiUrl() + "?" + params.toString();

		Logger.log(2, "BbsFileUploader->uploadImage()->imagePaths:" + imagePaths.toString());
		Logger.log(2, "BbsFileUploader->uploadImage()->url:" + url);
		HttpRequester.asyncHttpClient.post(url, file_inputParams, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Logger.log(2, "BbsFileUploader->onFailure()->statusCode:" + statusCode);
				Logger.log(2, "BbsFileUploader->onFailure()->responseString:" + responseString);
				uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_FAILED, "");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Logger.log(2, "BbsFileUploader->onSuccess()->statusCode:" + statusCode);
				Logger.log(2, "BbsFileUploader->onSuccess()->responseString:" + responseString);
				uploaderListener.uploadResult(UploaderListener.RESULT_UPLOAD_SUCCESS, responseString);
			}
		});
	}

	/**
	 * Cancels all requests on the shared client, including ones that other classes started.
	 */
	public static void cancelUpload() {
		HttpRequester.asyncHttpClient.cancelAllRequests(true);
	}
}
