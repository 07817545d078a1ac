/*
 * Stand-in for the web engine's apk helper: the version code of a downloaded core package.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

public class ApkUtil {
    /** The package's version code; -1 when the file is missing or is no package. */
    public static int getApkVersion(Context context, File apkFile, int flags) {
        if (apkFile == null || !apkFile.isFile()) {
            return -1;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), flags);
        return info == null ? -1 : info.versionCode;
    }
}
