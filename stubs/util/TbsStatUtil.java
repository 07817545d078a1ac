/*
 * Stand-in for the web engine's statistics helper: events and records go to the engine log,
 * free space is read from the data folder.
 */
package util;

import android.content.Context;
import android.os.Environment;

import download.handler.TbsConfig;

public class TbsStatUtil {
    public static long getFreeSpace() {
        return Environment.getDataDirectory().getUsableSpace();
    }

    public static void record(String record) {
        TbsLog.info("TbsStat", "record " + record);
    }

    public static void reportEvent(Context context, String event, String info) {
        TbsLog.info("TbsStat", event + ": " + info);
    }

    /** Whether decouple-core downloads go to the backup folder; set in the engine's config. */
    public static boolean useBackupDir(Context context) {
        return TbsConfig.getInstance(context).preferences.getBoolean("tbs_use_backup_dir", false);
    }
}
