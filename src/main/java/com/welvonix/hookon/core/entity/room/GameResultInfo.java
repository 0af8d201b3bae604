/*
 * Carries the end-of-game result, the winning side as an int code parsed from JSON, with a getter
 * only.
 */
package com.welvonix.hookon.core.entity.room;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 游戏结果
 */
public class GameResultInfo implements Serializable {

    /**
     * 1 wolves, 2 good.
     */
    @JsonField("win_group")
    private int winGroup;

    public int getWinGroup() {
        return winGroup;
    }
}
