/*
 * Stand-in for the web engine SDK's settings and download listener, as the download handler
 * reads them.
 */
package download.handler;

import java.util.Map;

import util.TbsLog;

public class TbsSdk {

    /** Hears how a core download goes. */
    public interface DownloadListener {
        void onDownloadStop();

        void onDownloadFinish(int result);

        void onDownloadProgress();
    }

    /** The app's engine settings, such as SET_SENDREQUEST_AND_UPLOAD; null when none were given. */
    public static Map<String, Object> settings;

    /** The app's listener; until one is set, events go to the engine log. */
    public static DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStop() {
            TbsLog.info("TbsDownload", "download stopped");
        }

        @Override
        public void onDownloadFinish(int result) {
            TbsLog.info("TbsDownload", "download finished: " + result);
        }

        @Override
        public void onDownloadProgress() {
            TbsLog.info("TbsDownload", "download progress");
        }
    };
}
