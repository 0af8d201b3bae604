/*
 * Holds one album media entry as nine String fields, each with a @JsonField annotation whose key
 * is spelled exactly like the field, including postion and insert_dt. The class has only getters
 * and setters and no logic of its own. Implementing Serializable lets the entry pass through Java
 * serialization along with the String values it holds.
 */
package com.welvonix.hookon.core.entity.user.me;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

public class AlbumInfo implements Serializable {

    @JsonField("user_id")
    private String user_id;
    @JsonField("media_type")
    private String media_type;
    /**
     * Pixel sizes, like bytes and length below, are kept as Strings rather than numbers, so any
     * caller doing arithmetic must parse them and handle a null or non-numeric value.
     */
    @JsonField("px_width")
    private String px_width;
    @JsonField("px_height")
    private String px_height;
    @JsonField("file_name")
    private String file_name;
    @JsonField("bytes")
    private String bytes;
    @JsonField("length")
    private String length;
    @JsonField("postion")
    private String postion;
    @JsonField("insert_dt")
    private String insert_dt;

    /**
     * The no-argument constructor sets nothing, so every field stays null until a setter or a
     * deserializer fills it.
     */
    public AlbumInfo() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getPx_width() {
        return px_width;
    }

    public void setPx_width(String px_width) {
        this.px_width = px_width;
    }

    public String getPx_height() {
        return px_height;
    }

    public void setPx_height(String px_height) {
        this.px_height = px_height;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getBytes() {
        return bytes;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getPostion() {
        return postion;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public String getInsert_dt() {
        return insert_dt;
    }

    public void setInsert_dt(String insert_dt) {
        this.insert_dt = insert_dt;
    }
}
