/*
 * Wraps a nearby user's id and nickname. UserInfo is a non-static inner class, so creating one
 * needs a NearbyInfo instance.
 */
package com.welvonix.hookon.core.entity;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

public class NearbyInfo implements Serializable {

    public class UserInfo {
        /**
         * id
         */
        @JsonField(value = "user_id")
        public String user_id;
        /**
         * 昵称
         */
        @JsonField(value = "nick_name")
        public String nick_name;
    }
}
