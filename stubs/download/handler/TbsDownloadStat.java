/*
 * Stand-in for the web engine's download statistics: what one run did, reported to
 * TbsLogReport when it ends, and the folders and process name the engine's stats use.
 */
package download.handler;

import android.app.Application;
import android.content.Context;

import java.io.File;

public class TbsDownloadStat {
    /** Whether statistics are gathered; the engine turns them off for some apps. */
    public static boolean enabled = true;

    private final Context context;
    public String downloadUrl;
    public int downloadType;
    public int networkChanges;
    public int httpCode;
    public long packageSize;
    public long downloaded;
    public int downloadResult;
    public int finalResult;
    public int errorCode;
    public String errorMessage;

    public TbsDownloadStat(Context context) {
        this.context = context;
    }

    public static File getBaseDir(Context context) {
        return context.getFilesDir();
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public void setDownloadType(int type) {
        downloadType = type;
    }

    public void onNetworkChanged() {
        networkChanges++;
    }

    public void setHttpCode(int code) {
        httpCode = code;
    }

    public void setPackageSize(long size) {
        packageSize = size;
    }

    public void setDownloadResult(int result) {
        downloadResult = result;
    }

    public void setFinalResult(int result) {
        finalResult = result;
    }

    public void setErrorCode(int code, String message) {
        errorCode = code;
        errorMessage = message;
    }

    public void addDownloaded(long bytes) {
        downloaded += bytes;
    }

    /** Sends this run's record to the log report; the next run starts afresh. */
    public void finishReport(int success) {
        TbsLogReport.TbsLogInfo info = new TbsLogReport.TbsLogInfo();
        info.setErrorCode(errorCode);
        info.setMessage("url=" + downloadUrl + " http=" + httpCode + " size=" + packageSize
                + " downloaded=" + downloaded + " result=" + success + " final=" + finalResult);
        TbsLogReport.getInstance(context).report(5, info);
        clear();
    }

    /**
     * Drops the figures of the run. The URL stays: the downloader records it only when it changes
     * from the one it tried last.
     */
    public void clear() {
        downloadType = 0;
        networkChanges = 0;
        httpCode = 0;
        packageSize = 0;
        downloaded = 0;
        downloadResult = 0;
        finalResult = 0;
        errorCode = 0;
        errorMessage = null;
    }
}
