/*
 * Tests for the main screen and the Me tab that drive the app through the AppTestCase driver
 * `app`, set up server-side state by editing the test API server's accounts, and check results on
 * screen, in the local GdDBApi store, and in those accounts. Helpers feed the app its inputs:
 * location fixes placed on the AMap client's handler through reflection, picker values, touch
 * gestures for seek bars and lists, and WeChat answers. Each test first registers or logs in a
 * user, because openMeTab and the account checks read that user's stored profile. Lists are
 * checked through adapter counts, and a short idle period after loading confirms that no extra
 * page arrives.
 */
package com.welvonix.hookon.ui.main.user;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.amap.api.location.AMapLocationClient;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.welvonix.hookon.AppDriver;
import com.welvonix.hookon.AppTestCase;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.ui.PersonalDetailActivity;
import com.welvonix.hookon.ui.PersonalEditActivity;
import com.welvonix.hookon.ui.login.LoginShowActivity;
import com.welvonix.hookon.ui.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs M1–M8: the main screen, the Me tab and the screens it opens.
 */
public class MeTest extends AppTestCase {

    /**
     * Returns the live account record the test API server keeps for the user, so tests can change
     * its info and level objects before the app asks for them and read back what the app uploaded.
     */
    private ApiServer.Account account(int userId) {
        return standIns.apiServer.account(userId);
    }

    /** Opens the Me tab and waits until it shows the user, from the stored profile or its own request. */
    private void openMeTab() {
        // The stored user info must already exist (that is, someone is logged in); otherwise
        // getUserInfo() gives nothing to compare and the wait cannot succeed.
        app.tap("我的").waitFor("own profile", () ->
                String.valueOf(GdDBApi.getInstance().getUserInfo().getUserId()).equals(app.text("me_user_id_tv")));
    }

    /**
     * Hands the main screen's AMap client a GPS fix the way the SDK's own location worker does: a
     * callback message (what 10) to the client's handler, which checks the fix and calls the
     * listeners the app registered. No native code and no location service. (A network fix would
     * be held back for the SDK's first 2.8 s, while it waits for the GPS.)
     */
    private void locate(double latitude, double longitude, String address, int errorCode) throws Exception {
        // The current activity must be MainActivity, since the private field is read through
        // MainActivity's declared field list.
        Object client = field(MainActivity.class, app.current(), "locationClient");
        Object manager = field(AMapLocationClient.class, client, "b");
        // Country, province and city are always set to the same values whatever address is passed,
        // so the uploaded city in M1 is 上海市 for every fix.
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(errorCode);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAddress(address);
        fix.setCountry("中国");
        fix.setProvince("上海市");
        fix.setCity("上海市");
        ((Handler) manager.getClass().getField("c").get(manager)).obtainMessage(10, fix).sendToTarget();
        app.settle();
    }

    /**
     * getDeclaredField looks only at the given class, not its superclasses, so the type passed
     * must be the one that declares the field; a wrong name fails with NoSuchFieldException.
     */
    private static Object field(Class<?> type, Object object, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** Picks in the picker dialog showing: each column its value (a shown text, or a number). */
    private void pick(String... values) {
        // Columns are collected in view-tree order, left to right in the dialog; values[i] sets
        // the i-th column and any later columns keep their values.
        List<NumberPicker> columns = new ArrayList<>();
        collectPickers(app.topRootView(), columns);
        for (int i = 0; i < values.length; i++) {
            NumberPicker column = columns.get(i);
            // With displayed texts the value is the text's index from 0, so it is right only for a
            // column whose minimum is 0; without texts the string is parsed as the value itself,
            // e.g. "25" becomes 25.
            column.setValue(column.getDisplayedValues() == null ? Integer.parseInt(values[i])
                    : Arrays.asList(column.getDisplayedValues()).indexOf(values[i]));
        }
        app.tap("确定");
    }

    /**
     * Depth-first walk: a NumberPicker is added and not searched further, and any other ViewGroup
     * has its children searched in order.
     */
    private static void collectPickers(View view, List<NumberPicker> pickers) {
        if (view instanceof NumberPicker) {
            pickers.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPickers(((ViewGroup) view).getChildAt(i), pickers);
            }
        }
    }

    /** Moves a finger over the view from one point to another. */
    private void swipe(View view, float fromX, float fromY, float toX, float toY) {
        // All three events share one down time; the move jumps straight to the end point 50 ms
        // later, and the up follows 50 ms after that at the same point.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        app.settle();
    }

