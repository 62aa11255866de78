// Stands in for the backend's shop and reservation endpoints (api.salon.example, api.reserve.example)
// and for the AMap place search the map stand-in asks (restapi.amap.com/v3/place/*): a shop with the
// caller's collect state, collect / cancel per user, the shop's designers and works (from
// DesignerRoutes and WorkRoutes), the reservable days and times of a shop or designer, new
// reservations, a user's reservations by status, and places by keyword or around a point.
// Seed data: stubs/server/data/shop.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShopRoutes {

    /** Shops by id, as in the seed (bean.Shop fields plus "schedule": per day from tomorrow, the "HH:mm" slots). */
    private static final Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();
    /** user id -> ids of the shops the user collected. */
    private static final Map<String, Set<String>> collects = new HashMap<String, Set<String>>();
    /** Every reservation (bean.Reserve fields plus id, status, createDate), in creation order. */
    private static final List<JsonObject> reservations = new ArrayList<JsonObject>();
    /** designer id -> shop id, from every designer DesignerRoutes holds (StarRoutes' included). */
    private static final Map<String, String> designerShop = new LinkedHashMap<String, String>();
    private static JsonArray places;
    private static int pageSize;
    private static int workPageSize;
    private static int nextReserveId;

    /** Runs after StarRoutes.register(), so that the featured designers have their shops too. */
    static void register() {
        JsonObject seed = BackendServer.data("shop");
        pageSize = seed.get("pageSize").getAsInt();
        workPageSize = seed.get("workPageSize").getAsInt();
        shops.clear();
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            JsonObject s = e.getAsJsonObject();
            shops.put(s.get("id").getAsString(), s);
        }
        BackendServer.loadSets(seed.getAsJsonObject("collects"), collects);
        reservations.clear();
        nextReserveId = 1;
        for (JsonElement e : seed.getAsJsonArray("reservations")) {
            reservations.add(e.getAsJsonObject());
            nextReserveId++;
        }
        designerShop.clear();
        for (JsonObject d : DesignerRoutes.records()) {
            JsonObject shop = d.has("shop") ? d.getAsJsonObject("shop") : null;
            if (shop != null && shop.has("id") && !shop.get("id").getAsString().isEmpty()) {
                designerShop.put(d.get("id").getAsString(), shop.get("id").getAsString());
            }
        }
        places = seed.getAsJsonArray("places");

        BackendServer.get("/shop/get/{id}", ShopRoutes::detail);
        BackendServer.post("/shop/collect", req -> collect(req, true));
        BackendServer.post("/shop/collect/cancel", req -> collect(req, false));
        BackendServer.get("/user/designer/shop/{id}/get", ShopRoutes::designers);
        BackendServer.get("/designer/shop/{id}/get", ShopRoutes::works);
        BackendServer.get("/reserve/date/s/{shopId}/d/{designerId}", ShopRoutes::dates);
        BackendServer.post("/reserve/add", ShopRoutes::add);
        BackendServer.get("/reserve/user/get/s/{status}", ShopRoutes::mine);
        BackendServer.get("/v3/place/text", ShopRoutes::placeText);
        BackendServer.get("/v3/place/around", ShopRoutes::placeAround);
    }

    // ------------------------------------------------------------------ for other areas and tests

    /** The shop as the app reads it (bean.Shop, collected for this user), or null when unknown. */
    public static JsonObject shop(String id, JsonObject user) {
        JsonObject s = shops.get(id);
        if (s == null) {
            return null;
        }
        JsonObject out = s.deepCopy();
        out.remove("schedule");
        out.addProperty("collected", isCollected(user, id) ? 1 : 0);
        return out;
    }

    public static boolean isCollected(JsonObject user, String shopId) {
        return BackendServer.inSet(collects, user, shopId);
    }

    /** Every reservation made so far (seed and new), oldest first. */
    public static List<JsonObject> reservations() {
        return reservations;
    }

    // ------------------------------------------------------------------ shop

    /** GET /shop/get/{id}: the shop; an unknown id answers no shop (result null). */
    private static Object detail(BackendServer.Request req) {
        return shop(req.path("id"), req.user());
    }

    /** POST /shop/collect[/cancel], JSON {"id": shopId}: adds or removes the user's collect. */
    private static Object collect(BackendServer.Request req, boolean add) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        String id = body.has("id") && !body.get("id").isJsonNull() ? body.get("id").getAsString() : null;
        if (id == null || !shops.containsKey(id)) {
            throw BackendServer.fail(400, "门店不存在");
        }
        BackendServer.toggle(collects, user, id, add);
        return null;
    }

    /** GET /user/designer/shop/{id}/get: the shop's designers (bean.Designer). */
    private static Object designers(BackendServer.Request req) {
        String shopId = req.path("id");
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String> e : designerShop.entrySet()) {
            if (e.getValue().equals(shopId)) {
                JsonObject d = DesignerRoutes.designer(e.getKey(), req.user());
                if (d != null) {
                    out.add(d);
                }
            }
        }
        return out;
    }

    /** GET /designer/shop/{id}/get?page=: one page (1-based) of the works of the shop's designers. */
    private static Object works(BackendServer.Request req) {
        String shopId = req.path("id");
        JsonArray mine = new JsonArray();
        for (JsonElement e : WorkRoutes.works(req.user())) {
            JsonObject w = e.getAsJsonObject();
            JsonObject d = w.has("designer") ? w.getAsJsonObject("designer") : null;
            if (d != null && d.has("id") && shopId.equals(designerShop.get(d.get("id").getAsString()))) {
                mine.add(w);
            }
        }
        return BackendServer.page(mine, req.intParam("page", 1), workPageSize);
    }

    // ------------------------------------------------------------------ reservations

    /** The shop a reservation goes to: the shop id, else the designer's shop; null when neither is known. */
    private static String shopOf(String shopId, String designerId) {
        if (shopId != null && shops.containsKey(shopId)) {
            return shopId;
        }
        return designerId == null ? null : designerShop.get(designerId);
    }

    private static boolean known(String id) {
        return id != null && !id.isEmpty() && !"-1".equals(id) && !"null".equals(id);
    }

    /** True when a live reservation (pending or accepted) holds this time at the shop (and designer, if any). */
    private static boolean taken(String shopId, String designerId, long time) {
        for (JsonObject r : reservations) {
            int status = r.get("status").getAsInt();
            if ((status == 0 || status == 1) && r.get("reserveDate").getAsLong() == time
                    && shopId.equals(shopOf(str(r, "shopId"), str(r, "designerId")))
                    && (!known(designerId) || designerId.equals(str(r, "designerId")))) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /**
     * GET /reserve/date/s/{shopId}/d/{designerId} (either may be -1): the days from tomorrow on, each
     * {date: the day's start, times: its free slots} in ms (bean.ReserveDate); a day may have none.
     */
    private static Object dates(BackendServer.Request req) {
        String designerId = known(req.path("designerId")) ? req.path("designerId") : null;
        String shopId = shopOf(known(req.path("shopId")) ? req.path("shopId") : null, designerId);
        if (shopId == null) {
            throw BackendServer.fail(400, "暂无可预约时间");
        }
        return days(shopId, designerId);
    }

    /** True when the time is one of the shop's free slots. */
    private static boolean free(String shopId, String designerId, long time) {
        for (JsonElement d : days(shopId, designerId)) {
            for (JsonElement t : d.getAsJsonObject().getAsJsonArray("times")) {
                if (t.getAsLong() == time) {
                    return true;
                }
            }
        }
        return false;
    }

    /** From tomorrow, one {date, times} per day of the shop's schedule, without the times already held. */
    private static JsonArray days(String shopId, String designerId) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = LocalDate.now(zone).plusDays(1);
        JsonArray out = new JsonArray();
        for (JsonElement slots : shops.get(shopId).getAsJsonArray("schedule")) {
            JsonObject d = new JsonObject();
            d.addProperty("date", day.atStartOfDay(zone).toInstant().toEpochMilli());
            JsonArray times = new JsonArray();
            for (JsonElement slot : slots.getAsJsonArray()) {
                long t = day.atTime(LocalTime.parse(slot.getAsString())).atZone(zone).toInstant().toEpochMilli();
                if (!taken(shopId, designerId, t)) {
                    times.add(t);
                }
            }
            d.add("times", times);
            out.add(d);
            day = day.plusDays(1);
        }
        return out;
    }

    /**
     * POST /reserve/add, JSON bean.Reserve: the logged-in user's reservation at a free slot of the
     * shop (or the designer's shop); it starts as pending (status 0).
     */
    private static Object add(BackendServer.Request req) {
        JsonObject user = req.requireUser();
        JsonObject r = req.json();
        String designerId = known(str(r, "designerId")) ? str(r, "designerId") : null;
        String shopId = shopOf(known(str(r, "shopId")) ? str(r, "shopId") : null, designerId);
        if (shopId == null) {
            throw BackendServer.fail(400, "请选择门店或发型师");
        }
        long time = r.has("reserveDate") ? r.get("reserveDate").getAsLong() : 0;
        if (!free(shopId, designerId, time)) {
            throw BackendServer.fail(400, "该时间不可预约，请重新选择");
        }
        r.addProperty("id", "r" + nextReserveId++);
        r.addProperty("shopId", shopId);
        if (str(r, "shopName") == null) {
            r.addProperty("shopName", shops.get(shopId).get("name").getAsString());
        }
        r.addProperty("userId", user.get("id").getAsString());
        if (str(r, "userMobile") == null) {
            r.addProperty("userMobile", user.get("mobile").getAsString());
        }
        r.addProperty("status", 0);
        r.addProperty("createDate", System.currentTimeMillis());
        reservations.add(r);
        return null;
    }

    /**
     * GET /reserve/user/get/s/{status}?page=&mobile=&product=: one page (1-based, newest reservation
     * time first) of the reservations made with that mobile; status is one status or several
     * separated by commas, -1 means every status.
     */
    private static Object mine(BackendServer.Request req) {
        List<String> status = Arrays.asList(req.path("status").split(","));
        String mobile = req.param("mobile");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject r : reservations) {
            if (mobile != null && mobile.equals(str(r, "userMobile"))
                    && (status.contains("-1") || status.contains(r.get("status").getAsString()))) {
                found.add(r);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject r) -> r.get("reserveDate").getAsLong()).reversed());
        JsonArray all = new JsonArray();
        for (JsonObject r : found) {
            all.add(r);
        }
        return BackendServer.page(all, req.intParam("page", 1), pageSize);
    }

    // ------------------------------------------------------------------ places (AMap search stand-in)

    /** GET /v3/place/text?keywords=&types=&city=&offset=&page=: places whose name or address matches the keywords. */
    private static Object placeText(BackendServer.Request req) {
        String k = req.param("keywords") == null ? "" : req.param("keywords").trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            String name = p.get("name").getAsString();
            String address = p.get("address").getAsString();
            boolean hit = k.isEmpty() || name.contains(k) || address.contains(k)
                    || k.contains(address) || k.contains(name);
            if (hit && inCity(p, req.param("city")) && ofType(p, req.param("types"))) {
                found.add(p);
            }
        }
        return placePage(found, req);
    }

    /** GET /v3/place/around?location=lng,lat&radius=&keywords=&types=&city=: the places within radius metres, nearest first. */
    private static Object placeAround(BackendServer.Request req) {
        String[] loc = req.require("location", "缺少中心点").split(",");
        final double lng = Double.parseDouble(loc[0]);
        final double lat = Double.parseDouble(loc[1]);
        int radius = req.intParam("radius", 3000);
        String k = req.param("keywords") == null ? "" : req.param("keywords").trim();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            boolean hit = k.isEmpty() || p.get("name").getAsString().contains(k)
                    || p.get("address").getAsString().contains(k);
            if (hit && ofType(p, req.param("types")) && distance(p, lat, lng) <= radius) {
                found.add(p);
            }
        }
        found.sort(Comparator.comparingDouble((JsonObject p) -> distance(p, lat, lng)));
        return placePage(found, req);
    }

    private static boolean inCity(JsonObject p, String city) {
        return city == null || city.isEmpty() || city.equals(p.get("cityname").getAsString())
                || city.equals(p.get("citycode").getAsString()) || city.equals(p.get("adcode").getAsString());
    }

    private static boolean ofType(JsonObject p, String types) {
        return types == null || types.isEmpty() || p.get("type").getAsString().contains(types);
    }

    private static double distance(JsonObject p, double lat, double lng) {
        double r = 6371000;
        double lat1 = Math.toRadians(lat);
        double lat2 = Math.toRadians(p.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(p.get("lng").getAsDouble() - lng);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** {count, pois: one page (offset per page, page 1-based) of {id, name, address, lat, lng}}. */
    private static Object placePage(List<JsonObject> found, BackendServer.Request req) {
        JsonArray all = new JsonArray();
        for (JsonObject p : found) {
            JsonObject poi = new JsonObject();
            poi.add("id", p.get("id"));
            poi.add("name", p.get("name"));
            poi.add("address", p.get("address"));
            poi.add("lat", p.get("lat"));
            poi.add("lng", p.get("lng"));
            all.add(poi);
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", all.size());
        out.add("pois", BackendServer.page(all, req.intParam("page", 1), req.intParam("offset", 20)));
        return out;
    }
}
