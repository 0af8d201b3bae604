/*
 * Part of the HTTP API stand-in (see ApiServer): the HookOn tab's daily sign-in and banners.
 * 101008 (task_type 1) lists this week's seven sign-in days, Monday first (task_num 1..7), each
 * with its reward and whether the user signed in on it; 101011 signs the user in for today, once a
 * day (104003 after that), and answers today's task_num. 100004 lists the banners the server
 * holds; their pictures and web pages (jump_url) are served here too.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

class HookOnOps {

    /** Result of signing in twice on one day. */
    static final int ERROR_ALREADY_SIGNED = 104003;

    private final ApiServer mServer;
    /** The days ("yyyy-MM-dd") each user signed in on. */
    private final Map<Integer, Set<String>> mSignedDays = new HashMap<>();
    private final JSONArray mBanners = new JSONArray();

    HookOnOps(ApiServer server) throws IOException {
        mServer = server;
        server.register(101008, request -> "1".equals(request.get("task_type"))
                ? ApiServer.ok().put("data", week(request.getInt("user_id"))) : ApiServer.fail(ApiServer.NO_DATA));
        server.register(101011, request -> signIn(request.getInt("user_id")));
        server.register(100004, request -> ApiServer.ok().put("data", mBanners));
        banner(1, "新手指南", "创建房间、快速匹配和勾搭附近的人，从这里开始。", new Color(0xFD, 0x98, 0x23));
        banner(2, "每日签到", "每天签到领金币，连续签到奖励更多。", new Color(0xFF, 0x66, 0x66));
    }

    private void banner(int id, String title, String text, Color color) throws IOException {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        BufferedImage image = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        ImageIO.write(image, "png", picture);
        try {
            mBanners.put(new JSONObject().put("banner_title", title)
                    .put("banner_url", mServer.document("banner/" + id + ".png", "image/png", picture.toByteArray()))
                    .put("jump_url", mServer.document("banner/" + id + ".html", "text/html; charset=utf-8",
                            page.getBytes(StandardCharsets.UTF_8))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Monday of this week, moved on by the given number of days. */
    private static Calendar weekDay(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -today() + 1 + day);
        return calendar;
    }

    /** Today's place in the week, Monday 1 to Sunday 7. */
    private static int today() {
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    private static String date(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    private synchronized JSONArray week(int userId) throws JSONException {
        Set<String> signed = mSignedDays.containsKey(userId) ? mSignedDays.get(userId) : new HashSet<String>();
        JSONArray week = new JSONArray();
        for (int num = 1; num <= 7; num++) {
            week.put(new JSONObject().put("task_id", String.valueOf(num)).put("task_type", "1")
                    .put("task_title", "第" + num + "天").put("task_desc", "签到领金币")
                    .put("task_num", String.valueOf(num))
                    .put("is_finish", signed.contains(date(weekDay(num - 1))) ? "1" : "0")
                    .put("is_today", num == today() ? "1" : "0")
                    .put("item", new JSONArray().put(new JSONObject().put("item_name", "金币")
                            .put("item_num", String.valueOf(10 * num)).put("item_icon_url", ""))));
        }
        return week;
    }

    private synchronized JSONObject signIn(int userId) throws JSONException {
        if (mServer.account(userId) == null) {
            return ApiServer.fail(ApiServer.ERROR_NO_ACCOUNT);
        }
        if (!mSignedDays.containsKey(userId)) {
            mSignedDays.put(userId, new HashSet<String>());
        }
        if (!mSignedDays.get(userId).add(date(Calendar.getInstance()))) {
            return ApiServer.fail(ERROR_ALREADY_SIGNED);
        }
        return ApiServer.ok().put("data", new JSONObject().put("task_num", String.valueOf(today())));
    }
}
