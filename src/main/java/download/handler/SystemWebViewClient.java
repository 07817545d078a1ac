/*
 * Bridges system WebView callbacks to a WebViewHost and ViewHandler pair that every callback
 * reaches through the two fields. Many callbacks only touch host and handler, which throws
 * NullPointerException if either is null, and then keep the default result or decline the request:
 * form resubmission, client certificates, HTTP auth and SSL errors are all refused. onPageFinished
 * does the real work: on the first finished page it persists the forced-use setting, then counts
 * pages and writes a page-view counter file for one package. For a third-party app it starts a
 * background thread, at most once while TbsShareManager.mHasQueried stays true, that decides
 * whether to query config and start a core download. shouldOverrideUrlLoading turns two
 * phone-style URL forms into dial activities when the handler has callbacks.
 */
package download.handler;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.TbsShareManager;
import page.PageInfo;
import utils.Logger;
import utils.SystemWebviewSetting;
import utils.TbsFileUtil;
import utils.TbsReflection;
import utils.TbsSimInfo;
import utils.TbsSystemInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the host and handler passed in, and every override is final, so subclasses cannot change
 * how callbacks reach them.
 */
@SuppressLint({ "NewApi", "Override" })
public final class SystemWebViewClient extends WebViewClient
{
    // Shared by all instances; it stays null until a finished page finds a SystemWebviewSetting
    // instance, and is then set to "true" so later finished pages skip the settings write.
    public static String initFlag;
    // Receives page start, page finish and error forwarding; its callbacks field decides whether
    // the error, intercept and URL-override paths do more than read the request.
    public ViewHandler handler;
    // Provides the context, page counter, page info and the exclusion check used by the
    // URL-override methods.
    public WebViewHost host;

    // Neither argument is checked here; a null host or handler surfaces later as a
    // NullPointerException in the first callback that calls getClass() on it.
    public SystemWebViewClient(WebViewHost webViewHost, ViewHandler viewHandler)
    {
        super();
        this.host = webViewHost;
        this.handler = viewHandler;
    }

