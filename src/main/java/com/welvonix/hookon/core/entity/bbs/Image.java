/*
 * Holds the path strings for one image under the thumbnail_path, halfsize_path and original_path
 * keys, with getters and setters only.
 */
package com.welvonix.hookon.core.entity.bbs;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

public class Image implements Serializable {

    /**
     * Each path is stored independently: nothing derives one from another or checks that all three
     * belong to the same image.
     */
    @JsonField("thumbnail_path")
    private String thumbnail_path;
    @JsonField("halfsize_path")
    private String halfsize_path;
    @JsonField("original_path")
    private String original_path;

    public String getThumbnail_path() {
        return thumbnail_path;
    }

    public void setThumbnail_path(String thumbnail_path) {
        this.thumbnail_path = thumbnail_path;
    }

    public String getHalfsize_path() {
        return halfsize_path;
    }

    public void setHalfsize_path(String halfsize_path) {
        this.halfsize_path = halfsize_path;
    }

    public String getOriginal_path() {
        return original_path;
    }

    public void setOriginal_path(String original_path) {
        this.original_path = original_path;
    }
}
