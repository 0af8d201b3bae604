/*
 * Holds one seat in the speaking order, written out as position and uid. It has setters only, so
 * it is built in code rather than read back. Two seats are equal when both position and user
 * match.
 */
package com.welvonix.hookon.core.entity.room;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 发言顺序中的一个座位，以{"position","uid"}发出
 */
public class RoomSeatInfo implements Serializable {

    @JsonField("position")
    private int pos;
    @JsonField("uid")
    private int userId;

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RoomSeatInfo)) {
            return false;
        }
        RoomSeatInfo other = (RoomSeatInfo) obj;
        return pos == other.pos && userId == other.userId;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: pos 2 and userId 100 give 31 * 2 + 100 = 162.
        return 31 * pos + userId;
    }
}
