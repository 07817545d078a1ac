/*
 * Stand-in for the web engine's log report: records are queued, and message 601 writes the queue
 * into the engine's log folder, from where the log upload takes them.
 */
package download.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import util.TbsLog;

public class TbsLogReport {
    private static TbsLogReport instance;

    public final Context context;
    public boolean reported;
    public final List<String> pending = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 601) {
                flush();
            }
        }
    };

    private TbsLogReport(Context context) {
        this.context = context;
    }

    public static synchronized TbsLogReport getInstance(Context context) {
        if (instance == null) {
            instance = new TbsLogReport(context.getApplicationContext());
        }
        return instance;
    }

    /** One record: an error code and its message. */
    public static class TbsLogInfo {
        public int errorCode;
        public String message;

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public synchronized void report(int type, TbsLogInfo info) {
        pending.add("type=" + type + " code=" + info.errorCode + " msg=" + info.message);
    }

    private synchronized void flush() {
        for (String line : pending) {
            TbsLog.info("TbsLogReport", line);
        }
        pending.clear();
    }

    /** Zips the files of a folder into one archive. */
    public static class LogZipper {
        private final String sourceDir;
        private final String zipPath;

        public LogZipper(String sourceDir, String zipPath) {
            this.sourceDir = sourceDir;
            this.zipPath = zipPath;
        }

        public void zip() throws IOException {
            File[] files = new File(sourceDir).listFiles();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
                if (files == null) {
                    return;
                }
                byte[] buffer = new byte[8192];
                for (File file : files) {
                    if (!file.isFile()) {
                        continue;
                    }
                    out.putNextEntry(new ZipEntry(file.getName()));
                    try (FileInputStream in = new FileInputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    out.closeEntry();
                }
            }
        }
    }
}
