package com.welvonix.hookon.core.entity.hookon;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 签到或会员奖励中的一件物品。item_num is a string, so it can go straight into a TextView.
 */
public class SignItemInfo implements Serializable {

    @JsonField("item_name")
    private String item_name;
    @JsonField("item_num")
    private String item_num;
    @JsonField("item_icon_url")
    private String item_icon_url;

    public String getItem_name() {
        return item_name;
    }

    public String getItem_num() {
        return item_num;
    }

    public String getItem_icon_url() {
        return item_icon_url;
    }
}
