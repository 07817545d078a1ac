/*
 * Stand-in for the web engine's record of the last needs-download check, kept in preferences.
 */
package download.handler;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class NeedDownloadRecord {
    public static NeedDownloadRecord instance;

    private final SharedPreferences preferences;
    public final Map<String, Object> values = new HashMap<>();

    private NeedDownloadRecord(Context context) {
        preferences = context.getSharedPreferences("tbs_need_download_record", Context.MODE_PRIVATE);
        values.putAll(preferences.getAll());
    }

    public static synchronized NeedDownloadRecord getInstance(Context context) {
        if (instance == null) {
            instance = new NeedDownloadRecord(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void save() {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        editor.commit();
    }
}
