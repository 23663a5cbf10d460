/*
 * Wraps the "my_prefs" SharedPreferences. A set call writes at once with apply() unless edit() has
 * opened a batch on the same instance; commit() then writes that batch synchronously and closes
 * it.
 */
package com.elberel.islamicapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. Values set between edit() and commit() are written together on commit();
 * a value set outside them is written at once.
 */
public class MyPrefs {

    private final SharedPreferences prefs;
    /**
     * Non-null only between edit() and commit(); the set methods check it to choose between
     * batching and writing at once.
     */
    private SharedPreferences.Editor editor;

    public MyPrefs(Context context) {
        prefs = context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
    }

    public static MyPrefs getInstance(Context context) {
        // Each call returns a new instance, so a batch opened with edit() on one instance is not
        // seen by the others.
        return new MyPrefs(context);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void set(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
        } else {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public void set(String key, int value) {
        if (editor != null) {
            editor.putInt(key, value);
        } else {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public void edit() {
        editor = prefs.edit();
    }

    public void commit() {
        if (editor != null) {
            // A batch is written synchronously, unlike the apply() used for single values;
            // commit() without an earlier edit() does nothing.
            editor.commit();
            editor = null;
        }
    }
}
