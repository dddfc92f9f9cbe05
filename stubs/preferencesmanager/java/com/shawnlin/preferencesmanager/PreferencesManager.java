// Stands in for com.shawnlin:preferences-manager (not served): static access to one
// SharedPreferences file, objects stored as Gson JSON. Set up once with
// new PreferencesManager(context).setName(name).init(). A plain stand-in.
package com.shawnlin.preferencesmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PreferencesManager {

    private static SharedPreferences preferences;
    private static final Gson gson = new Gson();

    private final Context context;
    private String name;

    public PreferencesManager(Context context) {
        this.context = context;
    }

    public PreferencesManager setName(String name) {
        this.name = name;
        return this;
    }

    public void init() {
        preferences = context.getSharedPreferences(name != null ? name : context.getPackageName(), Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (preferences == null) {
            throw new IllegalStateException("PreferencesManager is not initialised: call new PreferencesManager(context).init() first");
        }
        return preferences;
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putObject(String key, Object value) {
        prefs().edit().putString(key, gson.toJson(value)).apply();
    }

    public static <T> T getObject(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
