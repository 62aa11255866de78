// Stands in for the analytics SDK wrapper (page sessions reported on resume/pause). The analytics
// service is not rebuilt: this only counts the sessions per screen in the app's prefs.
package analytics;

import android.content.Context;

import util.EventTracker;

public class AnalyticsUtils {

    public static void onResume(Context context) {
        String key = "analytics_" + context.getClass().getSimpleName();
        EventTracker.put(key, EventTracker.get(key, 0, context) + 1, context);
    }

    public static void onPause(Context context) {
    }
}
