/*
 * One photo of the upload album. UploadPeronalRequester sends it as JSON text under the keys
 * "postion" and "file_name" inside its user_album list.
 */
package com.welvonix.hookon.core.entity.user;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 资料上传时相册中的一张照片
 */
public class UserAlbum implements Serializable {

    @JsonField("postion")
    private String postion;
    @JsonField("file_name")
    private String file_name;

    public String getPostion() {
        return postion;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
}
