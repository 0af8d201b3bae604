/*
 * Holds the account's diamond balance from the JSON key coin_value; there is no setter, so only
 * the parser fills it.
 */
package com.welvonix.hookon.core.entity;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 用户账户：钻石余额
 */
public class UserAccountInfo implements Serializable {

    @JsonField("coin_value")
    private int coinValue;

    public int getCoinValue() {
        return coinValue;
    }
}
