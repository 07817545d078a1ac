/*
 * Robolectric tests that drive a TbsDownloadHandler on the main looper with numbered messages and
 * check what the download engine does against a MockWebServer, whose base URL goes to the engine
 * through the tbs.server system property. setUp gives the device a connected wifi network, clears
 * the stored config, installs a new TbsApkDownloader and a listener that records stop, finish and
 * progress events. Message 100 asks the server whether a core download is needed. A download it
 * starts runs off the test thread, so the helpers wait until TbsDownloader.isDownloading is false
 * before reading the server's recorded requests. tearDown quits the engine's looper so no run
 * carries into the next test.
 */
package download.handler

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import com.branevan.waitUntil
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.security.Principal
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DownloadHandlerTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Synchronized because the listener may be called from the engine's download thread while the
     * test thread reads the list.
     */
    private val events = java.util.Collections.synchronizedList(mutableListOf<String>())
    private lateinit var handler: TbsDownloadHandler

    @Before
    fun setUp() {
        server.start()
        // Set before any message is sent, so the engine's queries reach the mock server, at paths
        // such as /tbs/core/query.
        System.setProperty("tbs.server", server.url("/").toString().trimEnd('/'))
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // A connected wifi network is the active one. downloadWithoutWifiStops and the decouple
        // test clear it to make a download stop.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        TbsDownloader.appContext = app
        // TbsConfig is a process-wide singleton, so values an earlier test stored, such as the
        // download version or the interrupt code, would leak in without this clear. commit writes
        // the change before the handler runs.
        prefs().edit().clear().commit()
        // A new downloader for each test, so per-run fields such as retryTimes, canceled and
        // contentLength start from their defaults.
        TbsDownloader.apkDownloader = TbsApkDownloader(app)
        TbsSdk.downloadListener = object : TbsSdk.DownloadListener {
            override fun onDownloadStop() { events += "stop" }
            override fun onDownloadFinish(result: Int) { events += "finish:$result" }
            override fun onDownloadProgress() { events += "progress" }
        }
        // The handler sits on the main looper, so send can run its messages by idling that looper.
        handler = TbsDownloadHandler(Looper.getMainLooper())
    }

    /** Ends the engine's download thread, once the run on it is done. */
    @After
    fun tearDown() {
        // quitSafely lets the messages already queued finish, and the join waits up to 10 s for
        // the thread. Clearing the field keeps the next test from posting to a looper that has
        // quit.
        TbsDownloader.handler?.looper?.let { it.quitSafely(); it.thread.join(10000) }
        TbsDownloader.handler = null
        server.shutdown()
        System.clearProperty("tbs.server")
    }

    private fun send(what: Int, arg1: Int = 0, obj: Any? = null) {
        handler.sendMessage(Message.obtain(handler, what, arg1, 0, obj))
        // Idling runs the message on the test thread, so it has been handled when send returns.
        // Work it hands to another thread may still be running.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Message 100, the server giving these replies (the query's first); a download it starts runs to its end. */
    private fun check(vararg replies: MockResponse, arg1: Int = 0, obj: Any? = null): RecordedRequest {
        // MockWebServer answers in the order of enqueueing, so the first reply answers the query
        // and the rest answer the download's requests in turn.
        replies.forEach(server::enqueue)
        send(100, arg1, obj)
        waitUntil { !TbsDownloader.isDownloading }
        // The first recorded request is the query. The !! fails the test if no request came within
        // 5 s.
        return server.takeRequest(5, TimeUnit.SECONDS)!!
    }

    private fun prefs() = TbsConfig.getInstance(app).preferences

    @Test
    fun needDownloadQueryStoresTheReplyAndCallsBack() {
        var heard = 0
        val callback = object : TbsDownloader.DownloadCallback {
            override fun onNeedDownloadFinish() { heard++ }
        }
        // The callback goes in as the message's obj. A reply that needs no download stores its
        // version, 44287.
        val query = check(MockResponse().setBody("""{"tbs_needdownload":false,"tbs_download_version":44287}"""), obj = callback)
        assertEquals("/tbs/core/query", query.path)
        // The query's body is JSON that carries the app's package name.
        assertEquals(app.packageName, JSONObject(query.body.readUtf8()).getString("packageName"))
        assertEquals(1, heard)
        assertEquals(44287, prefs().getInt("tbs_download_version", 0))

        // A 500 reply changes nothing stored, even though its body asks for a download: the flag
        // still reads false and the version is still 44287, not 1. The callback still runs, so it
        // has now been heard twice.
        check(MockResponse().setResponseCode(500).setBody("""{"tbs_needdownload":true,"tbs_download_version":1}"""), arg1 = 1, obj = callback)
        assertEquals(2, heard)
        assertFalse(prefs().getBoolean("tbs_needdownload", true))
        assertEquals(44287, prefs().getInt("tbs_download_version", 0))
    }

    @Test
    fun downloadFromTheQueryResumesRetriesInstallsAndUploadsLogs() {
        val whole = "x5-core-package-bytes"
        val downloadDir = TbsDownloader.apkDownloader.downloadDir
        // The temp file holds the first 4 bytes, "x5-c", so the download must resume from byte 4.
        File(downloadDir, "x5.tbs.temp").writeText(whole.substring(0, 4))
        val url = server.url("/core/x5.tbs").toString()
        var heard = 0
        val callback = object : TbsDownloader.DownloadCallback {
            override fun onNeedDownloadFinish() { heard++ }
        }
        // A pending download is reported only to the host apps; this app downloads on the engine's thread.
        check(MockResponse().setBody("""{"tbs_needdownload":true,"tbs_downloadurl":"$url","tbs_download_version":44286,"tbs_apkfilesize":${whole.length}}"""),
            MockResponse().setResponseCode(503).setHeader("Retry-After", "0"), MockResponse().setResponseCode(206).setBody(whole.substring(4)), obj = callback)
        assertEquals(0, heard)
        // The query was taken in check. The next two requests are the download's first try,
        // answered by the 503, and its retry, answered by the 206.
        val first = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("bytes=4-", first.getHeader("Range"))
        val retry = server.takeRequest(5, TimeUnit.SECONDS)!!
        // Both tries ask for bytes=4-, the length of the partial file. The retry also names the
        // download URL as its Referer.
        assertEquals("bytes=4-", retry.getHeader("Range"))
        assertEquals(url, retry.getHeader("Referer"))
        // The 4 kept bytes plus the 17 sent make the whole 21-byte package, the tbs_apkfilesize
        // the query gave. The temp file has been renamed to x5.tbs.
        assertEquals(whole, File(downloadDir, "x5.tbs").readText())
        assertFalse(File(downloadDir, "x5.tbs.temp").exists())
        assertTrue(events.contains("finish:100"))
        assertEquals(-317, prefs().getInt("tbs_download_interrupt_code", 0))
        // The interrupt code is stored as -317, and the one retry after the 503 is counted.
        assertEquals(1, prefs().getInt("tbs_download_success_retrytimes", 0))

        // With no run in progress, message 101 makes no request, so the count stays at query plus
        // two tries. The listener hears stop last.
        send(101)
        assertEquals(3, server.requestCount)
        assertTrue(events.last() == "stop")

        // Message 103, with the app as obj, installs the downloaded package: the installed version
        // is the query's 44286, and the install dir holds the bytes as core.tbs.
        send(103, obj = app)
        assertEquals(44286, TbsInstaller.getTbsCoreInstalledVerInNolock(app))
        assertEquals(whole, File(TbsInstaller.getInstallDir(app), "core.tbs").readText())

        utils.Logger.init(app, "DownloadHandlerTest")
        server.enqueue(MockResponse().setBody("ok"))
        // Message 104 uploads the engine's log. The path carries qid and ek, ek being
        // DataEncryptor's key, and the body is sent as octet-stream with a QUA2 header naming the
        // package.
        send(104)
        val upload = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertTrue(upload.path!!.startsWith("/tbs/log/upload?qid="))
        assertTrue(upload.path!!.contains("&ek=" + util.DataEncryptor.encryptedKey))
        assertEquals("application/octet-stream", upload.getHeader("Content-Type"))
        assertTrue(upload.getHeader("QUA2")!!.contains("PP=" + app.packageName))
        assertTrue(upload.bodySize > 0)

        // A later run that fails reports its own figures, not those of the run before it.
        check(MockResponse().setBody("""{"tbs_needdownload":true,"tbs_apkfilesize":99}"""), MockResponse().setResponseCode(404), MockResponse().setResponseCode(404))
        // Two 404 answers end this run with interrupt code -315. The log line shows zero size and
        // zero bytes downloaded, not the 21 bytes of the run before.
        assertEquals(-315, prefs().getInt("tbs_download_interrupt_code", 0))
        assertTrue(TbsLogReport.getInstance(app).pending.last().endsWith("http=404 size=0 downloaded=0 result=0 final=0"))
    }

    @Test
    fun downloadWithoutWifiStops() {
        // With no active network, the download the query asks for is not started.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        check(MockResponse().setBody("""{"tbs_needdownload":true,"tbs_downloadurl":"${server.url("/core/x5.tbs")}"}"""))
        assertEquals(listOf("stop"), events)
        // Only the query reached the server, and the listener heard stop but no finish.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun decoupleCoreKeptInTheBackupDirIsDownloadedWhole() {
        val whole = "x5-decouple-core-bytes"
        val url = server.url("/core/x5.tbs").toString()
        // A dispatcher answers each request by its path and Range header instead of from a queue.
        // For example, "bytes=4-" gets a 206 with the package from index 4, "ecouple-core-bytes",
        // and no Range gets a 200 with all 22 bytes.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path == "/tbs/core/query") {
                    return MockResponse().setBody("""{"tbs_needdownload":true,"tbs_downloadurl":"$url","tbs_apkfilesize":${whole.length}}""")
                }
                // The server sends the range asked for.
                val from = request.getHeader("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toInt() ?: 0
                return MockResponse().setResponseCode(if (from > 0) 206 else 200).setBody(whole.substring(from))
            }
        }
        // Without wifi the download that the query starts stops at once; the reply stays stored.
        val manager = app.getSystemService(ConnectivityManager::class.java)
        // The wifi info is kept so it can be put back once the query's reply is stored.
        val wifi = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        send(100)
        waitUntil { !TbsDownloader.isDownloading }
        shadowOf(manager).setActiveNetworkInfo(wifi)
        // "x5-c" is not the start of this package, which begins "x5-d". If the download resumed
        // from byte 4, the file would not match whole, so the assertion below proves the
        // backup-dir download starts from byte 0.
        File(TbsDownloader.apkDownloader.downloadDir, "x5.tbs.temp").writeText("x5-c")
        prefs().edit().putBoolean("tbs_use_backup_dir", true).commit()

        send(108)
        // The assertion follows straight after idling, so message 108 finishes its download before
        // its handling returns. The package is kept as x5.tbs.decouple in the backup dir.
        assertEquals(whole, File(TbsDownloader.apkDownloader.backupDir, "x5.tbs.decouple").readText())
    }

    /**
     * A main-frame GET with a gesture and no headers, in which only the URL varies between calls.
     */
    private class Request(private val url: String) : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    @Test
    fun systemClientPassesPagesOnAndHandlesLinksAndPrompts() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val engineView = com.tencent.smtt.sdk.WebView(activity)
        val heard = mutableListOf<String>()
        val engineClient = object : com.tencent.smtt.sdk.WebViewClient() {
            override fun onPageStarted(view: com.tencent.smtt.sdk.WebView?, url: String?, favicon: Bitmap?) { heard += "start:$url" }
            override fun onPageFinished(view: com.tencent.smtt.sdk.WebView?, url: String?) { heard += "finish:$url" }
        }
        val host = WebViewHost(engineView)
        val viewHandler = ViewHandler(host, engineClient)
        // The system client forwards page events to the engine client through ViewHandler and
        // records pages on the host.
        val client = SystemWebViewClient(host, viewHandler)
        val view = android.webkit.WebView(app)

        client.onPageStarted(view, "https://poems.example/", null)
        server.enqueue(MockResponse().setBody("""{"tbs_needdownload":false}"""))
        // The threads alive now, so the one started by onPageFinished can be found and joined.
        val running = Thread.getAllStackTraces().keys
        client.onPageFinished(view, "https://poems.example/")
        // The first finished page starts the engine's need-download check on a thread of its own: let it end.
        (Thread.getAllStackTraces().keys - running).filter { it.name.startsWith("Thread-") }.forEach { it.join(10000) }
        assertEquals(listOf("start:https://poems.example/", "finish:https://poems.example/"), heard)
        // One finished page is counted, and the host keeps its URL.
        assertEquals(1, host.pageCount)
        assertEquals("https://poems.example/", host.pageInfo.url)

        // An https link is left to the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://poems.example/next"))
        // A tel: link is handled by the client, which starts ACTION_DIAL with the same URI.
        assertTrue(client.shouldOverrideUrlLoading(view, Request("tel:10086")))
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:10086", dial.dataString)
        assertTrue(client.shouldOverrideUrlLoading(view, Request("wtai://wp/mc;10010")))
        assertEquals("tel:10010", shadowOf(activity).nextStartedActivity.dataString)
        // Without a dialer the link does not crash the page.
        shadowOf(app).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(view, Request("wtai://wp/mc;10010")))
        shadowOf(app).checkActivities(false)
        assertFalse(client.shouldOverrideUrlLoading(view, Request("https://poems.example/next")))
        // A null result lets the WebView load the resource itself.
        assertNull(client.shouldInterceptRequest(view, Request("https://poems.example/a.png")))

        val sent = mutableListOf<Int>()
        val target = Handler(Looper.getMainLooper()) { sent += it.what; true }
        client.onFormResubmission(view, Message.obtain(target, 1), Message.obtain(target, 2))
        shadowOf(Looper.getMainLooper()).idle()
        // Android passes dontResend (what 1) before resend (what 2). Only what 1 arrived, so the
        // client declines to resubmit the form.
        assertEquals(listOf(1), sent)

        val cancelled = mutableListOf<String>()
        client.onReceivedSslError(view, object : SslErrorHandler() {
            override fun cancel() { cancelled += "ssl" }
            override fun proceed() { cancelled += "proceeded" }
        }, SslError(SslError.SSL_UNTRUSTED, android.net.http.SslCertificate("poems.example", "ca", java.util.Date(0), java.util.Date()), "https://poems.example/"))
        client.onReceivedHttpAuthRequest(view, object : HttpAuthHandler() {
            override fun cancel() { cancelled += "auth" }
        }, "poems.example", "realm")
        client.onReceivedClientCertRequest(view, object : ClientCertRequest() {
            override fun getKeyTypes(): Array<String>? = null
            override fun getPrincipals(): Array<Principal>? = null
            override fun getHost() = "poems.example"
            override fun getPort() = 443
            override fun proceed(privateKey: java.security.PrivateKey?, chain: Array<java.security.cert.X509Certificate>?) { cancelled += "cert-proceeded" }
            override fun ignore() {}
            override fun cancel() { cancelled += "cert" }
        })
        // The SSL error, the HTTP auth request and the client-certificate request are each
        // cancelled, in that order, and none proceeds.
        assertEquals(listOf("ssl", "auth", "cert"), cancelled)
    }

    @Test
    fun errorInfoReadsTheWrappedError() {
        val info = WebResourceErrorInfo(object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription(): CharSequence = "net::ERR_NAME_NOT_RESOLVED"
        })
        // The code and description are read from the wrapped WebResourceError.
        assertEquals(-2, info.errorCode)
        assertEquals("net::ERR_NAME_NOT_RESOLVED", info.description.toString())
    }
}
