/*
 * Covers the Messages tab end to end, with the app under test on one side and ChatClient sockets
 * acting as other users' phones on the other. Helpers register those users, make them friends or
 * send hook-on requests through the HTTP API, and reach the tab's four fragment pages by the tag
 * FragmentPagerAdapter gives each one. Each test drives the app's screens, waits with app.waitFor
 * for asynchronous socket or HTTP results, and then checks rows, badges or the packets a phone
 * received. Every phone opened is kept in mPhones and closed after the test.
 */
package com.welvonix.hookon.ui.main.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welvonix.hookon.AppDriver;
import com.welvonix.hookon.AppTestCase;
import com.welvonix.hookon.R;
import com.welvonix.hookon.ui.main.MainActivity;
import com.welvonix.hookon.ui.main.message.chat.RecyclerViewChatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs C1–C5: the Messages tab's pages (conversations, friends, invitations, new friends) and the
 * chat, with a second user on another phone (a plain socket client).
 */
public class MessageTest extends AppTestCase {

    /**
     * Positions of the pages in the Messages tab's pager, used to build the fragment tags in
     * page().
     */
    private static final int CONVERSATIONS = 0, FRIENDS = 1, INVITES = 2, NEW_FRIENDS = 3;

    /**
     * Phones opened during a test; hangUp closes each socket, which also ends its daemon reader
     * thread.
     */
    private final List<ChatClient> mPhones = new ArrayList<>();

    @After
    public void hangUp() throws Exception {
        for (ChatClient phone : mPhones) {
            phone.close();
        }
    }

    /** Another user, registered under this nickname, online on a phone of their own. */
    private ChatClient phone(String number, String nickname) throws Exception {
        int userId = registerAccount(number, "pass");
        // The nickname is set on the server account before the phone connects, so the app shows
        // this name wherever it looks the user up.
        standIns.apiServer.account(userId).info.put("nickname", nickname);
        // The constructor logs the phone in over the socket and throws if refused, so a returned
        // phone is already online.
        ChatClient phone = new ChatClient(standIns, userId);
        mPhones.add(phone);
        return phone;
    }

    /**
     * Two steps: the other user asks to hook on me, then a post on my behalf naming that user
     * completes the friendship; both happen before the app logs in in the tests that use this.
     */
    private void befriend(int me, int other) throws Exception {
        hookOn(other, me);
        post("client/", "op_type=101003&user_id=" + me + "&from_user_id=" + other + "&operate_type=2");
    }

    /** One page of the Messages tab. */
    private View page(int position) {
        // The fragment must already exist for this tag, otherwise getView is called on null; the
        // current activity must be the one holding the Messages pager.
        return ((FragmentActivity) app.current()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fragment_friends_vp + ":" + position).getView();
    }

    private ListView list(int position) {
        // Every page's list has the id swipe_target, the content view its SwipeToLoadLayout wraps.
        return page(position).findViewById(R.id.swipe_target);
    }

    private List<String> rows(int position) {
        // Flattens the texts of all laid-out rows into one list, so two rows of four texts give
        // eight strings, which the tests compare whole.
        return AppDriver.texts(list(position));
    }

    /** Pulls the page down to refresh it, until it has loaded. */
    private void pull(int position) {
        SwipeToLoadLayout layout = page(position).findViewById(R.id.friend_phone_book_stll);
        // Setting refreshing starts the same reload a pull-down would; the wait ends once the
        // page's load has cleared the flag.
        layout.setRefreshing(true);
        app.waitFor("the page loaded", () -> !layout.isRefreshing());
    }

    private void openRow(int position, int row) {
        ListView list = list(position);
        // The row index is passed as both position and id, which matches the adapter position only
        // while the list is scrolled to the top.
        list.performItemClick(list.getChildAt(row), row, row);
        app.settle();
    }

    /** The row of the page's list that shows the text. */
    private View row(int position, String text) {
        ListView list = list(position);
        // Only rows currently laid out as children are searched, so a row scrolled off screen is
        // not found and the method throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(position));
    }

