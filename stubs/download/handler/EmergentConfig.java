/*
 * Stand-in for the web engine's emergency configuration, such as an urgent core version, as the
 * server last sent it (kept in preferences).
 */
package download.handler;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class EmergentConfig {
    public static EmergentConfig instance;

    public final Map<String, String> values = new HashMap<>();

    private EmergentConfig(Context context) {
        for (Map.Entry<String, ?> entry : context.getSharedPreferences("tbs_emergent", Context.MODE_PRIVATE).getAll().entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public static synchronized EmergentConfig getInstance(Context context) {
        if (instance == null) {
            instance = new EmergentConfig(context.getApplicationContext());
        }
        return instance;
    }
}
