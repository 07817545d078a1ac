/*
 * Stand-in for the web engine's system-WebView setting: whether the system WebView is forced,
 * and the properties file that records it.
 */
package utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class SystemWebviewSetting {
    public static SystemWebviewSetting instance;

    public boolean forceUseSystemWebview;
    public boolean systemWebviewForceUsed;
    private final File file;

    private SystemWebviewSetting(File file) {
        this.file = file;
    }

    /** Publishes the setting for this app; its file lives in the app's files folder. */
    public static synchronized SystemWebviewSetting create(Context context, boolean forceUseSystemWebview) {
        instance = new SystemWebviewSetting(new File(context.getFilesDir(), "tbs_setting.prop"));
        instance.forceUseSystemWebview = forceUseSystemWebview;
        return instance;
    }

    /** The properties file, created empty when missing; null when it cannot be made. */
    public File configFile() {
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
