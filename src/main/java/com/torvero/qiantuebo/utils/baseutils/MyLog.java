/*
 * Thin Log wrappers that write under one fixed tag, or under the class's simple name for the
 * two-argument e. String.valueOf turns a null message into the text "null" before it reaches Log.
 */
package com.torvero.qiantuebo.utils.baseutils;

import android.util.Log;

public class MyLog {

    private static final String TAG = "qiantuebo";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), String.valueOf(msg));
    }
}
