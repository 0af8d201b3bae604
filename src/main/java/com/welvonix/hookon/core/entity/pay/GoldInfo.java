package com.welvonix.hookon.core.entity.pay;

import com.welvonix.hookon.core.entity.BackpackDiamondInfo;
import com.welvonix.library.util.json.JsonField;

/**
 * 可购买的钻石套餐: the 105001 list that BackpackDiamondInfo reads, so a package is one, as
 * PayEntryActivity takes it.
 */
public class GoldInfo extends BackpackDiamondInfo {

    /**
     * A number as text; GenerateOrderRequester sends it as coin_id.
     */
    @JsonField("coin_id")
    private String coin_id;
    @JsonField("coin_name")
    private String coin_name;
    /**
     * The price in yuan.
     */
    @JsonField("rmb_value")
    private String rmb_value;

    public String getCoin_id() {
        return coin_id;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public String getRmb_value() {
        return rmb_value;
    }
}
