/*
 * Part of the HTTP API stand-in (see ApiServer): people nearby, op 101028. Lists the other users
 * (as UserAllInfo) of the wanted gender (1 male, 2 female, 3 either) and age, within the distance
 * (km) when both locations are known, a page at a time; the reply carries back the match_area.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

class NearbyOps {

    NearbyOps(ApiServer server, ProfileOps profiles) {
        server.register(101028, request -> {
            int me = request.getInt("user_id");
            int gender = request.getInt("gender");
            int minAge = request.getInt("min_age");
            int maxAge = request.getInt("max_age");
            JSONArray found = new JSONArray();
            for (ApiServer.Account account : new java.util.TreeMap<>(server.accountsById).values()) {
                JSONObject info = account.info;
                int age = age(info.optString("birthday"));
                boolean near = distance(request.get("latitude"), request.get("longitude"),
                        info.optString("latitude"), info.optString("longitude")) <= request.getInt("distance");
                if (account.userId != me && (gender == 3 || info.optInt("gender") == gender)
                        && age >= minAge && (maxAge == 0 || age <= maxAge) && near) {
                    found.put(profiles.userAllInfo(account));
                }
            }
            JSONArray page = FriendOps.page(found, request.getInt("limit_begin"), request.getInt("limit_num"));
            JSONObject reply = page.length() == 0 ? ApiServer.fail(ApiServer.NO_DATA) : ApiServer.ok().put("data", page);
            return reply.put("match_area", request.get("match_area"));
        });
    }

    /** Age in years of a "yyyy-M-d" birthday, 0 when unknown. */
    private static int age(String birthday) {
        String[] parts = birthday.split("-");
        if (parts.length != 3) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(parts[0]);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        if (month < Integer.parseInt(parts[1]) || (month == Integer.parseInt(parts[1]) && day < Integer.parseInt(parts[2]))) {
            age--;
        }
        return age;
    }

    /** Great-circle distance in km; 0 when either place is unknown. */
    private static double distance(String lat1, String lon1, String lat2, String lon2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1));
            double a2 = Math.toRadians(Double.parseDouble(lat2));
            double dLon = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
            double cos = Math.sin(a1) * Math.sin(a2) + Math.cos(a1) * Math.cos(a2) * Math.cos(dLon);
            return 6371 * Math.acos(Math.min(1, cos));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
