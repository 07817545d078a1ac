/*
 * Stand-in for the web engine's core-package downloader: the per-run state the download handler
 * drives, its HTTP connection, and the file work around it (verify, keep, back up, clear).
 */
package download.handler;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Set;

import network.ApnUtil;
import util.TbsLog;

public class TbsApkDownloader {
    public final Context context;
    public final File downloadDir;
    public final File backupDir;
    public final Set<String> unavailableBssids = new HashSet<>();
    public final TbsDownloadStat downloadStat;

    public String downloadUrl;
    public String[] backupUrls;
    public int backupUrlIndex;
    public String location;
    public String currentUrl;
    public HttpURLConnection httpRequest;
    public boolean canceled;
    public boolean finished;
    public boolean started;
    public boolean rangeDisabled;
    public int retryTimes;
    public int maxRetryTimes;
    public int redirectCount;
    public long contentLength = -1L;
    public String networkName;
    public int networkType = -1;
    public int readTimeout = 20000;

    public TbsApkDownloader(Context context) {
        this.context = context.getApplicationContext();
        downloadDir = new File(this.context.getFilesDir(), "tbs_download");
        backupDir = new File(this.context.getFilesDir(), "tbs_backup");
        downloadDir.mkdirs();
        backupDir.mkdirs();
        downloadStat = new TbsDownloadStat(this.context);
    }

    /** Opens, without connecting, a GET of the URL; the caller adds its headers. */
    public void openConnection(String url) throws IOException {
        closeHttpRequest();
        httpRequest = (HttpURLConnection) new URL(url).openConnection();
        httpRequest.setConnectTimeout(20000);
        httpRequest.setReadTimeout(readTimeout);
        httpRequest.setInstanceFollowRedirects(false);
        httpRequest.setRequestProperty("Accept-Encoding", "identity");
    }

    public void closeHttpRequest() {
        if (httpRequest != null) {
            httpRequest.disconnect();
            httpRequest = null;
        }
    }

    /** Records a status; a final one (isEnd) also tells the app's listener the download ended. */
    public void reportStatus(int code, String message, boolean isEnd) {
        downloadStat.setErrorCode(code, message);
        TbsLog.info("TbsDownload", "status " + code + (message == null ? "" : " " + message));
        if (isEnd) {
            TbsSdk.downloadListener.onDownloadFinish(code);
        }
    }

    /** A complete package from an earlier run, with the size the server gave, makes a download needless. */
    public boolean checkExistingApk(boolean isUpdateResponse) {
        File apk = new File(downloadDir, "x5.tbs");
        long expected = TbsConfig.getInstance(context).preferences.getLong("tbs_apkfilesize", 0L);
        boolean usable = apk.isFile() && expected > 0 && apk.length() == expected;
        if (usable) {
            TbsLog.info("TbsDownload", "existing package is complete, no download");
        }
        return usable;
    }

    /**
     * Whether the file (by default the temp file) holds the whole package: not empty, as long as
     * the response said and as the server's expected size. With rename it becomes the package.
     */
    public boolean verifyApk(File file, boolean rename, boolean isUpdateResponse) {
        File source = file != null ? file : new File(downloadDir, "x5.tbs.temp");
        long expected = TbsConfig.getInstance(context).preferences.getLong("tbs_apkfilesize", 0L);
        boolean valid = source.isFile() && source.length() > 0
                && (contentLength <= 0 || source.length() == contentLength)
                && (expected == 0 || source.length() == expected);
        if (valid && rename) {
            File target = file != null
                    ? new File(source.getParentFile(), TbsDownloader.getBackupApkName())
                    : new File(downloadDir, "x5.tbs");
            target.delete();
            valid = source.renameTo(target);
        }
        return valid;
    }

    /** Drops the partial download; the finished package too unless keepApk. */
    public void clearDownload(boolean keepApk) {
        new File(downloadDir, "x5.tbs.temp").delete();
        if (!keepApk) {
            new File(downloadDir, "x5.tbs").delete();
        }
    }

    /** Counts a retry and waits the given seconds before it. */
    public void delay(long seconds) {
        retryTimes++;
        if (seconds > 0) {
            try {
                Thread.sleep(Math.min(seconds, 60L) * 1000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isWifiAvailable() {
        return ApnUtil.getNetworkType(context) == 3;
    }

    public boolean checkNetwork() {
        return ApnUtil.getNetworkType(context) != 0;
    }

    /** Moves on to the next backup URL; false when none is left. */
    public boolean switchBackupUrl() {
        if (backupUrls == null || backupUrlIndex >= backupUrls.length) {
            return false;
        }
        location = backupUrls[backupUrlIndex++];
        retryTimes = 0;
        contentLength = -1L;
        clearDownload(true);
        return true;
    }

    /** Cancels the run; a canceled run is not reported, so its figures are dropped. */
    public void pauseDownload() {
        canceled = true;
        downloadStat.clear();
    }

    /** Adds the bytes read to the statistics; returns when the current measure started. */
    public long updateSpeed(long startTime, long readLength) {
        downloadStat.addDownloaded(readLength);
        return startTime;
    }

    /** Keeps a copy of the finished package in the backup folder. */
    public void backupApk(boolean keep) {
        File apk = new File(downloadDir, "x5.tbs");
        if (keep && apk.isFile()) {
            try {
                Files.copy(apk.toPath(), new File(backupDir, "x5.tbs.bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                TbsLog.error("TbsDownload", "backup failed: " + e);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do: the stream is done with
            }
        }
    }

    public static String getErrorMessage(Throwable t) {
        String message = t.getClass().getSimpleName() + ": " + t.getMessage();
        return message.length() > 1024 ? message.substring(0, 1024) : message;
    }
}
