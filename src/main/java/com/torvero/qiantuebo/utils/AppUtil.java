package com.torvero.qiantuebo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNoEmpty(String s) {
        return !isEmpty(s);
    }

    /** Empty, or only blanks. */
    public static boolean isEmptyNoNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Formats a time given in milliseconds, or in unix seconds (ten digits or fewer). */
    public static String getDateTime(long time, String pattern) {
        if (Math.abs(time) < 10000000000L) time *= 1000;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** The weekday of a date whose month counts from 1, as 周一 … 周日. */
    public static String getWeekOfDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Null when the text does not fit the pattern. */
    public static Date stringToDateTime(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Whole calendar months from this month to the month of the given date. */
    public static long CalculateTime(Date end) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(end);
        return (then.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12L
                + then.get(Calendar.MONTH) - now.get(Calendar.MONTH);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** An ID card number: 15 digits, or 17 digits and a check digit or X. */
    public static boolean isIdentity(String id) {
        return id != null && id.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /** A licence plate such as 京A12345 (or a new-energy plate of 6 characters after the letter). */
    public static boolean isPlateNo(EditText editText) {
        String plate = editText.getText().toString().replace(" ", "").toUpperCase(Locale.ROOT);
        return plate.matches("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警]");
    }

    /** From Gaode's (GCJ-02) to Baidu's (BD-09) coordinates: {latitude, longitude}. */
    public static double[] gaoDeToBaidu(double lat, double lon) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** Whether an app is installed. */
    public static boolean checkPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static PackageInfo getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
