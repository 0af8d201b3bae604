/*
 * Carries one chat message between two users: message type, content and attachment details, send
 * time, sequence id, send and read state, plus the avatar, nickname and game level of both sender
 * and receiver. All fields except meUserId are tagged with a JSON key through @JsonField; meUserId
 * has no key and is read and written through its own accessors. The class has no logic beyond
 * accessors and toString, so values such as msgType or msgState are never range-checked.
 */
package com.welvonix.hookon.core.entity;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 好友只谈实体类
 */
public class FriendMsgInfo implements Serializable {

    /**
     * 0 文本 1，图片，2 语音
     */
    @JsonField("msg_type")
    private int msgType;
    /**
     * 消息id
     */
    @JsonField("msg_id")
    private String msgId;
    /**
     * 发送者用户id
     */
    @JsonField("send_id")
    private int sendId;
    /**
     * 文本内容
     */
    @JsonField("content")
    private String content;
    /**
     * 收信人id
     */
    @JsonField("receive_id")
    private int receiveId;
    /**
     * 附件名称
     */
    @JsonField("attach_name")
    private String attachName;
    /**
     * 附件扩展名
     */
    @JsonField("attach_ext")
    private String attachExt;
    /**
     * 语音时长
     */
    @JsonField("attach_dur")
    private int attachDur;
    /**
     * 发送时间
     */
    @JsonField("send_dt")
    private String sendDt;
    /**
     * 序列ID
     */
    @JsonField("seq_id")
    private String seqId;
    /**
     * 发送状态：0 默认，1 成功，-1 失败，2 发送中
     */
    @JsonField("msg_state")
    private int msgState;
    /**
     * 0 未读，1 已读
     */
    @JsonField("is_read")
    private int isRead;

    /**
     * 发送者头像
     */
    @JsonField("user_avatar")
    private String userAvatar;
    /**
     * 发送者呢称
     */
    @JsonField("user_nickname")
    private String userNickname;
    /**
     * 发送者游戏等级
     */
    @JsonField("user_game_level")
    private String userGameLevel;
    /**
     * 接收者头像
     */
    @JsonField("friend_avatar")
    private String friendAvatar;
    /**
     * 接收者呢称
     */
    @JsonField("friend_nickname")
    private String friendNickname;
    /**
     * 接收者游戏等级
     */
    @JsonField("friend_game_level")
    private String friendGameLevel;

    /**
     * 自己用户id
     */
    private int meUserId;

    /**
     * msgType is a bare int code with no validation; a value outside the codes listed on the field
     * is stored and returned unchanged, so display code has to handle it.
     */
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * msgId and seqId are Strings, not numbers, so they compare as text: "10" sorts before "9"
     * unless callers parse them.
     */
    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getSendId() {
        return sendId;
    }

    public void setSendId(int sendId) {
        this.sendId = sendId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getAttachExt() {
        return attachExt;
    }

    public void setAttachExt(String attachExt) {
        this.attachExt = attachExt;
    }

    /**
     * attachDur is an int with no unit conversion here; a new object reports 0 until a duration is
     * set.
     */
    public int getAttachDur() {
        return attachDur;
    }

    public void setAttachDur(int attachDur) {
        this.attachDur = attachDur;
    }

    public String getSendDt() {
        return sendDt;
    }

    public void setSendDt(String sendDt) {
        this.sendDt = sendDt;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    /**
     * Because int fields start at 0, a new object reads as msgState 0 and isRead 0, which the
     * field comments define as the default send state and unread. Failure is the negative value
     * -1, so checks must not assume the state is non-negative.
     */
    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /**
     * Sender and receiver profiles sit side by side, with user* fields for the sender and friend*
     * fields for the receiver. Working out which side is the local user means comparing sendId or
     * receiveId with an id such as meUserId, which this class does not do itself.
     */
    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    /**
     * Game levels are kept as Strings, so a numeric comparison of two levels needs parsing first.
     */
    public String getUserGameLevel() {
        return userGameLevel;
    }

    public void setUserGameLevel(String userGameLevel) {
        this.userGameLevel = userGameLevel;
    }

    public String getFriendAvatar() {
        return friendAvatar;
    }

    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }

    public String getFriendNickname() {
        return friendNickname;
    }

    public void setFriendNickname(String friendNickname) {
        this.friendNickname = friendNickname;
    }

    public String getFriendGameLevel() {
        return friendGameLevel;
    }

    public void setFriendGameLevel(String friendGameLevel) {
        this.friendGameLevel = friendGameLevel;
    }

    public int getMeUserId() {
        return meUserId;
    }

    public void setMeUserId(int meUserId) {
        this.meUserId = meUserId;
    }

    @Override
    public String toString() {
        // Prints all nineteen fields, including meUserId, in declaration order for logging.
        return "FriendMsgInfo{" +
                "msgType=" + msgType +
                ", msgId='" + msgId + '\'' +
                ", sendId=" + sendId +
                ", content='" + content + '\'' +
                ", receiveId=" + receiveId +
                ", attachName='" + attachName + '\'' +
                ", attachExt='" + attachExt + '\'' +
                ", attachDur=" + attachDur +
                ", sendDt='" + sendDt + '\'' +
                ", seqId='" + seqId + '\'' +
                ", msgState=" + msgState +
                ", isRead=" + isRead +
                ", userAvatar='" + userAvatar + '\'' +
                ", userNickname='" + userNickname + '\'' +
                ", userGameLevel='" + userGameLevel + '\'' +
                ", friendAvatar='" + friendAvatar + '\'' +
                ", friendNickname='" + friendNickname + '\'' +
                ", friendGameLevel='" + friendGameLevel + '\'' +
                ", meUserId=" + meUserId +
                '}';
    }
}
