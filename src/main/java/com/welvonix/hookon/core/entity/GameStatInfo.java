/*
 * Holds a player's game record counts and win rate as text, each tagged with its JSON key. There
 * is no arithmetic here, so the total is never checked against wins plus losses.
 */
package com.welvonix.hookon.core.entity;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 游戏战绩实体类
 */
public class GameStatInfo implements Serializable {

    /**
     * 总场数
     */
    @JsonField(value = "total_num")
    private String totalNum;
    /**
     * 胜利场数
     */
    @JsonField(value = "win_num")
    private String winNum;
    /**
     * 失败场数
     */
    @JsonField(value = "fail_num")
    private String failNum;
    /**
     * 胜率
     */
    @JsonField(value = "win_chance")
    private String winChance;

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getWinNum() {
        return winNum;
    }

    public void setWinNum(String winNum) {
        this.winNum = winNum;
    }

    public String getFailNum() {
        return failNum;
    }

    public void setFailNum(String failNum) {
        this.failNum = failNum;
    }

    /**
     * winChance is an unformatted String; any percentage sign or rounding comes from whatever set
     * it.
     */
    public String getWinChance() {
        return winChance;
    }

    public void setWinChance(String winChance) {
        this.winChance = winChance;
    }

    @Override
    public String toString() {
        // Unlike the other entities, values print without quotes, so a null field and the text
        // "null" look alike.
        return "GameStatInfo{" +
                "totalNum=" + totalNum +
                ", winNum=" + winNum +
                ", failNum=" + failNum +
                ", winChance=" + winChance +
                '}';
    }
}
