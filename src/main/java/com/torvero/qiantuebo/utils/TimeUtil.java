package com.torvero.qiantuebo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the rental screens show them ("yyyy.MM.dd") and as the server takes them (unix seconds).
 */
public class TimeUtil {

    /** A time in milliseconds as "yyyy.MM.dd". */
    public static String parseDate(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The start of a day written "year.month.day" (no padding needed; a day past the month's end
     * rolls into the next month) in unix seconds, or "" when the text is no such date.
     */
    public static String gettimeInMillis(String date) {
        try {
            return String.valueOf(new SimpleDateFormat("y.M.d", Locale.CHINA).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            return "";
        }
    }
}
