/*
 * Shows the progress bar when a page starts loading and hides it when the page finishes. Both
 * changes are posted through the web view, so they run on its UI thread.
 */
package com.branevan.auditapp.view.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ProgressBar
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import wendu.dsbridgex5.DWebView

class ProgressWebViewClient(private val view: DWebView, private val bar: ProgressBar) : WebViewClient() {

    override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(webView, url, favicon)
        view.post {
            bar.visibility = View.VISIBLE
        }
    }

    override fun onPageFinished(webView: WebView?, url: String?) {
        view.post {
            bar.visibility = View.GONE
        }
    }

}
