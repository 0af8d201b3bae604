/*
 * Holds one ranking row as parsed from JSON and, through getItemType, tells a multi-type list
 * adapter which layout to use. Every field is a string, including the place and the ranked value,
 * and the row also carries coordinates.
 */
package com.welvonix.hookon.core.entity.range;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 排行榜的一行，也用作自己的排名（RangeInfo的udata）
 */
public class RangeDetailInfo implements Serializable, MultiItemEntity {

    /**
     * 1-based place, or "无排名" for a user outside the list.
     */
    @JsonField("rank_num")
    private String rank_num;
    @JsonField("nick_name")
    private String nick_name;
    @JsonField("avatar")
    private String avatar;
    @JsonField("value")
    private String value;
    @JsonField("latitude")
    private String latitude;
    @JsonField("longitude")
    private String longitude;

    public String getRank_num() {
        return rank_num;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getValue() {
        return value;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Places 1 to 3 have their own row layouts (types 1 to 3); every other place is type 4.
     */
    @Override
    public int getItemType() {
        // Compares strings, not numbers, so "01", the no-rank text and a null rank_num all fall to
        // type 4, since "1".equals(null) is false. For example, rank_num "3" returns 3 and "10"
        // returns 4.
        if ("1".equals(rank_num)) {
            return 1;
        } else if ("2".equals(rank_num)) {
            return 2;
        } else if ("3".equals(rank_num)) {
            return 3;
        }
        return 4;
    }
}
