/*
 * Callback the uploaders use to report an upload's outcome code and response text.
 */
package com.welvonix.hookon.core.http.upload;

public interface UploaderListener {
	public static final int RESULT_UPLOAD_SUCCESS = 0;
	public static final int RESULT_UPLOAD_FAILED = -1;

	/**
	 * @param result 例如RESULT_UPLOAD_SUCCESS， RESULT_UPLOAD_FAILED
	 */
	void uploadResult(int result, String msg);
}
