/*
 * Holds one person who sent the user a hook-on request, parsed from JSON and read-only. Every
 * field, the id and status included, is kept as a string, so status checks must compare text such
 * as "0" rather than numbers.
 */
package com.welvonix.hookon.core.entity.user;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 勾搭我的人
 */
public class HookOnInfo implements Serializable {

    @JsonField("user_id")
    private String user_id;
    @JsonField("nick_name")
    private String nick_name;
    @JsonField("avatar")
    private String avatar;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @JsonField("insert_dt")
    private String insert_dt;
    /**
     * "0" waiting, "1" accepted, "2" refused.
     */
    @JsonField("status")
    private String status;

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInsert_dt() {
        return insert_dt;
    }

    public String getStatus() {
        return status;
    }
}
