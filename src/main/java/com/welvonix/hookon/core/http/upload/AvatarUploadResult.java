/*
 * Holds the fields of a file upload reply, each bound to its JSON key by @JsonField, with the
 * file_name key landing in avatar. Nothing in the class assigns the fields, and it exposes them
 * only through getters.
 */
package com.welvonix.hookon.core.http.upload;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

public class AvatarUploadResult implements Serializable {
	@JsonField("op_type")
	private int opType;
	@JsonField("user_id")
	private int userId;
	@JsonField("task_id")
	private String taskId;
	@JsonField("file_name")
	private String avatar;
	@JsonField("result")
	private int result;

	public int getOpType() {
		return opType;
	}

	public int getUserId() {
		return userId;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getAvatar() {
		return avatar;
	}

	public int getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "AvatarUploadResult{" +
				"opType=" + opType +
				", userId=" + userId +
				", taskId='" + taskId + '\'' +
				", avatar='" + avatar + '\'' +
				", result=" + result +
				'}';
	}
}
