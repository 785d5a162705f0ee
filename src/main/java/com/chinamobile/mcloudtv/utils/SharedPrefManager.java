/*
 * Static wrapper around one private SharedPreferences file named after the package, offering typed
 * getters and setters, Gson-backed object storage and optional AES encryption of string values.
 * The file is opened lazily from BootApplication's context, or up front through init. When
 * isUseEncryptMode is set, putString encrypts and getString decrypts, so putObject and getObject
 * go through encryption too. Booleans, ints and longs are always stored unencrypted. Writes use
 * apply, which updates memory at once and persists asynchronously.
 */
package com.chinamobile.mcloudtv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.chinamobile.mcloudtv.BootApplication;
import com.google.gson.Gson;

public class SharedPrefManager {

    /**
     * Must hold the same value when a key is written and when it is read. Values stored under the
     * other setting stay in their original format, and getString returns the raw stored value when
     * decryptString gives null.
     */
    public static boolean isUseEncryptMode;

    private static SharedPreferences prefs;

    /**
     * Opens the file on first use if init has not already done so.
     */
    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            Context context = BootApplication.getAppContext();
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void clearPrefences() {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Falls back to "bg_page" unless the stored name is non-empty and resolves to a drawable in
     * this package; getIdentifier returns 0 for unknown names.
     */
    public static String getAppSkinInfo(Context context) {
        String result = "bg_page";
        String temp = getString("app_skin_info", "bg_page");
        if (!StringUtil.isEmpty(temp) && 0 < context.getResources().getIdentifier(temp, "drawable", context.getPackageName())) {
            result = temp;
        }
        return result;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    /**
     * Empty or malformed JSON gives null: Gson returns null for an empty string, and parse
     * exceptions are caught and dropped.
     */
    public static <T> T getObject(String key, Class<T> t) {
        String json = getString(key, "");
        T value = null;
        try {
            value = new Gson().fromJson(json, t);
        } catch (Exception e) {
            // ignore
        }
        return value;
    }

    /**
     * In encrypt mode, a missing key sends the default value through decryptString as well; if
     * that returns null, the default comes back unchanged.
     */
    public static String getString(String key, String defValue) {
        if (isUseEncryptMode) {
            String value = getPrefs().getString(key, defValue);
            String decryptedValue = AESUtils.decryptString(value);
            if (decryptedValue != null) {
                return decryptedValue;
            }
            return value;
        } else {
            return getPrefs().getString(key, defValue);
        }
    }

    /**
     * Opens the same file that getPrefs would open lazily, and calling it first avoids the lookup
     * through BootApplication.getAppContext.
     */
    public static void init(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putObject(String key, Object value) {
        String json = new Gson().toJson(value);
        putString(key, json);
    }

    /**
     * Only the value is encrypted; the key is stored exactly as given.
     */
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (isUseEncryptMode) {
            editor.putString(key, AESUtils.encryptString(value));
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static void removeValue(String key) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.remove(key);
        editor.apply();
    }

}