    // Only null-checks host and handler; history updates are left to the WebView.
    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload)
    {
        this.host.getClass();
        this.handler.getClass();
    }

    @Override
    public final void onFormResubmission(WebView view, Message dontResend, Message resend)
    {
        this.host.getClass();
        this.handler.getClass();
        // Sending the dontResend message tells the WebView not to post the form data again, so
        // reloads of POST results are always declined.
        dontResend.sendToTarget();
    }

    @Override
    public final void onLoadResource(WebView view, String url)
    {
        this.host.getClass();
        this.handler.getClass();
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url)
    {
        this.host.getClass();
        this.handler.getClass();
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        this.host.getClass();
        // Only this callback passes data on at page start: the host, the URL and the favicon,
        // which may be null.
        this.handler.pageStarted(this.host, url, favicon);
    }

    // Runs on every finished page: a one-time settings write, the page counter, an optional
    // page-view file, a one-time download check thread and a one-time log report message.
    @Override
    public final void onPageFinished(WebView view, String url) {
        if (initFlag == null) {
            SystemWebviewSetting setting;
            // The instance is read under the class lock so a value set on another thread under the
            // same lock is seen here.
            synchronized (SystemWebviewSetting.class) {
                setting = SystemWebviewSetting.instance;
            }
            if (setting != null) {
                // Set before the write so the stored result_systemWebviewForceUsed value is
                // "true"; forceUseSystemWebview is written unchanged from the setting.
                setting.systemWebviewForceUsed = true;
                File configFile = setting.configFile();
                if (configFile != null) {
                    // Persists the forced use of the system WebView into the setting file.
                    BufferedInputStream in = null;
                    BufferedOutputStream out = null;
                    try {
                        in = new BufferedInputStream(new FileInputStream(configFile));
                        Properties properties = new Properties();
                        properties.load(in);
                        properties.setProperty("setting_forceUseSystemWebview", Boolean.toString(setting.forceUseSystemWebview));
                        properties.setProperty("result_systemWebviewForceUsed", Boolean.toString(setting.systemWebviewForceUsed));
                        // The output stream is opened only after load, because opening it
                        // truncates the file; loading first keeps every other key already in the
                        // file.
                        out = new BufferedOutputStream(new FileOutputStream(configFile));
                        properties.store(out, null);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } finally {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            out.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Set only when a setting instance existed; if it was null, the next finished page
                // tries the write again.
                initFlag = Boolean.toString(true);
            }
        }

        this.host.getClass();
        // Incremented on every finished page, including reloads and frames that report a finish.
        this.host.pageCount++;
        this.handler.pageFinished();

        // The page-view file is written only when the app's package name equals one fixed value.
        if ("com.qzone".equals(view.getContext().getApplicationInfo().packageName)) {
            WebViewHost pageHost = this.host;
            Context context = view.getContext();
            pageHost.getClass();
            // readPv returns -1 when no value is available; this is treated as zero views.
            int pv = WebViewHost.readPv(context);
            // Examples: a stored 4 gives "PV=5", and -1 gives "PV=1"; a stored 0 also gives
            // "PV=1".
            String pvText = pv != -1 ? "PV=" + String.valueOf(pv + 1) : "PV=1";
            File baseDir = TbsDownloadStat.getBaseDir(context);
            // The counter lives under the download base directory in a core_private subfolder.
            File pvFile = new File(baseDir + File.separator + "core_private", "pv.db");

            // Stores the page view counter; failures are ignored.
            try {
                try {
                    // Parent folders are created first so createNewFile and the stream below can
                    // succeed on a fresh install.
                    pvFile.getParentFile().mkdirs();
                    if (!pvFile.isFile() || !pvFile.exists()) {
                        pvFile.createNewFile();
                    }
                    (WebViewHost.pvStream = new FileOutputStream(pvFile, false)).write(pvText.getBytes());
                } finally {
                    // Closes whatever stream the static field holds; any exception from opening,
                    // writing or closing is swallowed by the outer catch.
                    OutputStream pvStream = WebViewHost.pvStream;
                    if (pvStream != null) {
                        pvStream.close();
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        Logger.init(view.getContext(), "SystemWebViewClient");
        // Both run on every finished page, before the third-party check below.
        WebViewHost.refreshState();

        // mHasQueried is set on this thread before the worker starts, so at most one download check
        // thread starts while the flag stays true.
        if (!TbsShareManager.mHasQueried && this.host.getContext() != null && TbsShareManager.isThirdPartyApp(this.host.getContext())) {
            TbsShareManager.mHasQueried = true;
            // The download decision runs on its own thread because it reads preferences and files,
            // renames core files and reports logs.
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    Context context = SystemWebViewClient.this.host.getContext();
                    boolean needDownload = false;
                    int coreFound;
                    if (context != null) {
                        TbsInstaller.getInstance().getClass();
                        // Looks up the core version shared by a fixed provider package; a value of
                        // zero or less counts as no shared core.
                        int coreVersion = TbsShareManager.getSharedTbsCoreVersion(context, "com.tencent.tbs");
                        // A positive version means a core is already present. It is recorded
                        // with the installer and the download check below is skipped.
                        if (coreVersion > 0) {
                            Context coreContext = TbsShareManager.getPackageContext(context, "com.tencent.tbs", true);
                            TbsInstaller.getInstance().getClass();
                            String installPath = TbsInstaller.getInstallDir(coreContext).getAbsolutePath();
                            // Records the shared core's version, package and install path with the
                            // installer, passing "1" as the last argument.
                            TbsInstaller.getInstance().recordSharedCore(context, Integer.toString(coreVersion), "com.tencent.tbs", installPath, "1");
                            coreFound = 1;
                        } else {
                            coreFound = 0;
                        }
                    } else {
                        coreFound = 0;
                    }

                    // Only when no shared core was found does the need-download check run;
                    // needDownload stays false otherwise, so no download starts.
                    if (coreFound == 0) {
                        Context appContext = SystemWebViewClient.this.host.getContext();
                        TbsSystemInfo.put(appContext, "need_download", "");
                        TbsDownloader.appContext = appContext.getApplicationContext();
                        TbsSystemInfo.setProperty("1");
                        Logger.bindContext(appContext);
                        Logger.info("TbsDownload",
                                "needDownload,process=" + TbsDownloadStat.getProcessName() + "stack=" + Log.getStackTraceString(new Throwable()));
                        // Clearing the singleton under its class lock makes getInstance below
                        // build a fresh record for this context.
                        synchronized (NeedDownloadRecord.class) {
                            NeedDownloadRecord.instance = null;
                        }

                        NeedDownloadRecord record = NeedDownloadRecord.getInstance(appContext);
                        // The record stores how far the check got: 140 on entry, then 141, 142 or
                        // 143 for the exits below, and tbs_needdownload_return is set to 172, 173,
                        // 170 or 174 depending on the path.
                        record.values.put("tbs_needdownload_code", 140);
                        record.save();
                        // The second argument is true only while TbsRuntimeState.state is 0.
                        TbsInstaller.getInstance().prepareCore(appContext, TbsRuntimeState.state == 0);
                        TbsInstaller.getInstance().getClass();
                        int renameRet = TbsInstaller.renameCoreFile(appContext);
                        Logger.info("TbsDownload", "[TbsDownloader.needDownload],renameRet=" + renameRet);
                        // Any nonzero result is reported with error code 129; for example a result
                        // of -3 gives the message "code=2-3".
                        if (renameRet != 0) {
                            TbsLogReport.getInstance(appContext).getClass();
                            TbsLogReport.TbsLogInfo logInfo = new TbsLogReport.TbsLogInfo();
                            logInfo.errorCode = 129;
                            logInfo.setMessage("code=2" + renameRet);
                            TbsLogReport.getInstance(appContext).report(7, logInfo);
                        }

                        // A negative rename result stops the check here; zero or a positive result
                        // goes on to the device checks.
                        if (renameRet < 0) {
                            Logger.info("TbsDownload", "[TbsDownloader.needDownload],needReNameFile=" + renameRet);
                        } else {
                            Logger.info("TbsDownload", "[TbsDownloader.needDownload] oversea=false,isDownloadForeground=false");
                            Logger.init(appContext, "TbsDownload");
                            // The downloader's context is set again to the application context,
                            // and the config's error code starts at -100 before later steps
                            // overwrite it.
                            TbsConfig config = TbsConfig.getInstance(TbsDownloader.appContext = appContext.getApplicationContext());
                            config.setErrorCode(-100);
                            Context downloaderContext = TbsDownloader.appContext;
                            TbsConfig downloaderConfig = TbsConfig.getInstance(downloaderContext);
                            int sdkInt = Build.VERSION.SDK_INT;
                            // On the first run no is_oversea key exists, so false is stored and
                            // committed, and the static flag is cleared to match.
                            if (!downloaderConfig.prefs.contains("is_oversea")) {
                                downloaderConfig.values.put("is_oversea", Boolean.FALSE);
                                downloaderConfig.commit();
                                TbsDownloader.isOversea = false;
                                Logger.info("TbsDownload", "needDownload-first-called--isoversea = false");
                            }

                            boolean shouldDownload;
                            // An oversea device gives -103 and no download; otherwise a stored CPU
                            // ABI matching the x86 or mips pattern gives -104, and a missing or
                            // other ABI allows it.
                            if (!TbsDownloader.isOverseaDevice(downloaderContext)) {
                                if (!TextUtils.isEmpty(TbsDownloader.cpuAbi = downloaderConfig.prefs.getString("device_cpuabi", null))) {
                                    Matcher matcher = null;
                                    try {
                                        // find() matches anywhere in the string, so "x86_64" and
                                        // "x86" both match, while "arm64-v8a" does not.
                                        matcher = Pattern.compile("i686|mips|x86_64|x86").matcher(TbsDownloader.cpuAbi);
                                    } catch (Exception ignored) {
                                        // matcher stays null
                                    }
                                    if (matcher != null && matcher.find()) {
                                        Logger.warn("TbsDownload", "can not support x86 devices!!");
                                        downloaderConfig.setErrorCode(-104);
                                        shouldDownload = false;
                                    } else {
                                        shouldDownload = true;
                                    }
                                } else {
                                    shouldDownload = true;
                                }
                            } else {
                                Logger.info("TbsDownload", "needDownload- return false,  because of  version is " + sdkInt + ", and overea");
                                downloaderConfig.setErrorCode(-103);
                                shouldDownload = false;
                            }

                            // When the device checks fail, code 141 is saved first, then the
                            // return value 172 is saved by the final save below.
                            if (!shouldDownload) {
                                Logger.info("TbsDownload", "[TbsDownloader.needDownload]#2 Not shouldDoNeedDownload, return false");
                                record.values.put("tbs_needdownload_code", 141);
                                record.save();
                                record.values.put("tbs_needdownload_return", 172);
                            } else {
                                // Initializes the downloader; initFailed picks between the query
                                // logic and the -105 branch.
                                TbsDownloader.init();
                                if (!TbsDownloader.initFailed) {
                                    Context requestContext = TbsDownloader.appContext;
                                    TbsConfig requestConfig = TbsConfig.getInstance(requestContext);
                                    // Schedules a TbsConfigCallback for this config with a delay
                                    // argument of 1000 before the query decision is made.
                                    TaskScheduler.getInstance().schedule(requestContext, 1000, new TbsConfigCallback(requestConfig));
                                    // The stored app version name, code and metadata are compared
                                    // with the current ones; a change triggers a request in the
                                    // last branch.
                                    String oldAppVersionName = requestConfig.prefs.getString("app_versionname", null);
                                    int oldAppVersionCode = requestConfig.prefs.getInt("app_versioncode", 0);
                                    String oldAppMetadata = requestConfig.prefs.getString("app_metadata", null);
                                    String appVersionName = TbsSimInfo.getAppVersionName(TbsDownloader.appContext);
                                    int appVersionCode = TbsSimInfo.getAppVersionCode(TbsDownloader.appContext);
                                    String appMetadata = TbsSimInfo.getAppMetadata(TbsDownloader.appContext);
                                    Logger.info("TbsDownload",
                                            "[TbsDownloader.needSendQueryRequest] appVersionName=" + appVersionName
                                            + " oldAppVersionName=" + oldAppVersionName + " appVersionCode=" + appVersionCode
                                            + " oldAppVersionCode=" + oldAppVersionCode + " appMetadata=" + appMetadata
                                            + " oldAppVersionMetadata=" + oldAppMetadata);
                                    long timeNow = System.currentTimeMillis();
                                    // A missing last_check defaults to 0, so on a first run the
                                    // time since the last check is the whole epoch time and the
                                    // first branch sends a request.
                                    long timeLastCheck = requestConfig.prefs.getLong("last_check", 0L);
                                    Logger.info("TbsDownload",
                                            "[TbsDownloader.needSendQueryRequest] timeLastCheck=" + timeLastCheck + " timeNow=" + timeNow);
                                    long lastRequestSuccess = requestConfig.prefs.getLong("last_request_success", 0L);
                                    long requestFailCount = requestConfig.prefs.getLong("count_request_fail_in_24hours", 0L);
                                    // The interval is in seconds and is turned into milliseconds
                                    // below; for example 86400 s becomes 86,400,000 ms.
                                    long retryInterval = requestConfig.getRetryInterval();
                                    Logger.info("TbsDownload", "retryInterval = " + retryInterval + " s");
                                    synchronized (EmergentConfig.class) {
                                        // Clearing the singleton forces getInstance to reload the
                                        // emergent config for the current context.
                                        EmergentConfig.instance = null;
                                    }

                                    EmergentConfig emergentConfig = EmergentConfig.getInstance(TbsDownloader.appContext);
                                    int emergentCoreVersion;
                                    // Read under the config's lock; a missing, empty or unparsable
                                    // emergent_core_version counts as 0, which never beats the
                                    // installed version.
                                    synchronized (emergentConfig) {
                                        try {
                                            String value = (String) ((Map) emergentConfig.values).get("emergent_core_version");
                                            if (!TextUtils.isEmpty(value)) {
                                                emergentCoreVersion = Integer.parseInt(value);
                                            } else {
                                                emergentCoreVersion = 0;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            emergentCoreVersion = 0;
                                        }
                                    }

                                    // The last core version received from a query response, 0 when
                                    // none is stored.
                                    int responseCoreVersion = TbsConfig.getInstance(TbsDownloader.appContext).prefs.getInt("tbs_download_version", 0);
                                    long sinceLastCheck = timeNow - timeLastCheck;
                                    long retryIntervalMillis = retryInterval * 1000L;
                                    String reportMessage = null;
                                    // Starts true, and the branches below are tried in order, so
                                    // the first one that matches decides.
                                    boolean needSendRequest = true;
                                    // Branch order: interval elapsed; emergent version newer than
                                    // both installed and responded versions; third-party app whose
                                    // last success is older than the interval with fewer than 11
                                    // failures; third-party app with no core found; then missing
                                    // or unchanged app info suppress the request.
                                    if (sinceLastCheck > retryIntervalMillis) {
                                        Logger.info("TbsDownload", "needSendRequest  true  #1");
                                    } else if (emergentCoreVersion > TbsInstaller.getTbsCoreInstalledVerInNolock(TbsDownloader.appContext)
                                            && emergentCoreVersion > responseCoreVersion) {
                                        TbsInstaller.getInstance().getClass();
                                        Logger.info("TbsDownload",
                                                "emergentCoreVersion is " + emergentCoreVersion
                                                + " getTbsCoreInstalledVerInNolock is " + TbsInstaller.getTbsCoreInstalledVerInNolock(TbsDownloader.appContext)
                                                + " responseCoreVersion is " + responseCoreVersion);
                                    } else if (TbsShareManager.isThirdPartyApp(TbsDownloader.appContext)
                                            && lastRequestSuccess > 0L
                                            && timeNow - lastRequestSuccess > retryIntervalMillis
                                            && requestFailCount < 11L) {
                                        Logger.info("TbsDownload", "needSendRequest  true  #3");
                                    } else if (TbsShareManager.isThirdPartyApp(TbsDownloader.appContext)
                                            && TbsShareManager.findCoreForThirdPartyApp(TbsDownloader.appContext) == 0
                                            && !TbsDownloader.sendRequestWithSameHostCoreVersion()) {
                                        Logger.info("TbsDownload", "needSendRequest  true  #4");
                                        // Besides keeping the request, this branch rewrites
                                        // tbs.conf in the install directory with
                                        // tbs_local_installation set to false.
                                        TbsInstaller.getInstance().getClass();
                                        // Clears the local installation flag in tbs.conf; failures are ignored.
                                        try {
                                            File confFile = new File(TbsInstaller.getInstallDir(TbsDownloader.appContext), "tbs.conf");
                                            Properties properties = new Properties();
                                            BufferedInputStream in = null;
                                            BufferedOutputStream out = null;
                                            try {
                                                in = new BufferedInputStream(new FileInputStream(confFile));
                                                properties.load(in);
                                                // As with the settings write, the output is opened
                                                // after load so the truncation does not lose the
                                                // other keys.
                                                out = new BufferedOutputStream(new FileOutputStream(confFile));
                                                properties.setProperty("tbs_local_installation", "false");
                                                properties.store(out, null);
                                            } catch (Throwable ignored) {
                                            } finally {
                                                if (out != null) {
                                                    try {
                                                        out.close();
                                                    } catch (IOException ignored) {
                                                    }
                                                }
                                                if (in != null) {
                                                    try {
                                                        in.close();
                                                    } catch (IOException ignored) {
                                                    }
                                                }
                                            }
                                        } catch (Throwable ignored) {
                                        }
                                    } else if (appVersionName == null || appVersionCode == 0 || appMetadata == null) {
                                        // reportMessage stays null on every other path, so the
                                        // -119 report below carries no message unless this branch
                                        // set one.
                                        if (TbsShareManager.isThirdPartyApp(TbsDownloader.appContext)) {
                                            reportMessage = "timeNow - timeLastCheck is " + sinceLastCheck
                                                    + " TbsShareManager.findCoreForThirdPartyApp(sAppContext) is "
                                                    + TbsShareManager.findCoreForThirdPartyApp(TbsDownloader.appContext)
                                                    + " sendRequestWithSameHostCoreVersion() is "
                                                    + TbsDownloader.sendRequestWithSameHostCoreVersion() + " appVersionName is " + appVersionName
                                                    + " appVersionCode is " + appVersionCode
                                                    + " appMetadata is " + appMetadata
                                                    + " oldAppVersionName is " + oldAppVersionName
                                                    + " oldAppVersionCode is " + oldAppVersionCode
                                                    + " oldAppVersionMetadata is " + oldAppMetadata;
                                        }
                                        needSendRequest = false;
                                    } else if (appVersionName.equals(oldAppVersionName) && appVersionCode == oldAppVersionCode
                                            && appMetadata.equals(oldAppMetadata)) {
                                        needSendRequest = false;
                                    } else {
                                        Logger.info("TbsDownload", "needSendRequest  true  #5");
                                    }

                                    // -119 is the error code left for the no-download path unless
                                    // message 103 is sent, which changes it to -121.
                                    int localErrorCode = -119;
                                    if (!needSendRequest && TbsShareManager.isThirdPartyApp(TbsDownloader.appContext)) {
                                        TbsLogReport.getInstance(TbsDownloader.appContext).getClass();
                                        TbsLogReport.TbsLogInfo logInfo = new TbsLogReport.TbsLogInfo();
                                        logInfo.setErrorCode(-119);
                                        logInfo.setMessage(reportMessage);
                                        TbsLogReport.getInstance(TbsDownloader.appContext).report(1, logInfo);
                                    }

                                    Logger.info("TbsDownload", "[TbsDownloader.needDownload],needSendRequest=" + needSendRequest);
                                    // Used as the failed-retry limit when
                                    // tbs_download_failed_max_retrytimes is stored as 0 or
                                    // missing.
                                    int maxFailedRetryTimes = 100;
                                    if (needSendRequest) {
                                        Logger.info("TbsDownload", "[TbsDownloader.queryConfig]");
                                        // Pending query messages are removed first, so at most one
                                        // message 100 with arg1 0 and arg2 1 waits on the handler.
                                        TbsDownloader.handler.removeMessages(100);
                                        Message message = Message.obtain(TbsDownloader.handler, 100);
                                        message.arg1 = 0;
                                        message.arg2 = 1;
                                        message.sendToTarget();
                                        // After queueing the query the config's error code becomes
                                        // -114; without a request, code 143 is saved to the record
                                        // instead.
                                        config.setErrorCode(-114);
                                    } else {
                                        record.values.put("tbs_needdownload_code", 143);
                                        record.save();
                                    }

                                    // Message 102 is sent on every path that reaches here, after
                                    // removing any pending copy.
                                    TbsDownloader.handler.removeMessages(102);
                                    Message.obtain(TbsDownloader.handler, 102).sendToTarget();
                                    boolean statEnabled = TbsDownloadStat.enabled;
                                    boolean hasNeedDownloadKey = config.prefs.contains("tbs_needdownload");
                                    Logger.info("TbsDownload", "[TbsDownloader.needDownload] hasNeedDownloadKey=" + hasNeedDownloadKey);
                                    // With no stored tbs_needdownload key and no third-party app, a
                                    // download is assumed needed. Otherwise the stored value
                                    // decides, defaulting to false.
                                    if (!hasNeedDownloadKey && !TbsShareManager.isThirdPartyApp(appContext)) {
                                        needDownload = true;
                                    } else {
                                        needDownload = config.prefs.getBoolean("tbs_needdownload", false);
                                    }

                                    Logger.info("TbsDownload",
                                            "[TbsDownloader.needDownload]#4,needDownload=" + needDownload + ",hasNeedDownloadKey="
                                            + hasNeedDownloadKey);
                                    if (needDownload) {
                                        TbsConfig retryConfig = TbsConfig.getInstance(TbsDownloader.appContext);
                                        // A stored max of 0 or a missing key means a limit of 3;
                                        // for example 3 past successes with that limit block the
                                        // download with -115.
                                        int successRetryTimes = retryConfig.prefs.getInt("tbs_download_success_retrytimes", 0);
                                        int maxSuccessRetryTimes;
                                        synchronized (retryConfig) {
                                            maxSuccessRetryTimes = retryConfig.prefs.getInt("tbs_download_success_max_retrytimes", 0);
                                            if (maxSuccessRetryTimes == 0) {
                                                maxSuccessRetryTimes = 3;
                                            }
                                        }

                                        boolean canStartDownload;
                                        if (successRetryTimes >= maxSuccessRetryTimes) {
                                            Logger.info("TbsDownload", "[TbsDownloader.needStartDownload] out of success retrytimes");
                                            retryConfig.setErrorCode(-115);
                                            canStartDownload = false;
                                        } else {
                                            // Failed retries are checked only when the success
                                            // limit is not reached; the limit is 100 unless a
                                            // nonzero max is stored.
                                            int failedRetryTimes = retryConfig.prefs.getInt("tbs_download_failed_retrytimes", 0);
                                            synchronized (retryConfig) {
                                                int configuredMax = retryConfig.prefs.getInt("tbs_download_failed_max_retrytimes", 0);
                                                if (configuredMax != 0) {
                                                    maxFailedRetryTimes = configuredMax;
                                                }
                                            }

                                            if (failedRetryTimes >= maxFailedRetryTimes) {
                                                Logger.info("TbsDownload", "[TbsDownloader.needStartDownload] out of failed retrytimes");
                                                retryConfig.setErrorCode(-116);
                                                // Free space is checked next; without enough space
                                                // the download is refused with -117.
                                                canStartDownload = false;
                                            } else if (TbsFileUtil.hasEnoughSpace(TbsDownloader.appContext)) {
                                                // The flow limit applies only while the last
                                                // download start is within the last day. An older
                                                // or missing start time allows the download.
                                                if (System.currentTimeMillis() - retryConfig.prefs.getLong("tbs_downloadstarttime", 0L) <= DateUtils.DAY_IN_MILLIS) {
                                                    long downloadFlow = retryConfig.prefs.getLong("tbs_downloadflow", 0L);
                                                    Logger.info("TbsDownload", "[TbsDownloader.needStartDownload] downloadFlow=" + downloadFlow);
                                                    long maxFlow;
                                                    synchronized (retryConfig) {
                                                        int configuredFlow = retryConfig.prefs.getInt("tbs_download_maxflow", 0);
                                                        // A stored 0 means 20 MiB, that is 20 × 1024 × 1024
                                                        // = 20,971,520 bytes; a stored 50 gives 52,428,800
                                                        // bytes.
                                                        maxFlow = (configuredFlow == 0 ? 20 : configuredFlow) * 1024 * 1024L;
                                                    }

                                                    // Reaching the limit within the day refuses the
                                                    // download with -120, even if other checks passed.
                                                    if (downloadFlow >= maxFlow) {
                                                        Logger.info("TbsDownload", "[TbsDownloader.needStartDownload] failed because you exceeded max flow!");
                                                        retryConfig.setErrorCode(-120);
                                                        canStartDownload = false;
                                                    } else {
                                                        canStartDownload = true;
                                                    }
                                                } else {
                                                    canStartDownload = true;
                                                }
                                            } else {
                                                Logger.info("TbsDownload", "[TbsDownloader.needStartDownload] local rom freespace limit");
                                                retryConfig.setErrorCode(-117);
                                                canStartDownload = false;
                                            }
                                        }

                                        // Any failed limit turns needDownload back to false; when
                                        // all pass, the error code becomes -118.
                                        if (!canStartDownload) {
                                            Logger.info("TbsDownload", "[TbsDownloader.needDownload]#5,set needDownload = false");
                                            needDownload = false;
                                        } else {
                                            config.setErrorCode(-118);
                                            Logger.info("TbsDownload", "[TbsDownloader.needDownload]#6");
                                        }
                                    } else {
                                        // With no download needed, the installed core version
                                        // decides whether message 103 is sent.
                                        int tbsLocalVersion = TbsInstaller.getInstance().getLocalVersion(TbsDownloader.appContext);
                                        Logger.info("TbsDownload",
                                                "[TbsDownloader.needDownload]#7,tbsLocalVersion=" + tbsLocalVersion
                                                + ",needSendRequest=" + needSendRequest);
                                        // Message 103 goes out when a request was queued or no
                                        // local core exists; arg1 is 0 only for the case of no
                                        // local core and no request.
                                        if (needSendRequest || tbsLocalVersion <= 0) {
                                            TbsDownloader.handler.removeMessages(103);
                                            Message message;
                                            if (tbsLocalVersion <= 0 && !needSendRequest) {
                                                message = Message.obtain(TbsDownloader.handler, 103, 0, 0, TbsDownloader.appContext);
                                            } else {
                                                message = Message.obtain(TbsDownloader.handler, 103, 1, 0, TbsDownloader.appContext);
                                            }

                                            message.sendToTarget();
                                            localErrorCode = -121;
                                        }

                                        config.setErrorCode(localErrorCode);
                                    }

                                    // 170 marks a download to start and 174 marks none; the value
                                    // is written by the save after this block.
                                    record.values.put("tbs_needdownload_return", needDownload ? 170 : 174);
                                } else {
                                    // Downloader init failed: error -105, code 142 saved, and
                                    // return value 173 saved by the final save.
                                    config.setErrorCode(-105);
                                    Logger.info("TbsDownload", "[TbsDownloader.needDownload]#3 TbsApkDownloader init Exception, return false");
                                    record.values.put("tbs_needdownload_code", 142);
                                    record.save();
                                    record.values.put("tbs_needdownload_return", 173);
                                }
                            }

                            // Persists the last return value put into the record on each branch
                            // that reached this point.
                            record.save();
                        }

                        // The download is started from this worker thread using the host's current
                        // context.
                        if (needDownload) {
                            TbsDownloader.startDownload(SystemWebViewClient.this.host.getContext());
                        }
                    }
                }
            }).start();
        }

        // The reported flag on the shared log report stops message 601 from being sent again on
        // later finished pages.
        if (this.host.getContext() != null && !TbsLogReport.getInstance(this.host.getContext()).reported) {
            TbsLogReport.getInstance(this.host.getContext()).reported = true;
            TbsLogReport.getInstance(this.host.getContext()).handler.sendEmptyMessage(601);
        }
    }

    @Override
    public final void onReceivedClientCertRequest(WebView view, ClientCertRequest request)
    {
        this.host.getClass();
        this.handler.getClass();
        // Cancelling makes the request proceed without a client certificate.
        request.cancel();
    }

    // Holds the platform request so onReceivedError can read its frame flag and URL.
    public static final class RequestWrapper {
        public WebResourceRequest request;

        public RequestWrapper(WebResourceRequest request) {
            this.request = request;
        }
    }

    // Handles only main-frame errors, with the request and error wrapped; subframe errors only
    // lead to the reads of the wrapped request.
    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        this.host.getClass();
        WebResourceErrorInfo errorInfo = null;
        RequestWrapper requestWrapper;
        if (request != null)
            requestWrapper = new RequestWrapper(request);
        else
            requestWrapper = null;
        if (error != null)
            errorInfo = new WebResourceErrorInfo(error);
        ViewHandler viewHandler = this.handler;
        WebViewHost webViewHost = this.host;
        if (viewHandler.callbacks != null)
        {
            if (requestWrapper.request.isForMainFrame())
            {
                ViewCallbacks callbacks = viewHandler.callbacks;
                PageInfo pageInfo = webViewHost.pageInfo;
                int errorCode = errorInfo.getErrorCode();
                errorInfo.getDescription().toString();
                requestWrapper.request.getUrl().toString();
                // Codes below -15 other than -17 only touch the callbacks object; for example -16
                // goes there, while -17 or -2 copy the host's page info to the callbacks host.
                if ((errorCode < -15) && (errorCode != -17))
                {
                    callbacks.getClass();
                }
                else
                {
                    callbacks.host.pageInfo = pageInfo;
                    callbacks.listener.getClass();
                }
            }
        }
        else if (requestWrapper.request.isForMainFrame())
        {
            errorInfo.getErrorCode();
            errorInfo.getDescription().toString();
            requestWrapper.request.getUrl().toString();
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // This older overload only null-checks host and handler; the codes and URL are ignored.
        this.host.getClass();
        this.handler.getClass();
    }

    @Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler authHandler, String hostName, String realm)
    {
        this.host.getClass();
        this.handler.getClass();
        // Cancelling stops the load that asked for credentials, so pages behind HTTP auth never
        // load.
        authHandler.cancel();
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
    {
        this.host.getClass();
        // HTTP error responses are left to the WebView's default handling.
        this.handler.getClass();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public final void onReceivedLoginRequest(WebView view, String realm, String account, String args)
    {
        this.host.getClass();
        this.handler.getClass();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.FROYO)
    public final void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error)
    {
        this.host.getClass();
        this.handler.getClass();
        // Cancelling stops the load, so pages with any certificate error never load.
        sslErrorHandler.cancel();
    }

    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
    {
        this.host.getClass();
        this.handler.getClass();
        // Returning false reports the crash as unhandled, and the platform then ends the app
        // process.
        return false;
    }

    @Override
    public final void onScaleChanged(WebView view, float oldScale, float newScale)
    {
        this.host.getClass();
        this.handler.getClass();
    }

    @Override
    public final void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg)
    {
        // Neither the cancel nor the continue message is sent here.
        this.host.getClass();
        this.handler.getClass();
    }

    @Override
    public final void onUnhandledKeyEvent(WebView view, KeyEvent event)
    {
        this.host.getClass();
        this.handler.getClass();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        this.handler.getClass();
        // Returning null lets the WebView load every resource itself.
        return null;
    }

    // Reads the request, copies the host's page info to the callbacks host when callbacks exist,
    // and always returns null so no resource is intercepted.
    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (request == null) {
            return null;
        }

        // isRedirect is read by reflection only on API 24 and above; the value is not used.
        if (sdkInt >= Build.VERSION_CODES.N) {
            Object redirect = TbsReflection.invoke("isRedirect", request);
            if (redirect instanceof Boolean) {
                ((Boolean) redirect).booleanValue();
            }
        }

        String url = request.getUrl().toString();
        request.isForMainFrame();
        request.hasGesture();
        request.getMethod();
        request.getRequestHeaders();
        ViewHandler viewHandler = this.handler;
        WebViewHost webViewHost = this.host;
        ViewCallbacks callbacks = viewHandler.callbacks;
        if (callbacks != null) {
            PageInfo pageInfo = webViewHost.pageInfo;
            Uri.parse(url).toString();
            callbacks.host.pageInfo = pageInfo;
            callbacks.listener.getClass();
        } else {
            Uri.parse(url).toString();
        }

        return null;
    }

    @Override
    public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
    {
        this.host.getClass();
        this.handler.getClass();
        return false;
    }

    // Returns true to stop loading for a null or excluded URL; without callbacks it returns false,
    // and with callbacks only dial-style URLs or an excluded parsed URL return true.
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url;
        if (request != null && request.getUrl() != null) {
            url = request.getUrl().toString();
        } else {
            url = null;
        }

        boolean handled = true;
        if (url != null && !this.host.isExcluded(url)) {
            this.host.getClass();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Object redirect = TbsReflection.invoke("isRedirect", request);
                if (redirect instanceof Boolean) {
                    ((Boolean) redirect).booleanValue();
                }
            }

            String requestUrl = request.getUrl().toString();
            request.isForMainFrame();
            request.hasGesture();
            request.getMethod();
            request.getRequestHeaders();
            ViewHandler viewHandler = this.handler;
            WebViewHost webViewHost = this.host;
            ViewCallbacks callbacks = viewHandler.callbacks;
            boolean result = false;
            if (callbacks != null) {
                PageInfo pageInfo = webViewHost.pageInfo;
                String parsedUrl = Uri.parse(requestUrl).toString();
                // An excluded parsed URL skips the dial checks, leaving handled true, so the load
                // is stopped.
                if (parsedUrl != null && !callbacks.host.isExcluded(parsedUrl)) {
                    callbacks.host.pageInfo = pageInfo;
                    callbacks.listener.getClass();
                    if (parsedUrl.startsWith("wtai://wp/mc;")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("tel:" + parsedUrl.substring("wtai://wp/mc;".length())));
                        try {
                            callbacks.host.getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (parsedUrl.startsWith("tel:")) {
                        // ACTION_DIAL with FLAG_ACTIVITY_NEW_TASK lets the dialer start from a
                        // context that is not an activity; start failures are printed and the URL
                        // still counts as handled.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(parsedUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            if (callbacks.host.getContext() != null) {
                                callbacks.host.getContext().startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other URL returns false, so the WebView loads it itself.
                        handled = false;
                    }
                }
                result = handled;
            } else {
                Uri.parse(requestUrl).toString();
            }
            return result;
        }

        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Allowed URLs return false so the WebView loads them; null or excluded URLs return true,
        // which stops the load.
        if (url != null && !this.host.isExcluded(url)) {
            this.host.getClass();
            this.handler.getClass();
            return false;
        }
        return true;
    }
}
