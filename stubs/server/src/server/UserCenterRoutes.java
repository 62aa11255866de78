// Stands in for the backend's user-center endpoints: system notices (paged), VIP packs, VIP orders
// (created per user, listed by pay status, paged; each carries the Alipay settings to pay it with a
// key made at start), and the lists of works, shops and designers a user collected (from the
// WorkRoutes, ShopRoutes and DesignerRoutes collects). Seed data: stubs/server/data/usercenter.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public final class UserCenterRoutes {

    private static JsonObject seed;
    /** user id -> orders (bean.OrderTO without pays), newest first. */
    private static final Map<String, JsonArray> orders = new HashMap<String, JsonArray>();
    /** The Alipay private key handed out with every order (Base64 PKCS8), made once. */
    private static String secret;
    private static int nextOrderId;

    static void register() {
        seed = BackendServer.data("usercenter");
        orders.clear();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("orders").entrySet()) {
            orders.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        nextOrderId = 1;
        if (secret == null) {
            try {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(1024);
                secret = Base64.getEncoder().encodeToString(gen.generateKeyPair().getPrivate().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        BackendServer.get("/message/notice/list/p/{product}/get", req -> BackendServer.page(
                seed.getAsJsonArray("notices"), req.intParam("page", 1), seed.get("noticePageSize").getAsInt()));
        BackendServer.get("/user/vippack/list", req -> seed.getAsJsonArray("vipPacks"));
        BackendServer.post("/user/open/order/v/{id}", UserCenterRoutes::order);
        BackendServer.get("/order/my", UserCenterRoutes::myOrders);
        BackendServer.get("/user/collect/list", UserCenterRoutes::collects);
    }

    // ------------------------------------------------------------------ for tests

    /** The user's orders (newest first), as kept. */
    public static JsonArray orders(String userId) {
        JsonArray list = orders.get(userId);
        if (list == null) {
            list = new JsonArray();
            orders.put(userId, list);
        }
        return list;
    }

    // ------------------------------------------------------------------ handlers

    /** The order as the app reads it: with its pays. */
    private static JsonObject withPays(JsonElement order) {
        JsonObject out = order.getAsJsonObject().deepCopy();
        JsonObject pay = seed.getAsJsonObject("pay").deepCopy();
        pay.addProperty("secret", secret);
        JsonArray pays = new JsonArray();
        pays.add(pay);
        out.add("pays", pays);
        return out;
    }

    /** POST /user/open/order/v/{id}: a new unpaid order of the pack for the user. */
    private static Object order(BackendServer.Request req) {
        String userId = req.requireUser().get("id").getAsString();
        for (JsonElement e : seed.getAsJsonArray("vipPacks")) {
            JsonObject pack = e.getAsJsonObject();
            if (pack.get("vipPackId").getAsString().equals(req.path("id"))) {
                JsonObject order = new JsonObject();
                order.addProperty("id", "V" + System.currentTimeMillis() / 1000 + (nextOrderId++));
                order.addProperty("content", pack.get("quantity").getAsInt() + "个月会员");
                order.add("quantity", pack.get("quantity"));
                order.add("amount", pack.get("amount"));
                order.addProperty("payStatus", 0);
                JsonArray list = new JsonArray();
                list.add(order);
                list.addAll(orders(userId));
                orders.put(userId, list);
                return withPays(order);
            }
        }
        throw BackendServer.fail(400, "套餐不存在");
    }

    /** GET /order/my?page=N&payStatus=S: the user's orders of that status (-1 all), newest first. */
    private static Object myOrders(BackendServer.Request req) {
        String userId = req.requireUser().get("id").getAsString();
        int status = req.intParam("payStatus", -1);
        JsonArray out = new JsonArray();
        for (JsonElement e : orders(userId)) {
            if (status == -1 || e.getAsJsonObject().get("payStatus").getAsInt() == status) {
                out.add(withPays(e));
            }
        }
        return BackendServer.page(out, req.intParam("page", 1), seed.get("orderPageSize").getAsInt());
    }

    /** GET /user/collect/list?type=T: the works (1), shops (2) or designers (3) the user collected. */
    private static Object collects(BackendServer.Request req) {
        JsonObject user = req.requireUser();
        int type = req.intParam("type", 1);
        JsonArray out = new JsonArray();
        if (type == 1) {
            for (JsonElement w : WorkRoutes.works(user)) {
                if (w.getAsJsonObject().get("collected").getAsInt() == 1) {
                    out.add(w);
                }
            }
            return out;
        }
        String area = type == 2 ? "shop" : "designer";
        for (JsonElement e : BackendServer.data(area).getAsJsonArray(area + "s")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            if (type == 2 && ShopRoutes.isCollected(user, id)) {
                out.add(ShopRoutes.shop(id, user));
            } else if (type == 3 && DesignerRoutes.isCollected(user, id)) {
                out.add(DesignerRoutes.designer(id, user));
            }
        }
        return out;
    }
}
