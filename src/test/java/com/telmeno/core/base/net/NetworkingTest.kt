/*
 * Tests the networking layer against a local MockWebServer: signed JSON requests, model-mapping
 * controllers, AES-encrypted and gzip bodies, plain-text requests, the OkHttp path with timing
 * records, error toasts and the WeChat binding call. Setup initialises the base library and points
 * the "sdk.server" system property at the mock server so requests built from it land there;
 * teardown clears the property and shuts the server down. Each test queues replies in the order
 * its requests are sent, reads each recorded request with take, then polls with waitFor because
 * replies come back asynchronously and may be posted to the main looper.
 */
package com.telmeno.core.base.net

import android.os.Looper
import android.provider.Settings
import android.widget.Toast
import com.android.volley.Response
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.telmeno.core.base.BaseApplicationProxy
import com.telmeno.core.base.R
import com.telmeno.core.base.net.okhttp.NetWatchUtil
import com.telmeno.core.base.net.okhttp.OkhttpNetRequest
import com.telmeno.core.base.services.ModuleService
import com.telmeno.core.base.web.CompletionHandlerWrapper
import com.telmeno.core.base.wx.DefaultWxLoginListener
import com.telmeno.core.base.wx.WxUserInfo
import com.telmeno.core.encode.AESUtils
import com.telmeno.core.encode.EncodeUtils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import result.Result
import wendu.dsbridgex5.CompletionHandler
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class NetworkingTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh server.
     */
    private val server = MockWebServer()

    @Before
    fun start() {
        BaseApplicationProxy.init(app)
        ModuleService.init(app)
        server.start()
        // The base URL ends with "/", so paths the code appends become server paths such as
        // /poems/detail.
        System.setProperty("sdk.server", url("/"))
    }

    @After
    fun stop() {
        System.clearProperty("sdk.server")
        server.shutdown()
    }

    private fun url(path: String) = server.url(path).toString()

    /**
     * Tries up to 250 times with 20 ms sleeps, about five seconds, running main-looper work before
     * each check.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("nothing arrived in time", condition())
    }

    /**
     * Blocks up to ten seconds for the next recorded request; if none arrived, the non-null
     * assertion fails the test.
     */
    private fun take(): RecordedRequest = server.takeRequest(10, TimeUnit.SECONDS)!!

    private fun json(body: String) = MockResponse().setBody(body)

    @Test
    fun signedRequestDeliversDataOrServerError() {
        server.enqueue(json("""{"code":0,"data":{"poem":"静夜思"}}"""))
        server.enqueue(json("""{"code":7,"msg":"no such poem"}"""))
        val results = mutableListOf<Any?>()
        // Each send builds a fresh request, and replies are served in queue order, so the first
        // call gets code 0 and the second gets code 7.
        fun send() = NetRequest.requestBuilder(app).Url(url("/poems")).Json(JSONObject().put("id", 3))
            .Success { results += it }.Fail { results += it }.build().request()

        Settings.Secure.putString(app.contentResolver, "android_id", "device-7")
        send()
        val request = take()
        // The Authorization header is itself a JSON object holding the platform, the encrypted
        // device id, a timestamp and a signature.
        val head = JSONObject(request.getHeader("Authorization")!!)
        assertEquals("android", head.getString("platform"))
        // The device id set above comes back after AES decryption, and the signature is recomputed
        // from the same header object and must match.
        assertEquals("device-7", AESUtils.decrypt(head.getString("signatureD")))
        assertTrue(head.getLong("timestamp") > 0)
        assertEquals(EncodeUtils.generateSign(head), head.getString("signature"))
        // The request JSON is wrapped under a "data" key in the body.
        assertEquals(3, JSONObject(request.body.readUtf8()).getJSONObject("data").getInt("id"))
        waitFor { results.size == 1 }
        // On code 0 the success callback gets the reply's data object; a non-zero code reaches the
        // fail callback as a StarbabaServerError carrying the code and msg.
        assertEquals("静夜思", (results[0] as JSONObject).getString("poem"))

        send()
        take()
        waitFor { results.size == 2 }
        val error = results[1] as StarbabaServerError
        assertEquals(7, error.errorCode)
        assertEquals("no such poem", error.message)
    }

    /**
     * A reply model whose base class supplies the code and success flag checked below.
     */
    class PoemModel : BaseModel() {
        var title: String? = null
    }

    /**
     * getFunName is the path prefix joined with the method name, so "detail" becomes
     * /poems/detail, followed by an rd query parameter.
     */
    class PoemController(context: android.content.Context) : BaseNetController(context) {
        override fun getFunName() = "poems/"
    }

    @Test
    fun modelRequestMapsTheReply() {
        server.enqueue(json("""{"code":0,"data":{"title":"春晓"}}"""))
        server.enqueue(json("""{"code":9,"msg":"gone"}"""))
        val controller = PoemController(app)
        val results = mutableListOf<Result<PoemModel>>()
        // The lambda fills the request's parameters; the result callback gets a Result wrapping
        // the parsed model.
        controller.post(null, "detail", PoemModel::class.java, { it.put("id", 1) }, { results += it })
        val request = take()
        assertTrue(request.path!!.startsWith("/poems/detail?rd="))
        assertEquals(1, JSONObject(request.body.readUtf8()).getJSONObject("data").getInt("id"))
        waitFor { results.size == 1 }
        assertEquals("春晓", results[0].data!!.title)
        assertTrue(results[0].data!!.isSuccess)

        controller.get(null, "detail", PoemModel::class.java, null, { results += it })
        assertEquals("GET", take().method)
        waitFor { results.size == 2 }
        // A non-zero code still reaches the callback as a model, with isSuccess false, rather than
        // as an error.
        assertEquals(9, results[1].data!!.code)
        assertFalse(results[1].data!!.isSuccess)
        // Waits and idles again to check that the second request does not deliver a second
        // callback.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, results.size)
    }

    @Test
    fun encryptedRequestOverVolley() {
        // The reply is encrypted the same way the client encrypts, and the client decrypts it
        // before parsing.
        server.enqueue(json(EncodeUtils.encryptAesBody("""{"code":0,"data":{"x":1}}""")))
        var reply: JSONObject? = null
        SecurityNetRequest.requestBuilder(app).Url(url("/secure")).Json(JSONObject().put("a", "b"))
            .Success { reply = it }.build().request()
        val body = take().body.readUtf8()
        // The body on the wire is encrypted, so the plain key does not appear; decrypting it gives
        // the usual data wrapper.
        assertFalse(body.contains("\"a\""))
        assertEquals("b", JSONObject(EncodeUtils.decryptAesBody(body)).getJSONObject("data").getString("a"))
        waitFor { reply != null }
        assertEquals(1, reply!!.getInt("x"))
    }

    @Test
    fun plainUtf8AndGzipRequests() {
        server.enqueue(MockResponse().setHeader("Content-Type", "text/plain; charset=utf-8").setBody("床前明月光"))
        var text: String? = null
        GETNetRequest.requestBuilder(app).Url(url("/text")).Success { text = it }.build().request()
        assertEquals("GET", take().method)
        waitFor { text != null }
        assertEquals("床前明月光", text)

        // Content-Type names no charset here, yet UTF8StringRequest still decodes the bytes as
        // UTF-8.
        server.enqueue(MockResponse().setHeader("Content-Type", "text/plain").setBody(Buffer().writeUtf8("疑是地上霜")))
        var utf8: String? = null
        NetWorker.getRequestQueue(app).add(UTF8StringRequest(url("/utf8"), { utf8 = it }, { }))
        take()
        waitFor { utf8 != null }
        assertEquals("疑是地上霜", utf8)

        server.enqueue(json("""{"code":0,"data":{"ok":true}}"""))
        var gzipReply: JSONObject? = null
        NetWorker.getRequestQueue(app).add(StarbabaJsonObjectGzipRequest(1, url("/gzip"), JSONObject().put("a", 1), "",
            Response.Listener { gzipReply = it }, Response.ErrorListener { }))
        val gzipped = take()
        // The gzip request marks its body with a custom Content-Encoding of xmzip, while the body
        // itself is standard gzip of the JSON.
        assertEquals("xmzip", gzipped.getHeader("Content-Encoding"))
        assertEquals(1, JSONObject(GZIPInputStream(gzipped.body.inputStream()).readBytes().toString(Charsets.UTF_8)).getInt("a"))
        waitFor { gzipReply != null }
        assertTrue(gzipReply!!.getBoolean("ok"))
    }

    @Test
    fun okhttpRequestWithTimings() {
        server.enqueue(json(EncodeUtils.encryptAesBody("""{"code":0,"data":{"n":2}}""")))
        server.enqueue(json(EncodeUtils.encryptAesBody("""{"code":4,"msg":"late"}""")))
        // The rd query value 42 is what the timing record later reports as requestRd.
        val target = url("/ok?a=1&rd=42")
        // createWatch registers a timing record for this exact URL before the call, and
        // getWatchBean looks it up by the same string.
        NetWatchUtil.createWatch(target)
        var reply: JSONObject? = null
        OkhttpNetRequest.request(app, target, JSONObject().put("q", "月"), { reply = it }, { })
        val request = take()
        assertEquals("月", JSONObject(EncodeUtils.decryptAesBody(request.body.readUtf8())).getJSONObject("data").getString("q"))
        assertTrue(JSONObject(request.getHeader("Authorization")!!).has("signature"))
        waitFor { reply != null }
        assertEquals(2, reply!!.getInt("n"))
        val watch = NetWatchUtil.getWatchBean(target)
        assertEquals(42, watch.requestRd)
        // callEnd is filled in after the reply, so the test waits for it before comparing it with
        // callStart.
        waitFor { watch.callEnd != 0L }
        assertTrue(watch.callStart > 0 && watch.callEnd >= watch.callStart)

        var error: VolleyError? = null
        // With a null body the OkHttp path sends a GET.
        OkhttpNetRequest.request(app, url("/ok"), null, { }, { error = it })
        assertEquals("GET", take().method)
        waitFor { error != null }
        assertEquals(4, (error as StarbabaServerError).errorCode)
    }

    @Test
    fun errorMessagesAndUiThreadNotices() {
        // A timeout shows the timeout tip; a server error shows its own message and returns true;
        // any other exception shows the generic network tip and returns false.
        NetErrorHandler.handleNetError(app, TimeoutError())
        assertEquals(app.getString(R.string.ssdk_network_error_timeout_tips), ShadowToast.getTextOfLatestToast())
        val serverError = StarbabaServerError().apply { setMessage("服务器说不") }
        assertTrue(NetErrorHandler.handleNetError(app, serverError))
        assertEquals("服务器说不", ShadowToast.getTextOfLatestToast())
        assertFalse(NetErrorHandler.handleNetError(app, IllegalStateException()))
        assertEquals(app.getString(R.string.ssdk_net_work_error), ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)

        val heard = mutableListOf<String>()
        val listener = object : ICommonRequestListener<String> {
            override fun onSuccess(result: String) { heard += "ok:$result" }
            override fun onFail(msg: String) { heard += "fail:$msg" }
        }
        NetRequestNotify.success(listener, "诗")
        NetRequestNotify.error(listener, "错")
        // success and error post to the main looper, so nothing is heard until it is idled, and
        // then in posting order.
        assertTrue(heard.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ok:诗", "fail:错"), heard)
    }

    @Test
    fun weChatLoginBindsTheUserAndCompletesThePage() {
        // The bind call's reply becomes the data object handed to the page.
        server.enqueue(json("""{"code":0,"data":{"userId":"u2"}}"""))
        val completed = mutableListOf<String>()
        val handler = object : CompletionHandler<String> {
            override fun complete(value: String) { completed += value }
        }
        val user = WxUserInfo().apply { headImgUrl = "http://img/1.png"; nickName = "杜甫"; openId = "open-1"; unionId = "union-1" }
        // On login success the listener posts the user's four fields to the bindWeixin endpoint
        // and completes the page with a success JSON holding the reply data.
        DefaultWxLoginListener(CompletionHandlerWrapper(handler)).onLoginSuccess(user)
        val request = take()
        assertTrue(request.path!!.startsWith("/commerce_distributed_service/api/account/bindWeixin?rd="))
        val data = JSONObject(request.body.readUtf8()).getJSONObject("data")
        assertEquals(listOf("http://img/1.png", "杜甫", "open-1", "union-1"),
            listOf("headImgUrl", "nickName", "openId", "unionId").map { data.getString(it) })
        waitFor { completed.isNotEmpty() }
        val result = JSONObject(completed.single())
        assertTrue(result.getBoolean("success"))
        assertEquals("u2", result.getJSONObject("data").getString("userId"))

        DefaultWxLoginListener(CompletionHandlerWrapper(handler)).onLoginFail("cancelled")
        // A failed login completes the page with code -1 and no data.
        assertEquals(-1, JSONObject(completed.last()).getInt("code"))
        assertNull(JSONObject(completed.last()).opt("data"))

        // A login without the user's data binds nothing, and the page still hears of it.
        DefaultWxLoginListener(CompletionHandlerWrapper(handler)).onLoginSuccess(null)
        assertEquals(3, completed.size)
        assertEquals(-1, JSONObject(completed.last()).getInt("code"))
    }
}
