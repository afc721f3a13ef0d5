package com.torvero.qiantuebo.utils;

import java.util.Date;

/**
 * Dates as the rental screens show them ("yyyy.MM.dd") and as the server takes them (unix seconds).
 */
public class TimeUtil {

    /** A time in milliseconds as "yyyy.MM.dd". */
    public static String parseDate(long millis) {
        return AppUtil.getDateTime(millis, "yyyy.MM.dd");
    }

    /**
     * The start of a day written "year.month.day" (no padding needed; a day past the month's end
     * rolls into the next month) in unix seconds, or "" when the text is no such date.
     */
    public static String gettimeInMillis(String date) {
        Date day = AppUtil.stringToDateTime(date, "y.M.d");
        return day == null ? "" : String.valueOf(day.getTime() / 1000);
    }
}
