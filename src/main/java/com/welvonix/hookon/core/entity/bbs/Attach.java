/*
 * Holds three path strings for one attachment under the keys o_path, h_path and t_path. It has
 * plain getters and setters, and nothing checks that a path is set or well formed.
 */
package com.welvonix.hookon.core.entity.bbs;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

public class Attach implements Serializable {


    @JsonField("o_path")
    private String o_path;
    @JsonField("h_path")
    private String h_path;
    @JsonField("t_path")
    private String t_path;

    public String getO_path() {
        return o_path;
    }

    public void setO_path(String o_path) {
        this.o_path = o_path;
    }

    public String getH_path() {
        return h_path;
    }

    public void setH_path(String h_path) {
        this.h_path = h_path;
    }

    public String getT_path() {
        return t_path;
    }

    public void setT_path(String t_path) {
        this.t_path = t_path;
    }
}
