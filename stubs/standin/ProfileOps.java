/*
 * Part of the HTTP API stand-in (see ApiServer): a user's profile, op 101002.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileOps {

    private final ApiServer mServer;

    ProfileOps(ApiServer server) {
        mServer = server;
        server.register(101002, request -> {
            ApiServer.Account account = server.account(request.getInt("from_user_id"));
            return account == null ? ApiServer.fail(ApiServer.ERROR_NO_ACCOUNT) : ApiServer.ok().put("data", userAllInfo(account));
        });
    }

    /** The user's UserAllInfo: profile, game record, levels, photos, tags and partner conditions. */
    JSONObject userAllInfo(ApiServer.Account account) throws JSONException {
        JSONObject info = new JSONObject(account.info.toString())
                .put("avatar", mServer.fileUrl(account.userId, account.avatar));
        JSONObject level = new JSONObject().put("vip_level", 0).put("vip_val", 0).put("charm_val", 0)
                .put("rich_val", 0).put("game_level", 1).put("game_val", 0).put("next_game_val", 100);
        JSONObject gameStat = new JSONObject().put("total_num", "0").put("win_num", "0")
                .put("fail_num", "0").put("win_chance", "0");
        return new JSONObject()
                .put("user_info", info)
                .put("user_level", merge(level, account.level))
                .put("game_stat", merge(gameStat, account.gameStat))
                .put("album", account.album)
                .put("attr", account.attr)
                .put("match_con", account.matchCon);
    }

    private static JSONObject merge(JSONObject defaults, JSONObject values) throws JSONException {
        for (java.util.Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            defaults.put(key, values.get(key));
        }
        return defaults;
    }
}
