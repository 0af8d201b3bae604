/*
 * Pairs a leaderboard's rows with the current user's own row, both parsed from JSON. udata is a
 * RangeDetailInfo, so the user's row gets its layout type from its rank_num like any other row.
 */
package com.welvonix.hookon.core.entity.range;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 一个排行榜：前几名和自己的排名
 */
public class RangeInfo implements Serializable {

    /**
     * In place order.
     */
    @JsonField("rank_list")
    private List<RangeDetailInfo> rank_list;
    /**
     * The current user's own row.
     */
    @JsonField("udata")
    private RangeDetailInfo udata;

    public List<RangeDetailInfo> getRank_list() {
        return rank_list;
    }

    public RangeDetailInfo getUdata() {
        return udata;
    }
}
