package com.welvonix.hookon;

import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.welvonix.hookon.core.db.GdDBApi;
import com.welvonix.hookon.ui.main.MainActivity;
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

import static org.robolectric.Shadows.shadowOf;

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
        app.closeAll();
        standIns.stop();
    }

    /** Sets a static field; a collection or map is emptied instead. */
    protected static void resetStatic(String className, String fieldName, Object value) throws Exception {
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

    /** Enters the phone and password on the login screens from the cover, as L5 does, and logs in. */
    protected AppDriver passwordLogin(String phone, String password) {
        return app.launch().click("login_show_enter_tv").click("login_account_passowrd_tv")
                .type("login_phone_et", phone)
                .type("login_password_et", password)
                .click("login_login_tv");
    }

    /**
     * Logs a user registered with the password "pass" in, up to the main screen, the socket login
     * and the user's own profile (101002), which the tabs read.
     */
    protected void logIn(String phone, int userId) {
        passwordLogin(phone, "pass").waitForScreen(MainActivity.class)
                .waitFor("socket login", () -> standIns.socketServer.isOnline(userId))
                .waitFor("own profile", () -> GdDBApi.getInstance().getUserAllInfo() != null);
    }

    /**
     * Registers an account, then logs it in; returns with the main screen open and the socket
     * logged in.
     */
    protected int loginAsNewUser(String phone) throws Exception {
        int userId = registerAccount(phone, "pass");
        logIn(phone, userId);
        return userId;
    }

    /** One user hooks on another (op 101003 type 1), as from their own phone. */
    protected void hookOn(int from, int to) throws Exception {
        post("client/", "op_type=101003&user_id=" + from + "&from_user_id=" + to + "&operate_type=1");
    }

    protected static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * Puts WeChat on the device: its package, signed with the certificate the SDK checks, with the
     * pay screen its manifest names.
     */
    protected static void installWeChat() throws Exception {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * WeChat answers as it does: it starts the app's screen (WXEntryActivity when screen is null)
     * with the answer, sent through the SDK's own channel from the WeChat package (token and
     * checksum included).
     */
    protected void weChatAnswers(BaseResp resp, String screen) {
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = screen;
        args.bundle = answer;
        args.content = "weixin://sendresp";
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        app.settle();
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
