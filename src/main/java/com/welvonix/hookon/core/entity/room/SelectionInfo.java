/*
 * Holds one sheriff candidate, identified by user id.
 */
package com.welvonix.hookon.core.entity.room;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 竞选警长的玩家
 */
public class SelectionInfo implements Serializable {

    @JsonField("uid")
    private int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The same player is the same candidate: equality uses userId only.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SelectionInfo && userId == ((SelectionInfo) obj).userId;
    }

    @Override
    public int hashCode() {
        // Returns userId itself, which matches equals, so a HashSet keeps one entry per candidate
        // and list contains or remove finds a candidate by player.
        return userId;
    }
}
