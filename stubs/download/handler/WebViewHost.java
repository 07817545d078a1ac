/*
 * Stand-in for the web engine's view host: the engine WebView a system client serves, its page
 * count and current page, the URLs the engine keeps to itself, and the page-view counter file.
 */
package download.handler;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import page.PageInfo;

public class WebViewHost {
    /** The stream the page-view counter was last written through. */
    public static OutputStream pvStream;

    public final WebView webView;
    public final List<String> excludedPrefixes = new ArrayList<>();
    public int pageCount;
    public PageInfo pageInfo;

    public WebViewHost(WebView webView) {
        this.webView = webView;
    }

    public Context getContext() {
        return webView.getContext();
    }

    /** URLs the engine handles itself, by prefix; none unless the engine adds them. */
    public boolean isExcluded(String url) {
        for (String prefix : excludedPrefixes) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The stored page-view count ("PV=n" in core_private/pv.db), or -1 when there is none. */
    public static int readPv(Context context) {
        File file = new File(new File(TbsDownloadStat.getBaseDir(context), "core_private"), "pv.db");
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            return text.startsWith("PV=") ? Integer.parseInt(text.substring(3)) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Marks that the engine has shown a page in this process. */
    public static void refreshState() {
        TbsRuntimeState.state = 1;
    }
}
