/*
 * Stand-in for the app's socket server (the real one cannot be had): a plain TCP server on this
 * machine speaking the packets of core/manager/PackConstant, one JSON object per line. It greets
 * each connection with 99, answers the login 103 with 104 (accepting only the check key that the
 * HTTP stand-in issued at the user's last login) and the heartbeat 101 with 102. Other packets go
 * to the handlers registered for their id.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocketServer {

    /** Result of a login whose check key is not the one issued. */
    static final int ERROR_BAD_KEY = 2;

    /** One connected client. */
    public class Client {
        final Socket socket;
        /** The logged-in user, 0 before the login. */
        public int userId;

        Client(Socket socket) {
            this.socket = socket;
        }

        public void send(JSONObject packet) {
            try {
                OutputStream out = socket.getOutputStream();
                synchronized (this) {
                    out.write((packet + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            if (userId != 0) {
                online.remove(userId, this);
            }
        }
    }

    /** Answers one kind of packet from a logged-in client. */
    public interface PacketHandler {
        void handle(Client client, JSONObject packet) throws JSONException;
    }

    private final ServerSocket mServerSocket;
    private ApiServer mApiServer;
    private final Map<Integer, PacketHandler> mHandlers = new HashMap<>();
    /** Logged-in clients by user id. */
    final Map<Integer, Client> online = new ConcurrentHashMap<>();
    /** Heartbeats answered, by user id. */
    private final Map<Integer, Integer> mHeartbeats = new ConcurrentHashMap<>();

    /**
     * @param port 0 picks a free port
     */
    public SocketServer(int port) throws IOException {
        mServerSocket = new ServerSocket(port, 50, InetAddress.getByName("localhost"));
    }

    public int getPort() {
        return mServerSocket.getLocalPort();
    }

    public void register(int id, PacketHandler handler) {
        mHandlers.put(id, handler);
    }

    /**
     * @param apiServer the HTTP stand-in whose check keys logins must carry
     */
    public void start(ApiServer apiServer) {
        mApiServer = apiServer;
        Thread acceptor = new Thread(() -> {
            while (!mServerSocket.isClosed()) {
                try {
                    Client client = new Client(mServerSocket.accept());
                    Thread reader = new Thread(() -> serve(client), "SocketServer-client");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "SocketServer-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        mServerSocket.close();
        for (Client client : online.values()) {
            client.close();
        }
    }

    /** How many heartbeats of the user were answered. */
    public int heartbeats(int userId) {
        Integer count = mHeartbeats.get(userId);
        return count == null ? 0 : count;
    }

    /** The users logged in on a connection now. */
    public java.util.Set<Integer> onlineUsers() {
        return online.keySet();
    }

    /** Whether the user is logged in on a connection now. */
    public boolean isOnline(int userId) {
        return online.containsKey(userId);
    }

    /** Closes the user's connection, as a dropped network does. */
    public void drop(int userId) {
        Client client = online.get(userId);
        if (client != null) {
            client.close();
        }
    }

    /** Sends to the user's connection; false when the user is offline. */
    public boolean sendTo(int userId, JSONObject packet) {
        Client client = online.get(userId);
        if (client == null) {
            return false;
        }
        client.send(packet);
        return true;
    }

    private void serve(Client client) {
        try {
            client.send(reply(99, 0));
            BufferedReader in = new BufferedReader(new InputStreamReader(client.socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                try {
                    handle(client, new JSONObject(line));
                } catch (JSONException e) {
                    System.out.println("[socket] unreadable packet: " + line + " (" + e + ")");
                }
            }
        } catch (IOException | JSONException e) {
            // connection closed
        }
        client.close();
    }

    private void handle(Client client, JSONObject packet) throws JSONException {
        int id = packet.getInt("id");
        if (id == 103) {
            int userId = packet.getInt("uid");
            if (mApiServer.checkKey(userId, packet.getJSONObject("d").optString("ak"))) {
                client.userId = userId;
                online.put(userId, client);
                client.send(reply(104, 0));
            } else {
                client.send(reply(104, ERROR_BAD_KEY));
            }
        } else if (client.userId == 0) {
            client.send(reply(id + 1, ERROR_BAD_KEY));
        } else if (id == 101) {
            mHeartbeats.merge(client.userId, 1, Integer::sum);
            client.send(reply(102, 0));
        } else if (mHandlers.containsKey(id)) {
            mHandlers.get(id).handle(client, packet);
        } else {
            System.out.println("[socket] unanswered packet " + id);
        }
    }

    /** A packet {"id", "result"}. */
    public static JSONObject reply(int id, int result) throws JSONException {
        return new JSONObject().put("id", id).put("result", result);
    }
}
