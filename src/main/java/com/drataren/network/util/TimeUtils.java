/*
 * Formats and parses "yyyy-MM-dd HH:mm:ss" in the default locale and time zone, with a new
 * SimpleDateFormat per call, so no formatter is shared between threads.
 */
package com.drataren.network.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String millis2String(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    public static String getNowString() {
        return millis2String(System.currentTimeMillis());
    }

    /**
     * Whole hours from the earlier time to the later one, both in the pattern above.
     */
    public static long getHourNumber(String later, String earlier) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.getDefault());
        // Integer division drops the partial hour: 09:00:00 to 10:59:00 on one day gives 1. A
        // later argument that lies before the earlier one gives a negative count.
        return (format.parse(later).getTime() - format.parse(earlier).getTime()) / (60 * 60 * 1000L);
    }
}
