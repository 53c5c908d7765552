/*
 * Every read and write goes to the private preferences file "drataren" of DrataRen's context,
 * looked up again on each call. Saves use apply(), so a new value can be read at once while the
 * disk write happens later.
 */
package com.drataren.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drataren.core.DrataRen;

/**
 * Values kept in one SharedPreferences file of the application context.
 */
public final class SharedUtil {
    private static final String NAME = "drataren";

    private static SharedPreferences preferences() {
        return DrataRen.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * getString and getBoolean throw ClassCastException if the key holds a value of another type.
     */
    public static String read(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static boolean read(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    /**
     * Numbers are saved as text (LoginActivity saves the user id so), hence the parse.
     */
    public static int read(String key, int defValue) {
        // Going through getAll accepts a value stored either as text or as a number: "20001" gives
        // 20001. Text that is not a number, or a number out of int range, throws
        // NumberFormatException.
        Object value = preferences().getAll().get(key);
        return value == null ? defValue : Integer.parseInt(value.toString());
    }

    public static long read(String key, long defValue) {
        Object value = preferences().getAll().get(key);
        return value == null ? defValue : Long.parseLong(value.toString());
    }

    public static void save(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void save(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static void clear(String key) {
        // After removal, every read of the key returns its default.
        preferences().edit().remove(key).apply();
    }
}
