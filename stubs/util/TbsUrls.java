/*
 * Stand-in for the web engine's server addresses. The system property "tbs.server" (scheme,
 * host and port) points them at another server, such as a local one.
 */
package util;

import android.content.Context;

public class TbsUrls {
    private static TbsUrls instance;

    public final String logUploadUrl;
    /** Where the engine asks whether a core should be downloaded (TbsDownloader.needDownload). */
    public final String queryUrl;

    private TbsUrls(String server) {
        logUploadUrl = server + "/tbs/log/upload?qid=";
        queryUrl = server + "/tbs/core/query";
    }

    public static synchronized TbsUrls getInstance(Context context) {
        String server = System.getProperty("tbs.server", "https://tbs.engine.invalid");
        if (instance == null || !instance.logUploadUrl.startsWith(server + "/")) {
            instance = new TbsUrls(server);
        }
        return instance;
    }
}
