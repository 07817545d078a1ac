/*
 * Stand-in for the web engine's view callbacks: the host whose links the system client handles,
 * and the app's client that hears about them.
 */
package download.handler;

import com.tencent.smtt.sdk.WebViewClient;

public class ViewCallbacks {
    public final WebViewHost host;
    public final WebViewClient listener;

    public ViewCallbacks(WebViewHost host, WebViewClient listener) {
        this.host = host;
        this.listener = listener;
    }
}
