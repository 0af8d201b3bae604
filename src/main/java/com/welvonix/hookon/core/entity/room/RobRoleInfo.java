package com.welvonix.hookon.core.entity.room;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 可抢的角色和价格
 */
public class RobRoleInfo implements Serializable {

    /**
     * The role id, sent back as roid in 923.
     */
    @JsonField("roid")
    private int roleid;
    @JsonField("price")
    private int price;

    public int getRoleid() {
        return roleid;
    }

    public int getPrice() {
        return price;
    }
}
