package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting with SimpleDateFormat patterns.
 */
public class DateUtils {

    /** The current time in the pattern. */
    public static String format(String pattern) {
        return format(new Date(), pattern);
    }

    /** A time in epoch milliseconds in the pattern. */
    public static String format(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
