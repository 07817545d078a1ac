/*
 * Stand-in for the web engine's internal logger (the engine is a renderer; its SDK keeps these
 * internals obfuscated). One logger serves both names the engine code uses: util.TbsLog extends
 * it. Lines go to logcat and, once a context is bound, to LogFiles.logDir/tbslog.txt.
 */
package utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import util.LogFiles;

public class Logger {

    /** Binds the log folder to the app's files, so lines are kept for upload. */
    public static synchronized void bindContext(Context context) {
        if (context != null && LogFiles.logDir == null) {
            File dir = new File(context.getApplicationContext().getFilesDir(), "tbslog");
            if (dir.isDirectory() || dir.mkdirs()) {
                LogFiles.logDir = dir;
            }
        }
    }

    public static void init(Context context, String tag) {
        bindContext(context);
        info(tag, "logger ready");
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
        write("I", tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
        write("D", tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
        write("W", tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        File dir = LogFiles.logDir;
        if (dir == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, "tbslog.txt"), true)) {
            writer.write(level + "/" + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
            // the log file is best effort; logcat already has the line
        }
    }
}
