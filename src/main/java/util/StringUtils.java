package util;

import android.content.Context;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Text helpers: empty checks, mobile numbers, TextView filling and dp conversion.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    /** The text, or "" when it is empty. */
    public static void setText(TextView tv, String s) {
        setText(tv, s, "");
    }

    /** The text, or def when it is empty. */
    public static void setText(TextView tv, String s, String def) {
        tv.setText(isEmpty(s) ? def : s);
    }

    public static String defaultIfEmpty(String s, String def) {
        return isEmpty(s) ? def : s;
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
