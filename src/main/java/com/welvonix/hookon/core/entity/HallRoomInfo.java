/*
 * Describes one room listed in the hall: its id, creator, area, name, public or private type,
 * password, capacity, speaking time, role list, game state and mode, game id and insert time. Each
 * field is tagged with its JSON key through @JsonField, and the class offers only accessors and
 * toString, with no validation or derived values.
 */
package com.welvonix.hookon.core.entity;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 大厅房间实体类
 */
public class HallRoomInfo implements Serializable {

    /**
     * 对局ID
     */
    @JsonField(value = "room_id")
    private int roomId;

    /**
     * 发起用户的userid
     */
    @JsonField(value = "user_id")
    private int userId;

    /**
     * 区域ID
     */
    @JsonField(value = "area_id")
    private int areId;

    /**
     * 房间名称
     */
    @JsonField(value = "room_name")
    private String roomName;

    /**
     * 房间类型 1，公共 2 私密
     */
    @JsonField(value = "room_type")
    private int roomType;

    /**
     * 房间秘密
     */
    @JsonField(value = "room_pwd")
    private String roomPwd;

    /**
     * 最大人数
     */
    @JsonField(value = "max_member")
    private int maxMember;

    /**
     * 播报时间
     */
    @JsonField(value = "speak_time")
    private int speakTime;

    /**
     * 角色列表
     */
    @JsonField(value = "role_list")
    private String roleList;

    /**
     * 游戏状态 0 准备 1 开始
     */
    @JsonField(value = "game_state")
    private int gameState;

    /**
     * 游戏模式 1 狼人模式
     */
    @JsonField(value = "game_mode")
    private int gameMode;

    /**
     * 游戏id
     */
    @JsonField(value = "game_id")
    private String gameId;

    /**
     * 插入时间
     */
    @JsonField(value = "insert_dt")
    private String insertDt;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The field and its accessors are named areId while the JSON key is area_id; callers use
     * getAreId and setAreId, and toString prints the value as areId.
     */
    public int getAreId() {
        return areId;
    }

    public void setAreId(int areId) {
        this.areId = areId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * roomType and gameState are raw int codes, and a new object reports 0 for both. For roomType,
     * 0 matches neither listed type; for gameState, 0 matches the ready state, so an unset room
     * looks like a room waiting to start.
     */
    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public void setMaxMember(int maxMember) {
        this.maxMember = maxMember;
    }

    /**
     * speakTime is a bare int with no unit conversion or bounds here.
     */
    public int getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(int speakTime) {
        this.speakTime = speakTime;
    }

    /**
     * roleList is a single String rather than a list, so any splitting into roles happens outside
     * this class.
     */
    public String getRoleList() {
        return roleList;
    }

    public void setRoleList(String roleList) {
        this.roleList = roleList;
    }

    public int getGameState() {
        return gameState;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    public int getGameMode() {
        return gameMode;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    /**
     * gameId is a String while roomId is an int, so the two ids are not interchangeable in
     * lookups.
     */
    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields; gameId is not wrapped in quotes, unlike the other String
        // fields.
        return "HallRoomInfo{" +
                "roomId=" + roomId +
                ", userId=" + userId +
                ", areId=" + areId +
                ", roomName='" + roomName + '\'' +
                ", roomType=" + roomType +
                ", roomPwd='" + roomPwd + '\'' +
                ", maxMember=" + maxMember +
                ", speakTime=" + speakTime +
                ", roleList='" + roleList + '\'' +
                ", gameState=" + gameState +
                ", gameMode=" + gameMode +
                ", gameId=" + gameId +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
