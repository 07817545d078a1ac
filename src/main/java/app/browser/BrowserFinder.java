/*
 * Looks up which installed activities answer a custom view action for a given URI and picks one by
 * package name. A package containing the first prefix wins right away; a package containing the
 * second prefix is only kept as a fallback while the scan goes on.
 */
package app.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public final class BrowserFinder {
    public static final class BrowserTarget {
        public String activityName = "";
        public String packageName = "";
    }

    // Prefers a "com.tencent.mtt" activity; otherwise the last "com.tencent.qbx" one found.
    public static BrowserTarget findBrowserTarget(Context context, Uri uri) {
        Intent intent = new Intent("com.tencent.QQBrowser.action.VIEW");
        intent.setData(uri);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        // No resolved activity at all gives null, so callers must tell null apart from a target
        // whose fields are still empty.
        if (list.size() <= 0) {
            return null;
        }
        BrowserTarget browserTarget = new BrowserTarget();
        for (ResolveInfo resolveInfo : list) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (packageName.contains("com.tencent.mtt")) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                browserTarget.activityName = activityInfo.name;
                browserTarget.packageName = activityInfo.packageName;
                return browserTarget;
            } else if (packageName.contains("com.tencent.qbx")) {
                // This branch does not return, so a later fallback overwrites an earlier one, and
                // a preferred package found further on still replaces it.
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                browserTarget.activityName = activityInfo.name;
                browserTarget.packageName = activityInfo.packageName;
            }
        }
        // If activities resolved but none matched either prefix, both fields remain empty strings.
        return browserTarget;
    }
}
