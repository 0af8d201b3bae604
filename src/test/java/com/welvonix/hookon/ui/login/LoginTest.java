package com.welvonix.hookon.ui.login;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.welvonix.hookon.AppDriver;
import com.welvonix.hookon.AppTestCase;
import com.welvonix.hookon.R;
import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs L1–L7: from the cover screen to a logged-in user whose socket stays connected.
 */
public class LoginTest extends AppTestCase {

    /**
     * Requests a code for the phone on the code-login screen and submits it; it returns without
     * waiting for any screen, so callers wait for the one they expect (main screen for a
     * registered phone, profile screen for a new one). The inbox is read only after the wait
     * because Java evaluates the receiver chain up to waitFor before the argument of the following
     * type call.
     */
    private void codeLogin(String phone) {
        app.launch().click("login_show_enter_tv")
                .type("login_account_phone_et", phone)
                .click("login_account_send_tv")
                .waitFor("SMS code", () -> standIns.apiServer.smsInbox(phone) != null)
                .type("login_account_code_et", standIns.apiServer.smsInbox(phone))
                .click("login_account_enter_tv");
    }

    /**
     * The launcher must land on the cover screen before anything is clicked; the enter link then
     * has to reach the code-login screen.
     */
    @Test
    public void coverScreenEntersCodeLogin() {
        app.launch();
        assertTrue(app.current() instanceof LoginShowActivity);
        app.click("login_show_enter_tv").waitForScreen(LoginAccountActivity.class);
    }

    @Test
    public void smsCodeIsSentAndTheButtonCountsDown() {
        // The wait ends once the send button's text ends in "S"; after that the stored code must
        // have six characters and the button must be disabled.
        app.launch().click("login_show_enter_tv")
                .type("login_account_phone_et", "13800138000")
                .click("login_account_send_tv")
                .waitFor("countdown", () -> ((TextView) app.view("login_account_send_tv")).getText().toString().endsWith("S"));
        assertEquals(6, standIns.apiServer.smsInbox("13800138000").length());
        assertFalse(app.<TextView>view("login_account_send_tv").isEnabled());
    }

    @Test
    public void emptyOrMalformedPhoneGetsNoCode() {
        // With the field empty the first click must show one toast, and after typing the five
        // digits "12345" a second click must show the other; neither is waited for as a request.
        app.launch().click("login_show_enter_tv").click("login_account_send_tv")
                .waitForToast(string(R.string.login_phone_number))
                .type("login_account_phone_et", "12345")
                .click("login_account_send_tv")
                .waitForToast(string(R.string.login_phone_number_check));
        assertNull(standIns.apiServer.smsInbox("12345"));
    }

    @Test
    public void codeLoginOfAKnownPhoneOpensTheMainScreen() throws Exception {
        int userId = registerAccount("13600000001", "pass1");
        codeLogin("13600000001");
        app.waitForScreen(MainActivity.class);
        assertEquals(userId, GdDBApi.getInstance().getUserInfo().getUserId());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        app.launch().click("login_show_enter_tv")
                .type("login_account_phone_et", "13600000002")
                .click("login_account_send_tv")
                .waitFor("SMS code", () -> standIns.apiServer.smsInbox("13600000002") != null)
                .type("login_account_code_et", "000000".equals(standIns.apiServer.smsInbox("13600000002")) ? "111111" : "000000")
                .click("login_account_enter_tv")
                .waitForToast(string(R.string.login_phone_code_check));
        // A refused code leaves the user on the code-login screen.
        assertTrue(app.current() instanceof LoginAccountActivity);
    }

    @Test
    public void newUserFillsTheProfileAndRegisters() throws Exception {
        // The phone was never registered, so the code login must lead to the profile screen, with
        // the account number already stored locally.
        codeLogin("13700000003");
        app.waitForScreen(LoginPerfectActivity.class);
        assertEquals("13700000003", GdDBApi.getInstance().getAccountInfo().getAccount_num());

        // The picture must be in the Pictures folder before the avatar picker opens so that
        // tapping its name can select it.
        AppDriver.photo("me.jpg");
        app.click("login_perfect_avater_iv").tap("me.jpg")
                .click("login_perfect_sex_layout").tap(string(R.string.female))
                .click("login_perfect_birthday_layout").tap("15")
                .type("login_perfect_name_et", "小红")
                .type("login_perfect_sign_et", "你好")
                .waitFor("avatar upload", () -> {
                    // The tap is repeated inside the wait until the password screen is current, so
                    // the step holds however long the avatar upload takes.
                    app.tap(string(R.string.login_next));
                    return app.current() instanceof LoginPasswordActivity;
                })
                .type("login_password_et", "secret")
                .click("login_password_ok_tv")
                .waitForScreen(MainActivity.class);

        int userId = GdDBApi.getInstance().getUserInfo().getUserId();
        assertTrue(standIns.apiServer.checkKey(userId, GdDBApi.getInstance().getUserInfo().getCheckKey()));
        assertEquals("小红", standIns.apiServer.account(userId).info.getString("nickname"));
        assertEquals(2, standIns.apiServer.account(userId).info.getInt("gender"));
        assertEquals(userId + "_0.jpg", standIns.apiServer.account(userId).avatar);
    }

