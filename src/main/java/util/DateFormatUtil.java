/*
 * Returns the Chinese weekday name of a date, using the default calendar.
 */
package util;

import java.util.Calendar;
import java.util.Date;

/**
 * 星期的中文写法（DateUtils 管其余的日期格式）
 */
public class DateFormatUtil {

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** 该日是星期几："周一" … "周日" */
    public static String format(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes WEEK; Sunday gives
        // "周日".
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
