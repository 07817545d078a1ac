/*
 * Runs TBS core download work on a looper thread, chosen by message code. Code 100 checks whether
 * a download is needed and may call back. Codes 101 and 108 run a locked download, and 102 deletes
 * a stale downloaded apk and triggers a stat report. Code 103 continues an install, 104 uploads
 * zipped logs, and 109 only logs the downloading flag. A download goes from handleMessage to
 * startDownload, which takes a per-version file lock and asks TbsDownloader.needDownload, then to
 * downloadApk, which fetches the apk over HTTP with range resume, redirects, retries, backup URLs
 * and a daily traffic cap. State is shared through TbsDownloader statics, TbsApkDownloader fields
 * and TbsConfig, whose pendingValues persist only after commit.
 */
package download.handler;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.SSLHandshakeException;

import com.tencent.smtt.utils.Apn;

import network.ApnUtil;
import permission.PermissionUtil;
import util.ApkUtil;
import util.DataEncryptor;
import util.FileUtil;
import util.HttpUtil;
import util.IdentityUtil;
import util.LogFiles;
import util.QuaUtil;
import util.TbsLog;
import util.TbsStatUtil;
import util.TbsUrls;

/**
 * Each message is handled to completion on the given looper before the next one. A whole download
 * runs inside downloadApk, so it blocks this looper until the run ends.
 */
public final class TbsDownloadHandler extends Handler
{
    public TbsDownloadHandler(Looper looper)
    {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        // Code 109 is checked before the switch. It only logs TbsDownloader.isDownloading, read
        // under the TbsDownloader class lock, and does nothing when no apk downloader exists.
        int what = msg.what;
        if (what == 109) {
            if (TbsDownloader.apkDownloader != null) {
                StringBuilder builder = new StringBuilder().append("resumeDownload,isPause=").append(false)
                        .append("isDownloading=");
                boolean downloading;
                synchronized (TbsDownloader.class) {
                    TbsLog.info("TbsDownload", "[TbsDownloader.isDownloading] is " + TbsDownloader.isDownloading);
                    downloading = TbsDownloader.isDownloading;
                }
                TbsLog.info("TbsDownload", builder.append(downloading).toString());
            }
            return;
        }
        switch (what) {
            case 100: {
                // arg1 == 1 forces the callback even when a download is pending, and arg2 == 1
                // becomes needDownload's fourth argument. Example: arg1 is 0, needDownload returns
                // true and the package is neither listed name, so no callback runs, but a
                // third-party app still gets onThirdPartyNeedDownload below.
                boolean alwaysCallback = msg.arg1 == 1;
                boolean needStartDownload = TbsDownloader.needDownload(true, false, false, msg.arg2 == 1);
                if (msg.obj instanceof TbsDownloader.DownloadCallback) {
                    TbsLog.info("TbsDownload", "needDownload-onNeedDownloadFinish needStartDownload=" + needStartDownload);
                    // Stays empty when the context, its application context or its application
                    // info is null. Then neither listed package matches, and a pending download
                    // gets no callback.
                    String packageName = "";
                    Context context = TbsDownloader.appContext;
                    if (context != null && context.getApplicationContext() != null
                            && TbsDownloader.appContext.getApplicationContext().getApplicationInfo() != null) {
                        packageName = TbsDownloader.appContext.getApplicationContext().getApplicationInfo().packageName;
                    }
                    TbsDownloader.DownloadCallback callback;
                    if (needStartDownload && !alwaysCallback) {
                        // a pending download is only reported to the host apps themselves
                        if ("com.tencent.mm".equals(packageName) || "com.tencent.mobileqq".equals(packageName)) {
                            TbsLog.info("TbsDownload",
                                    "needDownload-onNeedDownloadFinish in mm or QQ callback needStartDownload = "
                                    + needStartDownload);
                            callback = (TbsDownloader.DownloadCallback) msg.obj;
                            TbsConfig.getInstance(TbsDownloader.appContext).preferences.getInt("tbs_download_version", 0);
                            callback.onNeedDownloadFinish();
                        }
                    } else {
                        callback = (TbsDownloader.DownloadCallback) msg.obj;
                        TbsConfig.getInstance(TbsDownloader.appContext).preferences.getInt("tbs_download_version", 0);
                        callback.onNeedDownloadFinish();
                    }
                }
                // Runs whether or not msg.obj carried a callback.
                if (com.tencent.smtt.sdk.TbsShareManager.isThirdPartyApp(TbsDownloader.appContext) && needStartDownload) {
                    TbsDownloader.onThirdPartyNeedDownload(TbsDownloader.appContext);
                }
                return;
            }
            // Both codes leave the switch and reach startDownload; there 108 marks the run as a
            // decouple core download.
            case 101:
            case 108:
                break;
            case 102: {
                TbsLog.info("TbsDownload", "[TbsDownloader.handleMessage] MSG_REPORT_DOWNLOAD_STAT");
                int localTbsVersion;
                if (com.tencent.smtt.sdk.TbsShareManager.isThirdPartyApp(TbsDownloader.appContext)) {
                    localTbsVersion = com.tencent.smtt.sdk.TbsShareManager.findCoreForThirdPartyApp(TbsDownloader.appContext);
                } else {
                    localTbsVersion = TbsInstaller.getInstance().getLocalTbsVersion(TbsDownloader.appContext);
                }
                TbsLog.info("TbsDownload", "[TbsDownloader.handleMessage] localTbsVersion=" + localTbsVersion);
                TbsApkDownloader downloader = TbsDownloader.apkDownloader;
                // Taking the install lock and releasing it at once tests that no install holds it.
                // Only then is x5.tbs inspected. Example: local version 5 and apk version 5 delete
                // the file, while local 0 and apk 5 keep it. Any exception while reading the apk
                // is ignored.
                if (TbsInstaller.getInstance().tryInstallLock(downloader.context)) {
                    TbsInstaller.getInstance().releaseInstallLock();
                    try {
                        File apkFile = new File(downloader.downloadDir, "x5.tbs");
                        int apkVersion = ApkUtil.getApkVersion(downloader.context, apkFile, 0);
                        // an unreadable apk or one of the installed version is no longer needed
                        if (-1 == apkVersion || localTbsVersion > 0 && localTbsVersion == apkVersion) {
                            FileUtil.delete(apkFile, false);
                        }
                    } catch (Exception ignored) {
                    }
                }
                // The report message is sent whether or not the lock was free or the apk was
                // deleted.
                TbsLogReport.getInstance(TbsDownloader.appContext).handler.sendEmptyMessage(601);
                return;
            }
            case 103:
                TbsLog.info("TbsDownload", "[TbsDownloader.handleMessage] MSG_CONTINUEINSTALL_TBSCORE");
                // arg1 0 passes true to continueInstall and any other value passes false. msg.obj
                // is cast to Context, so the sender must put a Context there.
                if (msg.arg1 == 0) {
                    TbsInstaller.getInstance().continueInstall((Context) msg.obj, true);
                    return;
                }
                TbsInstaller.getInstance().continueInstall((Context) msg.obj, false);
                return;
            case 104:
                uploadTbsLog();
                return;
            default:
                return;
        }
        // Only codes 101 and 108 get here; every other case returns inside the switch.
        startDownload(msg);
    }

