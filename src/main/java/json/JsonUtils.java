/*
 * Converts a DnsServerModel list to JSON text and back. parseList reads each object back into a
 * model and treats absent keys as null, and toJson writes one object per model. Both throw
 * JSONException on malformed input.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ping.PingState;
import suite.dnsservers.data.DnsServerModel;

/** The DNS server list as kept in preferences: a JSON array of objects named after the model's fields. */
public class JsonUtils {

    public static List<DnsServerModel> parseList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<DnsServerModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            // A missing id stays null, and a missing useInFix reads as false.
            DnsServerModel server = new DnsServerModel(o.has("id") ? o.getInt("id") : null, string(o, "location"),
                    string(o, "name"), string(o, "server1"), string(o, "server2"), o.optBoolean("useInFix"));
            // A missing pingState falls back to NOT_TESTED; a name that is not a PingState
            // constant makes valueOf throw IllegalArgumentException.
            server.setPingState(PingState.valueOf(o.optString("pingState", PingState.NOT_TESTED.name())));
            // pingTime is stored as a JSON number and narrowed back to float; an absent key gives
            // null.
            server.setPingTime(o.has("pingTime") ? (float) o.getDouble("pingTime") : null);
            server.setPingResult(string(o, "pingResult"));
            list.add(server);
        }
        return list;
    }

    public static String toJson(List<DnsServerModel> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (DnsServerModel server : list) {
            // put(name, null) leaves the name out
            array.put(new JSONObject().put("id", server.getId()).put("location", server.getLocation())
                    .put("name", server.getName()).put("server1", server.getServer1())
                    .put("server2", server.getServer2()).put("pingState", server.getPingState().name())
                    .put("useInFix", server.isUseInFix()).put("pingTime", server.getPingTime())
                    .put("pingResult", server.getPingResult()));
        }
        return array.toString();
    }

    private static String string(JSONObject o, String name) throws JSONException {
        // Returns null for an absent key, so the model leaves that field unset.
        return o.has(name) ? o.getString(name) : null;
    }
}
