/*
 * Keeps one Gson behind a lazily created, synchronized singleton and forwards fromJson calls to
 * it.
 */
package util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's one Gson.
 */
public class JsonUtils {

    private static JsonUtils instance;

    private final Gson gson = new Gson();

    public static synchronized JsonUtils getInstance() {
        if (instance == null) {
            instance = new JsonUtils();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Takes a Type for generic targets such as lists, whose element type a Class cannot carry.
     */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
