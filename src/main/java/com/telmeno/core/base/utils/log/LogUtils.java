/*
 * Writes tagged messages to Android logcat at debug, info, verbose, warning and error levels, and
 * for info and error calls can also append a line to a local log file through FileUtil. Every
 * public log method first asks isEnablePrintLog with the caller's raw tag, then normalizes the tag
 * with fixTag, then drops null messages. sDebug is the master switch and starts false, so nothing
 * is printed until setDebug(true) is called. The debug, info and verbose paths split long text
 * into chunks of MAX_LOG_CHAR_COUNT characters.
 */
package com.telmeno.core.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.log.LogManagement;
import com.telmeno.core.base.utils.FileUtil;

/**
 * 日志打印类
 */
public class LogUtils {

    /**
     * Chunk size for one logcat call; a 9000-character message goes out as 4000, 4000 and 1000
     * characters.
     */
    public static final int MAX_LOG_CHAR_COUNT = 4000;
    private static final String DEFAULT_LOG_TAG = "xmscenesdk";
    private static boolean sDebug = false;

    /**
     * Adds the default tag as a prefix: "net" becomes "xmscenesdk_net", "xmscenesdk_pay" is kept
     * as is, and null or empty becomes "xmscenesdk_DEBUGGING".
     */
    private static String fixTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = DEFAULT_LOG_TAG + "_DEBUGGING";
        } else {
            if (!tag.startsWith(DEFAULT_LOG_TAG)) {
                tag = DEFAULT_LOG_TAG + "_" + tag;
            }
        }
        return tag;
    }

    /**
     * The per-tag check sees the tag before fixTag adds the prefix, so LogManagement rules must
     * match the caller's own tag.
     */
    private static boolean isEnablePrintLog(String tag) {
        return sDebug && !LogManagement.getInstance().isDisEnable(tag);
    }

    public static boolean isLogEnable() {
        return sDebug;
    }

    public static void logd(String tag, String msg) {
        if (isEnablePrintLog(tag)) {
            tag = fixTag(tag);
            if (msg == null) {
                return;
            }
            int len = msg.length();
            // Each pass prints the first 4000 characters and keeps the rest, so the final call
            // after the loop prints at most 4000 characters.
            while (len > MAX_LOG_CHAR_COUNT) {
                Log.d(tag, msg.substring(0, MAX_LOG_CHAR_COUNT));
                msg = msg.substring(MAX_LOG_CHAR_COUNT);
                len = msg.length();
            }
            Log.d(tag, msg);
        }
    }

    public static void logd(String tag, String msg, Throwable throwable) {
        if (isEnablePrintLog(tag)) {
            tag = fixTag(tag);
            if (msg == null) {
                return;
            }
            Log.d(tag, msg, throwable);
        }
    }

    public static void loge(String tag, String msg) {
        loge(tag, msg, false);
    }

    /**
     * 打印日志
     *
     * @param tag
     * @param msg
     * @param isWrite 是否要写入本地文件
     */
    public static void loge(String tag, String msg, boolean isWrite) {
        if (isEnablePrintLog(tag)) {
            tag = fixTag(tag);
            if (msg == null) {
                return;
            }
            Log.e(tag, msg);
            // The file line has the form E/tag:message with a CRLF ending and uses the prefixed
            // tag; it is written only when logging is enabled.
            if (isWrite) {
                FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE, "E/" + tag + ":" + msg + "\r\n");
            }
        }
    }

    public static void loge(String tag, Throwable tr) {
        if (isEnablePrintLog(tag)) {
            // A null message prints the stack trace to standard error instead of logcat; otherwise
            // only the message text is logged, without the trace.
            String message = tr.getMessage();
            if (message == null) {
                tr.printStackTrace();
            } else {
                loge(tag, message);
            }
        }
    }

    public static void logi(String tag, String msg) {
        logi(tag, msg, false);
    }

    public static void logi(String tag, String msg, boolean isWrite) {
        if (isEnablePrintLog(tag)) {
            tag = fixTag(tag);
            if (msg == null) {
                return;
            }
            // The file gets the whole message, not the last chunk.
            String wholeMsg = msg;
            int len = msg.length();
            while (len > MAX_LOG_CHAR_COUNT) {
                Log.i(tag, msg.substring(0, MAX_LOG_CHAR_COUNT));
                msg = msg.substring(MAX_LOG_CHAR_COUNT);
                len = msg.length();
            }
            Log.i(tag, msg);
            if (isWrite) {
                FileUtil.writeStringToSDInBackground(BaseConstants.Path.LOG_TEST_FILE, "I/" + tag + ":" + wholeMsg + "\r\n");
            }
        }
    }

    public static void logv(String tag, String msg) {
        if (isEnablePrintLog(tag)) {
            tag = fixTag(tag);
            if (msg == null) {
                return;
            }
            int len = msg.length();
            while (len > MAX_LOG_CHAR_COUNT) {
                Log.v(tag, msg.substring(0, MAX_LOG_CHAR_COUNT));
                msg = msg.substring(MAX_LOG_CHAR_COUNT);
                len = msg.length();
            }
            Log.v(tag, msg);
        }
    }

    public static void logw(String tag, String msg) {
        if (isEnablePrintLog(tag)) {
            tag = fixTag(tag);
            if (msg == null) {
                return;
            }
            Log.w(tag, msg);
        }
    }

    /**
     * Returns a new WriteLogger on each call; a null or empty name falls back to the WriteLogger
     * default file.
     */
    public static WriteLogger saveLocal(String fileName) {
        return new WriteLogger(fileName);
    }

    public static void setDebug(boolean debug) {
        LogUtils.sDebug = debug;
    }


}
