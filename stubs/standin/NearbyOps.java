/*
 * Part of the HTTP API stand-in (see ApiServer): people nearby, op 101028. Lists the other users
 * who match the searcher's filters — gender (1 male, 2 female, 3 either), age from the birthday
 * between min_age and max_age, within distance km of the sent latitude/longitude (100 means any
 * distance) — nearest first, as UserAllInfo items, paged by limit_begin/limit_num. A user's place
 * is the last one the user uploaded (101027 keeps "latitude"/"longitude" in Account.info); users
 * with no place are not listed. "match_area" in the reply is the radius in km the page reaches.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NearbyOps {

    /** The distance filter at which any distance matches ("100km+"). */
    private static final int ANY_DISTANCE = 100;

    private final ApiServer mServer;

    NearbyOps(ApiServer server) {
        mServer = server;
        server.register(101028, this::nearby);
    }

    private JSONObject nearby(ApiServer.Request request) throws JSONException {
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(request.get("latitude"));
            longitude = Double.parseDouble(request.get("longitude"));
        } catch (NumberFormatException e) {
            return ApiServer.fail(ApiServer.ERROR_BAD_PARAMS);
        }
        int gender = request.getInt("gender");
        int maxDistance = request.getInt("distance");
        final Map<ApiServer.Account, Double> distances = new HashMap<>();
        for (ApiServer.Account account : mServer.accountsById.values()) {
            int age = age(account.info.optString("birthday"));
            Double distance = distance(latitude, longitude, account.info);
            if (account.userId != request.getInt("user_id")
                    && (gender != 1 && gender != 2 || account.info.optInt("gender") == gender)
                    && age >= request.getInt("min_age") && age <= request.getInt("max_age")
                    && distance != null && (maxDistance >= ANY_DISTANCE || distance <= maxDistance)) {
                distances.put(account, distance);
            }
        }
        List<ApiServer.Account> found = new ArrayList<>(distances.keySet());
        found.sort(Comparator.<ApiServer.Account, Double>comparing(distances::get).thenComparingInt(a -> a.userId));
        int begin = request.getInt("limit_begin");
        int end = Math.min(found.size(), begin + request.getInt("limit_num"));
        if (begin >= end) {
            return ApiServer.fail(ApiServer.NO_DATA).put("match_area", request.get("match_area"));
        }
        JSONArray page = new JSONArray();
        for (int i = begin; i < end; i++) {
            page.put(mServer.profiles.userAllInfo(found.get(i)));
        }
        return ApiServer.ok().put("data", page)
                .put("match_area", String.valueOf((int) Math.ceil(distances.get(found.get(end - 1)))));
    }

    /** Whole years since a "yyyy-M-d" birthday, or -1 when there is none. */
    private static int age(String birthday) {
        String[] parts = birthday.split("-");
        if (parts.length != 3) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        int month = Integer.parseInt(parts[1].trim());
        int day = Integer.parseInt(parts[2].trim());
        int age = now.get(Calendar.YEAR) - Integer.parseInt(parts[0].trim());
        int monthNow = now.get(Calendar.MONTH) + 1;
        return monthNow < month || monthNow == month && now.get(Calendar.DAY_OF_MONTH) < day ? age - 1 : age;
    }

    /** Great-circle distance in km to the user's last place, or null when it is unknown. */
    private static Double distance(double latitude, double longitude, JSONObject info) {
        double otherLatitude;
        double otherLongitude;
        try {
            otherLatitude = Double.parseDouble(info.optString("latitude"));
            otherLongitude = Double.parseDouble(info.optString("longitude"));
        } catch (NumberFormatException e) {
            return null;
        }
        double dLat = Math.toRadians(otherLatitude - latitude);
        double dLng = Math.toRadians(otherLongitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(latitude))
                * Math.cos(Math.toRadians(otherLatitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
