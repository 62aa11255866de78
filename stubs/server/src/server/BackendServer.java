// Stands in for the app's backend (every api.*.example host, static.service.example and the
// AMap static-map service): one in-process HTTP server for the tests.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend replacement. Listens on 127.0.0.1 ports 80 (http), 443 (https) and 22009 (http) and
 * routes on the path whatever the host. Handlers answer ResultTO JSON {code, msg, result}.
 *
 * <p>An area (AccountRoutes, ...) has a static {@code register()} that loads its seed data
 * ({@link #data}) into its own static fields and registers its routes ({@link #get}/{@link #post});
 * it is called by one line in {@link #areas()}. {@link #reset()} clears the routes and calls every
 * {@code register()} again, so each test starts from the seed data.
 */
public final class BackendServer {

    /** Adds every area: one line each. */
    private static void areas() {
        AccountRoutes.register();
        WorkRoutes.register();
        DesignerRoutes.register();
        StarRoutes.register();
        ScoreRoutes.register();
        VolumeRoutes.register();
        ShopRoutes.register();
        UploadRoutes.register();
        BeautyRoutes.register();
        StyleRoutes.register();
        FashionRoutes.register();
        ConsultRoutes.register();
        UserCenterRoutes.register();
    }

    public interface Handler {
        /** Returns the result (any object or JsonElement, serialized by Gson), or a {@link ResultTO}. */
        Object handle(Request req) throws Exception;
    }

    /** A handler throws this ({@code throw BackendServer.fail(400, "...")}) to answer {code, msg}. */
    public static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The answer shape the app reads (bean.ResultTO). */
    public static final class ResultTO {
        public int code;
        public String msg;
        public Object result;

        public ResultTO(int code, String msg, Object result) {
            this.code = code;
            this.msg = msg;
            this.result = result;
        }
    }

    /** Raw bytes (a page, an image) instead of ResultTO JSON. */
    public static final class Raw {
        final String contentType;
        final byte[] bytes;
        int status = 200;

        public Raw(int status, String contentType, byte[] bytes) {
            this(contentType, bytes);
            this.status = status;
        }

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static Fail fail(int code, String msg) {
        return new Fail(code, msg);
    }

    /** A success answer with a message (handlers may also return a ResultTO with another code). */
    public static ResultTO ok(String msg, Object result) {
        return new ResultTO(200, msg, result);
    }

    // ------------------------------------------------------------------ routes

    private static final class Route {
        final String method;
        final String pattern;
        final Pattern regex;
        final List<String> names = new ArrayList<String>();
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(pattern);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(pattern.substring(last, m.start()))).append("([^/]*)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(pattern.substring(last)));
            regex = Pattern.compile(re.toString());
        }
    }

    private static final List<Route> routes = new ArrayList<Route>();

    /** Registers a GET route; "{name}" matches one path segment (Request.path(name)). */
    public static void get(String pattern, Handler handler) {
        add("GET", pattern, handler);
    }

    /** Registers a POST route (form or JSON body). */
    public static void post(String pattern, Handler handler) {
        add("POST", pattern, handler);
    }

    private static synchronized void add(String method, String pattern, Handler handler) {
        String p = trimSlash(pattern);
        for (Route r : routes) {
            if (r.method.equals(method) && r.pattern.equals(p)) {
                throw new IllegalStateException("route registered twice: " + method + " " + p);
            }
        }
        routes.add(new Route(method, p, handler));
    }

    private static String trimSlash(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    // ------------------------------------------------------------------ seed data

    /** The data folder: stubs/server/data (the tests run in the project folder). */
    public static File dataDir() {
        return new File(System.getProperty("server.data", "stubs/server/data"));
    }

    /** A fresh copy of stubs/server/data/{area}.json. */
    public static JsonObject data(String area) {
        File f = new File(dataDir(), area + ".json");
        try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + f.getAbsolutePath(), e);
        }
    }

    /** Loads per-user id sets (user id -> [ids]) from seed data, e.g. a user's collects. */
    public static void loadSets(JsonObject seed, Map<String, Set<String>> into) {
        into.clear();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            Set<String> ids = new LinkedHashSet<String>();
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                ids.add(id.getAsString());
            }
            into.put(e.getKey(), ids);
        }
    }

    /** Whether the user's set holds the id; no user holds nothing. */
    public static boolean inSet(Map<String, Set<String>> map, JsonObject user, String id) {
        if (user == null) {
            return false;
        }
        Set<String> ids = map.get(user.get("id").getAsString());
        return ids != null && ids.contains(id);
    }

    /** Adds the id to the user's set or removes it; true when the set changed. */
    public static boolean toggle(Map<String, Set<String>> map, JsonObject user, String id, boolean add) {
        String userId = user.get("id").getAsString();
        Set<String> ids = map.get(userId);
        if (ids == null) {
            ids = new LinkedHashSet<String>();
            map.put(userId, ids);
        }
        return add ? ids.add(id) : ids.remove(id);
    }

    /** Whether two region codes name the same city: a district code (310101) lies in its city's (310000). */
    public static boolean sameCity(String a, String b) {
        String x = a.replaceAll("(00)+$", ""), y = b.replaceAll("(00)+$", "");
        return x.startsWith(y) || y.startsWith(x);
    }

    /** Page {@code page} (1-based) of {@code size} items. */
    public static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ------------------------------------------------------------------ start / reset

    private static final String HOLDER = "server.BackendServer.handler";

    /**
     * Starts the listeners once per JVM (idempotent) and points them at this class's routes.
     * Robolectric loads test classes once per sandbox, so the running listeners are found through
     * the system properties and hand each request to the latest caller's dispatcher.
     */
    public static void start() {
        synchronized (BackendServer.class) {
            if (routes.isEmpty()) {
                areas();
            }
        }
        synchronized (System.getProperties()) {
            @SuppressWarnings("unchecked")
            AtomicReference<HttpHandler> holder = (AtomicReference<HttpHandler>) System.getProperties().get(HOLDER);
            if (holder == null) {
                holder = new AtomicReference<HttpHandler>();
                final AtomicReference<HttpHandler> h = holder;
                HttpHandler front = new HttpHandler() {
                    @Override
                    public void handle(HttpExchange ex) throws IOException {
                        h.get().handle(ex);
                    }
                };
                try {
                    listen(front);
                } catch (Exception e) {
                    throw new IllegalStateException("backend replacement could not start", e);
                }
                System.getProperties().put(HOLDER, holder);
            }
            holder.set(new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    dispatch(ex);
                }
            });
        }
    }

    /** Back to the seed data: every area registers again. */
    public static synchronized void reset() {
        routes.clear();
        areas();
    }

    private static void listen(HttpHandler front) throws Exception {
        HttpServer http = HttpServer.create();
        bind(http, 80);
        http.createContext("/", front);
        http.start();
        HttpServer alt = HttpServer.create();
        bind(alt, 22009);
        alt.createContext("/", front);
        alt.start();

        // The trust store the tests use holds the key made during the build (pom: stub-trust.jks).
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null || !new File(store).exists()) {
            System.err.println("[server] no key store (javax.net.ssl.trustStore): https is off");
            return;
        }
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create();
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        bind(https, 443);
        https.createContext("/", front);
        https.start();
    }

    /** Another test run on this machine may hold the port: wait for it (up to 5 minutes). */
    private static void bind(HttpServer server, int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                server.bind(new InetSocketAddress("127.0.0.1", port), 0);
                return;
            } catch (BindException e) {
                if (i == 300) {
                    throw e;
                }
                if (i == 0) {
                    System.err.println("[server] port " + port + " is in use, waiting for it");
                }
                Thread.sleep(1000);
            }
        }
    }

    // ------------------------------------------------------------------ dispatch

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            Request req = new Request(ex);
            Object out;
            synchronized (BackendServer.class) {
                out = answer(req);
            }
            if (out instanceof Raw) {
                send(ex, ((Raw) out).status, ((Raw) out).contentType, ((Raw) out).bytes);
            } else if (out == null && !"GET".equals(req.method) && !"POST".equals(req.method)) {
                send(ex, 405, "text/plain", new byte[0]);
            } else if (out == null) {
                System.err.println("[server] no route: " + req.method + " " + ex.getRequestURI());
                send(ex, 404, "application/json;charset=UTF-8",
                        GSON.toJson(new ResultTO(404, "no route " + req.method + " " + req.path, null)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The ResultTO (or Raw) for a request; null when nothing serves it. */
    private static Object answer(Request req) throws Exception {
        for (Route r : routes) {
            Matcher m = r.regex.matcher(req.path);
            if (r.method.equals(req.method) && m.matches()) {
                for (int i = 0; i < r.names.size(); i++) {
                    req.pathParams.put(r.names.get(i), decode(m.group(i + 1).replace("+", "%2B")));
                }
                try {
                    Object result = r.handler.handle(req);
                    return result instanceof ResultTO || result instanceof Raw ? result : new ResultTO(200, "", result);
                } catch (Fail f) {
                    return new ResultTO(f.code, f.getMessage(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new ResultTO(500, String.valueOf(e), null);
                }
            }
        }
        return "GET".equals(req.method) ? staticFile(req.path) : null;
    }

    /** An uploaded file at its key, else files under data/static; a missing .png/.jpg (and the AMap static map) is drawn. */
    private static Raw staticFile(String path) throws IOException {
        File f = new File(new File(dataDir(), "static"), path);
        byte[] uploaded = UploadRoutes.uploaded(path.substring(1));
        if (uploaded != null || !path.contains("..") && f.isFile()) {
            String name = f.getName();
            String type = name.endsWith(".html") ? "text/html;charset=UTF-8"
                    : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            return new Raw(type, uploaded != null ? uploaded : Files.readAllBytes(f.toPath()));
        }
        if (path.equals("/v3/staticmap") || path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return new Raw("image/png", picture(path));
        }
        return null;
    }

    /** A small one-colour PNG (the colour follows the name, so pictures tell apart); a map has a marker. */
    private static byte[] picture(String path) throws IOException {
        boolean map = path.equals("/v3/staticmap");
        BufferedImage img = new BufferedImage(map ? 350 : 120, map ? 200 : 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(map ? new Color(0xE8E4D8) : Color.getHSBColor((path.hashCode() & 0xFF) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        if (map) {
            g.setColor(new Color(0xD93025));
            g.fillOval(168, 88, 14, 14);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static Map<String, String> parseQuery(String q) {
        Map<String, String> out = new HashMap<String, String>();
        if (q == null || q.isEmpty()) {
            return out;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                out.put(decode(pair), "");
            } else {
                out.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ request

    /** One request: path params, query, form, body, headers and the logged-in user. */
    public static final class Request {
        final String method;
        final String path;
        final Map<String, String> pathParams = new HashMap<String, String>();
        final Map<String, String> query;
        final Map<String, String> form;
        final Map<String, List<String>> headers;
        final String body;
        /** The body's bytes as sent. */
        final byte[] bytes;

        Request(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = trimSlash(ex.getRequestURI().getRawPath());
            query = parseQuery(ex.getRequestURI().getRawQuery());
            headers = ex.getRequestHeaders();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            bytes = buf.toByteArray();
            body = new String(bytes, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            form = type != null && type.contains("application/x-www-form-urlencoded")
                    ? parseQuery(body) : new HashMap<String, String>();
        }

        /** A "{name}" segment of the route pattern. */
        public String path(String name) {
            return pathParams.get(name);
        }

        public String query(String name) {
            return query.get(name);
        }

        /** A path param, else a query param, else a form field; null if none. */
        public String param(String name) {
            String v = pathParams.get(name);
            if (v == null) {
                v = query.get(name);
            }
            return v != null ? v : form.get(name);
        }

        /** param(name) as an int; def when absent or empty; 400 when not a number. */
        public int intParam(String name, int def) {
            String v = param(name);
            if (v == null || v.isEmpty()) {
                return def;
            }
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw fail(400, "参数格式错误：" + name);
            }
        }

        /** param(name), answering 400 with msg when it is missing or empty. */
        public String require(String name, String msg) {
            String v = param(name);
            if (v == null || v.trim().isEmpty()) {
                throw fail(400, msg);
            }
            return v.trim();
        }

        public String header(String name) {
            List<String> v = headers.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String body() {
            return body;
        }

        /** The JSON body as an object (400 when it is not one). */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw fail(400, "请求数据格式错误");
        }

        /** The access_token header. */
        public String token() {
            return header("access_token");
        }

        /** The user the access_token header belongs to, or null. */
        public JsonObject user() {
            return AccountRoutes.userByToken(token());
        }

        /** The logged-in user; 403 "请先登录" without a valid access_token. */
        public JsonObject requireUser() {
            JsonObject u = user();
            if (u == null) {
                throw fail(403, "请先登录");
            }
            return u;
        }
    }
}
