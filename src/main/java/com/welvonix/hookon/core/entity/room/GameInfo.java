/*
 * Holds a game-progress update and one operation, parsed from JSON: the phase counter, the current
 * state, the operation code, who acted on whom, and extra values that only some operations fill.
 * Only gamePro and currentState have setters, so the progress can be changed while the operation
 * fields stay as received.
 */
package com.welvonix.hookon.core.entity.room;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 游戏进度和一次操作：from_uid对touid执行opt
 */
public class GameInfo implements Serializable {

    /**
     * 0 not started; odd = night n, even = day n.
     */
    @JsonField("game_pro")
    private int gamePro;
    /**
     * currentState and opt are ints passed through as sent; this class does not interpret their
     * values.
     */
    @JsonField("cur_state")
    private int currentState;
    @JsonField("opt")
    private int opt;
    @JsonField("from_uid")
    private int fromUserId;
    @JsonField("touid")
    private int toUserId;
    /**
     * The camp a check found.
     */
    @JsonField("reason")
    private int reason;
    /**
     * Seconds the speaker (touid) gets.
     */
    @JsonField("speak_time")
    private int speakTime;

    public int getGamePro() {
        return gamePro;
    }

    public void setGamePro(int gamePro) {
        this.gamePro = gamePro;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public int getOpt() {
        return opt;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public int getReason() {
        return reason;
    }

    public int getSpeakTime() {
        return speakTime;
    }
}