    @Test
    public void passwordLoginConnectsTheSocketAndBeats() throws Exception {
        int userId = registerAccount("13600000004", "pass4");
        passwordLogin("13600000004", "pass4");
        // passwordLogin returns without waiting; here the main screen, the socket login and at
        // least one heartbeat are awaited in that order.
        app.waitForScreen(MainActivity.class)
                .waitFor("socket login", () -> standIns.socketServer.isOnline(userId))
                .waitFor("heartbeat", () -> standIns.socketServer.heartbeats(userId) > 0);
        // 1 is the application's online state once the socket is logged in; the drop test waits
        // for 0 after a disconnect.
        assertEquals(1, AppApplication.getInstance().getOnlineState());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        registerAccount("13600000005", "pass5");
        passwordLogin("13600000005", "other");
        // The failure toast is awaited first, and the user must still be on the password login
        // screen afterwards.
        app.waitForToast(string(R.string.login_failed));
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        registerAccount("13600000006", "old");
        // The reset ends back on the password login screen, where the new password has to reach
        // the main screen.
        app.launch().click("login_show_enter_tv").click("login_account_passowrd_tv")
                .click("login_forget_tv")
                .waitForScreen(ForgetActivity.class)
                .type("forget_phone_et", "13600000006")
                .click("forget_send_tv")
                .waitFor("SMS code", () -> standIns.apiServer.smsInbox("13600000006") != null)
                .type("forget_code_et", standIns.apiServer.smsInbox("13600000006"))
                .type("forget_password_et", "new")
                .click("forget_ok_tv")
                .waitForToast("修改密码成功")
                .waitForScreen(LoginActivity.class)
                .type("login_phone_et", "13600000006")
                .type("login_password_et", "new")
                .click("login_login_tv")
                .waitForScreen(MainActivity.class);
    }

    /**
     * Lets a minute pass and fires the alarm then due; the user gets online. The receiver's
     * one-a-minute check reads the wall clock, which the test cannot move: it is told that its
     * last minute is over.
     */
    private void nextMinuteAlarm(int userId) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Idling the main looper for 61 seconds moves the shadow clock past the next minute alarm
        // so that it is due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The reset must come before the alarm fires, or the receiver's once-a-minute check would
        // skip the connection.
        resetStatic("com.welvonix.hookon.core.receiver.AlarmReceiver", "mLatestSendDT", 0L);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        app.waitFor("socket login", () -> standIns.socketServer.isOnline(userId))
                .waitFor("online", () -> AppApplication.getInstance().getOnlineState() == 1);
    }

    @Test
    public void minuteAlarmConnectsTheSocketAfterACodeLoginAndAfterADrop() throws Exception {
        int userId = registerAccount("13600000007", "pass7");
        codeLogin("13600000007");
        app.waitForScreen(MainActivity.class);
        nextMinuteAlarm(userId);

        standIns.socketServer.drop(userId);
        app.waitFor("offline", () -> AppApplication.getInstance().getOnlineState() == 0);
        // The heartbeat count is taken after the drop so that only beats of the new connection
        // count: with 3 recorded, the test waits for at least 4.
        int heartbeats = standIns.socketServer.heartbeats(userId);
        nextMinuteAlarm(userId);
        app.waitFor("heartbeat", () -> standIns.socketServer.heartbeats(userId) > heartbeats);
    }

    @Test
    public void networkChangeConnectsTheSocketOfALoggedInUser() throws Exception {
        int userId = registerAccount("13600000008", "pass8");
        codeLogin("13600000008");
        app.waitForScreen(MainActivity.class);
        // Right after a code login the socket must still be offline, so the connectivity broadcast
        // alone must bring it online.
        assertFalse(standIns.socketServer.isOnline(userId));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.waitFor("socket login", () -> standIns.socketServer.isOnline(userId));
    }
}
