// Stands in for the backend's model sign-up ("volume" activity) and the upload tokens the app asks
// for before it sends photos through the Qiniu stand-in. Sign-ups are kept in memory, one per user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class VolumeRoutes {

    /** The page the app opens after a sign-up; "{id}" is the sign-up's id. */
    private static final String JOINED_URL = "http://static.service.example/volume_joined.html?id={id}";

    /** Issued upload tokens -> the product they were asked for. */
    private static final Map<String, String> uploadTokens = new HashMap<String, String>();
    /** user id -> the user's sign-up (bean.ActivityUserTO fields, plus id, userId, createTime). */
    private static final Map<String, JsonObject> joins = new LinkedHashMap<String, JsonObject>();
    private static int nextJoinId;

    static void register() {
        uploadTokens.clear();
        joins.clear();
        nextJoinId = 1;

        BackendServer.get("/message/image/uploadtoken", VolumeRoutes::uploadToken);
        BackendServer.post("/message/image/uploadtoken", VolumeRoutes::uploadToken);
        BackendServer.post("/activity/user/volume/join", VolumeRoutes::join);
    }

    // ------------------------------------------------------------------ for other areas and tests

    /** Whether the token was issued by /message/image/uploadtoken (the upload target checks it). */
    public static boolean isUploadToken(String token) {
        return token != null && uploadTokens.containsKey(token);
    }

    /** The user's sign-up, or null. */
    public static JsonObject join(String userId) {
        return joins.get(userId);
    }

    // ------------------------------------------------------------------ handlers

    /** GET /message/image/uploadtoken?product=P: a new upload token (a string). */
    private static Object uploadToken(BackendServer.Request req) {
        req.requireUser();
        String product = req.require("product", "缺少产品类型");
        String token = product + ":" + UUID.randomUUID().toString().replace("-", "");
        uploadTokens.put(token, product);
        return token;
    }

    /**
     * POST /activity/user/volume/join, JSON bean.ActivityUserTO: signs the user up once; answers the
     * url of the sign-up page.
     */
    private static Object join(BackendServer.Request req) {
        JsonObject user = req.requireUser();
        String userId = user.get("id").getAsString();
        JsonObject body = req.json();
        if (joins.containsKey(userId)) {
            throw BackendServer.fail(400, "您已报名，请勿重复报名");
        }
        String[][] required = {
                {"realname", "请输入姓名"}, {"nickname", "请输入昵称"}, {"birthday", "请输入生日"},
                {"city", "请输入城市"}, {"address", "请输入地址"}, {"mobile", "请输入手机"}};
        for (String[] r : required) {
            if (text(body, r[0]).isEmpty()) {
                throw BackendServer.fail(400, r[1]);
            }
        }
        if (!body.has("height") || body.get("height").getAsInt() <= 0) {
            throw BackendServer.fail(400, "请输入身高");
        }
        if (!body.has("weight") || body.get("weight").getAsFloat() <= 0) {
            throw BackendServer.fail(400, "请输入体重");
        }
        JsonArray images = body.has("images") && body.get("images").isJsonArray()
                ? body.getAsJsonArray("images") : new JsonArray();
        Set<String> urls = new HashSet<String>();
        for (JsonElement e : images) {
            String url = text(e.getAsJsonObject(), "url");
            if (url.isEmpty() || !urls.add(url)) {
                throw BackendServer.fail(400, "图片信息有误");
            }
        }
        if (images.size() == 0) {
            throw BackendServer.fail(400, "第一张图片必传");
        }
        if (images.size() > 3) {
            throw BackendServer.fail(400, "最多上传三张图片");
        }
        String id = String.valueOf(nextJoinId++);
        JsonObject join = body.deepCopy();
        join.addProperty("id", id);
        join.addProperty("userId", userId);
        join.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        joins.put(userId, join);
        return JOINED_URL.replace("{id}", id);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }
}
