/*
 * Marks the start of a game phase, parsed from JSON: the progress counter, state, operation code
 * and how long the phase lasts. Only time has a setter, so it is the one field that can change
 * after parsing.
 */
package com.welvonix.hookon.core.entity.room;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 游戏阶段开始：进度、阶段和阶段时长
 */
public class GameTimeInfo implements Serializable {

    @JsonField("game_pro")
    private int gamePro;
    @JsonField("cur_state")
    private int currentState;
    @JsonField("opt")
    private int opt;
    /**
     * Seconds.
     */
    @JsonField("time")
    private int time;

    public int getGamePro() {
        return gamePro;
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getOpt() {
        return opt;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
