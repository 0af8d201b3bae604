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
 * Jobs S1–S3: the Store tab's goods and balance, buying goods with coins, buying coins with
 * WeChat Pay (WeChat itself is played by the test).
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
        app.click("gold_buy_tv").tap("微信支付").waitFor("WeChat opened", () -> app.otherApps.size() > times);
        Intent toWeChat = app.otherApps.get(times);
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

    @Test
    public void weChatPayRefreshesTheBalanceOnlyOnSuccessAndCreditsNothingUnreported() throws Exception {
        int me = openStore("13900000004");
        // Meanwhile the user spends 10 coins on another phone.
        post("client/", "op_type=101015&user_id=" + me + "&item_id=1&item_num=1");
        PayReq req = payWithWeChat(0);
        assertEquals("standin-merchant", req.partnerId);
        weChatAnswers(req, BaseResp.ErrCode.ERR_USER_CANCEL);
        app.waitForToast("已取消微信支付");
        Thread.sleep(1000);
        app.settle();
        assertEquals("100", balance());

        weChatAnswers(payWithWeChat(1), BaseResp.ErrCode.ERR_OK);
        // The app reports no charge after this screen's payments, so no coins are credited.
        app.waitForToast("微信支付成功").waitFor("balance 90", () -> "90".equals(balance()));
    }
}
