/*
 * Holds one vote as parsed from JSON: the voter's id and the target's id, both read-only.
 */
package com.welvonix.hookon.core.entity.room;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 一张选票：from_uid投给touid
 */
public class RoomVoteInfo implements Serializable {

    @JsonField("from_uid")
    private int fromId;
    @JsonField("touid")
    private int toId;

    public int getFromId() {
        return fromId;
    }

    public int getToId() {
        return toId;
    }
}
