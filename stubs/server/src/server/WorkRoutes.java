// Stands in for the backend's work (hairstyle) endpoints: a work's detail with its collect state,
// collect / cancel per user, and the F-ZoneService styling steps. Seed data: stubs/server/data/work.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class WorkRoutes {

    /** Works by id, as in the seed (bean.Work fields, plus "steps": bean.WorkStep list). */
    private static final Map<String, JsonObject> works = new LinkedHashMap<String, JsonObject>();
    /** user id -> ids of the works the user collected. */
    private static final Map<String, Set<String>> collects = new HashMap<String, Set<String>>();

    static void register() {
        JsonObject seed = BackendServer.data("work");
        works.clear();
        for (JsonElement e : seed.getAsJsonArray("works")) {
            JsonObject w = e.getAsJsonObject();
            works.put(w.get("id").getAsString(), w);
        }
        BackendServer.loadSets(seed.getAsJsonObject("collects"), collects);

        BackendServer.get("/designer/work/{id}", WorkRoutes::detail);
        BackendServer.post("/designer/work/collect", req -> collect(req, true));
        BackendServer.post("/designer/work/collect/cancel", req -> collect(req, false));
        BackendServer.post("/F-ZoneService/workStep", WorkRoutes::steps);
    }

    // ------------------------------------------------------------------ for other areas and tests

    /** The work as the app reads it (bean.Work, collected for this user), or null when unknown. */
    public static JsonObject work(String id, JsonObject user) {
        JsonObject w = works.get(id);
        if (w == null) {
            return null;
        }
        JsonObject out = w.deepCopy();
        out.remove("steps");
        out.addProperty("collected", isCollected(user, id) ? 1 : 0);
        return out;
    }

    /** Every work, in seed order, as {@link #work} answers it. */
    public static JsonArray works(JsonObject user) {
        JsonArray out = new JsonArray();
        for (String id : works.keySet()) {
            out.add(work(id, user));
        }
        return out;
    }

    /** How many users collected the work. */
    public static int collectCount(String workId) {
        int n = 0;
        for (Set<String> ids : collects.values()) {
            if (ids.contains(workId)) {
                n++;
            }
        }
        return n;
    }

    public static boolean isCollected(JsonObject user, String workId) {
        return BackendServer.inSet(collects, user, workId);
    }

    // ------------------------------------------------------------------ handlers

    /** GET /designer/work/{id}: the work; collected = 1 when the caller collected it. */
    private static Object detail(BackendServer.Request req) {
        JsonObject w = work(req.path("id"), req.user());
        if (w == null) {
            throw BackendServer.fail(400, "作品不存在");
        }
        return w;
    }

    /** POST /designer/work/collect[/cancel], JSON {"id": workId}: adds or removes the user's collect. */
    private static Object collect(BackendServer.Request req, boolean add) {
        JsonObject user = req.requireUser();
        JsonObject body = req.json();
        String id = body.has("id") && !body.get("id").isJsonNull() ? body.get("id").getAsString() : null;
        if (id == null || !works.containsKey(id)) {
            throw BackendServer.fail(400, "作品不存在");
        }
        BackendServer.toggle(collects, user, id, add);
        return null;
    }

    /**
     * POST /F-ZoneService/workStep, form workId: the work's steps as a bare JSON array (this older
     * service answers without the ResultTO wrapper); an unknown work has none.
     */
    private static Object steps(BackendServer.Request req) {
        JsonObject w = works.get(req.param("workId"));
        JsonArray steps = w == null || !w.has("steps") ? new JsonArray() : w.getAsJsonArray("steps");
        return new BackendServer.Raw("application/json;charset=UTF-8",
                BackendServer.GSON.toJson(steps).getBytes(StandardCharsets.UTF_8));
    }
}
