/*
 * Stand-in for the web engine's file helper: deletes, the download lock files, free space and
 * the temp folder.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;

import download.handler.TbsConfig;

public class FileUtil {
    /** Where temporary files go: the process's temp folder (the app's cache on a device). */
    public static String tempPath = System.getProperty("java.io.tmpdir");

    /** Deletes a file, or a folder's content; the folder itself stays when keepDir is true. */
    public static void delete(File file, boolean keepDir) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, false);
            }
        }
        if (!keepDir || file.isFile()) {
            file.delete();
        }
    }

    /** An open stream on the lock file in the app's files folder, or null when it cannot be made. */
    public static FileOutputStream getLockFileStream(Context context, String name, boolean append) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "tbs_lock");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try {
            return new FileOutputStream(new File(dir, name), append);
        } catch (IOException e) {
            return null;
        }
    }

    /** The lock on the stream's file, or null while another process holds it. */
    public static FileLock tryLock(FileOutputStream stream) {
        try {
            return stream.getChannel().tryLock();
        } catch (Exception e) {
            return null;
        }
    }

    /** Releases the lock and closes its stream; either may be null. */
    public static void freeFileLock(FileLock lock, FileOutputStream stream) {
        try {
            if (lock != null) {
                lock.release();
            }
        } catch (IOException ignored) {
            // the channel closes below anyway
        }
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
            // nothing more to release
        }
    }

    /** Whether the app's files folder has at least the configured minimum free space. */
    public static boolean hasEnoughSpace(Context context) {
        if (context == null) {
            return false;
        }
        return context.getFilesDir().getUsableSpace() >= TbsConfig.getInstance(context).getMinFreeSpace();
    }
}
