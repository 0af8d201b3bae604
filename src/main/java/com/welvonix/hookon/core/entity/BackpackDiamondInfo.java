/*
 * Holds one diamond entry of the user's backpack as a plain Serializable record, with each field
 * tagged through @JsonField with its snake_case key. The class adds only getters, setters and a
 * debug toString. No method checks or converts a value, so whatever the setters or the JSON
 * binding supply is stored and returned as is.
 */
package com.welvonix.hookon.core.entity;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 钻石背包实体类
 */
public class BackpackDiamondInfo implements Serializable {

    /**
     * 金币id
     */
    @JsonField(value = "coin_id")
    private int coinId;

    /**
     * 金币值
     */
    @JsonField(value = "coin_value")
    private int coinValue;

    /**
     * 金币名称
     */
    @JsonField(value = "coin_name")
    private String coinName;

    /**
     * 金币图标显示链接地址
     */
    @JsonField(value = "coin_icon")
    private String coinIcon;

    /**
     * 金币图标token key
     */
    @JsonField(value = "icon_token")
    private String iconToken;

    /**
     * 金币描述
     */
    @JsonField(value = "coin_desc")
    private String coinDesc;

    /**
     * RMB金额
     */
    @JsonField(value = "rmb_value")
    private double rmbValue;

    /**
     * 显示序号
     */
    @JsonField(value = "order_num")
    private int orderNum;

    /**
     * 插入时间
     */
    @JsonField(value = "insert_dt")
    private String insertDt;

    public int getCoinId() {
        return coinId;
    }

    public void setCoinId(int coinId) {
        this.coinId = coinId;
    }

    public int getCoinValue() {
        return coinValue;
    }

    public void setCoinValue(int coinValue) {
        this.coinValue = coinValue;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCoinIcon() {
        return coinIcon;
    }

    public void setCoinIcon(String coinIcon) {
        this.coinIcon = coinIcon;
    }

    public String getIconToken() {
        return iconToken;
    }

    public void setIconToken(String iconToken) {
        this.iconToken = iconToken;
    }

    public String getCoinDesc() {
        return coinDesc;
    }

    public void setCoinDesc(String coinDesc) {
        this.coinDesc = coinDesc;
    }

    /**
     * rmbValue is a double, so an amount such as 0.1 is stored as the nearest binary value, and
     * sums or equality tests on it can show small rounding differences.
     */
    public double getRmbValue() {
        return rmbValue;
    }

    public void setRmbValue(double rmbValue) {
        this.rmbValue = rmbValue;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * insertDt is kept as raw text with no date parsing, so callers that sort or compare times
     * must parse it themselves.
     */
    public String getInsertDt() {
        return insertDt;
    }

    public void setInsertDt(String insertDt) {
        this.insertDt = insertDt;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string of every field; String fields are wrapped in single
        // quotes, and a null one prints as null.
        return "BackpackDiamondInfo{" +
                "coinId=" + coinId +
                ", coinValue=" + coinValue +
                ", coinName='" + coinName + '\'' +
                ", coinIcon='" + coinIcon + '\'' +
                ", iconToken='" + iconToken + '\'' +
                ", coinDesc='" + coinDesc + '\'' +
                ", rmbValue=" + rmbValue +
                ", orderNum=" + orderNum +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
