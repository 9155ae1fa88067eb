package com.ralvalix.hugong.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvalix.hugong.utils.cache.EditorCompat;

/**
 * SharedPreferences 缓存，先用 open 选择缓存文件，再读写，写入后 commit
 */
public class PreferenceCache {
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferenceCache(Context context) {
        this.context = context;
    }

    /**
     * Calling open again replaces the editor, so puts not yet committed are dropped.
     */
    public void open(String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * The getX and putX methods only forward to the overloaded get and put.
     */
    public String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return get(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return get(key, defValue);
    }

    /**
     * Puts stay in the editor until commit is called.
     */
    public void put(String key, String value) {
        editor.putString(key, value);
    }

    public void put(String key, int value) {
        editor.putInt(key, value);
    }

    public void put(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void commit() {
        EditorCompat.commit(editor);
    }
}
