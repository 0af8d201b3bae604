/*
 * Holds the user's last uploaded position, with both coordinates kept as the strings received, so
 * no number parsing or rounding happens here. The longtitude field is read from the JSON key
 * "longitude".
 */
package com.welvonix.hookon.core.entity;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 自己最近一次上传的位置，坐标以字符串保存
 */
public class LocationInfo implements Serializable {

    @JsonField("latitude")
    private String latitude;
    @JsonField("longitude")
    private String longtitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }
}
