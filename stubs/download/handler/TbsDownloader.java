/*
 * Stand-in for the web engine's core downloader: its shared state, the download thread and the
 * checks the handler and the system client ask for. Whether a core is needed comes from the
 * stored configuration (tbs_needdownload), which the engine's query normally fills.
 */
package download.handler;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class TbsDownloader {

    /** Hears that the needs-download check finished. */
    public interface DownloadCallback {
        void onNeedDownloadFinish();
    }

    public static volatile Context appContext;
    public static volatile TbsApkDownloader apkDownloader;
    public static volatile Handler handler;
    public static boolean isDownloading;
    public static String cpuAbi;
    public static boolean isOversea;
    public static boolean initFailed;

    /** Starts the download thread and its downloader once. */
    public static synchronized void init() {
        if (handler != null) {
            return;
        }
        try {
            HandlerThread thread = new HandlerThread("TbsDownloader");
            thread.start();
            apkDownloader = new TbsApkDownloader(appContext);
            handler = new TbsDownloadHandler(thread.getLooper());
            initFailed = false;
        } catch (Exception e) {
            initFailed = true;
        }
    }

    /** Whether a core download is pending, as the configuration says. */
    public static boolean needDownload(boolean query, boolean ignoreLimits, boolean forDecoupleCore, boolean fromHandler) {
        return appContext != null && TbsConfig.getInstance(appContext).preferences.getBoolean("tbs_needdownload", false);
    }

    public static boolean canDownloadWithoutWifi(Context context) {
        return TbsConfig.getInstance(context).preferences.getBoolean("tbs_download_without_wifi", false);
    }

    public static String getBackupApkName() {
        return "x5.tbs.decouple";
    }

    public static boolean isOverseaDevice(Context context) {
        isOversea = TbsConfig.getInstance(context).preferences.getBoolean("is_oversea", false);
        return isOversea;
    }

    /** Whether the app asks again while the host app has the same core version; off by default. */
    public static boolean sendRequestWithSameHostCoreVersion() {
        return appContext != null && TbsConfig.getInstance(appContext).preferences.getBoolean("request_with_same_host_core", false);
    }

    /** A third-party app that needs a core starts the download at once. */
    public static void onThirdPartyNeedDownload(Context context) {
        startDownload(context);
    }

    /** Queues a core download on the download thread. */
    public static void startDownload(Context context) {
        appContext = context.getApplicationContext();
        init();
        synchronized (TbsDownloader.class) {
            isDownloading = true;
        }
        Message.obtain(handler, 101).sendToTarget();
    }
}
