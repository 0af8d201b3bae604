/*
 * The login result kept by GdDBApi. SimpleHttpRequester reads its userId as the user_id of every
 * request and sends 0 when no UserInfo is stored. checkKey, ip and port have getters only.
 */
package com.welvonix.hookon.core.entity.user;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 登录结果：用户id、socket登录用的check_key和socket服务器地址
 */
public class UserInfo implements Serializable {

    @JsonField("user_id")
    private int userId;
    @JsonField("check_key")
    private String checkKey;
    @JsonField("ip")
    private String ip;
    @JsonField("port")
    private int port;

    public int getUserId() {
        return userId;
    }

    public String getCheckKey() {
        return checkKey;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
