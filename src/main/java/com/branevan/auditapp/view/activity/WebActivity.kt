/*
 * Displays a page in a DWebView. WebLauncher.open puts the URL in the "url_data" extra and starts
 * this screen, which reads it back, wires the back button, progress bar and JsBridge, and loads
 * the URL by sending a message to the view's main handler.
 */
package com.branevan.auditapp.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.crazy.ddgs.R
import app.web.JsBridge
import listeners.FinishClickListener
import wendu.dsbridgex5.DWebView

class WebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // With no URL extra, setup stops here and the bare layout stays shown.
        val urlData = intent.getStringExtra("url_data") ?: return
        val bar = findViewById<ProgressBar>(R.id.loading)
        findViewById<ImageView>(R.id.back).setOnClickListener(FinishClickListener(this, 0))
        val view: DWebView = findViewById(R.id.web)
        val settings = view.settings
        settings.setSupportZoom(true)
        view.setWebViewClient(ProgressWebViewClient(view, bar))
        val javascriptInterface = JsBridge(this@WebActivity)
        view.setJavascriptInterface(javascriptInterface)
        // The page is loaded through a handler message with what = 2 and the URL as obj, not
        // through a direct load call.
        val message = Message()
        message.what = 2
        message.obj = urlData
        view.mainHandler.sendMessage(message)
    }

    object WebLauncher{
        @JvmStatic
        fun open(context: Context, url: String){
            val intent = Intent(context, WebActivity::class.java).putExtra("url_data", url)
            context.startActivity(intent)
        }
    }
}
