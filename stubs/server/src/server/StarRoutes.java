// Stands in for the backend's featured designers (near a city / point, paged), the designer search
// by mobile or designer number, and the designer profiles of the chat list. Seed data:
// stubs/server/data/star.json (more designers for DesignerRoutes, the featured ids, and each
// designer's mobile and number).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StarRoutes {

    static final int PAGE_SIZE = 5;

    private static final List<String> featured = new ArrayList<String>();
    /** mobile or designer number -> designer id. */
    private static final Map<String, String> keys = new HashMap<String, String>();

    /** Runs after DesignerRoutes.register(), whose designers it extends. */
    static void register() {
        JsonObject seed = BackendServer.data("star");
        for (JsonElement e : seed.getAsJsonArray("designers")) {
            DesignerRoutes.add(e.getAsJsonObject());
        }
        featured.clear();
        for (JsonElement e : seed.getAsJsonArray("featured")) {
            featured.add(e.getAsString());
        }
        keys.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("accounts").entrySet()) {
            JsonObject a = e.getValue().getAsJsonObject();
            keys.put(a.get("mobile").getAsString(), e.getKey());
            keys.put(a.get("number").getAsString(), e.getKey());
        }

        BackendServer.get("/user/designer/interview/get", StarRoutes::featured);
        BackendServer.get("/user/designer/mobile/{key}/get", StarRoutes::search);
        BackendServer.post("/user/designer/chat/multi/get", StarRoutes::chatUsers);
    }

    /**
     * GET /user/designer/interview/get?page=&city=&lat=&lng=: the featured designers whose shop is
     * in the city of the adcode (all when empty), nearest first when lat/lng are given.
     */
    private static Object featured(BackendServer.Request req) {
        String city = req.param("city");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (String id : featured) {
            JsonObject d = DesignerRoutes.record(id);
            if (city == null || city.isEmpty() || inCity(d, city)) {
                found.add(d);
            }
        }
        String lat = req.param("lat");
        String lng = req.param("lng");
        if (lat != null && !lat.isEmpty() && lng != null && !lng.isEmpty()) {
            final double la = Double.parseDouble(lat);
            final double ln = Double.parseDouble(lng);
            found.sort(Comparator.comparingDouble((JsonObject d) -> distance(d, la, ln)));
        }
        JsonArray all = new JsonArray();
        for (JsonObject d : found) {
            all.add(DesignerRoutes.designer(d.get("id").getAsString(), req.user()));
        }
        return BackendServer.page(all, req.intParam("page", 1), PAGE_SIZE);
    }

    private static boolean inCity(JsonObject d, String adcode) {
        if (!d.has("shop") || adcode.length() < 4) {
            return false;
        }
        String city = d.getAsJsonObject("shop").getAsJsonObject("region").get("city").getAsString();
        return city.startsWith(adcode.substring(0, 4));
    }

    /** Squared degree distance to the designer's shop (enough to order them). */
    private static double distance(JsonObject d, double lat, double lng) {
        if (!d.has("shop")) {
            return Double.MAX_VALUE;
        }
        JsonObject loc = d.getAsJsonObject("shop").getAsJsonObject("loc");
        double dLat = loc.get("lat").getAsDouble() - lat;
        double dLng = (loc.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }

    /** GET /user/designer/mobile/{key}/get: the designer with that mobile or designer number. */
    private static Object search(BackendServer.Request req) {
        String id = keys.get(req.path("key"));
        if (id == null) {
            throw BackendServer.fail(400, "没有找到该发型师");
        }
        return DesignerRoutes.designer(id, req.user());
    }

    /** POST /user/designer/chat/multi/get {"ids":[...]}: the known designers by id (bean.User). */
    private static Object chatUsers(BackendServer.Request req) {
        JsonObject out = new JsonObject();
        for (JsonElement id : req.json().getAsJsonArray("ids")) {
            JsonObject d = DesignerRoutes.designer(id.getAsString(), req.user());
            if (d != null) {
                out.add(id.getAsString(), d);
            }
        }
        return out;
    }
}
