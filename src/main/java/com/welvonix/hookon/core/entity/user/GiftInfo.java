/*
 * Holds one gift record. Every field, including user ids, gift count and values, is a String under
 * a JSON key that matches the field name. No value is converted here, so any numeric or date use
 * has to be parsed by the caller. No toString override exists, so printing a GiftInfo shows only
 * Object's default class-and-hash text.
 */
package com.welvonix.hookon.core.entity.user;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * @Description:  礼物
 */

public class GiftInfo implements Serializable {

    /**
     * These user ids are Strings, while RoomMemberInfo keeps uid as an int. Comparing the two
     * needs a conversion.
     */
    @JsonField("to_user_id")
    private String to_user_id;

    @JsonField("from_user_id")
    private String from_user_id;

    @JsonField("gift_id")
    private String gift_id;

    /**
     * The gift count is text too, so arithmetic on it needs parsing first, and a value that is not
     * a number will fail when parsed.
     */
    @JsonField("gift_num")
    private String gift_num;

    @JsonField("source")
    private String source;

    /**
     * charm_val and rich_val are the same JSON keys that UserLevelInfo reads as ints. Here they
     * stay strings.
     */
    @JsonField("charm_val")
    private String charm_val;

    @JsonField("rich_val")
    private String rich_val;

    @JsonField("coin_val")
    private String coin_val;

    /**
     * The insert time is kept as the raw string; no date parsing happens here.
     */
    @JsonField("insert_dt")
    private String insert_dt;

    @JsonField("item_name")
    private String item_name;

    @JsonField("item_icon_url")
    private String item_icon_url;

    /**
     * A second icon URL kept beside item_icon_url. Neither getter falls back to the other when one
     * is null.
     */
    @JsonField("item_icon_url_bw")
    private String item_icon_url_bw;

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_num() {
        return gift_num;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCharm_val() {
        return charm_val;
    }

    public void setCharm_val(String charm_val) {
        this.charm_val = charm_val;
    }

    public String getRich_val() {
        return rich_val;
    }

    public void setRich_val(String rich_val) {
        this.rich_val = rich_val;
    }

    public String getCoin_val() {
        return coin_val;
    }

    public void setCoin_val(String coin_val) {
        this.coin_val = coin_val;
    }

    public String getInsert_dt() {
        return insert_dt;
    }

    public void setInsert_dt(String insert_dt) {
        this.insert_dt = insert_dt;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_icon_url() {
        return item_icon_url;
    }

    public void setItem_icon_url(String item_icon_url) {
        this.item_icon_url = item_icon_url;
    }

    public String getItem_icon_url_bw() {
        return item_icon_url_bw;
    }

    public void setItem_icon_url_bw(String item_icon_url_bw) {
        this.item_icon_url_bw = item_icon_url_bw;
    }
}
