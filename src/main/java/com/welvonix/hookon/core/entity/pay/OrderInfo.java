/*
 * Splits the order reply into two nested parts parsed from JSON: the merchant order record and the
 * WeChat unified-order result. Starting a payment needs values from both parts: the partner id
 * from BaseOrderInfo, and prepayId and nonceStr from WxResultInfo.
 */
package com.welvonix.hookon.core.entity.pay;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 生成订单的结果（105003的整个回复）：商户订单，以及微信统一下单的结果
 */
public class OrderInfo implements Serializable {

    @JsonField("base_order")
    private BaseOrderInfo baseOrderInfo;
    @JsonField("wx_result")
    private WxResultInfo wxResultInfo;

    public BaseOrderInfo getBaseOrderInfo() {
        return baseOrderInfo;
    }

    public WxResultInfo getWxResultInfo() {
        return wxResultInfo;
    }

    /**
     * 商户订单
     */
    public static class BaseOrderInfo implements Serializable {

        /**
         * The merchant-side order id, kept as a string.
         */
        @JsonField("m_order_id")
        private String mOrderId;
        /**
         * The WeChat Pay merchant (partner) id.
         */
        @JsonField("partener_id")
        private String partenerId;
        /**
         * Where the payment channel reports the payment.
         */
        @JsonField("notify_url")
        private String notifyUrl;

        public String getmOrderId() {
            return mOrderId;
        }

        public String getPartenerId() {
            return partenerId;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }
    }

    /**
     * 微信统一下单的结果
     */
    public static class WxResultInfo implements Serializable {

        /**
         * prepayId and nonceStr are kept as the strings received; nothing here signs or checks
         * them.
         */
        @JsonField("prepay_id")
        private String prepayId;
        @JsonField("nonce_str")
        private String nonceStr;

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }
    }
}
