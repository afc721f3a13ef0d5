/*
 * Wraps one private SharedPreferences file named "myShare" with typed getters and setters; each
 * getter falls back to null, 0 or false for an absent key, and each setter opens its own editor
 * and saves with apply.
 */
package com.torvero.qiantuebo.retrofit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (MyApplication.myShare), kept in one SharedPreferences file.
 */
public class CustomPreferences {

    private final SharedPreferences preferences;

    public CustomPreferences(Context context) {
        preferences = context.getSharedPreferences("myShare", Context.MODE_PRIVATE);
    }

    /** Null when the key is absent. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * An absent key reads as 0, so a missing value cannot be told apart from a stored 0.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        // Removes every key in this file, not only the ones this class wrote.
        preferences.edit().clear().apply();
    }
}
