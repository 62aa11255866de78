// Stands in for the backend's model recruitment: the designers' posts, resumes, applications,
// reports, likes and the result photos shared after an application is done.
// Seed data: stubs/server/data/beauty.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BeautyRoutes {

    private static final String SHARE_URL = "http://static.service.example/share.html?type=model&id=";

    private static JsonObject seed;
    private static final Map<String, JsonObject> posts = new LinkedHashMap<String, JsonObject>();
    /** user id -> resumes, newest first. */
    private static final Map<String, JsonArray> resumes = new HashMap<String, JsonArray>();
    private static final List<JsonObject> applies = new ArrayList<JsonObject>();
    /** user id + ":" + post id -> report; liked "user:post". */
    private static final Map<String, JsonObject> reports = new HashMap<String, JsonObject>();
    private static final Set<String> likes = new HashSet<String>();
    private static int nextId;

    static void register() {
        seed = BackendServer.data("beauty");
        posts.clear();
        resumes.clear();
        applies.clear();
        reports.clear();
        likes.clear();
        nextId = 1;
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            posts.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("resumes").entrySet()) {
            resumes.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        for (JsonElement e : seed.getAsJsonArray("applies")) {
            applies.add(e.getAsJsonObject());
        }

        BackendServer.get("/activity/designer/list", req -> postList(req));
        BackendServer.get("/activity/designer/{id}/get", req -> post(req.path("id"), req.user()));
        BackendServer.post("/activity/designer/{id}/like", BeautyRoutes::like);
        BackendServer.post("/activity/designer/report/{id}", BeautyRoutes::report);
        BackendServer.get("/activity/resume", BeautyRoutes::resumeList);
        BackendServer.post("/activity/resume/add", BeautyRoutes::resumeAdd);
        BackendServer.post("/activity/resume/edit", BeautyRoutes::resumeEdit);
        BackendServer.post("/activity/user/volume/i/{id}/join", BeautyRoutes::join);
        BackendServer.post("/activity/user/{id}/cancel", BeautyRoutes::cancel);
        BackendServer.get("/activity/user/list", BeautyRoutes::applyList);
        BackendServer.post("/activity/share/{id}/upload", BeautyRoutes::shareUpload);
        BackendServer.get("/activity/share/{id}/del", BeautyRoutes::shareDelete);
    }

    // ------------------------------------------------------------------ for tests

    /** The user's resumes, newest first. */
    public static JsonArray resumes(String userId) {
        synchronized (BackendServer.class) {
            JsonArray list = resumes.get(userId);
            if (list == null) {
                list = new JsonArray();
                resumes.put(userId, list);
            }
            return list;
        }
    }

    /** The application with this id, or null. */
    public static JsonObject apply(String id) {
        synchronized (BackendServer.class) {
            for (JsonObject a : applies) {
                if (a.get("id").getAsString().equals(id)) {
                    return a;
                }
            }
            return null;
        }
    }

    /** The user's report on the post, or null. */
    public static JsonObject report(String userId, String postId) {
        synchronized (BackendServer.class) {
            return reports.get(userId + ":" + postId);
        }
    }

    // ------------------------------------------------------------------ handlers

    private static String uid(JsonObject user) {
        return user == null ? "" : user.get("id").getAsString();
    }

    /** The post as bean.DesignerModel: its designer, and liked / report for this user. */
    private static JsonObject post(String id, JsonObject user) {
        JsonObject p = posts.get(id);
        if (p == null) {
            throw BackendServer.fail(400, "招募信息不存在");
        }
        JsonObject out = p.deepCopy();
        String designerId = out.remove("designerId").getAsString();
        out.remove("cityCode");
        JsonObject d = DesignerRoutes.designer(designerId, user);
        JsonObject extra = seed.getAsJsonObject("designerExtra").getAsJsonObject(designerId);
        d.add("authStatus", extra.get("authStatus"));
        d.add("mobile", extra.get("mobile"));
        if (d.has("shop")) {
            d.getAsJsonObject("shop").add("checkStatus", extra.get("checkStatus"));
            d.add("region", d.getAsJsonObject("shop").get("region"));
        }
        out.add("designer", d);
        out.addProperty("liked", likes.contains(uid(user) + ":" + id) ? 1 : 0);
        out.add("report", reports.get(uid(user) + ":" + id));
        return out;
    }

    /** GET /activity/designer/list?cityCode=C: the posts of the city. */
    private static Object postList(BackendServer.Request req) {
        String city = req.require("cityCode", "请选择城市");
        JsonArray out = new JsonArray();
        for (JsonObject p : posts.values()) {
            if (BackendServer.sameCity(city, p.get("cityCode").getAsString())) {
                out.add(post(p.get("id").getAsString(), req.user()));
            }
        }
        return out;
    }

    /** POST /activity/designer/{id}/like[?cancel=1] */
    private static Object like(BackendServer.Request req) {
        String key = uid(req.requireUser()) + ":" + req.path("id");
        JsonObject p = posts.get(req.path("id"));
        boolean cancel = "1".equals(req.query("cancel"));
        if (p == null || likes.contains(key) == !cancel) {
            throw BackendServer.fail(400, cancel ? "还没有点赞" : "已经点过赞了");
        }
        if (cancel) {
            likes.remove(key);
        } else {
            likes.add(key);
        }
        p.addProperty("likeCount", p.get("likeCount").getAsInt() + (cancel ? -1 : 1));
        return "ok";
    }

    /** POST /activity/designer/report/{id}, JSON {reason, detailReason}: one report per user and post. */
    private static Object report(BackendServer.Request req) {
        String key = uid(req.requireUser()) + ":" + req.path("id");
        post(req.path("id"), null);
        JsonObject body = req.json();
        String reason = text(body, "reason");
        if (reason.isEmpty()) {
            throw BackendServer.fail(400, "请选择原因");
        }
        if (text(body, "detailReason").length() > 200) {
            throw BackendServer.fail(400, "举报内容字数太多");
        }
        if (reports.containsKey(key)) {
            throw BackendServer.fail(400, "您已举报过");
        }
        JsonObject r = new JsonObject();
        r.addProperty("reason", reason);
        r.addProperty("detailReason", text(body, "detailReason"));
        r.addProperty("createDate", System.currentTimeMillis());
        reports.put(key, r);
        return "ok";
    }

    /** GET /activity/resume[?page=N]: the user's resumes, newest first. */
    private static Object resumeList(BackendServer.Request req) {
        return BackendServer.page(resumes(uid(req.requireUser())), req.intParam("page", 1),
                seed.get("resumePageSize").getAsInt());
    }

    /** POST /activity/resume/add, JSON bean.Resume: a new resume, first in the list. */
    private static Object resumeAdd(BackendServer.Request req) {
        JsonArray list = resumes(uid(req.requireUser()));
        JsonObject r = req.json();
        if (text(r, "name").isEmpty() || !r.has("height") || r.get("height").getAsInt() <= 0
                || text(r, "mobile").isEmpty()) {
            throw BackendServer.fail(400, "简历信息不完整");
        }
        r.addProperty("id", "r-new" + nextId++);
        JsonArray out = new JsonArray();
        out.add(r);
        out.addAll(list);
        resumes.put(uid(req.user()), out);
        return r;
    }

    /** POST /activity/resume/edit, JSON bean.Resume: replaces the user's resume of that id. */
    private static Object resumeEdit(BackendServer.Request req) {
        JsonArray list = resumes(uid(req.requireUser()));
        JsonObject r = req.json();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsJsonObject().get("id").getAsString().equals(text(r, "id"))) {
                list.set(i, r);
                return "ok";
            }
        }
        throw BackendServer.fail(400, "简历不存在");
    }

    /** POST /activity/user/volume/i/{id}/join?resumeId=R: applies to the post with a resume. */
    private static Object join(BackendServer.Request req) {
        String userId = uid(req.requireUser());
        String postId = req.path("id");
        post(postId, null);
        String resumeId = req.require("resumeId", "请选择简历");
        boolean own = false;
        for (JsonElement e : resumes(userId)) {
            own |= resumeId.equals(e.getAsJsonObject().get("id").getAsString());
        }
        if (!own) {
            throw BackendServer.fail(400, "简历不存在");
        }
        for (JsonObject a : applies) {
            if (a.get("userId").getAsString().equals(userId) && a.get("postId").getAsString().equals(postId)
                    && a.get("status").getAsInt() >= 0) {
                throw BackendServer.fail(400, "您已申请过");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", "a-new" + nextId++);
        a.addProperty("userId", userId);
        a.addProperty("postId", postId);
        a.addProperty("resumeId", resumeId);
        a.addProperty("status", 0);
        applies.add(0, a);
        return "申请成功";
    }

    private static JsonObject ownApply(BackendServer.Request req, String id) {
        JsonObject a = apply(id);
        if (a == null || !a.get("userId").getAsString().equals(uid(req.requireUser()))) {
            throw BackendServer.fail(400, "申请不存在");
        }
        return a;
    }

    /** POST /activity/user/{id}/cancel: an application not yet done (status 0..2) is cancelled (-3). */
    private static Object cancel(BackendServer.Request req) {
        JsonObject a = ownApply(req, req.path("id"));
        int status = a.get("status").getAsInt();
        if (status < 0 || status > 2) {
            throw BackendServer.fail(400, "该申请不能取消");
        }
        a.addProperty("status", -3);
        return "ok";
    }

    /** GET /activity/user/list?page=N[&activityType=1]: the user's applications as bean.ActivityUserTO. */
    private static Object applyList(BackendServer.Request req) {
        String userId = uid(req.requireUser());
        JsonArray out = new JsonArray();
        for (JsonObject a : applies) {
            if (a.get("userId").getAsString().equals(userId)) {
                JsonObject to = new JsonObject();
                to.add("id", a.get("id"));
                to.add("status", a.get("status"));
                to.addProperty("typeName", "发型模特招募");
                to.add("designerModel", post(a.get("postId").getAsString(), req.user()));
                if (a.has("sharePhoto")) {
                    to.add("sharePhoto", a.get("sharePhoto"));
                    to.addProperty("h5Url", SHARE_URL + a.getAsJsonObject("sharePhoto").get("id").getAsString());
                }
                out.add(to);
            }
        }
        return BackendServer.page(out, req.intParam("page", 1), seed.get("applyPageSize").getAsInt());
    }

    /** POST /activity/share/{id}/upload, JSON bean.SharePhoto: the result photos of a done application. */
    private static Object shareUpload(BackendServer.Request req) {
        JsonObject a = ownApply(req, req.path("id"));
        if (a.get("status").getAsInt() != 3) {
            throw BackendServer.fail(400, "活动完成后才能分享");
        }
        JsonObject share = req.json();
        JsonArray images = share.has("images") ? share.getAsJsonArray("images") : new JsonArray();
        if (images.size() == 0 || images.size() > 3) {
            throw BackendServer.fail(400, "请上传1到3张图片");
        }
        for (JsonElement e : images) {
            if (UploadRoutes.uploaded(text(e.getAsJsonObject(), "url")) == null) {
                throw BackendServer.fail(400, "图片信息有误");
            }
        }
        share.addProperty("id", "s-new" + nextId++);
        a.add("sharePhoto", share);
        return SHARE_URL + share.get("id").getAsString();
    }

    /** GET /activity/share/{id}/del: deletes the user's share. */
    private static Object shareDelete(BackendServer.Request req) {
        String userId = uid(req.requireUser());
        for (JsonObject a : applies) {
            if (a.get("userId").getAsString().equals(userId) && a.has("sharePhoto")
                    && a.getAsJsonObject("sharePhoto").get("id").getAsString().equals(req.path("id"))) {
                a.remove("sharePhoto");
                return "ok";
            }
        }
        throw BackendServer.fail(400, "分享不存在");
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }
}
