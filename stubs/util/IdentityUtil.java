/*
 * Stand-in for the web engine's device identity: the Android ID, read once until reset.
 */
package util;

import android.content.Context;
import android.provider.Settings;

public class IdentityUtil {
    private static String id;

    public static boolean isAvailable(Context context) {
        return context != null && getId(context) != null;
    }

    public static synchronized String getId(Context context) {
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public static synchronized void reset() {
        id = null;
    }
}
