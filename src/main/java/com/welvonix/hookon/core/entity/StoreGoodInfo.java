/*
 * Holds one store item as read from JSON, with each field tagged with its key through @JsonField.
 * Getters and setters only store and return values and do no checks. compareTo orders items by the
 * numeric item id alone, so sorting a list of them puts it in ascending id order. toString prints
 * every field for logging. The class is Serializable, so an instance can go through Java
 * serialization as a whole.
 */
package com.welvonix.hookon.core.entity;

import android.support.annotation.NonNull;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 商品类型
 */

public class StoreGoodInfo implements Serializable,Comparable<StoreGoodInfo>{

    /**
     * itemId is the only field compareTo reads, so two items with the same id compare as 0 even
     * when every other field differs.
     */
    @JsonField("item_id")
    private int itemId;
    @JsonField("item_type")
    private int itemType;
    @JsonField("item_name")
    private String itemName;
    /**
     * coinValue, charmValue and richValue are stored as received; nothing here rejects negative or
     * zero amounts.
     */
    @JsonField("coin_value")
    private int coinValue;
    @JsonField("item_icon")
    private String itemIcon;
    @JsonField("icon_token")
    private String iconToken;
    @JsonField("item_desc")
    private String itemDesc;
    @JsonField("item_detaile")
    private String itemDetaile;
    @JsonField("charm_value")
    private int charmValue;
    @JsonField("rich_value")
    private int richValue;
    @JsonField("item_num")
    private int itemNum;
    /**
     * These three icon URL variants are kept apart from itemIcon and iconToken, and nothing in
     * this class chooses between them.
     */
    @JsonField("item_icon_url")
    private String itemIconUrl;
    @JsonField("item_icon_url_bw")
    private String itemIconUrlBw;
    @JsonField("item_icon_url_dh")
    private String itemIconUrlDh;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(int coinValue) {
        this.coinValue = coinValue;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getIconToken() {
        return iconToken;
    }

    public void setIconToken(String iconToken) {
        this.iconToken = iconToken;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getItemDetaile() {
        return itemDetaile;
    }

    public void setItemDetaile(String itemDetaile) {
        this.itemDetaile = itemDetaile;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public int getRichValue() {
        return richValue;
    }

    public void setRichValue(int richValue) {
        this.richValue = richValue;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public String getItemIconUrl() {
        return itemIconUrl;
    }

    public void setItemIconUrl(String itemIconUrl) {
        this.itemIconUrl = itemIconUrl;
    }

    public String getItemIconUrlBw() {
        return itemIconUrlBw;
    }

    public void setItemIconUrlBw(String itemIconUrlBw) {
        this.itemIconUrlBw = itemIconUrlBw;
    }

    public String getItemIconUrlDh() {
        return itemIconUrlDh;
    }

    public void setItemIconUrlDh(String itemIconUrlDh) {
        this.itemIconUrlDh = itemIconUrlDh;
    }

    @Override
    public String toString() {
        // A null String field prints inside its quotes as 'null', because string concatenation
        // turns null into that text.
        return "StoreGoodInfo{" +
                "itemId=" + itemId +
                ", itemType=" + itemType +
                ", itemName='" + itemName + '\'' +
                ", coinValue=" + coinValue +
                ", itemIcon='" + itemIcon + '\'' +
                ", iconToken='" + iconToken + '\'' +
                ", itemDesc='" + itemDesc + '\'' +
                ", itemDetaile='" + itemDetaile + '\'' +
                ", charmValue=" + charmValue +
                ", richValue=" + richValue +
                ", itemNum=" + itemNum +
                ", itemIconUrl='" + itemIconUrl + '\'' +
                ", itemIconUrlBw='" + itemIconUrlBw + '\'' +
                ", itemIconUrlDh='" + itemIconUrlDh + '\'' +
                '}';
    }

    /**
     * Orders by itemId only, and equals is not overridden. A sorted set or map built on this
     * ordering therefore treats two items with the same id as one entry. A null argument throws
     * NullPointerException at o.getItemId().
     */
    @Override
    public int compareTo(@NonNull StoreGoodInfo o) {
        // Explicit comparisons are used instead of subtracting ids, so the result cannot overflow.
        // For example, ids 5 and 9 give -1 and ids 9 and 9 give 0. Integer.MIN_VALUE against 1
        // gives -1, where subtraction would wrap to a positive number.
        return getItemId()>o.getItemId()?1:(getItemId()<o.getItemId()?-1:0);
    }
}
