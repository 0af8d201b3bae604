/*
 * Holds one game room as parsed from JSON: id, game id, password, seat limit and speaking time.
 * Only roomId and gameId have setters, so those two are the only fields that can change after
 * parsing.
 */
package com.welvonix.hookon.core.entity.room;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 游戏房间。The keys are those of the room object in the socket replies 526 and 810.
 */
public class GameRoomInfo implements Serializable {

    @JsonField("rid")
    private int roomId;
    @JsonField("game_id")
    private String gameId;
    @JsonField("room_pwd")
    private String roomPwd;
    @JsonField("max_member")
    private int maxMember;
    /**
     * Seconds.
     */
    @JsonField("speak_time")
    private int speakTime;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public int getMaxMember() {
        return maxMember;
    }

    public int getSpeakTime() {
        return speakTime;
    }
}
