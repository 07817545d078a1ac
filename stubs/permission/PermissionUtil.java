/*
 * Stand-in for the web engine's permission helper: 0 when the app may write external storage,
 * -1 when it may not.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
    public static int checkPermission(Context context) {
        return context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED ? 0 : -1;
    }
}
