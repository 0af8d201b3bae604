package com.welvonix.hookon.ui.room;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welvonix.hookon.AppDriver;
import com.welvonix.hookon.AppTestCase;
import com.welvonix.hookon.R;
import com.welvonix.hookon.view.room.PlayerAllView;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the room tests: the user enters a room from the HookOn tab; the other players are
 * other phones on the socket (OtherPlayer).
 */
abstract class RoomTestCase extends AppTestCase {

    final List<OtherPlayer> mOthers = new ArrayList<>();
    /** Seats of the room the user entered. */
    int mSize = 6;

    @After
    public void closeOthers() throws Exception {
        for (OtherPlayer other : mOthers) {
            other.close();
        }
    }

    /** Another phone: a registered user logged in on the socket. */
    OtherPlayer other(String phone) throws Exception {
        int uid = registerAccount(phone, "pass");
        OtherPlayer other = new OtherPlayer(uid, standIns.apiServer.account(uid).checkKey, "localhost", standIns.socketServer.getPort());
        mOthers.add(other);
        app.waitFor("login of " + phone, () -> standIns.socketServer.isOnline(uid));
        return other;
    }

    /** Another phone of a man with this nickname, logged in on the socket. */
    OtherPlayer man(String phone, String nickname) throws Exception {
        post("user/", "op_type=104002&account_num=" + phone);
        JSONObject login = post("user/", "op_type=104004&account_num=" + phone + "&sms_code=" + standIns.apiServer.smsInbox(phone)
                + "&user_pwd=PASS&nick_name=" + URLEncoder.encode(nickname, "UTF-8") + "&gender=1&birthday=1990-1-1&sign=hi")
                .getJSONObject("data");
        OtherPlayer other = new OtherPlayer(login.getInt("user_id"), login.getString("check_key"), "localhost", standIns.socketServer.getPort());
        mOthers.add(other);
        app.waitFor("login of " + phone, () -> standIns.socketServer.isOnline(other.uid));
        return other;
    }

    /** The room another phone quick-matched into (and joined). */
    static int quickMatch(OtherPlayer other, int size) throws Exception {
        other.send(809, new JSONObject().put("rid", 0).put("qt", size).put("pk_cal_id", 0));
        long deadline = System.currentTimeMillis() + 10000;
        while (other.last(810) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        int roomId = other.last(810).getJSONObject("d").getInt("rid");
        other.send(503, new JSONObject().put("rid", roomId).put("rpwd", ""));
        return roomId;
    }

    /** Logs in and quick-matches into a room of 6 or 9 seats from the HookOn tab. */
    int enterRoom(String phone, int size) throws Exception {
        int me = loginAsNewUser(phone);
        mSize = size;
        app.tap(string(R.string.main_tab_hook_on)).click("fragment_hook_on_game" + size + "_person_iv")
                .waitForScreen(RoomActivity.class);
        return me;
    }

    int enterRoom(String phone) throws Exception {
        return enterRoom(phone, 6);
    }

    PlayerAllView seats() {
        return app.view("activity_room_player_plv");
    }

    /** The seat's view (in a 6-seat room seats 4 to 6 sit on views 7 to 9). */
    View seat(int pos) {
        return app.view("layout_player_all_player" + (mSize == 6 && pos > 3 ? pos + 3 : pos) + "_view");
    }

    /** Taps the seat. */
    void tapSeat(int pos) {
        seat(pos).performClick();
        app.settle();
    }

    /** Waits until another phone got a packet with this id whose d has the key with the value; returns that d. */
    JSONObject waitForPacket(OtherPlayer other, int id, String key, int value) {
        JSONObject[] found = new JSONObject[1];
        app.waitFor("packet " + id + " with " + key + " " + value + " at " + other.uid, 30000, () -> {
            for (JSONObject packet : other.received) {
                if (packet.optInt("id") == id && packet.optJSONObject("d") != null
                        && packet.getJSONObject("d").optInt(key, -1) == value) {
                    found[0] = packet.getJSONObject("d");
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Whether a text shows on the screen or in a dialog over it. */
    boolean shows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppDriver.find(dialog.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return AppDriver.find(app.current().getWindow().getDecorView(), text) != null;
    }

    /** Whether the view shows on the screen or in a dialog over it. */
    boolean showsView(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.getWindow().getDecorView().findViewById(id);
            if (dialog.isShowing() && view != null && view.isShown()) {
                return true;
            }
        }
        View view = app.current().findViewById(id);
        return view != null && view.isShown();
    }

    void touch(String idName, int action) {
        View view = app.view(idName);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0);
        view.dispatchTouchEvent(event);
        app.settle();
    }
}
