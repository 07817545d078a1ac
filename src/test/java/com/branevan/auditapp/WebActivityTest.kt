/*
 * Tests WebActivity, which shows a page from the url_data extra inside a DWebView. open() starts
 * the activity and idles the looper, and inner() reaches the platform WebView that the Robolectric
 * shadow controls. The first test drives the WebViewClient callbacks to check the progress bar and
 * checks that the back button finishes the activity. The second calls the page bridge registered
 * as _dsbridge directly, covering clipboard, consent, status-bar height, an asynchronous reply
 * through a page callback, and a toast that closes the screen.
 */
package com.branevan.auditapp

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.branevan.auditapp.view.activity.WebActivity
import com.crazy.ddgs.R
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import wendu.dsbridgex5.DWebView

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    /**
     * Robolectric's WebView records the loaded URL without fetching it, so nothing needs to serve
     * this address.
     */
    private val url = "http://127.0.0.1:9/page.html"

    private fun open(): WebActivity {
        // url_data is the extra that LaunchActivity's links also fill.
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java).putExtra("url_data", url)
        val activity = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * The DWebView wraps a platform WebView, reached through view, which is what the shadow calls
     * need.
     */
    private fun WebActivity.inner() = findViewById<DWebView>(R.id.web).view as android.webkit.WebView

    @Test
    fun loadsTheUrlShowsProgressWhileLoadingAndBackCloses() {
        val activity = open()
        val inner = activity.inner()
        assertEquals(url, shadowOf(inner).lastLoadedUrl)
        val bar = activity.findViewById<ProgressBar>(R.id.loading)
        // The page events are fired by hand, and idling lets the client's posted work update the
        // progress bar.
        shadowOf(inner).webViewClient.onPageStarted(inner, url, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, bar.visibility)
        shadowOf(inner).webViewClient.onPageFinished(inner, url)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, bar.visibility)
        activity.findViewById<ImageView>(R.id.back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bridgeAnswersThePage() {
        val activity = open()
        val inner = activity.inner()
        // The bridge is the object registered under _dsbridge; call() takes a method name and JSON
        // arguments and returns a JSON string.
        val bridge = shadowOf(inner).getJavascriptInterface("_dsbridge") as DWebView.PageBridge
        fun call(method: String, args: String) = JSONObject(bridge.call(method, args))

        // Copying succeeds with code 0, and reading the clipboard back returns the same text.
        assertEquals(0, call("copyToClipboard", """{"data":{"content":"床前明月光"}}""").getInt("code"))
        assertEquals("床前明月光", call("getClipboardText", """{"data":{}}""").getString("data"))

        // The answer follows the stored preference on each call, changing once consent is
        // committed.
        assertEquals(false, call("isPrivacyAgree", "{}").getBoolean("data"))
        RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE).edit().putBoolean("isPrivacyAgree", true).commit()
        assertEquals(true, call("isPrivacyAgree", "{}").getBoolean("data"))

        assertTrue(call("getStatusBarHeight", "{}").getInt("data") >= 0)

        // _dscbstub names the page callback; the answer arrives later as script run on the main
        // looper, hence the idle.
        call("getLaunchStatus", """{"data":{},"_dscbstub":"cb1"}""")
        shadowOf(Looper.getMainLooper()).idle()
        val script = shadowOf(inner).lastEvaluatedJavascript
        assertTrue(script.startsWith("try{window.cb1("))
        // The answer is nested three times: a JSON string literal inside the script call, holding
        // a reply object whose data field is itself a JSON string holding launchStatus.
        val reply = JSONTokener(script.substring("try{window.cb1(".length, script.indexOf(");"))).nextValue() as String
        assertEquals(true, JSONObject(JSONObject(reply).getString("data")).getBoolean("launchStatus"))

        call("toast", "{}")
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast())
        // The toast shows the expected text, and the activity finishes afterwards.
        assertTrue(activity.isFinishing)
    }
}
