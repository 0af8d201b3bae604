/*
 * Part of the HTTP API stand-in (see ApiServer): the hall of game rooms, op 102002 (search by
 * room number or name). The room's gift picker lists the store's gifts (StoreOps, 101007). The rooms themselves live on the socket stand-in (RoomPackets), which publishes each room
 * here as the hall lists it (HallRoomInfo's keys).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

class RoomOps {

    /** The rooms by id, as HallRoomInfo objects. */
    private final Map<Integer, JSONObject> mHall = new TreeMap<>();

    RoomOps(ApiServer server) {
        server.register(102002, request -> {
            JSONArray found = new JSONArray();
            String keywords = request.get("keywords").trim();
            int maxMember = request.getInt("max_member");
            synchronized (this) {
                for (JSONObject room : mHall.values()) {
                    boolean matches = keywords.isEmpty() || room.getString("room_id").equals(keywords)
                            || room.getString("room_name").contains(keywords);
                    if (matches && (maxMember == 0 || room.getInt("max_member") == maxMember)) {
                        found.put(room);
                    }
                }
            }
            return ApiServer.page(found, request.getInt("limit_begin"), request.getInt("limit_num"));
        });
    }

    /** Lists the room in the hall, or updates its entry. */
    synchronized void publish(JSONObject hallRoomInfo) throws JSONException {
        mHall.put(hallRoomInfo.getInt("room_id"), hallRoomInfo);
    }
}
