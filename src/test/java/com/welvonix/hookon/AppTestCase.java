package com.welvonix.hookon;

import com.welvonix.hookon.utils.MD5Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Map;

import standin.StandIns;

/**
 * Base of the app's tests: each starts with fresh process-wide singletons (Robolectric keeps a
 * class's statics from one test to the next) and fresh stand-in servers, and drives the app
 * from its launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected StandIns standIns;
    protected AppDriver app;

    @Before
    public void startServers() throws Exception {
        resetStatic("com.welvonix.hookon.core.db.GdDBApi", "gdDBApi", null);
        resetStatic("com.welvonix.hookon.core.db.DBHelper", "sDBHelper", null);
        resetStatic("com.welvonix.hookon.core.manager.AppAlarmManager", "mInstance", null);
        resetStatic("com.welvonix.hookon.core.receiver.AlarmReceiver", "mLatestSendDT", 0L);
        resetStatic("com.welvonix.hookon.utils.ToastUtils", "sToast", null);
        resetStatic("com.welvonix.hookon.utils.ToastUtils", "sContext", RuntimeEnvironment.getApplication());
        resetStatic("com.welvonix.library.util.handler.MessageSender", "sHandlers", null);
        resetStatic("com.welvonix.hookon.core.manager.room.AgoraManager", "instance", null);
        standIns = StandIns.start();
        app = new AppDriver();
    }

    @After
    public void stopServers() throws Exception {
        standIns.stop();
    }

    /** Sets a static field; a collection or map is emptied instead. */
    private static void resetStatic(String className, String fieldName, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        Object old = field.get(null);
        if (old instanceof Collection) {
            ((Collection<?>) old).clear();
        } else if (old instanceof Map) {
            ((Map<?, ?>) old).clear();
        } else {
            field.set(null, value);
        }
    }

    /**
     * Registers an account with the HTTP stand-in as another phone would, and returns its user id.
     */
    protected int registerAccount(String phone, String password) throws Exception {
        return registerAccount(phone, password, "老用户", 2, "1995-5-5");
    }

    /** The same with the profile's nickname, gender (1 male, 2 female) and birthday ("yyyy-M-d"). */
    protected int registerAccount(String phone, String password, String nickname, int gender, String birthday) throws Exception {
        post("user/", "op_type=104002&account_num=" + phone);
        JSONObject reply = post("user/", "op_type=104004&account_num=" + phone
                + "&sms_code=" + standIns.apiServer.smsInbox(phone)
                + "&user_pwd=" + MD5Utils.getPwd(password).toUpperCase()
                + "&nick_name=" + URLEncoder.encode(nickname, "UTF-8") + "&gender=" + gender + "&birthday=" + birthday + "&sign=hi");
        return reply.getJSONObject("data").getInt("user_id");
    }

    /**
     * Registers an account, then logs it in with its password through the login screens, as L5
     * does; returns with the main screen open and the socket logged in.
     */
    protected int loginAsNewUser(String phone) throws Exception {
        int userId = registerAccount(phone, "pass");
        app.launch().click("login_show_enter_tv").click("login_account_passowrd_tv")
                .type("login_phone_et", phone)
                .type("login_password_et", "pass")
                .click("login_login_tv")
                .waitForScreen(com.welvonix.hookon.ui.main.MainActivity.class)
                .waitFor("socket login", () -> standIns.socketServer.isOnline(userId));
        return userId;
    }

    protected JSONObject post(String api, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(standIns.apiServer.getUrl() + api).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, read);
            }
        }
        return new JSONObject(reply.toString("UTF-8"));
    }
}
