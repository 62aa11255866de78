// Stands in for the JPush SDK's JPushInterface (cn.jpush.android.api): registration with the push
// service, the activity statistics hooks, and the action and extra names of the broadcasts a push
// arrives in. There is no push service here: init gives the device a stable registration id (kept
// in prefs), and deliver(...) hands a push to the app's receiver the way the service does.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** The extra fields of a push, as a JSON string. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Title of a notification. */
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    /** Content of a notification. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String PREFS = "cn.jpush.android";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    /** Registers the device: it gets its registration id on the first start and keeps it. */
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_REGISTRATION_ID, "").length() == 0) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
    }

    /** The device's registration id, or "" before init. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Delivers a push as the service does: a broadcast with the action (ACTION_NOTIFICATION_OPENED,
     * ACTION_MESSAGE_RECEIVED ...) and the EXTRA_ values, to the app's own package, in the
     * category of the package name.
     */
    public static void deliver(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }
}
