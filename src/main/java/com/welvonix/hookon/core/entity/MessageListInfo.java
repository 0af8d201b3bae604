/*
 * Represents one row of the conversation list: the other user's id and profile, the latest
 * message's type, id, content and time, a read state, an unread count, a friend or neighbour mode,
 * and an insert time. None of its fields carry @JsonField keys, unlike the neighbouring entities.
 * It holds no logic beyond accessors and toString.
 */
package com.welvonix.hookon.core.entity;

import java.io.Serializable;

/**
 * 会话消息列表
 */
public class MessageListInfo implements Serializable {

    /**
     * 发送用户Id
     */
    private int sendUserId;
    /**
     * 接收者Id
     */
    private int meUserId;
    /**
     * 头像
     */
    private String sendAvatar;
    /**
     * 昵称
     */
    private String sendNickname;
    /**
     * 游戏等级
     */
    private String sendGameLevel;

    /**
     * 0 文本 1，图片，2 语音
     */
    private int msgType;

    /**
     * 消息ID
     */
    private String msgId;

    /**
     * 文本内容
     */
    private String content;

    /**
     * 发送消息时间
     */
    private long send_dt;

    /**
     * 消息读取状态： 0 未读，1 已读
     */
    private int msgState;

    /**
     * 未读消息数量
     */
    private int unreadNum;
    /**
     * 好友和邻居类型 1：好友，2：邻居
     */
    private int msg_mode;
    /**
     * 插入时间
     */
    private String insertDt;

    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public int getMeUserId() {
        return meUserId;
    }

    public void setMeUserId(int meUserId) {
        this.meUserId = meUserId;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public String getSendNickname() {
        return sendNickname;
    }

    public void setSendNickname(String sendNickname) {
        this.sendNickname = sendNickname;
    }

    public String getSendGameLevel() {
        return sendGameLevel;
    }

    public void setSendGameLevel(String sendGameLevel) {
        this.sendGameLevel = sendGameLevel;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * send_dt is a long here, while FriendMsgInfo keeps its send time as a String, so moving a
     * time between the two needs an explicit conversion.
     */
    public long getSend_dt() {
        return send_dt;
    }

    public void setSend_dt(long send_dt) {
        this.send_dt = send_dt;
    }

    /**
     * msgState here is a read state per its field comment, unlike FriendMsgInfo, where msgState is
     * a send state with -1 for failure; the two share a name but not a meaning.
     */
    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    /**
     * unreadNum has no lower bound here; a setter call with a negative number is stored as given.
     */
    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    /**
     * msg_mode is 0 in a new object, which is neither the friend code 1 nor the neighbour code 2.
     */
    public int getMsg_mode() {
        return msg_mode;
    }

    public void setMsg_mode(int msg_mode) {
        this.msg_mode = msg_mode;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in declaration order, with send_dt as its raw long value.
        return "MessageListInfo{" +
                "sendUserId=" + sendUserId +
                ", meUserId=" + meUserId +
                ", sendAvatar='" + sendAvatar + '\'' +
                ", sendNickname='" + sendNickname + '\'' +
                ", sendGameLevel='" + sendGameLevel + '\'' +
                ", msgType=" + msgType +
                ", msgId='" + msgId + '\'' +
                ", content='" + content + '\'' +
                ", send_dt=" + send_dt +
                ", msgState=" + msgState +
                ", unreadNum=" + unreadNum +
                ", msg_mode=" + msg_mode +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
