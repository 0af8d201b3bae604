/*
 * Part of the socket stand-in (see SocketServer): friend messages. 107 from A to B is answered
 * with 108 to A (d.msgid, the message's msg_id) and goes on to B as 301 (d.sc, the message JSON
 * text as sent) when B is online; otherwise it waits for B's 111, answered with 112 (d: an array
 * of JSON texts {"d":{"sc"}}, at most msg_count of them).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ChatPackets {

    /** Messages kept for users who were offline, by receiver. */
    private final Map<Integer, List<String>> mOffline = new ConcurrentHashMap<>();

    ChatPackets(SocketServer server) {
        server.register(107, (client, packet) -> {
            JSONObject d = packet.getJSONObject("d");
            String sc = d.getString("sc");
            client.send(SocketServer.reply(108, 0)
                    .put("d", new JSONObject().put("msgid", new JSONObject(sc).optString("msg_id"))));
            JSONObject message = new JSONObject().put("sc", sc);
            int receiver = d.getInt("rev_uid");
            if (!server.sendTo(receiver, SocketServer.reply(301, 0).put("d", message))) {
                keep(receiver, new JSONObject().put("d", message).toString());
            }
        });
        server.register(111, (client, packet) -> client.send(SocketServer.reply(112, 0)
                .put("d", take(client.userId, packet.getInt("msg_count")))));
    }

    private synchronized void keep(int receiver, String message) {
        mOffline.computeIfAbsent(receiver, k -> new ArrayList<>()).add(message);
    }

    private synchronized JSONArray take(int receiver, int count) throws JSONException {
        JSONArray messages = new JSONArray();
        List<String> kept = mOffline.getOrDefault(receiver, new ArrayList<>());
        while (!kept.isEmpty() && messages.length() < count) {
            messages.put(kept.remove(0));
        }
        return messages;
    }
}
