// Stands in for the backend's score wallet (api.scorewallet.example): the user's score, the score
// history (paged, newest first), the sign-in statistics and the daily sign-in, which adds the day's
// score once per day. Seed data: stubs/server/data/score.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ScoreRoutes {

    /** Score of one daily sign-in. */
    private static int signScore;
    private static int pageSize;
    /** user id -> bean.Wallet {score}. */
    private static final Map<String, JsonObject> wallets = new HashMap<String, JsonObject>();
    /** user id -> bean.Score list {name, score, createTime}, newest first. */
    private static final Map<String, JsonArray> scores = new HashMap<String, JsonArray>();
    /** user id -> sign-ins {date yyyy-MM-dd, score}, oldest first. */
    private static final Map<String, JsonArray> signs = new HashMap<String, JsonArray>();

    static void register() {
        JsonObject seed = BackendServer.data("score");
        signScore = seed.get("signScore").getAsInt();
        pageSize = seed.get("pageSize").getAsInt();
        wallets.clear();
        scores.clear();
        signs.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("wallets").entrySet()) {
            wallets.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("scores").entrySet()) {
            scores.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("signs").entrySet()) {
            signs.put(e.getKey(), e.getValue().getAsJsonArray());
        }

        BackendServer.get("/wallet/me", req -> wallet(userId(req)));
        BackendServer.get("/wallet/score", ScoreRoutes::history);
        BackendServer.get("/wallet/score/statics/sign", ScoreRoutes::statics);
        BackendServer.post("/wallet/score/sign/{product}", ScoreRoutes::sign);
    }

    // ------------------------------------------------------------------ for other areas and tests

    /** The user's wallet (score 0 for a user without one yet). */
    public static JsonObject wallet(String userId) {
        JsonObject w = wallets.get(userId);
        if (w == null) {
            w = new JsonObject();
            w.addProperty("score", 0);
            wallets.put(userId, w);
        }
        return w;
    }

    /** Adds a record to the user's history and its score to the wallet. */
    public static void addScore(String userId, String name, int score) {
        JsonObject record = new JsonObject();
        record.addProperty("name", name);
        record.addProperty("score", score);
        record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        JsonArray old = list(scores, userId);
        JsonArray list = new JsonArray();
        list.add(record);
        list.addAll(old);
        scores.put(userId, list);
        JsonObject w = wallet(userId);
        w.addProperty("score", w.get("score").getAsInt() + score);
    }

    /** Whether the user signed in today (the server's day). */
    public static boolean signedToday(String userId) {
        String today = today();
        for (JsonElement e : list(signs, userId)) {
            if (today.equals(e.getAsJsonObject().get("date").getAsString())) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ handlers

    private static String userId(BackendServer.Request req) {
        return req.requireUser().get("id").getAsString();
    }

    /** GET /wallet/score?page=N: the user's score records, newest first, pageSize a page. */
    private static Object history(BackendServer.Request req) {
        String userId = userId(req);
        return BackendServer.page(list(scores, userId), req.intParam("page", 1), pageSize);
    }

    /** GET /wallet/score/statics/sign: {times: sign-ins, total: score from sign-ins}. */
    private static Object statics(BackendServer.Request req) {
        int times = 0;
        int total = 0;
        for (JsonElement e : list(signs, userId(req))) {
            times++;
            total += e.getAsJsonObject().get("score").getAsInt();
        }
        Map<String, Integer> out = new LinkedHashMap<String, Integer>();
        out.put("times", times);
        out.put("total", total);
        return out;
    }

    /** POST /wallet/score/sign/{product}: today's sign-in, bean.ScoreTO {score}; 400 once signed. */
    private static Object sign(BackendServer.Request req) {
        String userId = userId(req);
        if (signedToday(userId)) {
            throw BackendServer.fail(400, "今天已经签过到了，明天再来吧");
        }
        JsonObject sign = new JsonObject();
        sign.addProperty("date", today());
        sign.addProperty("score", signScore);
        list(signs, userId).add(sign);
        addScore(userId, "每日签到", signScore);
        JsonObject out = new JsonObject();
        out.addProperty("score", signScore);
        return out;
    }

    private static JsonArray list(Map<String, JsonArray> map, String userId) {
        JsonArray a = map.get(userId);
        if (a == null) {
            a = new JsonArray();
            map.put(userId, a);
        }
        return a;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
