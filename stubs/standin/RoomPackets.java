/*
 * Part of the socket stand-in (see SocketServer): the game rooms. Quick match (809), room info
 * (525), joining (503), members and spectators (505), seats (507), leaving (509), ready (801),
 * room chat (521), the insert mic (529/531), gifts (1003/519), the kick card (1013) and the kick
 * (513), and locating a user's room (109). A room has 6 or 9 seats; whoever joins watches until
 * sitting down. When every seat is taken and every player is ready, a GameEngine plays the game
 * (922/923, 902, 805/807 and the phases). Each room is listed in the HTTP stand-in's hall (op
 * 102002). The kick card (prop 10004) is one the user bought in the store (StoreOps).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class RoomPackets {

    /** Result of a request the room's state refuses. */
    static final int ERROR = 1;
    /** Results of the insert mic (530): refused, and someone else holds it already. */
    static final int MIC_REFUSED = 1;
    static final int MIC_LIMIT = 3;
    /** Result of using a prop the user does not own (1014). */
    static final int NO_PROP = -102;
    static final int PROP_KICK = 10004;
    /** Reasons of 703: left, kicked. */
    static final int LEFT = 0;
    static final int KICKED = 1;

    /** One user in a room: seated (pos 1..max) or watching (pos 0). */
    static class Member {
        final int uid;
        int pos;
        /** 100 not ready, 101 ready; during a game the game's player state counts. */
        int state = 100;
        /** Left during a game: the seat stays until the game ends. */
        boolean left;

        Member(int uid) {
            this.uid = uid;
        }
    }

    class Room {
        final int id;
        final int max;
        final String pwd = "";
        final Map<Integer, Member> members = new LinkedHashMap<>();
        GameEngine game;
        /** Who holds the insert mic, 0 nobody. */
        int insertMic;

        Room(int id, int max) {
            this.id = id;
            this.max = max;
        }

        Member seat(int pos) {
            for (Member member : members.values()) {
                if (member.pos == pos) {
                    return member;
                }
            }
            return null;
        }

        List<Member> seated() {
            List<Member> seated = new ArrayList<>();
            for (int pos = 1; pos <= max; pos++) {
                if (seat(pos) != null) {
                    seated.add(seat(pos));
                }
            }
            return seated;
        }

        void send(JSONObject packet) {
            for (Member member : members.values()) {
                if (!member.left) {
                    mSocket.sendTo(member.uid, packet);
                }
            }
        }

        void sendOthers(int uid, JSONObject packet) {
            for (Member member : members.values()) {
                if (!member.left && member.uid != uid) {
                    mSocket.sendTo(member.uid, packet);
                }
            }
        }

        /** The room as HallRoomInfo (and GameRoomInfo: rid). */
        JSONObject info() throws JSONException {
            return new JSONObject().put("room_id", id).put("rid", id).put("user_id", 0).put("area_id", 200)
                    .put("room_name", max + "人局" + id).put("room_type", 0).put("room_pwd", pwd)
                    .put("max_member", max).put("speak_time", speakSeconds).put("role_list", "3,4")
                    .put("game_state", game == null ? 0 : 1).put("game_mode", 0)
                    .put("game_id", game == null ? "" : game.id).put("insert_dt", ApiServer.now());
        }
    }

    private final SocketServer mSocket;
    private final ApiServer mApi;
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "RoomPackets-timer");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Integer, Room> mRooms = new LinkedHashMap<>();
    /** Users who used a kick card and may kick once. */
    private final Set<Integer> mKickers = new HashSet<>();
    private int mNextRoomId = 1001;
    private int mNextGameId = 1;

    /** Phase lengths in seconds: grabbing roles, an action (night roles, votes), a speech. */
    int robSeconds = 10;
    int actionSeconds = 20;
    int speakSeconds = 30;
    /** Roles by seat for the next games, or null to shuffle. */
    int[] roles;

    public RoomPackets(SocketServer socket, ApiServer api) {
        mSocket = socket;
        mApi = api;
        register(809, this::fastStart);
        register(525, (client, d) -> {
            Room room = mRooms.get(d.getInt("rid"));
            client.send(room == null ? SocketServer.reply(526, ERROR) : SocketServer.reply(526, 0).put("d", room.info()));
        });
        register(503, this::join);
        register(505, this::members);
        register(507, this::sit);
        register(509, (client, d) -> {
            Room room = roomOf(client.userId);
            if (room != null) {
                leave(room, client.userId, LEFT);
            }
            client.send(SocketServer.reply(510, room == null ? ERROR : 0));
        });
        register(801, this::ready);
        register(521, (client, d) -> {
            Room room = roomOf(client.userId);
            if (room == null) {
                client.send(SocketServer.reply(522, ERROR));
                return;
            }
            room.send(packet(710, new JSONObject().put("rid", room.id).put("from_uid", client.userId)
                    .put("c", d.getString("c")).put("from_name", d.optString("from_name"))));
            client.send(SocketServer.reply(522, 0));
        });
        mSocket.register(529, (client, packet) -> {
            synchronized (this) {
                insertMic(client);
            }
        });
        mSocket.register(531, (client, packet) -> {
            synchronized (this) {
                Room room = roomOf(client.userId);
                if (room != null && room.insertMic == client.userId) {
                    room.insertMic = 0;
                    room.send(SocketServer.reply(712, 0).put("uid", client.userId));
                }
                client.send(SocketServer.reply(532, room == null ? ERROR : 0));
            }
        });
        register(1013, (client, d) -> {
            int propId = d.getInt("prop_id");
            if (!mApi.store.take(client.userId, propId, d.getInt("prop_count"))) {
                client.send(SocketServer.reply(1014, NO_PROP).put("d", new JSONObject().put("prop_id", propId)));
                return;
            }
            if (propId == PROP_KICK) {
                mKickers.add(client.userId);
            }
            client.send(SocketServer.reply(1014, 0).put("d", new JSONObject().put("prop_id", propId)));
        });
        register(513, (client, d) -> {
            Room room = roomOf(client.userId);
            int target = d.getInt("touid");
            if (room == null || room.game != null || !room.members.containsKey(target) || !mKickers.remove(client.userId)) {
                client.send(SocketServer.reply(514, ERROR));
                return;
            }
            mSocket.sendTo(target, packet(705, new JSONObject().put("rid", room.id).put("uid", target).put("reason", d.optInt("reason"))));
            leave(room, target, KICKED);
            client.send(SocketServer.reply(514, 0));
        });
        mSocket.register(1003, (client, packet) -> {
            synchronized (this) {
                int receiver = packet.getInt("recv_uid");
                Room room = roomOf(client.userId);
                int result = room != null && room.members.containsKey(receiver) ? 0 : ERROR;
                client.send(SocketServer.reply(1004, result).put("d", new JSONObject().put("recv_uid", receiver)
                        .put("gift_id", packet.getJSONObject("d").getInt("gift_id"))));
            }
        });
        register(519, (client, d) -> {
            Room room = roomOf(client.userId);
            if (room != null && room.members.containsKey(d.getInt("touid"))) {
                room.send(packet(708, new JSONObject().put("gid", d.getInt("gid")).put("from_uid", client.userId)
                        .put("touid", d.getInt("touid"))));
            }
            client.send(SocketServer.reply(520, room == null ? ERROR : 0));
        });
        register(807, (client, d) -> {
            Room room = roomOf(client.userId);
            GameEngine game = room == null ? null : room.game;
            boolean running = game != null && game.id.equals(d.optString("game_id"));
            client.send(SocketServer.reply(808, 0).put("d", new JSONObject()
                    .put("game_pro", running ? game.pro : 0).put("cur_state", running ? game.state : 0)));
        });
        register(805, (client, d) -> {
            Room room = roomOf(client.userId);
            if (room == null || room.game == null) {
                client.send(SocketServer.reply(806, ERROR).put("d", new JSONObject().put("opt", d.optInt("opt"))));
                return;
            }
            room.game.option(client.userId, d);
        });
        mSocket.register(923, (client, packet) -> {
            synchronized (this) {
                Room room = roomOf(client.userId);
                boolean robbed = room != null && room.game != null && room.game.rob(client.userId, packet.getInt("roid"));
                client.send(SocketServer.reply(924, robbed ? 0 : ERROR));
            }
        });
        register(109, (client, d) -> {
            Room room = roomOf(d.getInt("touid"));
            client.send(room == null ? SocketServer.reply(110, ERROR).put("d", new JSONObject().put("rid", 0))
                    : SocketServer.reply(110, 0).put("d", room.info()));
        });
    }

    /** A handler of a packet whose body is its "d", run under this object's lock. */
    private interface BodyHandler {
        void handle(SocketServer.Client client, JSONObject d) throws JSONException;
    }

    private void register(int id, BodyHandler handler) {
        mSocket.register(id, (client, packet) -> {
            synchronized (this) {
                handler.handle(client, packet.getJSONObject("d"));
            }
        });
    }

    static JSONObject packet(int id, JSONObject d) throws JSONException {
        return SocketServer.reply(id, 0).put("d", d);
    }

    void send(int uid, JSONObject packet) {
        mSocket.sendTo(uid, packet);
    }

    /** Sets the phase lengths, in seconds. */
    public synchronized void setTimes(int robSeconds, int actionSeconds, int speakSeconds) {
        this.robSeconds = robSeconds;
        this.actionSeconds = actionSeconds;
        this.speakSeconds = speakSeconds;
    }

    /** Deals these roles by seat in the next games (robbed roles still go to who robbed them). */
    public synchronized void setRoles(int... rolesBySeat) {
        roles = rolesBySeat;
    }

    /** The room the user is in (and has not left), or null. */
    synchronized Room roomOf(int uid) {
        for (Room room : mRooms.values()) {
            Member member = room.members.get(uid);
            if (member != null && !member.left) {
                return room;
            }
        }
        return null;
    }

    public void stop() {
        timer.shutdownNow();
    }

    private void fastStart(SocketServer.Client client, JSONObject d) throws JSONException {
        int size = d.getInt("qt");
        if (size != 6 && size != 9) {
            client.send(SocketServer.reply(810, ERROR));
            return;
        }
        Room found = null;
        for (Room room : mRooms.values()) {
            if (room.max == size && room.game == null && room.seated().size() < size) {
                found = room;
                break;
            }
        }
        if (found == null) {
            found = new Room(mNextRoomId++, size);
            mRooms.put(found.id, found);
            publish(found);
        }
        client.send(SocketServer.reply(810, 0).put("d", found.info()));
    }

    void publish(Room room) throws JSONException {
        mApi.rooms.publish(room.info());
    }

    private void join(SocketServer.Client client, JSONObject d) throws JSONException {
        Room room = mRooms.get(d.getInt("rid"));
        if (room == null || !room.pwd.equals(d.optString("rpwd"))) {
            client.send(SocketServer.reply(504, ERROR));
            return;
        }
        Room old = roomOf(client.userId);
        if (old != null && old != room) {
            leave(old, client.userId, LEFT);
        }
        Member member = room.members.get(client.userId);
        if (member == null) {
            room.members.put(client.userId, new Member(client.userId));
        } else {
            member.left = false; // back to the seat kept during the game
        }
        client.send(SocketServer.reply(504, 0));
    }

    private void members(SocketServer.Client client, JSONObject d) throws JSONException {
        Room room = mRooms.get(d.getInt("rid"));
        int guest = d.getInt("guest");
        ApiServer.Account account = mApi.account(client.userId);
        JSONObject reply = SocketServer.reply(506, room == null ? ERROR : 0).put("guest", guest)
                .put("nick_name", account == null ? "" : account.info.optString("nickname"));
        JSONArray list = new JSONArray();
        if (room != null) {
            for (Member member : room.members.values()) {
                if (guest == 0 && member.pos > 0) {
                    list.put(room.game == null ? memberInfo(member) : room.game.memberInfo(member));
                } else if (guest != 0 && member.pos == 0 && !member.left) {
                    list.put(memberInfo(member));
                }
            }
        }
        client.send(reply.put("d", new JSONObject().put("ml", list)));
    }

    /** A member as RoomMemberInfo, outside a game. */
    static JSONObject memberInfo(Member member) throws JSONException {
        return new JSONObject().put("uid", member.uid).put("pos", member.pos).put("state", member.state)
                .put("online", 1).put("keep_uid", 0).put("save", 0).put("drug", 0).put("pc_state", 0)
                .put("role", 0).put("police", 0);
    }

    private void sit(SocketServer.Client client, JSONObject d) throws JSONException {
        Room room = roomOf(client.userId);
        int pos = d.getInt("pos");
        if (room == null || room.id != d.getInt("rid") || room.game != null || pos < 1 || pos > room.max || room.seat(pos) != null) {
            client.send(SocketServer.reply(508, ERROR));
            return;
        }
        Member member = room.members.get(client.userId);
        member.pos = pos;
        room.send(packet(702, new JSONObject().put("uid", client.userId).put("pos", pos)));
        client.send(SocketServer.reply(508, 0));
    }

    private void ready(SocketServer.Client client, JSONObject d) throws JSONException {
        Room room = roomOf(client.userId);
        int opt = d.getInt("opt");
        Member member = room == null ? null : room.members.get(client.userId);
        if (member == null || member.pos == 0 || room.game != null) {
            client.send(SocketServer.reply(802, ERROR).put("d", new JSONObject().put("opt", opt)));
            return;
        }
        member.state = opt == 1 ? 101 : 100;
        client.send(SocketServer.reply(802, 0).put("d", new JSONObject().put("opt", opt)));
        room.sendOthers(client.userId, packet(901, new JSONObject().put("uid", client.userId).put("opt", opt)));
        List<Member> seated = room.seated();
        for (Member player : seated) {
            if (player.state != 101) {
                return;
            }
        }
        if (seated.size() == room.max) {
            room.game = new GameEngine(this, room, "game" + mNextGameId++);
            publish(room);
            room.game.start();
        }
    }

    /** The user leaves the room; during a game the seat stays, marked as left. */
    void leave(Room room, int uid, int reason) throws JSONException {
        Member member = room.members.get(uid);
        if (room.game != null && member.pos > 0) {
            member.left = true;
            room.game.left(uid);
        } else {
            room.members.remove(uid);
        }
        if (room.insertMic == uid) {
            room.insertMic = 0;
        }
        room.send(packet(703, new JSONObject().put("uid", uid).put("reason", reason)));
    }

    /** Before a game any seated player may talk; during one, anyone alive while somebody holds the floor. */
    private void insertMic(SocketServer.Client client) throws JSONException {
        Room room = roomOf(client.userId);
        Member member = room == null ? null : room.members.get(client.userId);
        int result = 0;
        if (member == null || member.pos == 0 || (room.game != null && !room.game.mayInsert(client.userId))) {
            result = MIC_REFUSED;
        } else if (room.insertMic != 0 && room.insertMic != client.userId) {
            result = MIC_LIMIT;
        }
        client.send(SocketServer.reply(530, result));
        if (result == 0) {
            room.insertMic = client.userId;
            room.send(SocketServer.reply(711, 0).put("uid", client.userId));
        }
    }

    /** The game is over: everyone who stayed is seated and not ready again. */
    void gameOver(Room room) throws JSONException {
        room.game = null;
        room.members.values().removeIf(member -> member.left);
        for (Member member : room.members.values()) {
            member.state = 100;
        }
        publish(room);
    }
}
