/*
 * Reports connectivity, storage state, and device and app facts. Lookups that can fail return "",
 * 0 or false instead of throwing. getDeviceId falls back to a random id kept in prefs through
 * EventTracker, so later calls return the same id.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Network state and the device/app facts the server is told about.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager counts as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** ANDROID_ID, or an id made once and kept in prefs when the system has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null or empty, hence the fallback to a stored id.
        if (StringUtils.isEmpty(id)) {
            id = EventTracker.get("device_id", "", context);
            if (StringUtils.isEmpty(id)) {
                // A UUID without hyphens, 32 hex characters; it is stored so later calls reuse it
                // until the prefs are cleared.
                id = UUID.randomUUID().toString().replace("-", "");
                EventTracker.put("device_id", id, context);
            }
        }
        return id;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A null here makes the version getters below return "" and 0.
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** "versionName(versionCode)", as sent with the device info. */
    public static String getAppVersion(Context context) {
        // With no package info this gives "(0)".
        return getVersionName(context) + "(" + getVersionCode(context) + ")";
    }

    /** The SIM's number when the app may read it, else "". */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getSystemVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static boolean hasSdcard() {
        // Only a fully mounted state counts; a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
