package com.torvero.qiantuebo.retrofit;

/**
 * Has no members; only the implicit no-argument constructor exists.
 */
public class CustomPreferences {
}
