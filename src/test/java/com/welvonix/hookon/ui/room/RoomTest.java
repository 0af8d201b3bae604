/*
 * Covers joining and using a room from the user's side, with OtherPlayer sockets playing the other
 * people. otherSeatedAt quick-matches another phone into a six-player room, seats it and then
 * brings the user in, leaving mRoomId and mMe set for the test. Tests press views by id, wait on
 * seats() or the current screen, and check what the other phone got through waitForPacket and
 * last. Items such as roses and kick cards are granted with post calls to client/ before the UI
 * step that needs them.
 */
package com.welvonix.hookon.ui.room;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.core.entity.LocationInfo;
import com.welvonix.hookon.ui.PersonalDetailActivity;
import com.welvonix.hookon.ui.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs R3 (a friend's room from the Recommend tab), H3, H4 (joining a room from the HookOn tab) and
 * G1–G3 (the room, talking, a player).
 */
public class RoomTest extends RoomTestCase {

    /**
     * Set only by otherSeatedAt; tests that do not call it keep their own room id.
     */
    private int mRoomId;
    private int mMe;

    /** Another phone quick-matches into a room and sits on the seat; the user enters and sees it taken. */
    private OtherPlayer otherSeatedAt(int pos) throws Exception {
        // The other phone matches first, so the user's later quick match lands in the same room.
        OtherPlayer other = other("13900000002");
        mRoomId = quickMatch(other, 6);
        // 507 takes the seat right after matching, before the user enters.
        other.send(507, new JSONObject().put("rid", mRoomId).put("pos", pos));
        mMe = enterRoom("13900000001");
        app.waitFor("seat " + pos + " taken", () -> seats().isHold(other.uid));
        return other;
    }

    // ------------------------------------------------------------------ H3, H4

    @Test
    public void quickMatchJoinsARoomAndItsVoiceChannel() throws Exception {
        enterRoom("13900000001");
        app.waitForToast(string(R.string.room_tip_fast_joining));
        // A plain quick match gives a six-player room numbered 1001 here.
        assertEquals(string(R.string.room_member_num, 6), app.<TextView>view("activity_room_num_tv").getText().toString());
        assertEquals(string(R.string.room_number, 1001), app.<TextView>view("activity_room_name_tv").getText().toString());
        // a second phone quick-matching for 6 lands in the same room
        OtherPlayer other = other("13900000002");
        assertEquals(1001, quickMatch(other, 6));
    }

    @Test
    public void onlyTheTabThatJoinsOpensTheRoom() throws Exception {
        loginAsNewUser("13900000001");
        // Tapping the Recommend tab first must not itself open a room; only the HookOn button
        // does, and back returns to MainActivity.
        app.tap(string(R.string.main_tab_recommend))
                .tap(string(R.string.main_tab_hook_on)).click("fragment_hook_on_game6_person_iv")
                .waitForScreen(RoomActivity.class)
                .back()
                .waitFor("back on the main screen", () -> app.current() instanceof MainActivity);
    }

    @Test
    public void aQuickMatchWithoutTheServerFails() throws Exception {
        loginAsNewUser("13900000001");
        // With the socket server stopped, joining fails with a toast within 15 s and the room is
        // never shown.
        standIns.socketServer.stop();
        app.tap(string(R.string.main_tab_hook_on)).click("fragment_hook_on_game9_person_iv")
                .waitFor("the failure", 15000, () -> string(R.string.room_tip_join_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app.current() instanceof RoomActivity);
    }

    @Test
    public void twelvePlayerRoomsNeedAHigherLevel() throws Exception {
        loginAsNewUser("13900000001");
        // A newly made user gets the level-limit toast for a twelve-player room.
        app.tap(string(R.string.main_tab_hook_on)).click("fragment_hook_on_game12_person_iv")
                .waitForToast(string(R.string.room_join_fail_level_limit));
    }

    @Test
    public void enterARoomByItsNumber() throws Exception {
        // The room is made by another phone first so the number typed names a room that exists.
        int roomId = quickMatch(other("13900000002"), 9);
        loginAsNewUser("13900000001");
        app.tap(string(R.string.main_tab_hook_on))
                .type("fragment_hook_on_room_num_et", "" + roomId)
                .click("fragment_hook_on_enter_room_tv")
                .waitForScreen(RoomActivity.class);
        assertEquals(string(R.string.room_member_num, 9), app.<TextView>view("activity_room_num_tv").getText().toString());
        assertEquals(string(R.string.room_number, roomId), app.<TextView>view("activity_room_name_tv").getText().toString());
    }

    @Test
    public void aRoomNumberOpensItsRoomOnceTheMicIsAllowed() throws Exception {
        quickMatch(other("13900000003"), 6);
        // Two rooms exist; the typed number must open the nine-player one, not the first.
        int roomId = quickMatch(other("13900000002"), 9);
        loginAsNewUser("13900000001");
        // With the mic denied, typing a number triggers a permission request instead of the room.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        app.tap(string(R.string.main_tab_hook_on))
                .type("fragment_hook_on_room_num_et", "" + roomId)
                .click("fragment_hook_on_enter_room_tv")
                .waitFor("the question for the mic", () -> shadowOf(app.current()).getLastRequestedPermission() != null);
        // the user allows it
        ShadowActivity.PermissionsRequest asked = shadowOf(app.current()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The test delivers the result itself, with the request's own code and permissions, after
        // granting the permission.
        app.current().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        app.waitForScreen(RoomActivity.class);
        assertEquals(string(R.string.room_number, roomId), app.<TextView>view("activity_room_name_tv").getText().toString());
    }

    @Test
    public void aRoomNumberMustBeTypedAndExist() throws Exception {
        loginAsNewUser("13900000001");
        // An empty field and then an unknown number each get a toast, and the field is cleared
        // afterwards.
        app.tap(string(R.string.main_tab_hook_on)).click("fragment_hook_on_enter_room_tv")
                .waitForToast(string(R.string.room_join_fail_please_input))
                .type("fragment_hook_on_room_num_et", "4321")
                .click("fragment_hook_on_enter_room_tv")
                .waitForToast(string(R.string.room_search_fail_hint));
        assertEquals("", app.<TextView>view("fragment_hook_on_room_num_et").getText().toString());
    }

    // ------------------------------------------------------------------ R3

    @Test
    public void joinAFriendsRoomFromTheirCard() throws Exception {
        OtherPlayer friend = man("13900000003", "小明");
        // where his phone last located itself: near the user
        standIns.apiServer.account(friend.uid).info.put("latitude", "31.2314").put("longitude", "121.4737");
        int roomId = quickMatch(friend, 6);
        loginAsNewUser("13900000001");
        LocationInfo here = new LocationInfo();
        here.setLatitude("31.2304");
        here.setLongtitude("121.4737");
        // The user's position is stored locally, which the Recommend tab can read when showing
        // cards.
        GdDBApi.getInstance().saveLocationInfo(here);
        app.tap(string(R.string.main_tab_recommend))
                .waitFor("his card", () -> shows("小明"))
                .click("recommend_like_btn")
                .waitFor("the play button", () -> app.<View>view("recommend_play_btn").isShown())
                .click("recommend_play_btn")
                .waitForScreen(RoomActivity.class);
        assertEquals(string(R.string.room_number, roomId), app.<TextView>view("activity_room_name_tv").getText().toString());
    }

    // ------------------------------------------------------------------ G1

    @Test
    public void sitMoveReadyAndLeave() throws Exception {
        // the other player sits on seat 1; the user watches (and is the one spectator)
        OtherPlayer other = otherSeatedAt(1);
        app.waitFor("one spectator", () -> "1".equals(app.<TextView>view("activity_room_side_look_num_tv").getText().toString()));
        // The side-look button shows only while the user watches.
        assertTrue(app.<View>view("room_bottom_bar_side_look_tv").isShown());

        app.click("layout_player_all_player2_view").waitFor("sitting on 2", () -> seats().getSelfMember() != null
                && seats().getSelfMember().getPosition() == 2);
        assertFalse(app.<View>view("room_bottom_bar_side_look_tv").isShown());
        // Sitting reaches the other phone as a 702 packet with pos 2.
        waitForPacket(other, 702, "pos", 2);
        // a taken seat cannot be had: the user stays on seat 2
        app.click("layout_player_all_player1_view");
        // The view numbers follow the layout, not the seats: the player7 view is seat 4 in this
        // six-seat room.
        app.click("layout_player_all_player7_view").waitFor("moved to 4", () -> seats().getSelfMember().getPosition() == 4);

        // While ready, the button reads the cancel string; the other phone gets 901 with opt 1,
        // and opt 0 after cancelling.
        app.click("room_bottom_bar_ready_tv").waitFor("ready", () -> string(R.string.room_cancel)
                .equals(app.<TextView>view("room_bottom_bar_ready_tv").getText().toString()));
        waitForPacket(other, 901, "opt", 1);
        other.ready(mRoomId);
        // The other player on seat 1 shows its ready mark in the left-side view.
        app.waitFor("other's ready mark", () -> seat(1).findViewById(R.id.layout_room_seat_left_ready_tv).isShown());
        app.click("room_bottom_bar_ready_tv").waitFor("not ready", () -> string(R.string.room_ready)
                .equals(app.<TextView>view("room_bottom_bar_ready_tv").getText().toString()));
        waitForPacket(other, 901, "opt", 0);

        app.back();
        // Leaving with back reaches the other phone as a 703 packet with the user's uid.
        waitForPacket(other, 703, "uid", mMe);
    }

    @Test
    public void othersLeavingFreeTheirSeat() throws Exception {
        OtherPlayer other = otherSeatedAt(3);
        // A 509 from the other phone leaves the room and frees seat 3.
        other.send(509, new JSONObject().put("rid", mRoomId));
        app.waitFor("seat 3 free", () -> !seats().isHold(other.uid));
    }

    // ------------------------------------------------------------------ G2

    @Test
    public void roomChatGoesToEveryone() throws Exception {
        OtherPlayer other = other("13900000002");
        int roomId = quickMatch(other, 6);
        int me = enterRoom("13900000001");
        // Sending an empty message gives a toast; only the typed line goes out.
        app.click("room_bottom_bar_send_ib").click("activity_room_send_tv")
                .waitForToast(string(R.string.room_message_empty))
                .type("activity_room_message_et", "大家好")
                .click("activity_room_send_tv");
        waitForPacket(other, 710, "from_uid", me);
        // The other phone gets the text under "c" in a 710 packet from the user.
        assertEquals("大家好", other.last(710).getJSONObject("d").getString("c"));
        app.waitFor("own line in the log", () -> app.describe().contains("大家好"));
        // A 521 from the other phone carries the text and from_name, and it must show in the
        // user's log.
        other.send(521, new JSONObject().put("rid", roomId).put("c", "你好呀").put("from_name", "老用户"));
        app.waitFor("other's line in the log", () -> app.describe().contains("你好呀"));
    }

    @Test
    public void holdingTheMicBeforeTheGame() throws Exception {
        OtherPlayer other = otherSeatedAt(1);
        app.click("layout_player_all_player2_view").waitFor("seated", () -> seats().getSelfMember() != null);

        // Pressing the mic sends 711 and shows the talking image; releasing sends 712 and hides
        // it.
        touch("room_bottom_bar_mic_tv", MotionEvent.ACTION_DOWN);
        app.waitFor("711", () -> other.last(711) != null && other.last(711).getInt("uid") == mMe)
                .waitFor("talking", () -> app.<View>view("activity_room_press_mic_iv").isShown());
        assertEquals(string(R.string.room_loosen_finish), app.<TextView>view("room_bottom_bar_mic_tv").getText().toString());
        touch("room_bottom_bar_mic_tv", MotionEvent.ACTION_UP);
        app.waitFor("released", () -> !app.<View>view("activity_room_press_mic_iv").isShown());
        app.waitFor("712", () -> other.last(712) != null && other.last(712).getInt("uid") == mMe);

        // while the other player holds it, the user cannot cut in
        other.sendTop(529, new JSONObject().put("rid", mRoomId));
        // The other player's volume mark on seat 1 confirms it holds the mic before the user
        // tries.
        app.waitFor("other's mic mark", () -> seat(1).findViewById(R.id.layout_room_seat_left_volume_fl).isShown());
        touch("room_bottom_bar_mic_tv", MotionEvent.ACTION_DOWN);
        app.waitForToast(string(R.string.insert_mic_error_limit));
        assertFalse(app.<View>view("activity_room_press_mic_iv").isShown());
    }

    // ------------------------------------------------------------------ G3

    @Test
    public void aPlayersCardAsksToBeFriends() throws Exception {
        OtherPlayer other = otherSeatedAt(1);
        app.click("layout_player_all_player1_view")
                .waitFor("the card", () -> ("" + other.uid).equals(app.<TextView>view("layout_player_info_id_tv").getText().toString()));
        assertEquals("老用户", app.<TextView>view("layout_player_info_name_tv").getText().toString());
        assertFalse("no self-destruct before a game", app.<View>view("layout_player_info_self_kill_tv").isShown());
        app.click("layout_player_info_hook_tv")
                .waitFor("request sent", () -> post("client/", "op_type=101001&user_id=" + other.uid
                        + "&filter_type=2&limit_begin=0&limit_num=10").getInt("result") == 0);
        assertEquals(mMe, post("client/", "op_type=101001&user_id=" + other.uid + "&filter_type=2&limit_begin=0&limit_num=10")
                .getJSONArray("data").getJSONObject(0).getInt("user_id"));
        // A second request gets a toast, and the card's more button opens the personal detail
        // screen.
        app.click("layout_player_info_hook_tv").waitForToast(string(R.string.friend_add_again_fail))
                .click("layout_player_info_more_ll").waitForScreen(PersonalDetailActivity.class);
    }

    @Test
    public void giveAGift() throws Exception {
        OtherPlayer other = otherSeatedAt(1);
        app.click("layout_player_all_player1_view")
                .click("layout_player_info_gift_tv")
                .waitFor("gifts", () -> app.describe().contains("dialog [10, 20, 500]"))
                .tap("10");
        waitForPacket(other, 708, "from_uid", mMe);
        JSONObject gift = other.last(708).getJSONObject("d");
        assertEquals(other.uid, gift.getInt("touid"));
        assertEquals(1, gift.getInt("gid"));
    }

    @Test
    public void theGiftsShowHowManyTheUserHas() throws Exception {
        otherSeatedAt(1);
        // Granting item 1 twice adds a leading 2 to the dialog's list.
        post("client/", "op_type=101015&user_id=" + mMe + "&item_id=1&item_num=2");
        app.click("layout_player_all_player1_view")
                .click("layout_player_info_gift_tv")
                .waitFor("two roses", () -> app.describe().contains("dialog [2, 10, 20, 500]"));
    }

    @Test
    public void kickingTakesAKickCard() throws Exception {
        OtherPlayer other = otherSeatedAt(1);
        app.click("layout_player_all_player1_view")
                .click("layout_player_info_kick_tv")
                .waitForToast(string(R.string.room_kick_member_fail_no_tool));
        assertTrue(seats().isHold(other.uid));

        // After one item 10004 is granted, the same kick frees the seat, and the kicked phone gets
        // 705 with its own uid.
        post("client/", "op_type=101015&user_id=" + mMe + "&item_id=10004&item_num=1");
        app.click("layout_player_info_kick_tv").waitFor("seat 1 free", () -> !seats().isHold(other.uid));
        waitForPacket(other, 705, "uid", other.uid);
    }
}
