/*
 * Writes debug messages to Logcat under "bhsb" or a given tag.
 */
package util;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class LogUtils {

    private static final String TAG = "bhsb";

    public static void log(String msg) {
        // String.valueOf logs a null message as "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
