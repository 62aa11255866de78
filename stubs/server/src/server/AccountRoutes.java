// Stands in for the backend's account and foundation endpoints (users, login, SMS codes, adverts,
// app settings, devices, push tokens, feedback). Seed data: stubs/server/data/account.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class AccountRoutes {

    private static JsonObject seed;
    /** Users by id (JSON as bean.User, without the password). */
    private static final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
    private static final Map<String, String> passwords = new HashMap<String, String>();
    /** access_token -> user id. */
    private static final Map<String, String> sessions = new HashMap<String, String>();
    /** phone -> the last SMS code sent to it. */
    private static final Map<String, String> smsCodes = new HashMap<String, String>();
    /** user id -> feedback conversation (bean.Reply list). */
    private static final Map<String, JsonArray> feedback = new HashMap<String, JsonArray>();
    /** Uploaded devices and push tokens (deviceId / user id or "" -> value). */
    private static final Map<String, JsonObject> devices = new HashMap<String, JsonObject>();
    private static final Map<String, String> pushTokens = new HashMap<String, String>();
    private static final Random random = new Random();
    private static int nextUserId;

    static void register() {
        seed = BackendServer.data("account");
        users.clear();
        passwords.clear();
        sessions.clear();
        smsCodes.clear();
        feedback.clear();
        devices.clear();
        pushTokens.clear();
        nextUserId = 1;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            passwords.put(u.get("id").getAsString(), u.remove("password").getAsString());
            users.put(u.get("id").getAsString(), u);
            nextUserId = Math.max(nextUserId, u.get("id").getAsInt() + 1);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("feedback").entrySet()) {
            feedback.put(e.getKey(), e.getValue().getAsJsonArray());
        }

        BackendServer.post("/message/sendSms", AccountRoutes::sendSms);
        BackendServer.post("/user/open/login", AccountRoutes::login);
        BackendServer.get("/user/open/logout", AccountRoutes::logout);
        BackendServer.post("/user/open/logout", AccountRoutes::logout);
        BackendServer.post("/user/open/register", AccountRoutes::registerUser);
        BackendServer.post("/user/open/password", AccountRoutes::changePassword);
        BackendServer.get("/user/open/get", req -> req.requireUser());
        BackendServer.post("/user/{product}/edit", AccountRoutes::edit);
        BackendServer.get("/message/advert/list/p/{product}/get", req -> seed.getAsJsonArray("adverts"));
        BackendServer.get("/message/app/setting/{product}/get", req -> seed.getAsJsonObject("appSetting"));
        BackendServer.post("/message/device", AccountRoutes::device);
        BackendServer.get("/message/push/{product}/app/android/token/{regId}", AccountRoutes::pushToken);
        BackendServer.post("/message/push/{product}/app/android/token/{regId}", AccountRoutes::pushToken);
        BackendServer.get("/message/feedback/get", AccountRoutes::feedbackGet);
        BackendServer.post("/message/feedback/reply", AccountRoutes::feedbackReply);
    }

    // ------------------------------------------------------------------ for other areas and tests

    /** The user an access_token belongs to, or null. */
    public static JsonObject userByToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    public static JsonObject userById(String id) {
        return users.get(id);
    }

    /** The last SMS code sent to a phone (null if none). */
    public static JsonObject uploadedDevice(String deviceId) {
        return devices.get(deviceId);
    }

    public static String smsCode(String phone) {
        synchronized (BackendServer.class) {
            return smsCodes.get(phone);
        }
    }

    /** Logs a user in without the app: the access_token for that mobile. */
    public static String issueToken(String mobile) {
        synchronized (BackendServer.class) {
            return session(byMobile(mobile)).get("access_token").getAsString();
        }
    }

    // ------------------------------------------------------------------ handlers

    private static JsonObject byMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (u.get("mobile").getAsString().equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private static String mobile(BackendServer.Request req, String name) {
        String m = req.require(name, "请输入手机号码");
        if (!m.matches("1\\d{10}")) {
            throw BackendServer.fail(400, "手机号码格式不正确");
        }
        return m;
    }

    /** A new access_token for the user, kept in the user as bean.User.access_token. */
    private static JsonObject session(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.get("id").getAsString());
        u.addProperty("access_token", token);
        return u;
    }

    /** Checks the code sent to the phone and uses it up. */
    private static void checkCode(BackendServer.Request req, String mobile) {
        String code = req.require("code", "请输入验证码");
        if (!code.equals(smsCodes.get(mobile))) {
            throw BackendServer.fail(400, "验证码错误");
        }
        smsCodes.remove(mobile);
    }

    private static String password(BackendServer.Request req) {
        String p = req.require("password", "请输入密码");
        if (p.length() < 6 || p.length() > 16) {
            throw BackendServer.fail(400, "密码长度为6-16位");
        }
        return p;
    }

    /** JSON bean.RequestSms {phone, type, ...}: records a six-digit code for the phone. */
    private static Object sendSms(BackendServer.Request req) {
        JsonObject sms = req.json();
        String phone = sms.has("phone") && !sms.get("phone").isJsonNull() ? sms.get("phone").getAsString() : "";
        if (!phone.matches("1\\d{10}")) {
            throw BackendServer.fail(400, "手机号码格式不正确");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return "验证码已发送，请注意查收";
    }

    /** Form mobile, password, product: the user with a new access_token. */
    private static Object login(BackendServer.Request req) {
        String mobile = req.require("mobile", "请输入手机号码");
        String password = req.require("password", "请输入密码");
        JsonObject u = byMobile(mobile);
        if (u == null || !password.equals(passwords.get(u.get("id").getAsString()))) {
            throw BackendServer.fail(400, "用户名或密码错误");
        }
        return session(u);
    }

    private static Object logout(BackendServer.Request req) {
        JsonObject u = req.requireUser();
        sessions.remove(req.token());
        u.remove("access_token");
        return BackendServer.ok("已退出登录", null);
    }

    /** Form mobile, code (from sendSms), password[, name]: a new user, logged in. */
    private static Object registerUser(BackendServer.Request req) {
        String mobile = mobile(req, "mobile");
        if (byMobile(mobile) != null) {
            throw BackendServer.fail(400, "该手机号已注册");
        }
        String password = password(req);
        checkCode(req, mobile);
        JsonObject u = new JsonObject();
        String id = String.valueOf(nextUserId++);
        u.addProperty("id", id);
        String name = req.param("name");
        u.addProperty("name", name == null ? "" : name.trim());
        u.addProperty("mobile", mobile);
        u.addProperty("avatar", "");
        u.addProperty("sex", 0);
        u.addProperty("token", "im-token-" + id);
        u.addProperty("expireDate", 0L);
        users.put(id, u);
        passwords.put(id, password);
        return BackendServer.ok("注册成功", session(u));
    }

    /** Form mobile, code (from sendSms), password: sets a new password. */
    private static Object changePassword(BackendServer.Request req) {
        String mobile = mobile(req, "mobile");
        JsonObject u = byMobile(mobile);
        if (u == null) {
            throw BackendServer.fail(400, "该手机号未注册");
        }
        String password = password(req);
        checkCode(req, mobile);
        passwords.put(u.get("id").getAsString(), password);
        return BackendServer.ok("密码修改成功", null);
    }

    /** JSON bean.User: the logged-in user's name, sex, avatar, loc and region. */
    private static Object edit(BackendServer.Request req) {
        JsonObject u = req.requireUser();
        JsonObject in = req.json();
        // The whole bean comes back each time (WelcomeActivity sends it with the location), so
        // only a changed name is checked.
        if (in.has("name") && !in.get("name").isJsonNull() && !in.get("name").getAsString().equals(u.get("name").getAsString())) {
            String name = in.get("name").getAsString().trim();
            if (name.isEmpty() || name.length() > 16) {
                throw BackendServer.fail(400, "昵称长度为1-16个字");
            }
            u.addProperty("name", name);
        }
        if (in.has("sex") && !in.get("sex").isJsonNull() && !in.get("sex").getAsString().matches("[012]")) {
            throw BackendServer.fail(400, "性别参数错误");
        }
        // A new avatar comes as the key it was uploaded under; it is kept as its address.
        if (in.has("avatar") && !in.get("avatar").isJsonNull() && UploadRoutes.uploaded(in.get("avatar").getAsString()) != null) {
            in.addProperty("avatar", "http://upload.qiniu.example/" + in.get("avatar").getAsString());
        }
        for (String key : new String[] {"sex", "avatar", "loc", "region"}) {
            if (in.has(key) && !in.get(key).isJsonNull()) {
                u.add(key, in.get(key));
            }
        }
        return u;
    }

    /** JSON bean.Device. */
    private static Object device(BackendServer.Request req) {
        JsonObject d = req.json();
        if (!d.has("deviceId") || d.get("deviceId").isJsonNull() || d.get("deviceId").getAsString().isEmpty()) {
            throw BackendServer.fail(400, "设备号不能为空");
        }
        devices.put(d.get("deviceId").getAsString(), d);
        return null;
    }

    private static Object pushToken(BackendServer.Request req) {
        JsonObject u = req.user();
        pushTokens.put(u == null ? "" : u.get("id").getAsString(), req.path("regId"));
        return null;
    }

    /** bean.FeedBack {replys: [bean.Reply]} of the logged-in user. */
    private static Object feedbackGet(BackendServer.Request req) {
        JsonObject fb = new JsonObject();
        fb.add("replys", replies(req.requireUser()));
        return fb;
    }

    private static JsonArray replies(JsonObject user) {
        String id = user.get("id").getAsString();
        JsonArray list = feedback.get(id);
        if (list == null) {
            list = new JsonArray();
            feedback.put(id, list);
        }
        return list;
    }

    /** JSON bean.Reply {content}: appended to the user's conversation. */
    private static Object feedbackReply(BackendServer.Request req) {
        JsonObject u = req.requireUser();
        JsonObject in = req.json();
        String content = in.has("content") && !in.get("content").isJsonNull() ? in.get("content").getAsString().trim() : "";
        if (content.isEmpty()) {
            throw BackendServer.fail(400, "请填写内容！");
        }
        if (content.length() > 120) {
            throw BackendServer.fail(400, "内容过长！");
        }
        JsonObject r = new JsonObject();
        r.addProperty("content", content);
        r.addProperty("comeMsg", false);
        r.addProperty("createDate", System.currentTimeMillis());
        JsonObject from = u.deepCopy();
        from.remove("access_token");
        r.add("fromUser", from);
        replies(u).add(r);
        return null;
    }
}
