// Stands in for the backend's consultation endpoints: a city's consultations, a consult with its
// replies, new consults and replies, and the replies to a user's consults (all, or the unread ones).
// Seed data: stubs/server/data/consult.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Consultations (bean.ConsultTO, newest first) per city and their replies (bean.Comment); a reply
 * to the asker stays unread until the asker opens the consult.
 */
public final class ConsultRoutes {
    static final int PAGE = 5;
    private static JsonArray consults;
    private static int nextId;

    static void register() {
        consults = BackendServer.data("consult").getAsJsonArray("consults");
        nextId = 100;
        BackendServer.get("/advisory/c/{cityCode}/list/get", ConsultRoutes::cityList);
        BackendServer.get("/advisory/latest/comment", req -> replies(req.requireUser(), true));
        BackendServer.get("/advisory/list/comment", req -> BackendServer.page(replies(req.requireUser(), false), req.intParam("page", 1), PAGE));
        BackendServer.get("/advisory/{id}/get", ConsultRoutes::detail);
        BackendServer.post("/advisory/{id}/comment", ConsultRoutes::comment);
        BackendServer.post("/advisory/new", ConsultRoutes::create);
    }

    /** The consult with id, or null. */
    public static JsonObject consult(String id) {
        for (JsonElement e : consults) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject consult(BackendServer.Request req) {
        JsonObject c = consult(req.path("id"));
        if (c == null) {
            throw BackendServer.fail(400, "咨询不存在");
        }
        return c;
    }

    private static boolean by(JsonObject o, JsonObject user) {
        return o.getAsJsonObject("user").get("id").getAsString().equals(user.get("id").getAsString());
    }

    private static JsonObject view(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.addProperty("commentCount", c.getAsJsonArray("comments").size());
        return v;
    }

    /** Others' replies to the user's consults, newest first (only the unread ones if asked). */
    private static JsonArray replies(JsonObject user, boolean unreadOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement e : consults) {
            if (by(e.getAsJsonObject(), user)) {
                JsonArray cs = e.getAsJsonObject().getAsJsonArray("comments");
                for (int i = cs.size() - 1; i >= 0; i--) {
                    JsonObject r = cs.get(i).getAsJsonObject();
                    if (!by(r, user) && !(unreadOnly && r.get("read").getAsBoolean())) {
                        out.add(r);
                    }
                }
            }
        }
        return out;
    }

    private static Object cityList(BackendServer.Request req) {
        JsonArray city = new JsonArray();
        for (JsonElement e : consults) {
            if (BackendServer.sameCity(e.getAsJsonObject().get("cityCode").getAsString(), req.path("cityCode"))) {
                city.add(view(e.getAsJsonObject()));
            }
        }
        return BackendServer.page(city, req.intParam("page", 1), PAGE);
    }

    /** The asker opening it reads its replies. */
    private static Object detail(BackendServer.Request req) {
        JsonObject c = consult(req);
        JsonObject u = req.user();
        if (u != null && by(c, u)) {
            for (JsonElement r : c.getAsJsonArray("comments")) {
                r.getAsJsonObject().addProperty("read", true);
            }
        }
        return view(c);
    }

    /** Form content. */
    private static Object comment(BackendServer.Request req) {
        JsonObject u = req.requireUser();
        JsonObject c = consult(req);
        String content = req.require("content", "请输入回复内容");
        JsonObject r = new JsonObject();
        r.addProperty("id", "c" + nextId++);
        r.addProperty("advisoryId", c.get("id").getAsString());
        r.add("user", FashionRoutes.author(u));
        r.addProperty("content", content);
        r.addProperty("createTime", FashionRoutes.now());
        r.addProperty("read", by(c, u));
        c.getAsJsonArray("comments").add(r);
        return null;
    }

    /** Form content, cityCode: heads that city's list. */
    private static Object create(BackendServer.Request req) {
        JsonObject u = req.requireUser();
        String content = req.require("content", "请输入咨询内容");
        if (content.length() > 200) {
            throw BackendServer.fail(400, "咨询内容不能超过200字");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextId++));
        c.addProperty("cityCode", req.require("cityCode", "请选择城市"));
        c.add("user", FashionRoutes.author(u));
        c.addProperty("content", content);
        c.addProperty("createTime", FashionRoutes.now());
        c.add("comments", new JsonArray());
        JsonArray all = new JsonArray();
        all.add(c);
        all.addAll(consults);
        consults = all;
        return null;
    }
}
