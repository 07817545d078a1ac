/*
 * Stand-in for the web engine's log-upload callback: the server's answer goes to the engine log.
 */
package download.handler;

import util.HttpUtil;
import util.TbsLog;

public class LogUploadCallback implements HttpUtil.ResponseCallback {
    @Override
    public void onResponse(int code, String body) {
        TbsLog.info("upload", "[TbsLogReport.reportTbsLog] responseCode=" + code + " body=" + body);
    }

    @Override
    public void onError(Exception e) {
        TbsLog.error("upload", "[TbsLogReport.reportTbsLog] failed: " + e);
    }
}
