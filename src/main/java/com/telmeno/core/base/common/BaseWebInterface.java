/*
 * Ties a context to a WebView and its container, holding the latter two only weakly so they can be
 * collected while this object lives; destroy marks it finished and drops all three references.
 */
package com.telmeno.core.base.common;

import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class BaseWebInterface {
    private static final String TAG = "BaseWebInterface";
    public WeakReference<WebView> webViewReference;
    public WeakReference<IBaseWebViewContainer> containerReference;
    public Context mContext;
    public boolean isDestory;

    public BaseWebInterface(Context context, WebView webView, IBaseWebViewContainer container) {
        isDestory = false;
        mContext = context;
        webViewReference = new WeakReference<>(webView);
        containerReference = new WeakReference<>(container);
    }


    /**
     * Sets the flag first, then clears and nulls each reference; the null checks let a repeated
     * call pass without error.
     */
    public void destroy() {
        isDestory = true;
        if (webViewReference != null) {
            webViewReference.clear();
            webViewReference = null;
        }
        if (containerReference != null) {
            containerReference.clear();
            containerReference = null;
        }
        mContext = null;
    }

    public IBaseWebViewContainer getContainer() {
        if (containerReference != null) {
            return containerReference.get();
        }
        return null;
    }

    /**
     * Returns null after destroy or once the WebView has been garbage-collected.
     */
    public WebView getWebView() {
        if (webViewReference != null) {
            return webViewReference.get();
        }
        return null;
    }
}
