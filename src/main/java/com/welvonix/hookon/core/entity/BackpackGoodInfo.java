/*
 * Describes one item in the user's backpack: its type and name, price, charm and rich values,
 * count, description and several icon addresses, each tagged by @JsonField with its snake_case
 * key. Besides plain accessors and toString, it implements Comparable, so lists of items can be
 * sorted by itemId.
 */
package com.welvonix.hookon.core.entity;

import android.support.annotation.NonNull;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 物品背包实体类
 */
public class BackpackGoodInfo implements Serializable, Comparable<BackpackGoodInfo> {

    /**
     * 物品ID
     */
    @JsonField(value = "item_id")
    private int itemId;

    /**
     * 物品类型
     */
    @JsonField(value = "item_type")
    private int itemType;

    /**
     * 物品名称
     */
    @JsonField(value = "item_name")
    private String itemName;

    /**
     * 金币价格
     */
    @JsonField(value = "coin_value")
    private int coinValue;

    /**
     * 物品图标显示链接地址
     */
    @JsonField(value = "item_icon")
    private String itemIcon;

    /**
     * 物品图标token key
     */
    @JsonField(value = "icon_token")
    private String iconToken;

    /**
     * 物品描述
     */
    @JsonField(value = "item_desc")
    private String itemDesc;

    /**
     * 物品详情
     */
    @JsonField(value = "item_detaile")
    private String itemDetaile;

    /**
     * 魅力值
     */
    @JsonField(value = "charm_value")
    private int charmValue;

    /**
     * 富豪值
     */
    @JsonField(value = "rich_value")
    private int richValue;

    /**
     * 普通物品数量
     */
    @JsonField(value = "item_num")
    private int itemNum;

    /**
     * 物品图标显示链接地址
     */
    @JsonField(value = "item_icon_url")
    private String itemIconUrl;

    /**
     * 物品图标显示链接地址(变灰)
     */
    @JsonField(value = "item_icon_url_bw")
    private String itemIconUrlBw;

    /**
     * 物品图标显示链接地址(动画)
     */
    @JsonField(value = "item_icon_url_dh")
    private String itemIconUrlDh;

    /**
     * itemId is the only field compareTo reads, so it alone sets the natural sort order of these
     * objects.
     */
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

    /**
     * itemNum is an int, so a freshly constructed object reports a count of 0 until it is set.
     */
    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    /**
     * itemIconUrl, itemIconUrlBw and itemIconUrlDh are independent fields with no fallback between
     * them or to itemIcon; an unset one returns null even when another is filled.
     */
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
        // Lists all fourteen fields in declaration order; quoted text fields print null when
        // unset.
        return "BackpackGoodInfo{" +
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
     * Orders items by ascending itemId using explicit comparisons instead of subtracting ids,
     * which avoids int overflow: ids 5 and 9 give -1, and Integer.MIN_VALUE against 1 still gives
     * -1, where subtraction would wrap to a positive number.
     */
    @Override
    public int compareTo(@NonNull BackpackGoodInfo o) {
        // A null argument throws NullPointerException here on o.getItemId(); the @NonNull tag only
        // marks the contract and adds no check.
        if (this.getItemId() > o.getItemId()) {
            return 1;
        } else if (this.getItemId() < o.getItemId()) {
            return -1;
        }
        // Equal ids yield 0 even when other fields differ, so sorted collections such as TreeSet
        // or TreeMap treat two entries with the same itemId as duplicates and keep only one.
        return 0;
    }
}
