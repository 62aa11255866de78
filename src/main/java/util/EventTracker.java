/*
 * Wraps one private SharedPreferences file with typed put, get and remove by key. Each write uses
 * its own editor with apply(), so the change is visible to reads at once while the disk write
 * happens in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: one file, typed put/get by key.
 */
public class EventTracker {

    private static final String PREFS_NAME = "bhsb";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value, Context context) {
        // apply() updates the in-memory values immediately; a get right after returns the new
        // value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void put(String key, int value, Context context) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void put(String key, long value, Context context) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static String get(String key, String def, Context context) {
        // def comes back when the key is absent; a key stored under a different type throws
        // ClassCastException.
        return getPreferences(context).getString(key, def);
    }

    public static int get(String key, int def, Context context) {
        return getPreferences(context).getInt(key, def);
    }

    public static long get(String key, long def, Context context) {
        return getPreferences(context).getLong(key, def);
    }

    public static void remove(String key, Context context) {
        getPreferences(context).edit().remove(key).apply();
    }
}
