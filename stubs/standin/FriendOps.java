/*
 * Part of the HTTP API stand-in (see ApiServer): hooking on a user and the friend lists, ops
 * 101003 (operate_type 1 hook on, 2 accept, 3 refuse) and 101001 (filter_type 1 friends, 2 new
 * requests to me, 4 everyone who hooked on me, with the status of each).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class FriendOps {

    /** Result of hooking on someone already asked or already a friend. */
    static final int ERROR_ALREADY = 103008;

    /** One user hooking on another. */
    static class HookOn {
        int from;
        int to;
        /** 0 waiting, 1 accepted, 2 refused. */
        int status;
        String insertDt = ApiServer.now();
    }

    private final ApiServer mServer;
    final List<HookOn> hookOns = new ArrayList<>();

    FriendOps(ApiServer server) {
        mServer = server;
        server.register(101003, request -> operate(request.getInt("user_id"), request.getInt("from_user_id"), request.getInt("operate_type")));
        server.register(101001, request -> ApiServer.page(list(request.getInt("user_id"), request.getInt("filter_type")),
                request.getInt("limit_begin"), request.getInt("limit_num")));
    }

    private synchronized JSONObject operate(int me, int other, int type) throws JSONException {
        if (mServer.account(other) == null || other == me) {
            return ApiServer.fail(ApiServer.ERROR_NO_ACCOUNT);
        }
        if (type == 1) {
            if (find(me, other) != null || areFriends(me, other)) {
                return ApiServer.fail(ERROR_ALREADY);
            }
            HookOn hookOn = new HookOn();
            hookOn.from = me;
            hookOn.to = other;
            hookOns.add(hookOn);
            return ApiServer.ok();
        }
        HookOn hookOn = find(other, me);
        if (hookOn == null || hookOn.status != 0 || (type != 2 && type != 3)) {
            return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
        }
        hookOn.status = type == 2 ? 1 : 2;
        return ApiServer.ok();
    }

    private HookOn find(int from, int to) {
        for (HookOn hookOn : hookOns) {
            if (hookOn.from == from && hookOn.to == to) {
                return hookOn;
            }
        }
        return null;
    }

    synchronized boolean areFriends(int a, int b) {
        HookOn ab = find(a, b);
        HookOn ba = find(b, a);
        return (ab != null && ab.status == 1) || (ba != null && ba.status == 1);
    }

    private synchronized JSONArray list(int me, int filter) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = hookOns.size() - 1; i >= 0; i--) {
            HookOn hookOn = hookOns.get(i);
            boolean toMe = hookOn.to == me;
            if (filter == 1 && hookOn.status == 1 && (toMe || hookOn.from == me)) {
                list.put(friendInfo(toMe ? hookOn.from : hookOn.to, hookOn));
            } else if (filter == 2 && toMe && hookOn.status == 0) {
                list.put(friendInfo(hookOn.from, hookOn));
            } else if (filter == 4 && toMe) {
                ApiServer.Account from = mServer.account(hookOn.from);
                list.put(new JSONObject().put("user_id", String.valueOf(hookOn.from))
                        .put("nick_name", from.info.optString("nickname"))
                        .put("avatar", mServer.fileUrl(from.userId, from.avatar))
                        .put("insert_dt", hookOn.insertDt)
                        .put("status", String.valueOf(hookOn.status)));
            }
        }
        return list;
    }

    private JSONObject friendInfo(int userId, HookOn hookOn) throws JSONException {
        ApiServer.Account account = mServer.account(userId);
        return new JSONObject().put("user_id", userId)
                .put("nick_name", account.info.optString("nickname"))
                .put("gender", account.info.optInt("gender"))
                .put("avatar", mServer.fileUrl(userId, account.avatar))
                .put("game_level", account.level.optInt("game_level", 1))
                .put("insert_dt", hookOn.insertDt);
    }
}
