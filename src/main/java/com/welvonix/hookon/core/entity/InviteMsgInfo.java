/*
 * Carries one room invitation as parsed from JSON: who sent it, who receives it, the room it
 * points to, and its timing and state. Every field has a getter and a setter, and toString prints
 * all nine fields, so the object can be filled from a reply or by hand.
 */
package com.welvonix.hookon.core.entity;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 好友的游戏房间邀请：from_uid邀请user_id进入room_id房间
 */
public class InviteMsgInfo implements Serializable {

    @JsonField("content")
    private String content;
    /**
     * The inviter's user id; fromName is that user's display name as sent, so showing the
     * invitation needs no further lookup.
     */
    @JsonField("from_uid")
    private int fromUid;
    /**
     * The invited user.
     */
    @JsonField("user_id")
    private int userId;
    @JsonField("from_name")
    private String fromName;
    /**
     * inviteDt and invalidDt are kept as the text received; nothing in this class compares them or
     * checks whether the invitation has expired.
     */
    @JsonField("invite_dt")
    private String inviteDt;
    @JsonField("invalid_dt")
    private String invalidDt;
    /**
     * An int passed through unchanged; no value is interpreted here.
     */
    @JsonField("msg_state")
    private int msgState;
    /**
     * The room to join; roomName travels with it for display.
     */
    @JsonField("room_id")
    private int roomId;
    @JsonField("room_name")
    private String roomName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFromUid() {
        return fromUid;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getInviteDt() {
        return inviteDt;
    }

    public void setInviteDt(String inviteDt) {
        this.inviteDt = inviteDt;
    }

    public String getInvalidDt() {
        return invalidDt;
    }

    public void setInvalidDt(String invalidDt) {
        this.invalidDt = invalidDt;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    public String toString() {
        return "InviteMsgInfo{" +
                "content='" + content + '\'' +
                ", fromUid=" + fromUid +
                ", userId=" + userId +
                ", fromName='" + fromName + '\'' +
                ", inviteDt='" + inviteDt + '\'' +
                ", invalidDt='" + invalidDt + '\'' +
                ", msgState=" + msgState +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                '}';
    }
}
