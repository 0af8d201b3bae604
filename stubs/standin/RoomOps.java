/*
 * Part of the HTTP API stand-in (see ApiServer): the hall of game rooms, op 102002 (search by
 * room number or name), and the gift list of the room's gift picker, op 101007 with item_type
 * 20000. The rooms themselves live on the socket stand-in (RoomPackets), which publishes each room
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
    private final JSONArray mGifts = new JSONArray();

    RoomOps(ApiServer server) {
        try {
            mGifts.put(gift(20001, "玫瑰", 1)).put(gift(20002, "蛋糕", 5)).put(gift(20003, "跑车", 20));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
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
            JSONArray page = FriendOps.page(found, request.getInt("limit_begin"), request.getInt("limit_num"));
            return page.length() == 0 ? ApiServer.fail(ApiServer.NO_DATA) : ApiServer.ok().put("data", page);
        });
        server.register(101007, request -> {
            JSONArray items = new JSONArray();
            for (int i = 0; i < mGifts.length(); i++) {
                if (mGifts.getJSONObject(i).getInt("item_type") == request.getInt("item_type")) {
                    items.put(mGifts.get(i));
                }
            }
            JSONArray page = FriendOps.page(items, request.getInt("limit_begin"), request.getInt("limit_num"));
            return page.length() == 0 ? ApiServer.fail(ApiServer.NO_DATA) : ApiServer.ok().put("data", page);
        });
    }

    private static JSONObject gift(int id, String name, int price) throws JSONException {
        return new JSONObject().put("item_id", id).put("item_type", 20000).put("item_name", name)
                .put("coin_value", price).put("item_num", 1).put("item_icon_url", "").put("item_icon_url_bw", "");
    }

    /** Lists the room in the hall, or updates its entry. */
    synchronized void publish(JSONObject hallRoomInfo) throws JSONException {
        mHall.put(hallRoomInfo.getInt("room_id"), hallRoomInfo);
    }
}
