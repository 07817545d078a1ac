/*
 * Stand-in for the web engine's download configuration (the engine is a renderer; its SDK keeps
 * these internals obfuscated). Values live in the app's preferences; writes are collected in
 * pendingValues and stored by commit. The engine code reads it under two names for each part
 * (preferences and prefs, pendingValues and values): they are the same objects.
 */
package download.handler;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class TbsConfig {
    private static TbsConfig instance;

    public final Context context;
    public final SharedPreferences preferences;
    public final SharedPreferences prefs;
    public final Map<String, Object> pendingValues = new HashMap<>();
    public final Map<String, Object> values = pendingValues;

    private TbsConfig(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("tbs_download_config", Context.MODE_PRIVATE);
        prefs = preferences;
    }

    public static synchronized TbsConfig getInstance(Context context) {
        if (instance == null) {
            instance = new TbsConfig(context.getApplicationContext());
        }
        return instance;
    }

    /** Stores the pending values, each by its type, and clears them. */
    public synchronized void commit() {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, Object> entry : pendingValues.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value == null) {
                editor.remove(entry.getKey());
            } else {
                editor.putString(entry.getKey(), String.valueOf(value));
            }
        }
        editor.commit();
        pendingValues.clear();
    }

    /** Records why the last download stopped; the engine code also calls it setErrorCode. */
    public synchronized void setDownloadInterruptCode(int code) {
        pendingValues.put("tbs_download_interrupt_code", code);
        pendingValues.put("tbs_download_interrupt_time", System.currentTimeMillis());
        commit();
    }

    public void setErrorCode(int code) {
        setDownloadInterruptCode(code);
    }

    /** Seconds between two queries for a core; a day unless the server set it. */
    public long getRetryInterval() {
        return preferences.getLong("retry_interval", 86400L);
    }

    /** Bytes that must stay free on the device for a download; 20 MB unless the server set it. */
    public long getMinFreeSpace() {
        return preferences.getLong("tbs_min_free_space", 20L * 1024 * 1024);
    }
}
