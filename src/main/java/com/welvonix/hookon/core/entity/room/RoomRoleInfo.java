/*
 * Pairs a player's user id with the role id dealt at the start of a game; both are parsed from
 * JSON and read-only.
 */
package com.welvonix.hookon.core.entity.room;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 开局时一个玩家的角色
 */
public class RoomRoleInfo implements Serializable {

    @JsonField("uid")
    private int userId;
    @JsonField("role")
    private int roleId;

    public int getUserId() {
        return userId;
    }

    public int getRoleId() {
        return roleId;
    }
}
