/*
 * Holds one chat line in a room, parsed from JSON: the room id, the sender id, and the text under
 * the short key "c"; every field is read-only.
 */
package com.welvonix.hookon.core.entity.room;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 房间里的一条聊天消息
 */
public class RoomMsgInfo implements Serializable {

    @JsonField("rid")
    private int roomId;
    @JsonField("from_uid")
    private int fromUid;
    @JsonField("c")
    private String content;

    public int getRoomId() {
        return roomId;
    }

    public int getFromUid() {
        return fromUid;
    }

    public String getContent() {
        return content;
    }
}