    /** The count a badge shows, "" when hidden. */
    private String badge(String id) {
        TextView badge = app.view(id);
        // A hidden badge reads as an empty string, so assertBadges("") checks that no count is
        // shown.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private void assertBadges(String count) {
        // The count must agree in the main tab's red point and in the Messages tab item's hint.
        assertEquals(count, badge("main_tab_red_point"));
        assertEquals(count, badge("tab_item_message_hint_tv"));
    }

    /** Whether the chat's message at this position shows as sent (no progress, no resend). */
    private boolean sent(int position) {
        RecyclerView messages = app.view("chat_msg_rv");
        // A view holder exists only for a laid-out position, so callers wait inside waitFor; GONE
        // on the failure icon means the message is not marked failed.
        return messages.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.chat_send_fail_img_iv).getVisibility() == View.GONE;
    }

    private List<String> screen() {
        // Tests treat index order in this list as order on screen and index 0 as the chat's title.
        return AppDriver.texts(app.current().getWindow().getDecorView());
    }

    @Test
    public void receivedMessageIsListedAsUnreadUntilItsChatIsOpened() throws Exception {
        int me = loginAsNewUser("13900000001");
        ChatClient red = phone("13900000002", "小红");
        red.sendTo(me, red.text(me, "你好"));
        app.waitFor("the conversation", () -> rows(CONVERSATIONS).contains("你好"));
        // A new conversation row reads nickname, last message, the time label and an unread count
        // of 1.
        assertEquals(Arrays.asList("小红", "你好", "刚刚", "1"), rows(CONVERSATIONS));
        assertBadges("1");

        openRow(CONVERSATIONS, 0);
        app.waitForScreen(RecyclerViewChatActivity.class)
                .waitFor("the message", () -> screen().contains("你好"));
        assertEquals("小红", screen().get(0));
        // Going back after the chat was opened must drop the count from the row and both badges.
        app.back().waitForScreen(MainActivity.class)
                .waitFor("read", () -> rows(CONVERSATIONS).equals(Arrays.asList("小红", "你好", "刚刚")));
        assertBadges("");
    }

    @Test
    public void deletedConversationIsGoneFromTheDatabase() throws Exception {
        int me = loginAsNewUser("13900000001");
        ChatClient red = phone("13900000002", "小红");
        red.sendTo(me, red.text(me, "你好"));
        app.waitFor("the conversation", () -> rows(CONVERSATIONS).contains("你好"));

        ListView list = list(CONVERSATIONS);
        // The long-click listener is called directly for row 0, which brings up the confirmation
        // tapped next.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        app.settle().tap("确定");
        // The row must vanish at once, and a refresh afterwards must not bring it back, so the
        // conversation is gone from storage and not only from the adapter.
        assertEquals(0, list.getAdapter().getCount());
        assertBadges("");
        pull(CONVERSATIONS);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void friendIsListedAndTappedIntoAChat() throws Exception {
        // The account is registered without logging in, so the friendship exists before the friend
        // list first loads.
        int me = registerAccount("13900000001", "pass");
        ChatClient red = phone("13900000002", "小红");
        befriend(me, red.userId);
        logIn("13900000001", me);
        app.tap("好友").waitFor("the friend", () -> rows(FRIENDS).equals(Arrays.asList("小红")));

        openRow(FRIENDS, 0);
        app.waitForScreen(RecyclerViewChatActivity.class);
        assertEquals("小红", screen().get(0));
        // The phone receives what is sent here as a 301 packet whose d.sc holds the message JSON.
        app.type("chat_msg_et", "在吗").click("chat_send_msg_tv");
        JSONObject sent = red.nextMessage();
        assertEquals(101, sent.getInt("msg_type"));
        assertEquals("在吗", sent.getString("content"));
        // send_id must be the logged-in user's id.
        assertEquals(me, sent.getInt("send_id"));

        // the conversation list shows what was just sent
        app.back().waitForScreen(MainActivity.class)
                .waitFor("the conversation", () -> rows(CONVERSATIONS).equals(Arrays.asList("小红", "在吗", "刚刚")));
    }

    @Test
    public void newFriendRequestsAreAcceptedOrRefused() throws Exception {
        int me = registerAccount("13900000001", "pass");
        ChatClient red = phone("13900000002", "小红");
        ChatClient ming = phone("13900000003", "小明");
        hookOn(red.userId, me);
        hookOn(ming.userId, me);
        logIn("13900000001", me);
        // Two request rows of four texts each (nickname, level, accept, reject) give eight
        // strings; the later request, from 小明, is expected first.
        app.tap("新朋友").waitFor("two requests", () -> rows(NEW_FRIENDS).size() == 8);
        assertEquals(Arrays.asList("小明", "LV1", "接受", "拒绝", "小红", "LV1", "接受", "拒绝"), rows(NEW_FRIENDS));

        // The buttons are looked up inside the matched row, so the test does not depend on which
        // position each request holds.
        row(NEW_FRIENDS, "小红").findViewById(R.id.layout_phone_book_item_accept_tv).performClick();
        app.waitForToast("已添加为好友")
                .waitFor("one request", () -> rows(NEW_FRIENDS).equals(Arrays.asList("小明", "LV1", "接受", "拒绝")));
        row(NEW_FRIENDS, "小明").findViewById(R.id.layout_phone_book_item_reject_tv).performClick();
        // Refusing is checked only by the adapter emptying; no toast is awaited for it.
        app.waitFor("no request", () -> list(NEW_FRIENDS).getAdapter().getCount() == 0);

        // The friend page shows the accepted friend only after a refresh; the refused user must
        // not appear.
        pull(FRIENDS);
        app.waitFor("the new friend", () -> rows(FRIENDS).equals(Arrays.asList("小红")));
    }

    @Test
    public void roomInvitationIsStoredAndListed() throws Exception {
        int me = loginAsNewUser("13900000001");
        ChatClient red = phone("13900000002", "小红");
        // A msg_type 201 packet with room fields is expected to be stored as an invitation instead
        // of being shown as chat text.
        red.sendTo(me, new JSONObject().put("msg_type", 201).put("content", "来玩狼人杀")
                .put("from_uid", red.userId).put("user_id", me).put("from_name", "小红")
                .put("invite_dt", "2024-01-01 20:00:00").put("invalid_dt", "2024-01-01 20:10:00")
                .put("msg_state", 0).put("room_id", 1001).put("room_name", "小红的房间"));
        // The invitation raises the main tab's red point to 1 before the invitations page is
        // opened.
        app.waitFor("the badge", () -> "1".equals(badge("main_tab_red_point")));

        app.tap("邀请").waitFor("the invitation", () -> rows(INVITES).contains("小红"));
        assertEquals(1, list(INVITES).getAdapter().getCount());

        // the invitation opens a chat with the inviter, which shows what arrives
        openRow(INVITES, 0);
        // An invitation leads to ChatActivity, a different screen from the one the conversation
        // and friend lists open.
        app.waitForScreen(ChatActivity.class);
        // A text sent once the chat is open must show up in it live.
        red.sendTo(me, red.text(me, "快来"));
        app.waitFor("the message", () -> screen().contains("快来"));
    }

    @Test
    public void chatSendsTextImageAndVoiceAndKeepsTheHistory() throws Exception {
        int me = registerAccount("13900000001", "pass");
        ChatClient red = phone("13900000002", "小红");
        befriend(me, red.userId);
        logIn("13900000001", me);
        app.tap("好友").waitFor("the friend", () -> rows(FRIENDS).contains("小红"));
        openRow(FRIENDS, 0);
        app.waitForScreen(RecyclerViewChatActivity.class);

        app.type("chat_msg_et", "在吗").click("chat_send_msg_tv");
        // nextMessage blocks up to 10 s for the next 301, so each send is checked before the next
        // starts and packets cannot be confused.
        assertEquals("在吗", red.nextMessage().getString("content"));

        AppDriver.photo("cat.jpg");
        // This path must match where AppDriver.photo put cat.jpg, since the answer below points
        // the app at it.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cat.jpg");
        // The album choice starts an activity for a result; answer returns RESULT_OK with the
        // photo's file URI as a picker would.
        app.click("chat_add_btn").tap("相册").answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        JSONObject image = red.nextMessage();
        assertEquals(102, image.getInt("msg_type"));
        // The image message carries the local file path in attach_name.
        assertEquals(photo.getPath(), image.getString("attach_name"));
        // Position 1 is the image, after the text at 0; the wait ends once its failure icon is
        // gone.
        app.waitFor("image sent", () -> sent(1));

        app.click("chat_send_voice_btn");
        View record = app.view("chat_audio_record_btn");
        // The press is held a little over one second before release, and the resulting voice
        // message must report attach_dur 1.
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1100);
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        app.settle();
        JSONObject voice = red.nextMessage();
        assertEquals(103, voice.getInt("msg_type"));
        assertEquals(1, voice.getInt("attach_dur"));
        app.waitFor("voice sent", () -> sent(2));

        red.sendTo(me, red.text(me, "收到"));
        app.waitFor("the reply", () -> screen().contains("收到"));

        // the history comes back from the database, oldest first
        app.back().waitForScreen(MainActivity.class)
                .waitFor("the conversation", () -> rows(CONVERSATIONS).contains("收到"));
        openRow(CONVERSATIONS, 0);
        app.waitForScreen(RecyclerViewChatActivity.class).waitFor("the history", () -> screen().contains("收到"));
        List<String> shown = screen();
        // The voice message shows as 1.0", so after reloading from the database the text, voice
        // and reply must appear in that order.
        assertTrue(shown.toString(), shown.indexOf("在吗") < shown.indexOf("1.0\"") && shown.indexOf("1.0\"") < shown.indexOf("收到"));
    }

    @Test
    public void messagesSentWhileOfflineArriveAtLogin() throws Exception {
        int me = registerAccount("13900000001", "pass");
        ChatClient red = phone("13900000002", "小红");
        red.sendTo(me, red.text(me, "你好"));
        // The phone waits for a 108 after each send, so the first message is handled before the
        // second is sent while the app is still logged out.
        red.next(108);
        red.sendTo(me, red.text(me, "在吗"));
        red.next(108);

        logIn("13900000001", me);
        // Both messages sent while offline must count at login, before the conversation list is
        // refreshed.
        app.waitFor("the badges", () -> "2".equals(badge("main_tab_red_point")));
        assertBadges("2");
        pull(CONVERSATIONS);
        // Index 3 of the single row is its unread count.
        app.waitFor("two unread", () -> rows(CONVERSATIONS).get(3).equals("2"));
        openRow(CONVERSATIONS, 0);
        app.waitForScreen(RecyclerViewChatActivity.class).waitFor("both messages", () -> screen().contains("在吗"));
        // The older message must be listed above the newer one.
        assertTrue(screen().indexOf("你好") < screen().indexOf("在吗"));
    }

    @Test
    public void messagesReadInAnOpenChatAreNotCountedAgain() throws Exception {
        int me = loginAsNewUser("13900000001");
        ChatClient red = phone("13900000002", "小红");
        red.sendTo(me, red.text(me, "你好"));
        app.waitFor("the conversation", () -> rows(CONVERSATIONS).contains("你好"));
        openRow(CONVERSATIONS, 0);
        app.waitForScreen(RecyclerViewChatActivity.class);
        // This message arrives while its chat is open, so it must not count as unread afterwards.
        red.sendTo(me, red.text(me, "还在吗"));
        app.waitFor("the message", () -> screen().contains("还在吗"));
        app.back().waitForScreen(MainActivity.class);

        red.sendTo(me, red.text(me, "人呢"));
        app.waitFor("the conversation", () -> rows(CONVERSATIONS).contains("人呢"));
        // Only the message sent after leaving the chat is unread, so the count is 1, not 2.
        assertEquals(Arrays.asList("小红", "人呢", "刚刚", "1"), rows(CONVERSATIONS));
        assertBadges("1");
    }
}
