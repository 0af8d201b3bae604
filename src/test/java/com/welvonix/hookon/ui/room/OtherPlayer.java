package com.welvonix.hookon.ui.room;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Another player's phone on the socket server: logs in with the check key its login got, sends
 * packets and keeps what it receives. When the floor is handed to it (908, 909, 911 opt 274) it
 * ends its speech at once, and as the seer it checks the first other player each night.
 */
class OtherPlayer {

    private static final int SEER = 3;

    final int uid;
    private final Socket mSocket;
    final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private int mRole;
    private int mCheck;

    OtherPlayer(int uid, String checkKey, String host, int port) throws IOException, JSONException {
        this.uid = uid;
        mSocket = new Socket(host, port);
        Thread reader = new Thread(this::read, "OtherPlayer-" + uid);
        reader.setDaemon(true);
        reader.start();
        send(103, new JSONObject().put("ak", checkKey).put("os", 1).put("cv", 1));
    }

    private void read() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject packet = new JSONObject(line);
                received.add(packet);
                JSONObject d = packet.optJSONObject("d");
                int id = packet.getInt("id");
                if (id == 902) {
                    for (int i = 0; i < d.getJSONArray("rl").length(); i++) {
                        JSONObject role = d.getJSONArray("rl").getJSONObject(i);
                        if (role.getInt("uid") == uid) {
                            mRole = role.getInt("role");
                        } else if (mCheck == 0) {
                            mCheck = role.getInt("uid");
                        }
                    }
                }
                if (id == 921 && d.getInt("cur_state") == 2 && mRole == SEER) {
                    act(101, mCheck, d);
                }
                if (d != null && d.optInt("touid") == uid && (id == 908 || id == 909 || (id == 911 && d.optInt("opt") == 274))) {
                    int state = d.getInt("cur_state");
                    act(state == 11 || state == 14 ? 202 : state == 18 ? 208 : id == 909 ? 272 : 274, uid, d);
                }
            }
        } catch (IOException | JSONException e) {
            // closed
        }
    }

    OtherPlayer send(int id, JSONObject d) throws JSONException {
        return sendTop(id, new JSONObject().put("d", d));
    }

    /** A packet with the room id and these keys at the top level (529, 531, 923). */
    synchronized OtherPlayer sendTop(int id, JSONObject packet) throws JSONException {
        try {
            OutputStream out = mSocket.getOutputStream();
            out.write((packet.put("id", id).put("uid", uid) + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Joins the room and takes the seat. */
    OtherPlayer sit(int roomId, int pos) throws JSONException {
        send(503, new JSONObject().put("rid", roomId).put("rpwd", ""));
        return send(507, new JSONObject().put("rid", roomId).put("pos", pos));
    }

    OtherPlayer ready(int roomId) throws JSONException {
        return send(801, new JSONObject().put("rid", roomId).put("opt", 1));
    }

    /** A game action (805) in the game of the packet that asked for it. */
    OtherPlayer act(int opt, int toUid, JSONObject gameInfo) throws JSONException {
        return send(805, new JSONObject().put("opt", opt).put("touid", toUid)
                .put("game_pro", gameInfo.optInt("game_pro")).put("cur_state", gameInfo.optInt("cur_state")));
    }

    /** The last packet received with this id, or null. */
    JSONObject last(int id) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).optInt("id") == id) {
                return received.get(i);
            }
        }
        return null;
    }

    void close() throws IOException {
        mSocket.close();
    }
}