    /** Scrolls the screen's list to its end and pulls it further up, to load more. */
    private void pullUp() {
        RecyclerView list = app.view("swipe_target");
        // Scrolling to the adapter's last item brings the list to its end, so the following drag
        // reaches the layout's load-more pull instead of scrolling the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle();
        View layout = app.view("swipe_refresh_layout");
        // The drag starts 10 px above the layout's bottom and moves up 100 dp; at density 2 that
        // is 200 px, from y = h − 10 to y = h − 210.
        float bottom = layout.getHeight() - 10;
        swipe(layout, 50, bottom, 50, bottom - 100 * layout.getResources().getDisplayMetrics().density);
    }

    /** Lets the app run for a while (to see that something does not happen). */
    private void idle(long millis) throws InterruptedException {
        // Wall-clock loop: the looper is settled about every 20 ms, so idle(400) gives roughly 20
        // rounds for a late request or callback to show its effect.
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            app.settle();
            Thread.sleep(20);
        }
    }

    private int rows() {
        // Counts the adapter's items, not the laid-out child views, so rows already loaded but
        // scrolled off screen are still counted.
        return app.<RecyclerView>view("swipe_target").getAdapter().getItemCount();
    }

    /** WeChat answers a share: it starts the app's WXEntryActivity with the answer. */
    private void weChatAnswers(int errCode) {
        // Only errCode is set on the share response; the test checks nothing else in it.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        weChatAnswers(resp, null);
    }

    // M1

    @Test
    public void mainScreenLoadsTheProfileAndUploadsWhereTheUserIs() throws Exception {
        int me = loginAsNewUser("13810000001");
        // The profile is cached after login finishes, so the wait comes before the cached user id
        // and nickname are read.
        app.waitFor("profile cached", () -> GdDBApi.getInstance().getUserAllInfo() != null);
        assertEquals(me, GdDBApi.getInstance().getUserAllInfo().getUserDetailInfo().getUserId());
        assertEquals("老用户", GdDBApi.getInstance().getUserAllInfo().getUserDetailInfo().getNickname());

        locate(31.2304, 121.4737, "上海市黄浦区人民大道200号", 0);
        // The upload is seen in the server's account record, which the app changes only through
        // its request, so a wait is needed before reading it.
        app.waitFor("location upload", () -> "31.2304".equals(account(me).info.optString("latitude")));
        assertEquals("121.4737", account(me).info.getString("longitude"));
        assertEquals("上海市", account(me).info.getString("city"));
        app.waitFor("location kept", () -> GdDBApi.getInstance().getLocationInfo() != null);
        assertEquals("31.2304", GdDBApi.getInstance().getLocationInfo().getLatitude());
    }

    @Test
    public void onlyGoodFixesAndMovesOver800MetresAreUploaded() throws Exception {
        int me = loginAsNewUser("13810000002");
        // A fix with a nonzero error code, then one with an empty address, must both be dropped;
        // idle gives them time to be uploaded, and the assertion shows none was.
        locate(31.2304, 121.4737, "上海市黄浦区人民大道200号", 12);
        locate(31.2304, 121.4737, "", 0);
        idle(400);
        assertFalse(account(me).info.has("latitude"));

        locate(31.2304, 121.4737, "上海市黄浦区人民大道200号", 0);
        app.waitFor("first fix uploaded", () -> account(me).info.has("latitude"));
        // Each later fix is compared with the last uploaded position: 100 m stays, 1.2 km and
        // then 2 km more are uploaded.
        locate(31.2313, 121.4737, "上海市黄浦区人民大道201号", 0);
        idle(400);
        // Still the first latitude: the 31.2313 fix is about 0.0009° north, roughly 100 m, so it
        // is not uploaded.
        assertEquals("31.2304", account(me).info.getString("latitude"));
        locate(31.2400, 121.4800, "上海市黄浦区西藏中路1号", 0);
        // The expected value is 31.24 with no trailing zeros, though the fix was given as 31.2400.
        app.waitFor("a move of 1.2 km uploaded", () -> "31.24".equals(account(me).info.optString("latitude")));
        locate(31.2580, 121.4800, "上海市静安区共和新路1号", 0);
        app.waitFor("far move uploaded", () -> "31.258".equals(account(me).info.optString("latitude")));
    }

    // M2

    @Test
    public void meTabShowsTheUserAndOpensTheOwnProfile() throws Exception {
        int me = registerAccount("13810000003", "pass");
        // Level values are put on the server account before logIn so the app receives them with
        // the login data.
        account(me).level.put("rich_val", 120).put("vip_level", 3);
        logIn("13810000003", me);
        openMeTab();
        app.waitFor("summary", () -> "120钻".equals(app.text("me_rich_tv")));
        assertEquals("老用户", app.text("me_user_name_tv"));
        assertEquals(String.valueOf(me), app.text("me_user_id_tv"));
        assertEquals("L3", app.text("me_vip_tv"));

        // On the user's own profile the function layout is gone and an 编辑 entry leads to editing,
        // which the last step checks.
        app.click("me_user_layout").waitForScreen(PersonalDetailActivity.class);
        assertEquals("老用户", app.text("personal_detail_name_tv"));
        assertEquals("hi", app.text("personal_detail_sign_tv"));
        assertEquals(View.GONE, app.<View>view("personal_detail_func_layout").getVisibility());
        app.tap("编辑").waitForScreen(PersonalEditActivity.class);
    }

    // M3

    @Test
    public void editedProfileIsSavedAndShownAgain() throws Exception {
        int me = loginAsNewUser("13810000004");
        openMeTab();
        app.click("me_auth_layout").tap("编辑").waitForScreen(PersonalEditActivity.class);

        // The photo must be made available before the picker is opened, so that me.jpg is offered
        // when the first photo slot is tapped.
        AppDriver.photo("me.jpg");
        app.click("personal_edit_position1_iv").tap("me.jpg");
        app.click("personal_edit_sport_layout").waitFor("tags", () -> app.describe().contains("篮球"))
                .tap("篮球").tap("游泳").back();
        app.click("personal_edit_info_edit_layout").type("info_edit_name_et", "小王").tap("保存");
        app.click("personal_edit_sign_layout").type("sign_edit_content_et", "新签名").tap("保存");
        app.click("personal_edit_industy_layout").waitFor("industries", () -> app.describe().contains("金融")).tap("金融");
        app.click("personal_edit_add_answer_layout").waitFor("questions", () -> app.describe().contains("异地恋"))
                .tap("你能接受异地恋吗？").type("answer_edit_content_et", "可以").tap("完成");
        app.click("personal_edit_add_mark_layout").click("mate_age_layout");
        pick("25岁以上");
        app.click("mate_height_layout");
        pick("170cm以上");
        app.click("mate_income_layout");
        pick("5000-7000元");
        app.click("mate_educate_layout");
        pick("专科/本科");
        app.click("mate_shape_layout");
        pick("一般");
        // The first 保存 closes the match-condition screen; the second saves the whole profile once
        // the photo upload has answered.
        app.tap("保存").waitForScreen(PersonalEditActivity.class)
                // the upload's answer bumps the version the photos are cached under
                .waitFor("photo uploaded", () -> !"0".equals(GdDBApi.getInstance().getGlideVersion()))
                .tap("保存").waitForScreen(PersonalDetailActivity.class).waitForToast("保存成功")
                .waitFor("profile reloaded", () -> "小王".equals(app.text("personal_detail_name_tv")));

        assertEquals("新签名", app.text("personal_detail_sign_tv"));
        for (String shown : new String[]{"篮球", "游泳", "你能接受异地恋吗？", "可以", "25岁以上", "170cm以上", "专科/本科"}) {
            assertTrue(shown, app.describe().contains(shown));
        }
        assertEquals("金融", account(me).info.getString("industry"));
        // The picked 专科/本科 reaches the server's match conditions as the string 4.
        assertEquals("4", account(me).matchCon.getString("education"));
        // The uploaded avatar name begins with the user id and an underscore, and the locally
        // saved album's first photo has that same name.
        assertTrue(account(me).avatar.startsWith(me + "_"));
        UserAllInfo saved = GdDBApi.getInstance().getUserAllInfo();
        assertEquals(account(me).avatar, saved.getAlbum().get(0).getFile_name());

        app.back();
        assertEquals("小王", app.text("me_user_name_tv"));
    }

    @Test
    public void answersCanBeEditedAndACancelledSignatureIsKept() throws Exception {
        int me = loginAsNewUser("13810000005");
        openMeTab();
        app.click("me_auth_layout").tap("编辑").waitForScreen(PersonalEditActivity.class);
        app.click("personal_edit_add_answer_layout").waitFor("questions", () -> app.describe().contains("异地恋"))
                .tap("你能接受异地恋吗？").type("answer_edit_content_et", "可以").tap("完成");
        // Tapping the shown answer reopens it for editing; 看情况 must replace 可以 rather than be
        // added as a second answer, as the single-entry check below confirms.
        app.tap("可以").waitForScreen(AnswerEditActivity.class).type("answer_edit_content_et", "看情况").tap("完成")
                .waitForScreen(PersonalEditActivity.class);
        // Opening the signature editor and going back without saving must leave the signature hi,
        // both on the server and on screen.
        app.click("personal_edit_sign_layout").back();
        app.tap("保存").waitForScreen(PersonalDetailActivity.class)
                .waitFor("profile reloaded", () -> app.describe().contains("看情况"));

        assertEquals("hi", account(me).info.getString("sign"));
        assertEquals("hi", app.text("personal_detail_sign_tv"));
        JSONArray answers = account(me).attr.getJSONObject(0).getJSONArray("attr_list");
        assertEquals(1, answers.length());
        assertEquals("看情况", answers.getJSONObject(0).getString("remark"));
    }

    // M4

    @Test
    public void vipScreenShowsTheGradesAndGoesToTheShop() throws Exception {
        int me = registerAccount("13810000006", "pass");
        account(me).level.put("vip_level", 2).put("vip_val", 600);
        logIn("13810000006", me);
        openMeTab();
        app.click("me_vip_layout").waitFor("grades", () -> app.describe().contains("VIP3"));
        // The figure before the slash is the user's 600 VIP points; it is set against 500 for the
        // grade shown first and against 2000 once VIP3 is tapped.
        assertEquals("600/500", app.text("vip_upgrade_tv"));
        assertEquals("每日领取VIP礼包\n专属VIP标识\n房间内优先发言", app.text("vip_power_tv"));

        app.tap("VIP3");
        assertEquals("600/2000", app.text("vip_upgrade_tv"));
        assertTrue(app.text("vip_power_tv").contains("专属头像框"));
        assertEquals("100", app.text("gify_pop_num_tv"));

        app.click("vip_foward_shop_tv").waitForScreen(MainActivity.class);
        // The shop link returns to MainActivity with its fourth tab (index 3) selected.
        assertEquals(3, ((MainActivity) app.current()).mTabHost.getCurrentTab());
    }

    @Test
    public void dailyVipGiftIsForVipsOnceADay() throws Exception {
        int me = loginAsNewUser("13810000007");
        openMeTab();
        app.click("me_vip_layout").click("vip_sign_layout").waitForToast("您当前不是VIP");
        // The level is raised on the server while the VIP screen stays open; the next tap
        // succeeds, so the app checks VIP status with the server on each tap.
        account(me).level.put("vip_level", 1);
        app.click("vip_sign_layout").waitForToast("领取成功")
                .click("vip_sign_layout").waitForToast("您今日已领取");
    }

    // M5

    /** The text of a view in a row of the screen's list. */
    private String rowText(int position, String idName) {
        // getChildAt counts the list's laid-out child views, so position is an index among visible
        // rows and matches the data only while the list is scrolled to its top.
        View row = app.<RecyclerView>view("swipe_target").getChildAt(position);
        // The id is looked up by name in the app's package; an unknown name gives 0, and
        // findViewById then finds no view.
        return ((TextView) row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName()))).getText().toString();
    }

    /** Clicks the view with the id inside the list row that shows the text. */
    private void clickInRow(String rowText, String idName) {
        RecyclerView list = app.view("swipe_target");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The first row whose texts contain rowText is used; if none matches, the
            // AssertionError carries the whole screen description.
            if (AppDriver.texts(row).contains(rowText)) {
                row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName())).performClick();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + rowText + ": " + app.describe());
    }

    /**
     * Registers a second account, gives it the nickname on the server, and has it hook on to the
     * user `to`; returns the new account's id.
     */
    private int hookOn(String phone, String nickname, int to) throws Exception {
        int from = registerAccount(phone, "pass");
        account(from).info.put("nickname", nickname);
        hookOn(from, to);
        return from;
    }

    @Test
    public void whoHookedOnMeCanBeAcceptedOrRefused() throws Exception {
        int me = loginAsNewUser("13810000008");
        int li = hookOn("13810000009", "小李", me);
        hookOn("13810000010", "小张", me);
        openMeTab();
        app.click("me_like_layoput").waitFor("requests", () -> rows() == 2);

        clickInRow("小李", "hookon_add_friends_tv");
        app.waitForToast("添加成功").waitFor("accepted", () -> app.describe().contains("已添加"));
        clickInRow("小张", "hookon_refuse_friends_tv");
        app.waitForToast("拒绝成功").waitFor("refused", () -> app.describe().contains("已拒绝"));
        // Both requests stay listed after being answered, now marked 已添加 and 已拒绝, rather than
        // being removed.
        assertEquals(2, rows());
        JSONArray friends = post("client/", "op_type=101001&user_id=" + me + "&filter_type=1&limit_begin=0&limit_num=10").getJSONArray("data");
        assertEquals(1, friends.length());
        assertEquals(li, friends.getJSONObject(0).getInt("user_id"));
    }

    @Test
    public void moreThanAPageOfHookOnsIsListedOnce() throws Exception {
        int me = loginAsNewUser("13810000011");
        // Twelve hook-ons come from numbers 13820000010 to 13820000021: a first page of 10, then 2
        // on the second page.
        for (int i = 0; i < 12; i++) {
            hookOn("138200000" + (10 + i), "用户" + i, me);
        }
        openMeTab();
        app.click("me_like_layoput").waitFor("first page", () -> rows() == 10);
        pullUp();
        app.waitFor("second page", () -> rows() >= 12);
        // The idle period after the second page shows that the pull loads once; a repeated load
        // would push the count past 12.
        idle(300);
        assertEquals(12, rows());
    }

    // M6

    private static JSONObject rose() throws Exception {
        return new JSONObject().put("item_id", 20001).put("item_type", 20000).put("item_name", "玫瑰").put("charm_value", 2);
    }

    @Test
    public void receivedGiftsAreListed() throws Exception {
        int me = loginAsNewUser("13810000012");
        int friend = registerAccount("13810000013", "pass");
        // Gifts are recorded straight on the server; the car is recorded last and is expected in
        // the first row, so the newest gift is listed first.
        standIns.apiServer.meOps.recordGift(friend, me, rose(), 3);
        standIns.apiServer.meOps.recordGift(friend, me, new JSONObject().put("item_id", 20003).put("item_name", "跑车"), 1);
        openMeTab();
        app.click("me_gift_layout").waitFor("gifts", () -> rows() == 2);
        assertEquals(Arrays.asList("送“跑车”给你", "送“玫瑰”给你"), Arrays.asList(
                rowText(0, "gift_gift_name_tv"), rowText(1, "gift_gift_name_tv")));
        // Both gifts were recorded today, so the shown time is today's date as yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), app.text("gift_time_iv"));
    }

    @Test
    public void noGiftsShowsTheEmptyViewAndMorePagesLoadOnce() throws Exception {
        int me = loginAsNewUser("13810000014");
        openMeTab();
        // The empty view is shown before any gift exists; the gifts are then added on the server
        // and a click on the empty view loads them.
        app.click("me_gift_layout").waitFor("empty view", () -> app.<View>view("empty_data_layout").getVisibility() == View.VISIBLE);
        int friend = registerAccount("13810000015", "pass");
        for (int i = 0; i < 12; i++) {
            standIns.apiServer.meOps.recordGift(friend, me, rose(), 1);
        }
        app.click("empty_data_layout").waitFor("first page", () -> rows() == 10);
        pullUp();
        app.waitFor("second page", () -> rows() >= 12);
        idle(300);
        assertEquals(12, rows());
    }

    // M7

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareGoesToWeChatWhichAnswers() throws Exception {
        int me = loginAsNewUser("13810000016");
        openMeTab();
        app.click("me_share_layout").click("share_right_now_iv").tap("微信").waitForToast("未安装微信，请先安装微信");
        // Without WeChat installed, the share only shows the toast and starts no other app.
        assertTrue(app.otherApps.isEmpty());

        installWeChat();
        app.click("share_right_now_iv").tap("朋友圈");
        assertEquals(1, app.otherApps.size());
        Intent request = app.otherApps.get(0);
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The request is rebuilt from the intent's extras with the WeChat SDK's own constructor,
        // so the scene, title and page link can be checked.
        SendMessageToWX.Req sent = new SendMessageToWX.Req(request.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
        assertEquals("勾对·狼人杀", sent.message.title);
        // The shared page link ends with the sharing user's id, so the link identifies who shared
        // it.
        assertTrue(((WXWebpageObject) sent.message.mediaObject).webpageUrl.endsWith("&shareuid=" + me));

        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // After the answer the app shows the toast and returns to ShareActivity.
        app.waitForToast("分享成功").waitForScreen(ShareActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsShareToAChatThatTheUserCancels() throws Exception {
        int me = loginAsNewUser("13810000017");
        installWeChat();
        openMeTab();
        app.click("me_setting_layout").click("setting_share_layout").tap("微信");
        SendMessageToWX.Req sent = new SendMessageToWX.Req(app.otherApps.get(0).getExtras());
        // Sharing from settings with 微信 goes to a chat (WXSceneSession), whereas 朋友圈 above goes to
        // the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertTrue(((WXWebpageObject) sent.message.mediaObject).webpageUrl.endsWith("&shareuid=" + me));
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        app.waitForToast("分享取消").waitForScreen(SettingActivity.class);
    }

    // M8

    /** Where a bar's thumb sits for a fraction of its range (RangeSeekBar's own geometry). */
    private static float thumbX(View bar, float fraction) {
        // The thumb radius is 12 dp, and thumb centres run from padding + radius to width −
        // padding − radius; e.g. width 300, no padding, density 1: the track is 276, so fraction
        // 0.5 gives 12 + 138 = 150.
        float radius = 12 * bar.getResources().getDisplayMetrics().density;
        return bar.getPaddingLeft() + radius + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight() - 2 * radius) * fraction;
    }

    @Test
    public void matchFiltersAreKept() throws Exception {
        loginAsNewUser("13810000018");
        openMeTab();
        app.click("me_setting_layout");
        assertEquals("3km", app.text("setting_distance_tv"));
        assertEquals("18-50岁", app.text("setting_age_tv"));
        assertEquals("男", app.text("setting_sex_tv"));

        View distance = app.view("setting_distance_sb");
        // The drag starts on the thumb at 0.03 of the range, which matches the 3 km shown, and
        // ends at 0.405, where the assertion below expects 40km.
        swipe(distance, thumbX(distance, 0.03f), distance.getHeight() / 2f, thumbX(distance, 0.405f), distance.getHeight() / 2f);
        View age = app.view("setting_age_sb");
        // The drag takes the upper thumb from the end of the bar to 12.2/32 of it; over the 18–50
        // span that is about 30.2 years, and the assertion below expects 18-30岁.
        swipe(age, thumbX(age, 1), age.getHeight() / 2f, thumbX(age, 12.2f / 32), age.getHeight() / 2f);
        app.click("setting_sex_layout");
        pick("女");
        assertEquals("40km", app.text("setting_distance_tv"));
        assertEquals("18-30岁", app.text("setting_age_tv"));

        app.back().click("me_setting_layout");
        assertEquals("40km", app.text("setting_distance_tv"));
        assertEquals("18-30岁", app.text("setting_age_tv"));
        assertEquals("女", app.text("setting_sex_tv"));
        GdDBApi filters = GdDBApi.getInstance();
        // The filters persist in the local store as strings: distance, minimum and maximum age,
        // and sex, with 女 kept as 2.
        assertEquals(Arrays.asList("40", "18", "30", "2"), Arrays.asList(filters.getDistance(), filters.getMinAge(), filters.getMaxAge(), filters.getSex()));

        app.click("setting_about_layout").waitForScreen(AboutActivity.class);
        assertEquals("版本:1.0.0", app.text("about_app_version_tv"));
    }

    /** Whether no list in the view is still refreshing. */
    private static boolean refreshed(View view) {
        // Returns false as soon as any SwipeToLoadLayout anywhere in the tree is still refreshing;
        // a tree with none gives true.
        if (view instanceof SwipeToLoadLayout && ((SwipeToLoadLayout) view).isRefreshing()) {
            return false;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!refreshed(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void logOutReturnsToTheCover() throws Exception {
        loginAsNewUser("13810000019");
        // as a user would, the test lets the Messages tab load its lists before leaving
        app.waitFor("the lists loaded", () -> refreshed(app.current().getWindow().getDecorView()));
        openMeTab();
        app.click("me_setting_layout").click("setting_logout_tv").click("dial_certain_tv")
                .waitForScreen(LoginShowActivity.class);
        // Logging out clears both the stored user info and the full profile in the local store.
        assertNull(GdDBApi.getInstance().getUserInfo());
        assertNull(GdDBApi.getInstance().getUserAllInfo());
        app.back();
        // Back from the cover screen leaves no current activity, so the cover is the only screen
        // left after logout.
        assertNull(app.current());
    }
}
