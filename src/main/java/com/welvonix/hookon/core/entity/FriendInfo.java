/*
 * Holds one friend as parsed from JSON by its JsonField keys, with a getter and setter for each
 * column and a toString that prints every field. meUserId can be set but has no getter, so
 * toString is the only place in this class that reads it.
 */
package com.welvonix.hookon.core.entity;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 好友信息。Rows of t_friend_info carry the same columns, plus me_user_id, the account that owns
 * the row.
 */
public class FriendInfo implements Serializable {

    /**
     * The friend's own user id; meUserId, not this field, names the account that owns the row.
     */
    @JsonField("user_id")
    private int userId;
    @JsonField("nick_name")
    private String nickName;
    /**
     * 1 male, 2 female.
     */
    @JsonField("gender")
    private int gender;
    @JsonField("avatar")
    private String avatar;
    @JsonField("game_level")
    private int gameLevel;
    /**
     * Kept as the text received; nothing here parses it as a date.
     */
    @JsonField("insert_dt")
    private String insertDt;
    @JsonField("me_user_id")
    private int meUserId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    public void setMeUserId(int meUserId) {
        this.meUserId = meUserId;
    }

    @Override
    public String toString() {
        // Lists all seven fields, including meUserId, which no getter returns.
        return "FriendInfo{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", gender=" + gender +
                ", avatar='" + avatar + '\'' +
                ", gameLevel=" + gameLevel +
                ", insertDt='" + insertDt + '\'' +
                ", meUserId=" + meUserId +
                '}';
    }
}
