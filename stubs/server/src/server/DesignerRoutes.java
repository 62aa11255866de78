// Stands in for the backend's designer endpoints: a designer's card (with the caller's like and
// collect state), its visit count (F-ZoneService), like / collect toggles per user, and the paged
// price list, honours, works (from WorkRoutes) and comments. Seed data: stubs/server/data/designer.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class DesignerRoutes {

    /** Page sizes of the lists. */
    static final int PAGE_SIZE = 10;
    static final int WORK_PAGE_SIZE = 9;

    /** Designers by id, as in the seed (bean.Designer fields plus empId, visitCount, prices, honours, comments). */
    private static final Map<String, JsonObject> designers = new LinkedHashMap<String, JsonObject>();
    /** user id -> ids of the designers the user liked / collected. */
    private static final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
    private static final Map<String, Set<String>> collects = new HashMap<String, Set<String>>();

    static void register() {
        JsonObject seed = BackendServer.data("designer");
        designers.clear();
        for (JsonElement e : seed.getAsJsonArray("designers")) {
            JsonObject d = e.getAsJsonObject();
            designers.put(d.get("id").getAsString(), d);
        }
        BackendServer.loadSets(seed.getAsJsonObject("likes"), likes);
        BackendServer.loadSets(seed.getAsJsonObject("collects"), collects);

        BackendServer.get("/user/designer/get/{id}", DesignerRoutes::detail);
        BackendServer.get("/F-ZoneService/user/card/viewCount", DesignerRoutes::viewCount);
        BackendServer.post("/user/designer/{id}/like", req -> like(req, true));
        BackendServer.post("/user/designer/{id}/like/cancel", req -> like(req, false));
        BackendServer.post("/user/designer/collect/{id}", req -> collect(req, true));
        BackendServer.post("/user/designer/collect/cancel/{id}", req -> collect(req, false));
        BackendServer.get("/order/project/d/{id}/list/get", req -> list(req, "prices", PAGE_SIZE));
        BackendServer.get("/user/designer/{id}/honour", req -> list(req, "honours", PAGE_SIZE));
        BackendServer.get("/reserve/comment/designer/{id}", req -> list(req, "comments", PAGE_SIZE));
        BackendServer.get("/designer/{id}/work", DesignerRoutes::works);
    }

    // ------------------------------------------------------------------ for other areas and tests

    /** The designer as the app reads it (bean.Designer, liked / collected for this user), or null. */
    public static JsonObject designer(String id, JsonObject user) {
        JsonObject d = designers.get(id);
        if (d == null) {
            return null;
        }
        JsonObject out = d.deepCopy();
        out.remove("empId");
        out.remove("visitCount");
        out.remove("prices");
        out.remove("honours");
        out.remove("comments");
        out.addProperty("commentCount", d.getAsJsonArray("comments").size());
        out.addProperty("liked", BackendServer.inSet(likes, user, id) ? 1 : 0);
        out.addProperty("collected", BackendServer.inSet(collects, user, id) ? 1 : 0);
        return out;
    }

    /** Adds a designer record (same shape as the seed) for another area's data. */
    static void add(JsonObject d) {
        designers.put(d.get("id").getAsString(), d);
    }

    /** The stored designer records (seed shape), or null. */
    static JsonObject record(String id) {
        return designers.get(id);
    }

    /** Every stored designer record (seed shape), this area's and those added by others. */
    static Collection<JsonObject> records() {
        return designers.values();
    }

    public static boolean isLiked(JsonObject user, String designerId) {
        return BackendServer.inSet(likes, user, designerId);
    }

    public static boolean isCollected(JsonObject user, String designerId) {
        return BackendServer.inSet(collects, user, designerId);
    }

    // ------------------------------------------------------------------ handlers

    private static JsonObject known(String id) {
        JsonObject d = designers.get(id);
        if (d == null) {
            throw BackendServer.fail(400, "发型师不存在");
        }
        return d;
    }

    /** GET /user/designer/get/{id}[?empId=]: the designer; with id -1 the one with that empId. */
    private static Object detail(BackendServer.Request req) {
        String id = req.path("id");
        String empId = req.query("empId");
        if ("-1".equals(id) && empId != null) {
            for (JsonObject d : designers.values()) {
                if (empId.equals(d.get("empId").getAsString())) {
                    id = d.get("id").getAsString();
                }
            }
        }
        known(id);
        return designer(id, req.user());
    }

    /** GET /F-ZoneService/user/card/viewCount?userId=: counts this view, answers the count as bare text. */
    private static Object viewCount(BackendServer.Request req) {
        JsonObject d = designers.get(req.param("userId"));
        String text = "";
        if (d != null) {
            int count = d.get("visitCount").getAsInt() + 1;
            d.addProperty("visitCount", count);
            text = String.valueOf(count);
        }
        return new BackendServer.Raw("text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** POST /user/designer/{id}/like[/cancel]: adds or removes the user's like and moves likeCount. */
    private static Object like(BackendServer.Request req, boolean add) {
        JsonObject user = req.requireUser();
        JsonObject d = known(req.path("id"));
        if (BackendServer.toggle(likes, user, req.path("id"), add)) {
            d.addProperty("likeCount", Math.max(0, d.get("likeCount").getAsInt() + (add ? 1 : -1)));
        }
        return null;
    }

    /** POST /user/designer/collect[/cancel]/{id}: adds or removes the user's collect. */
    private static Object collect(BackendServer.Request req, boolean add) {
        JsonObject user = req.requireUser();
        known(req.path("id"));
        BackendServer.toggle(collects, user, req.path("id"), add);
        return null;
    }

    /** One page (?page=, 1-based) of a designer's list: bean.Price, bean.Honour or bean.Comment. */
    private static Object list(BackendServer.Request req, String name, int size) {
        JsonObject d = known(req.path("id"));
        return BackendServer.page(d.getAsJsonArray(name), req.intParam("page", 1), size);
    }

    /** GET /designer/{id}/work?page=: one page of the designer's works (bean.Work). */
    private static Object works(BackendServer.Request req) {
        String id = req.path("id");
        known(id);
        JsonArray mine = new JsonArray();
        for (JsonElement e : WorkRoutes.works(req.user())) {
            JsonObject w = e.getAsJsonObject();
            if (w.has("designer") && id.equals(w.getAsJsonObject("designer").get("id").getAsString())) {
                mine.add(w);
            }
        }
        return BackendServer.page(mine, req.intParam("page", 1), WORK_PAGE_SIZE);
    }
}
