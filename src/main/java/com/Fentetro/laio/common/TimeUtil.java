package com.fentetro.laio.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers.
 */
public class TimeUtil {

    /**
     * The calendar's time in the given pattern, e.g. ("yyyy-MM-dd", today) gives "2024-05-01".
     */
    public static String FormatDate(String pattern, Calendar calendar) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Monday of the current week (weeks start on Monday, as in China), at the current time of day.
     */
    public static Calendar getFirstDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int daysFromMonday = (dayOfWeek + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return calendar;
    }
}
