/*
 * Stand-in for the web engine's system-info store: small values kept in the app's preferences,
 * and the download property.
 */
package utils;

import android.content.Context;

public class TbsSystemInfo {
    public static volatile String property;

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences("tbs_system_info", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void setProperty(String value) {
        property = value;
    }
}
