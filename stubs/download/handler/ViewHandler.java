/*
 * Stand-in for the web engine's view handler: passes page events of the system WebView on to the
 * client the app gave the engine WebView. The engine sets it up with the view's host and that
 * client, which the system client's link, error and interception handling reach as callbacks.
 */
package download.handler;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import page.PageInfo;

public class ViewHandler {
    public ViewCallbacks callbacks;

    private final WebView view;
    private final WebViewClient client;
    private String url;

    public ViewHandler(WebViewHost host, WebViewClient client) {
        this.view = host.webView;
        this.client = client;
        this.callbacks = new ViewCallbacks(host, client);
    }

    public void pageStarted(WebViewHost host, String url, Bitmap favicon) {
        this.url = url;
        PageInfo info = new PageInfo();
        info.url = url;
        host.pageInfo = info;
        client.onPageStarted(view, url, favicon);
    }

    public void pageFinished() {
        client.onPageFinished(view, url);
    }
}
