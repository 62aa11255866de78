// Stands in for the backend's works-by-style endpoint (the style catalogue, its works and the custom
// try-on results). Works come from WorkRoutes (stubs/server/data/work.json).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class StyleRoutes {

    static void register() {
        BackendServer.get("/designer/work/tag/list", StyleRoutes::list);
    }

    /**
     * GET /designer/work/tag/list?tagId=4[,203]&sortType=1|2|3[&lat=&lng=]: the works carrying every
     * tag given; 1 most collected first, 2 newest (highest id) first, 3 nearest shop to lat/lng first.
     */
    private static Object list(BackendServer.Request req) {
        Set<String> wanted = new HashSet<String>(Arrays.asList(req.require("tagId", "缺少标签").split(",")));
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : WorkRoutes.works(req.user())) {
            JsonObject w = e.getAsJsonObject();
            Set<String> tags = new HashSet<String>();
            for (JsonElement t : w.getAsJsonArray("tags")) {
                tags.add(t.getAsJsonObject().get("id").getAsString());
            }
            if (tags.containsAll(wanted)) {
                out.add(w);
            }
        }
        int sort = req.intParam("sortType", 1);
        if (sort == 1) {
            out.sort(Comparator.comparingInt((JsonObject w) -> -WorkRoutes.collectCount(w.get("id").getAsString())));
        } else if (sort == 2) {
            out.sort(Comparator.comparingLong((JsonObject w) -> -Long.parseLong(w.get("id").getAsString())));
        } else if (sort == 3 && req.param("lat") != null && req.param("lng") != null) {
            final double lat = Double.parseDouble(req.param("lat"));
            final double lng = Double.parseDouble(req.param("lng"));
            out.sort(Comparator.comparingDouble((JsonObject w) -> {
                JsonObject loc = w.getAsJsonObject("designer").getAsJsonObject("shop").getAsJsonObject("loc");
                double dLat = loc.get("lat").getAsDouble() - lat;
                double dLng = loc.get("lng").getAsDouble() - lng;
                return dLat * dLat + dLng * dLng;
            }));
        }
        JsonArray result = new JsonArray();
        for (JsonObject w : out) {
            result.add(w);
        }
        return result;
    }
}
