package com.welvonix.hookon.ui.main.store;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welvonix.hookon.AppTestCase;
import com.welvonix.hookon.R;
import com.welvonix.hookon.view.AppActionBar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs S1–S4: the Store tab's goods and balance, buying goods with coins, buying coins with
 * WeChat Pay from the coin page and from the pay screen (WeChat and its server are played by the test).
 */
public class StoreTest extends AppTestCase {

    private int openStore(String phone) throws Exception {
        int me = loginAsNewUser(phone);
        app.tap("商城").waitFor("goods and balance", () -> app.describe().contains("玫瑰") && "100".equals(balance()));
        return me;
    }

    /** The coins shown in the Store's title bar. */
    private String balance() {
        AppActionBar titleBar = app.view("fragment_store_title_bar_aab");
        return ((TextView) titleBar.findViewById(R.id.view_action_bar_left_tv)).getText().toString();
    }

    @Test
    public void storeShowsGiftsCoinPackagesAndTheBalance() throws Exception {
        openStore("13900000001");
        String screen = app.describe();
        assertTrue(screen, screen.contains("玫瑰, x10, 棒棒糖, x20, 跑车, x500"));
        assertTrue(screen, screen.contains("60钻石, ￥6, 购买, 300钻石, ￥30, 购买, 980钻石, ￥98, 购买"));
    }

    @Test
    public void buyingGoodsSpendsCoinsAndRefreshesTabAndBalance() throws Exception {
        openStore("13900000002");
        app.tap("玫瑰").waitFor("goods detail", () -> app.describe().contains("一朵玫瑰"));
        assertTrue("one to buy at first", app.describe().contains("dialog [一朵玫瑰，送给喜欢的人, x1, x10, 购买]"));
        app.click("buy_goods_add_btn");
        assertTrue(app.describe().contains("x2, x20, 购买]"));
        app.click("buy_goods_btn").waitForToast("购买成功")
                .waitFor("balance 80", () -> "80".equals(balance()))
                .waitFor("two roses owned", () -> app.describe().contains("x2, 玫瑰, x10"));
    }

    @Test
    public void goodsDearerThanTheBalanceAreNotBought() throws Exception {
        openStore("13900000003");
        app.tap("跑车").waitFor("goods detail", () -> app.describe().contains("豪华跑车"));
        app.click("buy_goods_btn").waitForToast("钻石不足");
    }

    /** Buys the first coin package with WeChat Pay; returns the request the app handed WeChat. */
    private PayReq payWithWeChat(int times) throws Exception {
        installWeChat();
        app.tap("钻石");
        app.click("gold_buy_tv").tap("微信支付");
        return weChatRequest(times);
    }

    /** The payment request the app hands WeChat the n-th time (from 0). */
    private PayReq weChatRequest(int n) {
        app.waitFor("WeChat opened", () -> app.otherApps.size() > n);
        Intent toWeChat = app.otherApps.get(n);
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        PayReq req = new PayReq();
        req.fromBundle(toWeChat.getExtras());
        return req;
    }

    /** WeChat answers the payment: it opens the app's WXPayEntryActivity with its PayResp. */
    private void weChatAnswers(PayReq req, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = req.prepayId;
        weChatAnswers(resp, "com.welvonix.hookon.wxapi.WXPayEntryActivity");
    }

    /** WeChat takes the money: its server posts the order's notice, then WeChat answers OK. */
    private void weChatPays(PayReq req) throws Exception {
        assertEquals(0, post("pay/notify", "prepay_id=" + req.prepayId + "&result_code=SUCCESS").getInt("result"));
        weChatAnswers(req, BaseResp.ErrCode.ERR_OK);
    }

    @Test
    public void weChatPayCreditsThePackageOnlyWhenPaid() throws Exception {
        openStore("13900000004");
        PayReq req = payWithWeChat(0);
        assertEquals("standin-merchant", req.partnerId);
        weChatAnswers(req, BaseResp.ErrCode.ERR_USER_CANCEL);
        app.waitForToast("已取消微信支付");
        Thread.sleep(1000);
        app.settle();
        assertEquals("100", balance());

        weChatPays(payWithWeChat(1));
        app.waitForToast("微信支付成功").waitFor("balance 160", () -> "160".equals(balance()));
    }

    /** S4: 支付宝支付 opens the pay screen; its WeChat payment is charged only once paid. */
    @Test
    public void payScreenChargesAPaidOrderOnceAndRefusesAnUnpaidOne() throws Exception {
        int me = openStore("13900000005");
        installWeChat();
        app.tap("钻石");
        app.click("gold_buy_tv").tap("支付宝支付").waitForScreen(PayEntryActivity.class);
        assertEquals("60钻石", app.text("pay_diamond_num_tv"));
        assertEquals("￥6.00", app.text("pay_diamond_price_tv"));

        app.click("pay_we_chat_btn");
        weChatAnswers(weChatRequest(0), BaseResp.ErrCode.ERR_OK);
        app.waitForToast("充值失败");
        assertTrue(app.current() instanceof PayEntryActivity);

        app.click("pay_we_chat_btn");
        weChatPays(weChatRequest(1));
        app.waitForToast("充值成功").waitFor("pay screen closed", () -> !(app.current() instanceof PayEntryActivity))
                .waitFor("balance 160", () -> "160".equals(balance()));
        Thread.sleep(1000);
        assertEquals(160, post("pay/", "op_type=105002&user_id=" + me).getJSONObject("data").getInt("coin_value"));
    }
}