    /**
     * Uploads the log directory as one encrypted zip. This happens only over wifi, and only when
     * SET_SENDREQUEST_AND_UPLOAD is not the string false. The id and an empty value are encrypted
     * with the same cipher and hex-encoded into the URL. The whole zip is read into memory and
     * encrypted as the request body, and the temp zip is deleted before any network call.
     */
    private void uploadTbsLog()
    {
        TbsLog.info("TbsDownload", "[TbsDownloader.handleMessage] MSG_UPLOAD_TBSLOG");
        TbsLogReport report = TbsLogReport.getInstance(TbsDownloader.appContext);
        Map<String, Object> settings = TbsSdk.settings;
        if (settings != null && settings.containsKey("SET_SENDREQUEST_AND_UPLOAD")
                && TbsSdk.settings.get("SET_SENDREQUEST_AND_UPLOAD").equals("false")) {
            TbsLog.info("upload", "[TbsLogReport.reportTbsLog] -- SET_SENDREQUEST_AND_UPLOAD is false");
            return;
        }
        // logs are only uploaded over wifi
        if (ApnUtil.getNetworkType(report.context) != Apn.APN_WIFI) {
            return;
        }
        // Without a log directory there is nothing to zip, so the upload stops here.
        File logDir = LogFiles.logDir;
        String logPath = logDir != null ? logDir.getAbsolutePath() : null;
        if (logPath == null) {
            return;
        }
        DataEncryptor.getInstance();
        String encryptedKey = DataEncryptor.encryptedKey;
        // The id is left empty when IdentityUtil reports it unavailable; that empty value is still
        // encrypted and sent.
        String id = IdentityUtil.isAvailable(report.context) ? IdentityUtil.getId(report.context) : "";
        IdentityUtil.reset();
        byte[] idBytes = id.getBytes();
        byte[] emptyBytes = "".getBytes();
        // If either doFinal throws, the matching bytes stay unencrypted and are hex-encoded as
        // they are. The request is still built from them.
        try {
            idBytes = DataEncryptor.getInstance().cipher.doFinal(idBytes);
            emptyBytes = DataEncryptor.getInstance().cipher.doFinal(emptyBytes);
        } catch (Exception ignored) {
        }
        String idHex = DataEncryptor.toHex(idBytes);
        String emptyHex = DataEncryptor.toHex(emptyBytes);
        // The query holds the id hex and the aid hex. The ek parameter with the encrypted key is
        // appended further down.
        String url = TbsUrls.getInstance(report.context).logUploadUrl + idHex + "&aid=" + emptyHex;
        HashMap headers = new HashMap<>();
        headers.put("Content-Type", "application/octet-stream");
        headers.put("Charset", "UTF-8");
        headers.put("QUA2", QuaUtil.getQua2(report.context, "0"));

        File zipFile = null;
        FileInputStream input = null;
        ByteArrayOutputStream output = null;
        byte[] body;
        try {
            new File(FileUtil.tempPath);
            // The zip is written into FileUtil.tempPath and read back from the same name there.
            String zipPath = FileUtil.tempPath + "/tbslog_temp.zip";
            new TbsLogReport.LogZipper(logPath, zipPath).zip();
            zipFile = new File(FileUtil.tempPath, "tbslog_temp.zip");
            input = new FileInputStream(zipFile);
            // Copies the zip into memory in 8192-byte chunks, because the cipher encrypts the
            // whole body in one doFinal call.
            byte[] buffer = new byte[8192];
            output = new ByteArrayOutputStream();
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            output.flush();
            body = DataEncryptor.getInstance().cipher.doFinal(output.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ignored) {
                }
            }
            // The temp zip is removed after both success and failure, so leftovers from a failed
            // run are not uploaded later.
            if (zipFile != null) {
                zipFile.delete();
            }
        }
        String uploadUrl = url + "&ek=" + encryptedKey;
        LogUploadCallback callback = new LogUploadCallback();
        // A null body means zipping, reading or encrypting failed, and no request is made.
        if (body == null) {
            return;
        }
        // A null connection from createConnection skips the upload without any report.
        HttpURLConnection connection = HttpUtil.createConnection(headers, uploadUrl);
        if (connection != null) {
            HttpUtil.writeBody(connection, body);
            HttpUtil.readResponse(connection, callback, false);
        }
    }

    /**
     * Runs for codes 101 and 108 and needs wifi. It takes a file lock named by the stored download
     * version, asks needDownload, and calls downloadApk while holding the lock. Example: version 0
     * gives tbs_download_lock_file0.txt. Every path after the lock is taken ends in freeFileLock.
     * Early stops call onDownloadStop, and most also store an interrupt code.
     */
    private void startDownload(Message msg)
    {
        // downloads only start over wifi
        if (ApnUtil.getNetworkType(TbsDownloader.appContext) != Apn.APN_WIFI) {
            TbsLog.info("TbsDownload", "not wifi,no need send request");
            TbsSdk.downloadListener.onDownloadStop();
            return;
        }
        FileOutputStream lockStream;
        FileLock lock;
        // No lock is taken for a third-party app. Both values stay null, and the release at the end
        // gets nulls.
        if (!com.tencent.smtt.sdk.TbsShareManager.isThirdPartyApp(TbsDownloader.appContext)) {
            String lockFileName = new StringBuilder("tbs_download_lock_file")
                    .append(TbsConfig.getInstance(TbsDownloader.appContext).preferences.getInt("tbs_download_version", 0))
                    .append(".txt").toString();
            lockStream = FileUtil.getLockFileStream(TbsDownloader.appContext, lockFileName, false);
            if (lockStream != null) {
                lock = FileUtil.tryLock(lockStream);
                // A null lock means the file is already locked elsewhere. The stream is freed and
                // the run stops with interrupt code -203.
                if (lock == null) {
                    FileUtil.freeFileLock(null, lockStream);
                    TbsSdk.downloadListener.onDownloadStop();
                    TbsLog.info("TbsDownload", "file lock locked,wx or qq is downloading");
                    TbsConfig.getInstance(TbsDownloader.appContext).setDownloadInterruptCode(-203);
                    TbsLog.info("TbsDownload", "MSG_START_DOWNLOAD_DECOUPLECORE return #1");
                    return;
                }
            } else {
                Context context = TbsDownloader.appContext;
                // without a lock file the download only goes on when the permission check fails
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || context != null && PermissionUtil.checkPermission(context.getApplicationContext()) == 0) {
                    TbsSdk.downloadListener.onDownloadStop();
                    TbsConfig.getInstance(TbsDownloader.appContext).setDownloadInterruptCode(-204);
                    TbsLog.info("TbsDownload", "MSG_START_DOWNLOAD_DECOUPLECORE return #2");
                    return;
                }
                lock = null;
            }
        } else {
            lockStream = null;
            lock = null;
        }
        // arg1 == 1 lifts the limits. In downloadApk this skips the install-block, BSSID, flow and
        // free-space checks and ignores backup URLs, and maxRetryTimes becomes 1 instead of 5.
        boolean ignoreLimits = msg.arg1 == 1;
        boolean forDecoupleCore = 108 == msg.what;
        TbsConfig config = TbsConfig.getInstance(TbsDownloader.appContext);
        boolean needStartDownload = TbsDownloader.needDownload(false, ignoreLimits, forDecoupleCore, true);
        TbsLog.info("TbsDownload",
                "needStartDownload is " + needStartDownload + " forDecoupleCore is " + forDecoupleCore);
        TbsLog.info("TbsDownload",
                "idownloadConfig.mPreferences.getBoolean(TbsConfigKey.KEY_NEEDDOWNLOAD, false) is "
                + config.preferences.getBoolean("tbs_needdownload", false));
        if (needStartDownload) {
            // With limits lifted, a version already installed ends the request at once. The
            // listener gets onDownloadFinish(243), interrupt code -213 is stored, and the lock is
            // released before returning.
            if (ignoreLimits) {
                TbsInstaller installer = TbsInstaller.getInstance();
                Context context = TbsDownloader.appContext;
                int downloadVersion = TbsConfig.getInstance(context).preferences.getInt("tbs_download_version", 0);
                if (installer.isVersionInstalled(context, downloadVersion)) {
                    TbsLog.info("TbsDownload", "in needStartDownload true #1");
                    TbsSdk.DownloadListener listener = TbsSdk.downloadListener;
                    listener.onDownloadStop();
                    listener.onDownloadFinish(243);
                    config.setDownloadInterruptCode(-213);
                    TbsLog.info("TbsDownload", "------freeFileLock called :");
                    FileUtil.freeFileLock(lock, lockStream);
                    return;
                }
            }
            // needDownload can return true while the tbs_needdownload preference is false. In that
            // case the listener is told the download finished with 243 and nothing is fetched.
            if (!config.preferences.getBoolean("tbs_needdownload", false)) {
                TbsSdk.DownloadListener listener = TbsSdk.downloadListener;
                listener.onDownloadStop();
                listener.onDownloadFinish(243);
            } else {
                // -215 is stored before downloadApk runs, and downloadApk replaces it with its own
                // codes as the run proceeds.
                TbsConfig.getInstance(TbsDownloader.appContext).setDownloadInterruptCode(-215);
                if (forDecoupleCore) {
                    config.pendingValues.put("tbs_cpu_type_other_stable_core", 0);
                    config.commit();
                }
                // downloadApk returns only when the run ends, so the file lock covers the whole
                // transfer and is freed only afterwards.
                downloadApk(TbsDownloader.apkDownloader, forDecoupleCore, ignoreLimits);
            }
        } else {
            TbsSdk.DownloadListener listener = TbsSdk.downloadListener;
            listener.onDownloadStop();
            listener.onDownloadFinish(243);
        }
        TbsLog.info("TbsDownload", "------freeFileLock called :");
        FileUtil.freeFileLock(lock, lockStream);
    }

    /**
     * Downloads the apk into x5.tbs.temp in downloadDir. For a decouple core using the backup
     * directory, it writes a fresh .tmp file in backupDir instead. After the gate checks it resets
     * the downloader's per-run fields and loops over attempts. Each attempt picks a URL, sends a
     * Range header, handles the status code, then streams the body to disk while counting flow.
     * Outcomes are stored as interrupt codes in TbsConfig. After the loop the file is verified,
     * stats are filled and a success or failure counter is committed.
     */
    private void downloadApk(TbsApkDownloader downloader, boolean forDecoupleCore, boolean ignoreLimits)
    {
        if (TbsInstaller.getInstance().isInstallBlocked(downloader.context) && !ignoreLimits) {
            TbsDownloader.isDownloading = false;
            TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-322);
            TbsSdk.downloadListener.onDownloadStop();
            return;
        }
        // Saved response codes 1, 2 and 4 set isUpdateResponse. It is passed to every verifyApk
        // call and makes setFinalResult record 0 instead of 1 or 2.
        int savedResponseCode = TbsConfig.getInstance(downloader.context).preferences.getInt("tbs_responsecode", 0);
        boolean isUpdateResponse = savedResponseCode == 1 || savedResponseCode == 2 || savedResponseCode == 4;
        // A decouple core download always goes on. Otherwise, checkExistingApk returning true ends
        // the run without any request.
        if (!forDecoupleCore && downloader.checkExistingApk(isUpdateResponse)) {
            TbsDownloader.isDownloading = false;
            TbsSdk.downloadListener.onDownloadStop();
            return;
        }
        downloader.downloadUrl = TbsConfig.getInstance(downloader.context).preferences.getString("tbs_downloadurl", null);
        String backupUrlStrings = TbsConfig.getInstance(downloader.context).preferences.getString("tbs_downloadurl_list", null);
        TbsLog.log("TbsDownload", "backupUrlStrings:" + backupUrlStrings);
        downloader.backupUrls = null;
        downloader.backupUrlIndex = 0;
        // Backup URLs are kept only when limits apply and the list is not blank, with
        // backupUrlIndex reset to 0. Example: " a;b " trims to "a;b" and splits into two URLs.
        if (!ignoreLimits && backupUrlStrings != null && !"".equals(backupUrlStrings.trim())) {
            downloader.backupUrls = backupUrlStrings.trim().split(";");
        }
        TbsLog.info("TbsDownload",
                new StringBuilder("[TbsApkDownloader.startDownload] mDownloadUrl=")
                .append(downloader.downloadUrl).append(" backupUrlStrings=").append(backupUrlStrings)
                .append(" mLocation=").append(downloader.location).append(" mCanceled=").append(downloader.canceled)
                .append(" mHttpRequest=").append(downloader.httpRequest).toString());
        // Only the stored URL counts: a location kept from an earlier run is cleared before the
        // first attempt.
        if (downloader.downloadUrl == null) {
            TbsSdk.downloadListener.onDownloadStop();
            TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-302);
            return;
        }
        // a request that is still running and not canceled
        if (downloader.httpRequest != null && !downloader.canceled) {
            TbsSdk.downloadListener.onDownloadStop();
            TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-303);
            return;
        }
        if (!ignoreLimits) {
            // A BSSID listed in unavailableBssids stops the run with -304. A null connection info
            // looks up null, and a throwing lookup uses an empty string.
            String bssid;
            try {
                WifiInfo connectionInfo = ((WifiManager) downloader.context.getSystemService(Context.WIFI_SERVICE))
                        .getConnectionInfo();
                bssid = connectionInfo != null ? connectionInfo.getBSSID() : null;
            } catch (Throwable e) {
                e.printStackTrace();
                bssid = "";
            }
            if (downloader.unavailableBssids.contains(bssid)) {
                TbsLog.info("TbsDownload", "[TbsApkDownloader.startDownload] WIFI Unavailable");
                TbsSdk.downloadListener.onDownloadStop();
                TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-304);
                return;
            }
        }
        // Per-run fields are cleared only after every gate check passes. A run that stops earlier
        // leaves the previous values in place.
        downloader.retryTimes = 0;
        downloader.redirectCount = 0;
        downloader.contentLength = -1L;
        downloader.location = null;
        downloader.rangeDisabled = false;
        downloader.canceled = false;
        downloader.finished = false;
        downloader.started = false;
        TbsLog.log("TbsDownload", "STEP 1/2 begin downloading...");
        TbsConfig flowConfig = TbsConfig.getInstance(downloader.context);
        long maxFlow;
        // The configured cap is in megabytes, and 0 means 20. Example: 0 gives 20 * 1024 * 1024 =
        // 20971520 bytes, and 50 gives 52428800. The preference is read under the config's
        // monitor.
        synchronized (flowConfig) {
            int maxFlowMb = flowConfig.preferences.getInt("tbs_download_maxflow", 0);
            maxFlow = (maxFlowMb == 0 ? 20 : maxFlowMb) * 1024 * 1024L;
        }
        long downloadFlow = TbsConfig.getInstance(downloader.context).preferences.getLong("tbs_downloadflow", 0L);
        // The attempt loop below runs while retryTimes is at most this value.
        downloader.maxRetryTimes = ignoreLimits ? 1 : 5;
        Context context = downloader.context;
        if (forDecoupleCore) {
            TbsConfig.getInstance(context).preferences.getInt("tbs_download_version", 0);
            TbsConfig.getInstance(downloader.context).preferences.getLong("tbs_apkfilesize", 0L);
        } else if (com.tencent.smtt.sdk.TbsShareManager.isThirdPartyApp(context)) {
            String startInfo = new StringBuilder(new StringBuilder("downloadVersion=is=")
                    .append(TbsConfig.getInstance(downloader.context).preferences.getInt("tbs_download_version", 0))
                    .toString()).append("_").append("apkSize=is=")
                    .append(TbsConfig.getInstance(downloader.context).preferences.getLong("tbs_apkfilesize", 0L))
                    .toString();
            TbsStatUtil.reportEvent(downloader.context, "start_download", startInfo);
        }
        int downloadSuccess = 0;
        // Each continue starts another attempt at the top of this loop, and each break ends the
        // run. The finally block saves the flow counter after every attempt, including attempts
        // that continue.
        while (downloader.retryTimes <= downloader.maxRetryTimes) {
            // Once more than 8 redirects have been followed, the run stops with status 123 and
            // -306.
            if (downloader.redirectCount > 8) {
                downloader.reportStatus(123, null, true);
                TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-306);
                break;
            }
            long startTime = System.currentTimeMillis();
            try {
                if (!ignoreLimits) {
                    // the download flow is limited per day
                    if (startTime - TbsConfig.getInstance(downloader.context).preferences
                            .getLong("tbs_downloadstarttime", 0L) <= DateUtils.DAY_IN_MILLIS) {
                        TbsLog.info("TbsDownload", "[TbsApkDownloader.startDownload] downloadFlow=" + downloadFlow);
                        // Inside the 86400000 ms window, traffic already at or above maxFlow stops
                        // the run before any request, with 112 and -307.
                        if (downloadFlow >= maxFlow) {
                            TbsLog.log("TbsDownload",
                                    "STEP 1/2 begin downloading...failed because you exceeded max flow!");
                            downloader.reportStatus(112, null, true);
                            TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-307);
                            break;
                        }
                    } else {
                        TbsLog.info("TbsDownload", "[TbsApkDownloader.startDownload] OVER DOWNLOAD_PERIOD");
                        // Past the window, the start time moves to now and the flow counter resets
                        // to 0. Both are committed before the free-space check.
                        TbsConfig.getInstance(downloader.context).pendingValues.put("tbs_downloadstarttime", startTime);
                        TbsConfig.getInstance(downloader.context).pendingValues.put("tbs_downloadflow", 0L);
                        TbsConfig.getInstance(downloader.context).commit();
                        downloadFlow = 0L;
                    }
                    if (!FileUtil.hasEnoughSpace(downloader.context)) {
                        TbsLog.log("TbsDownload", "DownloadBegin FreeSpace too small");
                        downloader.reportStatus(105, null, true);
                        TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-308);
                        break;
                    }
                }
                downloader.started = true;
                // A Location saved from a redirect takes precedence over the stored URL. The stat
                // URL changes only when the attempted URL differs from the last one.
                String url = downloader.location;
                if (url == null) {
                    url = downloader.downloadUrl;
                }
                TbsLog.log("TbsDownload", "try url:" + url + ",mRetryTimes:" + downloader.retryTimes);
                if (!url.equals(downloader.currentUrl)) {
                    downloader.downloadStat.setDownloadUrl(url);
                }
                downloader.currentUrl = url;
                downloader.openConnection(url);
                long range;
                // Example: a 1000-byte temp file with unknown contentLength sends bytes=1000-.
                // After contentLength becomes 5000, a later attempt sends bytes=1000-5000. With
                // rangeDisabled set, no Range header is sent and range is 0.
                if (!downloader.rangeDisabled) {
                    // resume from what the temp file already holds
                    File tempFile = new File(downloader.downloadDir, "x5.tbs.temp");
                    // A decouple core kept in the backup directory is written to a new file, so it
                    // starts from 0.
                    range = tempFile.exists() && !(forDecoupleCore && TbsStatUtil.useBackupDir(downloader.context))
                            ? tempFile.length() : 0L;
                    TbsLog.info("TbsDownload", "[TbsApkDownloader.startDownload] range=" + range);
                    if (downloader.contentLength <= 0L) {
                        TbsLog.log("TbsDownload", "STEP 1/2 begin downloading...current" + range);
                        downloader.httpRequest.setRequestProperty("Range", "bytes=" + range + "-");
                    } else {
                        TbsLog.log("TbsDownload",
                                "#1 STEP 1/2 begin downloading...current/total=" + range + "/" + downloader.contentLength);
                        Log.d("TbsDownload",
                                "#1 STEP 1/2 begin downloading...current/total=" + range + "/" + downloader.contentLength);
                        downloader.httpRequest.setRequestProperty("Range",
                                "bytes=" + range + "-" + downloader.contentLength);
                    }
                } else {
                    range = 0L;
                }
                // The type is 0 when starting from byte 0 and 1 when resuming.
                downloader.downloadStat.setDownloadType(range == 0L ? 0 : 1);
                int networkType = ApnUtil.getNetworkType(downloader.context);
                String networkName = ApnUtil.getNetworkName(downloader.context);
                // The first attempt only records the network. A later attempt on a different type
                // or name tells the stat object that the network changed.
                if (downloader.networkName == null && downloader.networkType == -1) {
                    downloader.networkName = networkName;
                    downloader.networkType = networkType;
                } else if (networkType != downloader.networkType || !networkName.equals(downloader.networkName)) {
                    downloader.downloadStat.onNetworkChanged();
                    downloader.networkName = networkName;
                    downloader.networkType = networkType;
                }
                // Every attempt after the first sends the stored download URL as Referer.
                if (downloader.retryTimes >= 1) {
                    downloader.httpRequest.addRequestProperty("Referer", downloader.downloadUrl);
                }
                // getResponseCode sends the request, so the Range and Referer headers must be set
                // before it.
                int responseCode = downloader.httpRequest.getResponseCode();
                TbsLog.info("TbsDownload", "[TbsApkDownloader.startDownload] responseCode=" + responseCode);
                downloader.downloadStat.setHttpCode(responseCode);
                // Unless limits are lifted or canDownloadWithoutWifi allows it, a non-wifi network
                // pauses the download and notifies the listener. The run then reaches the canceled
                // check below.
                if (!ignoreLimits && !TbsDownloader.canDownloadWithoutWifi(downloader.context)
                        && (ApnUtil.getNetworkType(downloader.context) != Apn.APN_WIFI
                        || ApnUtil.getNetworkType(downloader.context) == 0)) {
                    downloader.pauseDownload();
                    TbsSdk.downloadListener.onDownloadStop();
                    TbsLog.log("TbsDownload", "Download is canceled due to NOT_WIFI error!");
                }
                // A canceled downloader stops here with -309, before the response code is acted
                // on.
                if (downloader.canceled) {
                    TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-309);
                    break;
                }
                // Codes other than 200 and 206 never reach the body. Redirects 300 to 307 follow
                // Location without delay, and 416 keeps the temp file only if it verifies. 403 or
                // 406 before any length is known stop the run, and 202 retries at once. 503 waits
                // for the Retry-After value (0 when absent), and 408, 502 and 504 wait through
                // delay(0).
                if (responseCode != 200 && responseCode != 206) {
                    if (responseCode >= 300 && responseCode <= 307) {
                        String location = downloader.httpRequest.getHeaderField("Location");
                        if (TextUtils.isEmpty(location)) {
                            downloader.reportStatus(124, null, true);
                            TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-312);
                            break;
                        }
                        downloader.location = location;
                        downloader.redirectCount++;
                        continue;
                    }
                    downloader.reportStatus(102, String.valueOf(responseCode), false);
                    if (responseCode == 416) {
                        // the range is past the end: the temp file may already be complete
                        if (downloader.verifyApk(null, true, isUpdateResponse)) {
                            downloadSuccess = 1;
                            TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-214);
                            break;
                        }
                        downloader.clearDownload(false);
                        TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-313);
                        break;
                    }
                    if ((responseCode == 403 || responseCode == 406) && downloader.contentLength == -1L) {
                        TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-314);
                        break;
                    }
                    if (responseCode == 202) {
                        continue;
                    }
                    if (downloader.retryTimes < downloader.maxRetryTimes && responseCode == 503) {
                        downloader.delay(downloader.httpRequest.getHeaderFieldLong("Retry-After", 0L));
                        if (downloader.canceled) {
                            TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-309);
                            break;
                        }
                        continue;
                    }
                    if (downloader.retryTimes < downloader.maxRetryTimes && (responseCode == 408
                            || responseCode == 504 || responseCode == 502)) {
                        downloader.delay(0L);
                        if (downloader.canceled) {
                            TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-309);
                            break;
                        }
                        continue;
                    }
                    // For any other code, an empty or missing temp file with range still enabled
                    // gets one more try without a Range header, unless the code is 410. Otherwise
                    // the run stops with -315.
                    File tempFile = new File(downloader.downloadDir, "x5.tbs.temp");
                    if ((tempFile.exists() ? tempFile.length() : 0L) <= 0L && !downloader.rangeDisabled
                            && responseCode != 410) {
                        downloader.rangeDisabled = true;
                        continue;
                    }
                    TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-315);
                    break;
                }
                // Total length is the body length plus the bytes already held. Example: range 1000
                // and a 4000-byte response give 5000.
                downloader.contentLength = downloader.httpRequest.getContentLength() + range;
                TbsLog.info("TbsDownload", "[TbsApkDownloader.startDownload] mContentLength=" + downloader.contentLength);
                downloader.downloadStat.setPackageSize(downloader.contentLength);
                long apkFileSize = TbsConfig.getInstance(downloader.context).preferences.getLong("tbs_apkfilesize", 0L);
                // A stored expected size that differs from that total ends the attempt. With
                // limits on and wifi up, the next backup URL is tried if one is left, or else the
                // run stops with 113 and -310. When limits are lifted or wifi is unavailable, it
                // stops with 101 and -304.
                if (apkFileSize != 0L && downloader.contentLength != apkFileSize) {
                    TbsLog.log("TbsDownload",
                            "DownloadBegin tbsApkFileSize=" + apkFileSize + "  but contentLength=" + downloader.contentLength);
                    if (!ignoreLimits && downloader.isWifiAvailable()) {
                        if (downloader.backupUrls != null && downloader.switchBackupUrl()) {
                            continue;
                        }
                        downloader.reportStatus(113,
                                "tbsApkFileSize=" + apkFileSize + "  but contentLength=" + downloader.contentLength, true);
                        TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-310);
                    } else {
                        downloader.reportStatus(101, "WifiNetworkUnAvailable", true);
                        TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-304);
                    }
                    break;
                }
                TbsLog.info("TbsDownload", "[TbsApkDownloader.startDownload] begin readResponse");
                InputStream responseStream = null;
                InputStream input = null;
                FileOutputStream output = null;
                try {
                    responseStream = downloader.httpRequest.getInputStream();
                    if (responseStream != null) {
                        String contentEncoding = downloader.httpRequest.getContentEncoding();
                        if (contentEncoding != null && contentEncoding.contains("gzip")) {
                            input = new GZIPInputStream(responseStream);
                        } else if (contentEncoding != null && contentEncoding.contains("deflate")) {
                            // Inflater(true) reads raw deflate data without a zlib header.
                            Inflater inflater = new Inflater(true);
                            input = new InflaterInputStream(responseStream, inflater);
                        } else {
                            input = responseStream;
                        }
                        byte[] buffer = new byte[8192];
                        File apkFile;
                        // The backup .tmp file is deleted first, so it starts empty, which matches
                        // the 0 range chosen for this case. The downloadDir temp file is opened
                        // for appending, so new bytes follow the resumed range.
                        if (forDecoupleCore && TbsStatUtil.useBackupDir(downloader.context)) {
                            apkFile = new File(downloader.backupDir, TbsDownloader.getBackupApkName() + "." + "tmp");
                            if (apkFile.exists()) {
                                apkFile.delete();
                            }
                        } else {
                            apkFile = new File(downloader.downloadDir, "x5.tbs.temp");
                        }
                        TbsLog.log("TbsDownload", "fileDownloadApk is " + apkFile.getAbsolutePath());
                        output = new FileOutputStream(apkFile, true);
                        long lastProgressTime = System.currentTimeMillis();
                        long lastCheckedRange = range;
                        boolean useBackupUrl = false;
                        while (true) {
                            if (downloader.canceled) {
                                TbsLog.log("TbsDownload", "STEP 1/2 begin downloading...Canceled!");
                                TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-309);
                                break;
                            }
                            int read = input.read(buffer, 0, 8192);
                            if (read <= 0) {
                                // At end of stream with backup URLs present, a file that fails
                                // verification switches to the next URL when limits apply, or else
                                // is finished as a failure. A verified file, or any file when
                                // there are no backup URLs, is finished and gets -311. Success is
                                // set here only when backup URLs exist; otherwise verification
                                // happens after the loop.
                                if (downloader.backupUrls != null && !downloader.verifyApk(null, true, isUpdateResponse)) {
                                    if (!ignoreLimits && downloader.switchBackupUrl()) {
                                        useBackupUrl = true;
                                        break;
                                    }
                                    downloader.finished = true;
                                    downloadSuccess = 0;
                                    break;
                                }
                                downloader.finished = true;
                                if (downloader.backupUrls != null) {
                                    downloadSuccess = 1;
                                }
                                TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-311);
                                break;
                            }
                            output.write(buffer, 0, read);
                            output.flush();
                            // Flow and free space are rechecked after every chunk when limits
                            // apply. Exceeding either breaks the read loop with finished still
                            // false.
                            if (!ignoreLimits) {
                                downloadFlow += (long) read;
                                if (downloadFlow >= maxFlow) {
                                    TbsLog.log("TbsDownload",
                                            "STEP 1/2 begin downloading...failed because you exceeded max flow!");
                                    downloader.reportStatus(112,
                                            "downloadFlow=" + downloadFlow + " downloadMaxflow=" + maxFlow, true);
                                    TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-307);
                                    break;
                                }
                                if (!FileUtil.hasEnoughSpace(downloader.context)) {
                                    TbsLog.log("TbsDownload", "DownloadEnd FreeSpace too small ");
                                    downloader.reportStatus(105, "freespace=" + TbsStatUtil.getFreeSpace()
                                            + ",and minFreeSpace=" + TbsConfig.getInstance(downloader.context).getMinFreeSpace(),
                                            true);
                                    TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-308);
                                    break;
                                }
                            }
                            long readLength = read;
                            startTime = downloader.updateSpeed(startTime, readLength);
                            long now = System.currentTimeMillis();
                            range += readLength;
                            // progress is reported at most once a second
                            if (now - lastProgressTime <= 1000L) {
                                continue;
                            }
                            TbsLog.log("TbsDownload",
                                    "#2 STEP 1/2 begin downloading...current/total=" + range + "/" + downloader.contentLength);
                            TbsSdk.DownloadListener listener = TbsSdk.downloadListener;
                            listener.onDownloadProgress();
                            // The network is rechecked only on a progress tick, and only after
                            // range has grown by more than 1048576 bytes since the last check.
                            // Example: checked at 0, a tick at 900000 skips the check, and a tick
                            // at 1100000 runs it and stores 1100000.
                            if (!ignoreLimits && range - lastCheckedRange > 1048576L) {
                                if (!TbsDownloader.canDownloadWithoutWifi(downloader.context)
                                        && (ApnUtil.getNetworkType(downloader.context) != Apn.APN_WIFI
                                        || ApnUtil.getNetworkType(downloader.context) == 0)) {
                                    downloader.pauseDownload();
                                    listener.onDownloadStop();
                                    TbsLog.log("TbsDownload", "Download is paused due to NOT_WIFI error!");
                                    TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-304);
                                    break;
                                }
                                lastCheckedRange = range;
                            }
                            lastProgressTime = now;
                        }
                        // A switch to a backup URL starts a new attempt, after the finally below
                        // closes the streams.
                        if (useBackupUrl) {
                            continue;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Socket timeouts and socket errors set readTimeout to 100000 and retry after
                    // delay(0). Other IO errors retry when limits are lifted or space remains,
                    // reporting 106 if checkNetwork fails and 104 if it passes. Low space stops
                    // the run with 105 and -308.
                    if (e instanceof SocketTimeoutException || e instanceof SocketException) {
                        downloader.readTimeout = 100000;
                        downloader.delay(0L);
                        downloader.reportStatus(103, TbsApkDownloader.getErrorMessage(e), false);
                        continue;
                    }
                    if (ignoreLimits || FileUtil.hasEnoughSpace(downloader.context)) {
                        downloader.delay(0L);
                        int errorCode;
                        String errorMessage;
                        if (!downloader.checkNetwork()) {
                            errorCode = 106;
                            errorMessage = TbsApkDownloader.getErrorMessage(e);
                        } else {
                            errorCode = 104;
                            errorMessage = TbsApkDownloader.getErrorMessage(e);
                        }
                        downloader.reportStatus(errorCode, errorMessage, false);
                        continue;
                    }
                    downloader.reportStatus(105, "freespace=" + TbsStatUtil.getFreeSpace()
                            + ",and minFreeSpace=" + TbsConfig.getInstance(downloader.context).getMinFreeSpace(), true);
                    TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-308);
                    break;
                } finally {
                    // Streams are closed on every exit from the body read, so the appended temp
                    // file is flushed and released before verification or the next attempt.
                    TbsApkDownloader.closeQuietly(output);
                    TbsApkDownloader.closeQuietly(input);
                    TbsApkDownloader.closeQuietly(responseStream);
                }
                // Any exit from the read loop other than reaching the end leaves finished false
                // and stores -319, replacing the code set just before. The run then ends.
                if (!downloader.finished) {
                    TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-319);
                }
                break;
            } catch (Throwable e) {
                // An SSL handshake failure moves to the next backup URL when limits apply and one
                // is left. Any other error waits, reports 107 and retries unless the downloader is
                // canceled.
                if (e instanceof SSLHandshakeException && !ignoreLimits && downloader.backupUrls != null
                        && downloader.switchBackupUrl()) {
                    TbsLog.error("TbsDownload",
                            "[startdownload]url:" + downloader.location + " download exception\uff1a" + e.toString());
                    downloader.reportStatus(125, null, true);
                    TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-316);
                    continue;
                }
                e.printStackTrace();
                downloader.delay(0L);
                downloader.reportStatus(107, TbsApkDownloader.getErrorMessage(e), false);
                if (!downloader.canceled) {
                    TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-316);
                    continue;
                }
                TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-309);
                break;
            } finally {
                // Runs after every attempt, so traffic counted before a failure or break is still
                // saved.
                if (!ignoreLimits) {
                    TbsConfig.getInstance(downloader.context).pendingValues.put("tbs_downloadflow", downloadFlow);
                    TbsConfig.getInstance(downloader.context).commit();
                }
            }
        }
        // A canceled run skips verification, stats and counters, but the HTTP request is still
        // closed at the end.
        if (!downloader.canceled) {
            int maxFailedRetryTimes = 100;
            if (downloader.finished) {
                // Without backup URLs, success was not decided in the read loop, so the file is
                // verified here. The .tmp file in backupDir is checked for a decouple core using
                // it, and the downloadDir file otherwise.
                if (downloader.backupUrls == null && downloadSuccess == 0) {
                    if (forDecoupleCore && TbsStatUtil.useBackupDir(downloader.context)) {
                        File apkFile = new File(downloader.backupDir, TbsDownloader.getBackupApkName() + ".tmp");
                        downloadSuccess = downloader.verifyApk(apkFile, true, isUpdateResponse) ? 1 : 0;
                    } else {
                        downloadSuccess = downloader.verifyApk(null, true, isUpdateResponse) ? 1 : 0;
                    }
                }
                downloader.downloadStat.setDownloadResult(downloadSuccess);
                TbsStatUtil.record("10is" + (downloadSuccess != 0));
                // The final result is 0 for a saved response code of 1, 2 or 4. Otherwise it is 1
                // on success and 2 on failure.
                downloader.downloadStat.setFinalResult(!isUpdateResponse ? downloadSuccess != 0 ? 1 : 2 : 0);
                TbsLog.info("TbsDownload", "downloadSuccess is " + (downloadSuccess != 0));
                // Success closes the request, calls backupApk, stores -317 and reports 100.
                // Failure stores -318 and clears the partial download. A run ended by a verified
                // 416 has success 1 but finished false, so it skips this block yet counts as a
                // success below.
                if (downloadSuccess != 0) {
                    downloader.closeHttpRequest();
                    downloader.backupApk(true);
                    TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-317);
                    downloader.reportStatus(100, "success", true);
                } else {
                    TbsConfig.getInstance(downloader.context).setDownloadInterruptCode(-318);
                    downloader.clearDownload(false);
                }
            }
            // The failure count is compared against the configured maximum, which is 100 when
            // unset. Download type 2 is recorded only on the run where the count equals that
            // maximum exactly. Example: a maximum of 3 and a stored count of 2 give 3, which
            // matches.
            TbsConfig retryConfig = TbsConfig.getInstance(downloader.context);
            if (downloadSuccess != 0) {
                int successTimes = retryConfig.preferences.getInt("tbs_download_success_retrytimes", 0);
                retryConfig.pendingValues.put("tbs_download_success_retrytimes", successTimes + 1);
            } else {
                int failedTimes = retryConfig.preferences.getInt("tbs_download_failed_retrytimes", 0) + 1;
                retryConfig.pendingValues.put("tbs_download_failed_retrytimes", failedTimes);
                synchronized (retryConfig) {
                    int configuredMax = retryConfig.preferences.getInt("tbs_download_failed_max_retrytimes", 0);
                    if (configuredMax != 0) {
                        maxFailedRetryTimes = configuredMax;
                    }
                }
                if (failedTimes == maxFailedRetryTimes) {
                    downloader.downloadStat.setDownloadType(2);
                }
            }
            // This commit writes the updated success or failure counter, along with any other
            // pending values.
            retryConfig.commit();
            downloader.downloadStat.finishReport(downloadSuccess);
        }
        downloader.closeHttpRequest();
    }
}
