/*
 * Part of the HTTP API stand-in (see ApiServer): the Me tab's ops. 101027 stores where a user is,
 * 100006 lists the tags, questions, industries and work areas a profile picks from (a small
 * catalogue), 101029 saves a profile, 101017 lists the VIP grades with the user's progress and
 * 101018 hands out the daily VIP gift, 101030 pages the gifts a user received (recordGift, for
 * the ops that give gifts) and 102005 ranks the users by their level and game record.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeOps {

    /** Result of the VIP gift for a user who is not VIP, and for a second claim on one day. */
    static final int ERROR_NOT_VIP = 104006;
    static final int ERROR_CLAIMED = 104003;

    /** The UserDetailInfo keys a profile save may change. */
    private static final String[] PROFILE_KEYS = {"nickname", "gender", "birthday", "sign", "city",
            "industry", "postion", "education", "height", "income_level"};

    /** Where each ranking (rank_type) takes its value from: Account.level or Account.gameStat, and the key. */
    private static final Map<Integer, String[]> RANKINGS = new HashMap<>();

    static {
        RANKINGS.put(4, new String[]{"level", "rich_val"});
        RANKINGS.put(3, new String[]{"level", "charm_val"});
        RANKINGS.put(1, new String[]{"level", "game_val"});
        RANKINGS.put(2, new String[]{"gameStat", "win_num"});
        RANKINGS.put(7, new String[]{"gameStat", "kick_num"});
    }

    private final ApiServer mServer;
    private final Map<Integer, JSONArray> mAttributes = new HashMap<>();
    private final JSONArray mVipGrades = new JSONArray();
    /** The day ("yyyy-MM-dd") each user last claimed the VIP gift. */
    private final Map<Integer, String> mVipClaims = new HashMap<>();
    /** The gifts each user received, the latest first. */
    private final Map<Integer, List<JSONObject>> mGifts = new HashMap<>();

    MeOps(ApiServer server) {
        mServer = server;
        try {
            seedAttributes(1, "篮球", "足球", "跑步", "游泳");
            seedAttributes(2, "流行", "摇滚", "民谣");
            seedAttributes(3, "火锅", "川菜", "日料");
            seedAttributes(4, "喜剧", "科幻", "动画");
            seedAttributes(5, "小说", "历史", "诗歌");
            seedAttributes(6, "北京", "上海", "成都");
            seedAttributes(7, "幽默", "宅", "吃货", "文艺");
            seedAttributes(8, "你理想的周末是怎样的？", "你最看重另一半的什么？", "你能接受异地恋吗？");
            seedAttributes(9, "互联网", "金融", "教育", "医疗");
            seedAttributes(10, "北京", "上海", "广州", "深圳");
            mVipGrades.put(vipGrade(1, 100, new String[]{"每日领取VIP礼包", "专属VIP标识"}, "金币", "10"))
                    .put(vipGrade(2, 500, new String[]{"每日领取VIP礼包", "专属VIP标识", "房间内优先发言"}, "金币", "30"))
                    .put(vipGrade(3, 2000, new String[]{"每日领取VIP礼包", "专属VIP标识", "房间内优先发言", "专属头像框"}, "金币", "100"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.register(101027, request -> {
            ApiServer.Account account = server.account(request.getInt("user_id"));
            if (account == null) {
                return ApiServer.fail(ApiServer.ERROR_NO_ACCOUNT);
            }
            if (request.get("latitude").isEmpty() || request.get("longitude").isEmpty()) {
                return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
            }
            account.info.put("latitude", request.get("latitude")).put("longitude", request.get("longitude"))
                    .put("city", request.get("city"));
            return ApiServer.ok();
        });
        server.register(100006, request -> {
            JSONArray list = mAttributes.get(request.getInt("attr_type"));
            return list == null ? ApiServer.fail(ApiServer.NO_DATA) : ApiServer.ok().put("data", list);
        });
        server.register(101029, request -> saveProfile(request));
        server.register(101017, request -> {
            ApiServer.Account account = server.account(request.getInt("user_id"));
            if (account == null) {
                return ApiServer.fail(ApiServer.ERROR_NO_ACCOUNT);
            }
            JSONArray grades = new JSONArray();
            for (int i = 0; i < mVipGrades.length(); i++) {
                JSONObject grade = new JSONObject(mVipGrades.getJSONObject(i).toString());
                grade.put("cur_val", account.level.optInt("vip_val") + "/" + grade.getString("level_val"))
                        .put("is_level", grade.getInt("task_id") == account.level.optInt("vip_level") ? "1" : "0");
                grades.put(grade);
            }
            return ApiServer.ok().put("data", grades);
        });
        server.register(101018, request -> claimVipGift(request.getInt("user_id")));
        server.register(101030, request -> ApiServer.page(received(request.getInt("to_user_id")),
                request.getInt("limit_begin"), request.getInt("limit_num")));
        server.register(102005, request -> ranking(request.getInt("user_id"), request.getInt("rank_type"), request.getInt("rank_number")));
    }

    /**
     * Records that one user gave another a gift: the receiver's list of received gifts gets it and
     * the receiver's charm grows by the gift's charm. The good is the gift as the store lists it
     * (StoreGoodInfo's keys: item_id, item_type, item_name, item_icon_url, item_icon_url_bw,
     * charm_value, rich_value, coin_value).
     */
    public synchronized void recordGift(int from, int to, JSONObject good, int num) throws JSONException {
        ApiServer.Account receiver = mServer.account(to);
        int charm = good.optInt("charm_value") * num;
        JSONObject gift = new JSONObject()
                .put("to_user_id", String.valueOf(to))
                .put("from_user_id", String.valueOf(from))
                .put("gift_id", good.optString("item_id"))
                .put("gift_num", String.valueOf(num))
                .put("source", good.optString("item_type"))
                .put("charm_val", String.valueOf(charm))
                .put("rich_val", String.valueOf(good.optInt("rich_value") * num))
                .put("coin_val", String.valueOf(good.optInt("coin_value") * num))
                .put("insert_dt", ApiServer.now())
                .put("item_name", good.optString("item_name"))
                .put("item_icon_url", good.optString("item_icon_url"))
                .put("item_icon_url_bw", good.optString("item_icon_url_bw"));
        List<JSONObject> gifts = mGifts.get(to);
        if (gifts == null) {
            gifts = new ArrayList<>();
            mGifts.put(to, gifts);
        }
        gifts.add(0, gift);
        if (receiver != null) {
            receiver.level.put("charm_val", receiver.level.optInt("charm_val") + charm);
        }
    }

    private synchronized JSONArray received(int userId) {
        List<JSONObject> gifts = mGifts.get(userId);
        return gifts == null ? new JSONArray() : new JSONArray(gifts);
    }

    private JSONObject saveProfile(ApiServer.Request request) throws JSONException {
        ApiServer.Account account = mServer.account(request.getInt("user_id"));
        if (account == null) {
            return ApiServer.fail(ApiServer.ERROR_NO_ACCOUNT);
        }
        if (request.get("user_info").isEmpty()) {
            return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
        }
        JSONObject info = new JSONObject(request.get("user_info"));
        JSONArray attr = new JSONArray(request.get("user_attr"));
        JSONArray album = new JSONArray(request.get("user_album"));
        JSONObject matchCon = new JSONObject(request.get("match_conditon"));
        for (String key : PROFILE_KEYS) {
            if (info.has(key)) {
                account.info.put(key, info.get(key));
            }
        }
        JSONArray savedAttr = new JSONArray();
        for (int i = 0; i < attr.length(); i++) {
            JSONObject section = attr.getJSONObject(i);
            savedAttr.put(new JSONObject().put("attr_type", section.getString("attr_type"))
                    .put("attr_list", section.optJSONArray("attr_list") == null ? new JSONArray() : section.getJSONArray("attr_list")));
        }
        JSONArray savedAlbum = new JSONArray();
        String avatar = null;
        for (int i = 0; i < album.length(); i++) {
            JSONObject photo = album.getJSONObject(i);
            savedAlbum.put(new JSONObject().put("user_id", String.valueOf(account.userId))
                    .put("file_name", photo.getString("file_name")).put("postion", photo.getString("postion"))
                    .put("insert_dt", ApiServer.now()));
            if ("0".equals(photo.getString("postion"))) {
                avatar = photo.getString("file_name");
            }
        }
        account.attr = savedAttr;
        account.album = savedAlbum;
        account.matchCon = matchCon.put("user_id", String.valueOf(account.userId));
        account.avatar = avatar;
        return ApiServer.ok();
    }

    private synchronized JSONObject claimVipGift(int userId) throws JSONException {
        ApiServer.Account account = mServer.account(userId);
        if (account == null) {
            return ApiServer.fail(ApiServer.ERROR_NO_ACCOUNT);
        }
        if (account.level.optInt("vip_level") < 1) {
            return ApiServer.fail(ERROR_NOT_VIP);
        }
        String today = ApiServer.now().substring(0, 10);
        if (today.equals(mVipClaims.get(userId))) {
            return ApiServer.fail(ERROR_CLAIMED);
        }
        mVipClaims.put(userId, today);
        return ApiServer.ok();
    }

    /** The top users by the ranking's value (those with none are not ranked) and the caller's own row. */
    private JSONObject ranking(int userId, int rankType, int count) throws JSONException {
        final String[] source = RANKINGS.get(rankType);
        ApiServer.Account me = mServer.account(userId);
        if (source == null || me == null) {
            return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
        }
        List<ApiServer.Account> ranked = new ArrayList<>();
        for (ApiServer.Account account : mServer.accountsById.values()) {
            if (value(account, source) > 0) {
                ranked.add(account);
            }
        }
        ranked.sort((a, b) -> value(a, source) != value(b, source)
                ? Long.compare(value(b, source), value(a, source)) : a.userId - b.userId);
        JSONArray list = new JSONArray();
        for (int i = 0; i < ranked.size() && i < count; i++) {
            list.put(row(ranked.get(i), String.valueOf(i + 1), source));
        }
        int place = ranked.indexOf(me);
        JSONObject udata = row(me, place >= 0 && place < count ? String.valueOf(place + 1) : "无排名", source);
        return ApiServer.ok().put("data", new JSONObject().put("rank_list", list).put("udata", udata));
    }

    private static long value(ApiServer.Account account, String[] source) {
        return ("level".equals(source[0]) ? account.level : account.gameStat).optLong(source[1]);
    }

    private JSONObject row(ApiServer.Account account, String place, String[] source) throws JSONException {
        return new JSONObject().put("rank_num", place)
                .put("nick_name", account.info.optString("nickname"))
                .put("avatar", mServer.fileUrl(account.userId, account.avatar))
                .put("value", String.valueOf(value(account, source)))
                .put("latitude", account.info.optString("latitude"))
                .put("longitude", account.info.optString("longitude"));
    }

    private void seedAttributes(int type, String... values) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < values.length; i++) {
            list.put(new JSONObject().put("from_source", String.valueOf(type * 100 + i + 1))
                    .put("attr_type", String.valueOf(type)).put("attr_value", values[i]));
        }
        mAttributes.put(type, list);
    }

    private static JSONObject vipGrade(int grade, int value, String[] remarks, String itemName, String itemNum) throws JSONException {
        return new JSONObject().put("task_id", String.valueOf(grade)).put("task_title", "VIP" + grade)
                .put("task_desc", "").put("task_num", "1").put("level_val", String.valueOf(value))
                .put("remark", new JSONArray(java.util.Arrays.asList(remarks)))
                .put("item", new JSONArray().put(new JSONObject().put("item_name", itemName)
                        .put("item_num", itemNum).put("item_icon_url", "")));
    }
}
