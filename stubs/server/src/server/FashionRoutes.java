// Stands in for the backend's fashion feed endpoints: the posts (paged), a post with its comments,
// visits, likes, comments, publishing and deleting. Seed data: stubs/server/data/fashion.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/** The fashion feed (bean.SharePhoto, newest first): paging, likes, visits, comments, publish, delete. */
public final class FashionRoutes {
    static final int PAGE = 5;
    private static JsonArray shares;
    /** "userId:shareId" of every like. */
    private static final Set<String> likes = new HashSet<String>();
    private static int nextId;

    static void register() {
        shares = BackendServer.data("fashion").getAsJsonArray("shares");
        likes.clear();
        nextId = 100;
        BackendServer.get("/activity/share", FashionRoutes::list);
        BackendServer.post("/activity/share", FashionRoutes::publish);
        BackendServer.get("/activity/share/{id}", req -> view(share(req), req.user(), true));
        BackendServer.get("/activity/share/{id}/visit", FashionRoutes::visit);
        BackendServer.post("/activity/share/{id}/like", FashionRoutes::like);
        BackendServer.post("/activity/share/{id}/comment", FashionRoutes::comment);
        BackendServer.post("/activity/share/{id}/delete", FashionRoutes::delete);
    }

    /** The post with id, or null. */
    public static JsonObject share(String id) {
        for (JsonElement e : shares) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The user as an author: id, name, avatar. */
    static JsonObject author(JsonObject u) {
        JsonObject a = new JsonObject();
        for (String key : new String[] {"id", "name", "avatar"}) {
            a.add(key, u.get(key));
        }
        return a;
    }

    private static JsonObject share(BackendServer.Request req) {
        JsonObject s = share(req.path("id"));
        if (s == null) {
            throw BackendServer.fail(400, "晒单不存在");
        }
        return s;
    }

    /** A copy with liked (for the user), commentCount and, in the detail only, the comments. */
    private static JsonObject view(JsonObject s, JsonObject user, boolean detail) {
        JsonObject v = s.deepCopy();
        boolean liked = user != null && likes.contains(user.get("id").getAsString() + ":" + s.get("id").getAsString());
        v.addProperty("liked", liked ? 1 : 0);
        v.addProperty("commentCount", s.getAsJsonArray("comments").size());
        if (!detail) {
            v.remove("comments");
        }
        return v;
    }

    private static Object list(BackendServer.Request req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : BackendServer.page(shares, req.intParam("page", 1), PAGE)) {
            out.add(view(e.getAsJsonObject(), req.user(), false));
        }
        return out;
    }

    private static Object visit(BackendServer.Request req) {
        JsonObject s = share(req);
        s.addProperty("visitCount", s.get("visitCount").getAsInt() + 1);
        return null;
    }

    /** ?cancel=1 takes the like back. */
    private static Object like(BackendServer.Request req) {
        String key = req.requireUser().get("id").getAsString() + ":" + req.path("id");
        JsonObject s = share(req);
        int count = s.get("likeCount").getAsInt();
        if ("1".equals(req.query("cancel"))) {
            if (!likes.remove(key)) {
                throw BackendServer.fail(400, "还没有赞过");
            }
            s.addProperty("likeCount", count - 1);
        } else {
            if (!likes.add(key)) {
                throw BackendServer.fail(400, "已经赞过了");
            }
            s.addProperty("likeCount", count + 1);
        }
        return null;
    }

    /** Form content. */
    private static Object comment(BackendServer.Request req) {
        JsonObject u = req.requireUser();
        JsonObject s = share(req);
        String content = req.require("content", "请输入评论内容");
        if (content.length() > 140) {
            throw BackendServer.fail(400, "评论不能超过140字");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", "s" + nextId++);
        c.add("user", author(u));
        c.addProperty("content", content);
        c.addProperty("createTime", now());
        s.getAsJsonArray("comments").add(c);
        return null;
    }

    private static Object delete(BackendServer.Request req) {
        JsonObject u = req.requireUser();
        JsonObject s = share(req);
        if (!s.getAsJsonObject("user").get("id").getAsString().equals(u.get("id").getAsString())) {
            throw BackendServer.fail(400, "只能删除自己的晒单");
        }
        shares.remove(s);
        return null;
    }

    /** JSON bean.SharePhoto {content, images: [{url: key uploaded to Qiniu}]}: heads the feed. */
    private static Object publish(BackendServer.Request req) {
        JsonObject u = req.requireUser();
        JsonObject in = req.json();
        String content = in.has("content") && !in.get("content").isJsonNull() ? in.get("content").getAsString().trim() : "";
        JsonArray images = new JsonArray();
        if (in.has("images") && in.get("images").isJsonArray()) {
            for (JsonElement e : in.getAsJsonArray("images")) {
                String key = e.getAsJsonObject().has("url") ? e.getAsJsonObject().get("url").getAsString() : "";
                if (UploadRoutes.uploaded(key) == null) {
                    throw BackendServer.fail(400, "图片未上传");
                }
                JsonObject img = new JsonObject();
                img.addProperty("url", "http://upload.qiniu.example/" + key);
                images.add(img);
            }
        }
        if (content.isEmpty() && images.size() == 0) {
            throw BackendServer.fail(400, "请填写内容或添加图片");
        }
        JsonObject s = new JsonObject();
        s.addProperty("id", String.valueOf(nextId++));
        s.add("user", author(u));
        s.addProperty("content", content);
        s.add("images", images);
        s.addProperty("createTime", now());
        s.addProperty("visitCount", 0);
        s.addProperty("likeCount", 0);
        s.add("comments", new JsonArray());
        JsonArray all = new JsonArray();
        all.add(s);
        all.addAll(shares);
        shares = all;
        return null;
    }
}
