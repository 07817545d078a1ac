/*
 * Stand-in for the web engine's core downloader: its shared state, the download thread and the
 * checks the handler and the system client ask for. Whether a core is needed comes from the
 * stored configuration (tbs_needdownload), which the query to the engine's server fills.
 */
package download.handler;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import util.HttpUtil;
import util.TbsLog;
import util.TbsUrls;
import utils.TbsSimInfo;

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

    /** The fields of the query's reply that the download handler reads, by the type it reads. */
    private static final String[] INT_KEYS = {"tbs_download_version", "tbs_responsecode", "tbs_download_maxflow",
            "tbs_download_failed_max_retrytimes"};
    private static final String[] STRING_KEYS = {"tbs_downloadurl", "tbs_downloadurl_list"};

    /**
     * Whether a core download is pending, as the configuration says. With query the engine's
     * server is asked first and its reply stored; no answer or an error reply leaves the stored
     * configuration as it was.
     */
    public static boolean needDownload(boolean query, boolean ignoreLimits, boolean forDecoupleCore, boolean fromHandler) {
        if (appContext == null) {
            return false;
        }
        TbsConfig config = TbsConfig.getInstance(appContext);
        if (query) {
            queryConfig(config);
        }
        return config.preferences.getBoolean("tbs_needdownload", false);
    }

    /** POSTs the app and its installed core to the query URL; a 200 reply's fields are stored. */
    private static void queryConfig(final TbsConfig config) {
        JSONObject request = new JSONObject();
        try {
            request.put("packageName", appContext.getPackageName());
            request.put("appVersionCode", TbsSimInfo.getAppVersionCode(appContext));
            request.put("coreVersion", TbsInstaller.getTbsCoreInstalledVerInNolock(appContext));
        } catch (JSONException ignored) {
            // keys are fixed strings: put cannot fail here
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        HttpURLConnection connection = HttpUtil.createConnection(headers, TbsUrls.getInstance(appContext).queryUrl);
        if (connection == null) {
            return;
        }
        HttpUtil.writeBody(connection, request.toString().getBytes(StandardCharsets.UTF_8));
        HttpUtil.readResponse(connection, new HttpUtil.ResponseCallback() {
            @Override
            public void onResponse(int code, String body) {
                if (code != 200) {
                    TbsLog.error("TbsDownload", "query answered " + code);
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(body);
                    Map<String, Object> values = new HashMap<>();
                    for (String key : INT_KEYS) {
                        if (reply.has(key)) {
                            values.put(key, reply.getInt(key));
                        }
                    }
                    for (String key : STRING_KEYS) {
                        if (reply.has(key)) {
                            values.put(key, reply.getString(key));
                        }
                    }
                    if (reply.has("tbs_apkfilesize")) {
                        values.put("tbs_apkfilesize", reply.getLong("tbs_apkfilesize"));
                    }
                    if (reply.has("tbs_needdownload")) {
                        values.put("tbs_needdownload", reply.getBoolean("tbs_needdownload"));
                    }
                    synchronized (config) {
                        config.pendingValues.putAll(values);
                        config.commit();
                    }
                } catch (JSONException e) {
                    TbsLog.error("TbsDownload", "query reply unreadable: " + e);
                }
            }

            @Override
            public void onError(Exception e) {
                TbsLog.error("TbsDownload", "query failed: " + e);
            }
        }, false);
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

    /** Queues a core download on the download thread; the run ends when that thread has handled it. */
    public static void startDownload(Context context) {
        appContext = context.getApplicationContext();
        init();
        synchronized (TbsDownloader.class) {
            isDownloading = true;
        }
        Message.obtain(handler, 101).sendToTarget();
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TbsDownloader.class) {
                    isDownloading = false;
                }
            }
        });
    }
}
