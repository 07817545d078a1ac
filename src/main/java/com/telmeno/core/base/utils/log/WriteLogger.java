/*
 * Appends text lines to a named file under the app's external files "log" directory, doing the
 * file work on utilcode's IO thread pool so writeContent returns once the task is scheduled. The
 * task finds the application Context through ModuleService, removes the file once it passes the
 * size cap, makes sure the file and its parent directories exist, and appends the content with a
 * trailing newline. Failures are only printed or logged; the task's callbacks do nothing and no
 * result reaches the caller.
 */
package com.telmeno.core.base.utils.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * saveLog
 */
public class WriteLogger {

    private static final String DEFAULT_LOG_FILE_NAME = "xmscenesdk_other.txt";
    /**
     * Size cap of 256 MiB, 268,435,456 bytes; the product fits in an int before it is widened to
     * long.
     */
    private static final long DEFAULT_LOG_FILE_SIZE = 256 * 1024 * 1024;
    private final String mFileName;

    public void writeContent(String content) {
        ThreadUtils.Task<Object> task = new ThreadUtils.Task<Object>() {

            @Override
            public Object doInBackground() {

                // Without an application Context the content is dropped silently.
                Context context = ModuleService.getService(IModuleSceneAdService.class).getApplication();
                if (context == null) {
                    return null;
                }

                File phoneImportLogFile = new File(context.getExternalFilesDir("log"), mFileName);
                long fileSize = FileUtil.getFileSize(phoneImportLogFile);
                // Rotation is a plain delete: once the file exceeds the cap, earlier lines are
                // lost and the append below starts a fresh file.
                if (phoneImportLogFile.exists() && fileSize > DEFAULT_LOG_FILE_SIZE) {
                    FileUtil.deleteFile(phoneImportLogFile.getPath());
                }

                String line = content + "\n";
                if (line == null) {
                    return null;
                }

                boolean success;
                // An existing path that is a directory counts as failure rather than being
                // replaced.
                if (phoneImportLogFile.exists()) {
                    success = phoneImportLogFile.isFile();
                } else {
                    File parentFile = phoneImportLogFile.getParentFile();
                    if (parentFile == null) {
                        success = false;
                    } else {
                        // A parent that exists but is not a directory, or that cannot be created,
                        // stops the write.
                        boolean isParentExit = true;
                        if (parentFile.exists()) {
                            isParentExit = parentFile.isDirectory();
                        } else if (!parentFile.mkdirs()) {
                            isParentExit = false;
                        }
                        if (isParentExit) {
                            try {
                                success = phoneImportLogFile.createNewFile();
                            } catch (IOException e) {
                                success = false;
                                e.printStackTrace();
                            }
                        } else {
                            success = false;
                        }
                    }
                }

                if (!success) {
                    Log.e("FileIOUtils", "create file <" + phoneImportLogFile + "> failed.");
                    return null;
                }
                BufferedWriter bw = null;
                try {
                    // FileWriter in append mode keeps earlier lines; the finally block closes the
                    // writer, which flushes the buffer, on both success and failure.
                    bw = new BufferedWriter(new FileWriter(phoneImportLogFile, true));
                    bw.write(line);
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    try {
                        if (bw != null) {
                            bw.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onSuccess(Object result) {

            }
            @Override
            public void onCancel() {
            }
            @Override
            public void onFail(Throwable t) {
            }
        };
        // Runs once on utilcode's IO pool.
        ThreadUtils.executeByIo(task);
    }

    /**
     * Null or empty names fall back to xmscenesdk_other.txt, so every logger has a file name.
     */
    public WriteLogger(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            fileName = DEFAULT_LOG_FILE_NAME;
        }
        this.mFileName = fileName;
    }
}
