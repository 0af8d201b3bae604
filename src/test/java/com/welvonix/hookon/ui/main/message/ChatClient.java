package com.welvonix.hookon.ui.main.message;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandIns;

/**
 * A second user on another phone, as a plain socket client: logs in to the socket stand-in with
 * 103, sends friend messages (107) and reads the packets it receives.
 */
class ChatClient {

    final int userId;
    private final Socket mSocket;
    private final BlockingQueue<JSONObject> mReceived = new LinkedBlockingQueue<>();

    ChatClient(StandIns standIns, int userId) throws Exception {
        this.userId = userId;
        mSocket = new Socket("localhost", standIns.socketServer.getPort());
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    mReceived.add(new JSONObject(line));
                }
            } catch (Exception e) {
                // closed
            }
        }, "ChatClient-" + userId);
        reader.setDaemon(true);
        reader.start();
        next(99);
        send(new JSONObject().put("id", 103).put("uid", userId)
                .put("d", new JSONObject().put("ak", standIns.apiServer.account(userId).checkKey).put("os", 1)));
        if (next(104).getInt("result") != 0) {
            throw new AssertionError("socket login refused");
        }
    }

    /** Sends a message as the app does: 107 with the message JSON as text in d.sc. */
    void sendTo(int receiver, JSONObject message) throws Exception {
        send(new JSONObject().put("id", 107).put("uid", userId)
                .put("d", new JSONObject().put("rev_uid", receiver).put("sc", message.toString())));
    }

    /** A text message (msg_type 101) from this user, in the keys the app sends. */
    JSONObject text(int receiver, String content) throws Exception {
        long now = System.currentTimeMillis();
        return new JSONObject().put("msg_type", 101).put("msg_id", "" + now + userId)
                .put("send_id", userId).put("receive_id", receiver).put("content", content)
                .put("attach_name", "").put("attach_ext", "").put("attach_dur", 0)
                .put("send_dt", String.valueOf(now / 1000)).put("seq_id", "" + now + userId)
                .put("msg_state", 2).put("is_read", 1);
    }

    /** The next packet with this id (others are skipped), waiting up to 10 s. */
    JSONObject next(int id) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            JSONObject packet = mReceived.poll(50, TimeUnit.MILLISECONDS);
            if (packet != null && packet.getInt("id") == id) {
                return packet;
            }
        }
        throw new AssertionError("no packet " + id + " for user " + userId);
    }

    /** The message JSON of the next 301 this user receives. */
    JSONObject nextMessage() throws Exception {
        return new JSONObject(next(301).getJSONObject("d").getString("sc"));
    }

    private void send(JSONObject packet) throws IOException {
        OutputStream out = mSocket.getOutputStream();
        out.write((packet + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    void close() throws IOException {
        mSocket.close();
    }
}
