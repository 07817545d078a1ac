/*
 * Wraps one private SharedPreferences file named at construction, reading with fixed defaults and
 * writing each value in its own synchronous commit.
 */
package com.telmeno.core.base.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefenceUtils {

    private SharedPreferences mSharedPreferences;

    public SharePrefenceUtils(Context context, String sharePrefenceFilename) {
        mSharedPreferences = context.getSharedPreferences(sharePrefenceFilename, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return mSharedPreferences.contains(key);
    }

    /**
     * Missing keys read as false here, 0 for the number getters and an empty string for getString;
     * contains tells a missing key from a stored default.
     */
    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    /**
     * As with every getter here, a key stored under another type makes SharedPreferences throw
     * ClassCastException.
     */
    public float getFloat(String key) {
        return mSharedPreferences.getFloat(key, 0f);
    }

    public int getInt(String key) {
        return mSharedPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return mSharedPreferences.getLong(key, 0);
    }

    public String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public void putBoolean(String key, boolean value) {
        // Each put opens a new editor and calls commit, which writes to storage on the calling
        // thread; the put methods return nothing, while remove returns the commit result.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();

    }

    public void putFloat(String key, float value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putFloat(key, value);
        editor.commit();

    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();

    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.commit();

    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();

    }

    /**
     * Returns commit's result, true when the removal was written to storage.
     */
    public boolean remove(String key) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(key);
        return editor.commit();
    }


}
