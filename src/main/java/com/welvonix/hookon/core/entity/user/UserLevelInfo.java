/*
 * Holds a user's VIP, charm, wealth and game-level counters as int fields under JSON keys. Unset
 * fields read 0. Nothing here computes progress between levels; it only stores the numbers.
 */
package com.welvonix.hookon.core.entity.user;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * Description:用户等级信息
 */

public class UserLevelInfo implements Serializable {
    /** Vip等级 */
    @JsonField("vip_level")
    private int vipLevel;
    /** vip经验 */
    @JsonField("vip_val")
    private int vipVal;
    /** 魅力值 */
    @JsonField("charm_val")
    private int charmVal;
    /** 财富值 */
    @JsonField("rich_val")
    private int richVal;
    /** 游戏等级 */
    @JsonField("game_level")
    private int gameLevel;

    /** 游戏值 */
    @JsonField("game_val")
    private int gameVal;

    /** 下级等级所需值 */
    @JsonField("next_game_val")
    private int nextLevelVal;

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipVal() {
        return vipVal;
    }

    public void setVipVal(int vipVal) {
        this.vipVal = vipVal;
    }

    public int getCharmVal() {
        return charmVal;
    }

    public void setCharmVal(int charmVal) {
        this.charmVal = charmVal;
    }

    public int getRichVal() {
        return richVal;
    }

    public void setRichVal(int richVal) {
        this.richVal = richVal;
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(int gameLevel) {
        this.gameLevel = gameLevel;
    }

    public int getGameVal() {
        return gameVal;
    }

    public void setGameVal(int gameVal) {
        this.gameVal = gameVal;
    }

    /**
     * Reads the field mapped from the key next_game_val. The Java name nextLevelVal is not the
     * same as the JSON key, so a search by key must use next_game_val.
     */
    public int getNextLevelVal() {
        return nextLevelVal;
    }

    public void setNextLevelVal(int nextLevelVal) {
        this.nextLevelVal = nextLevelVal;
    }

    /**
     * Prints all seven counters in declaration order.
     */
    @Override
    public String toString() {
        return "UserLevelInfo{" +
                "vipLevel=" + vipLevel +
                ", vipVal=" + vipVal +
                ", charmVal=" + charmVal +
                ", richVal=" + richVal +
                ", gameLevel=" + gameLevel +
                ", gameVal=" + gameVal +
                ", nextLevelVal=" + nextLevelVal +
                '}';
    }
}
