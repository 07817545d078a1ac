/*
 * Exercises the shared base library under Robolectric: application context and module services,
 * logging, thread helpers, toasts, key-value stores, device and app info, the event bus, the image
 * loader and the web bridge. Before each test, the application is handed to BaseApplicationProxy
 * and ModuleService, so those are ready before anything asks for a context or a service. The
 * @After step turns debug logging off and clears the enabled log categories, since both are static
 * and would otherwise carry into later tests. Asynchronous work is checked with waitFor, which
 * alternates running the main looper and sleeping.
 */
package com.telmeno.core.base

import android.content.pm.PackageInfo
import android.content.pm.ApplicationInfo
import android.os.Environment
import android.os.Looper
import android.widget.Toast
import com.nostra13.universalimageloader.core.ImageLoader
import com.telmeno.core.base.common.BaseEvent
import com.telmeno.core.base.common.BaseWebInterface
import com.telmeno.core.base.common.EventBusUtil
import com.telmeno.core.base.common.MessageEvent
import com.telmeno.core.base.common.account.UserEvent
import com.telmeno.core.base.common.ad.DoubleRequestSaver
import com.telmeno.core.base.common.ad.IGeneralDialogDoubleRequest
import com.telmeno.core.base.log.LogConfigE
import com.telmeno.core.base.log.LogManagement
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils
import com.telmeno.core.base.services.IAliSdkService
import com.telmeno.core.base.services.IInnerBuyService
import com.telmeno.core.base.services.IModuleSceneAdService
import com.telmeno.core.base.services.ISdkConfigService
import com.telmeno.core.base.services.ISupportService
import com.telmeno.core.base.services.IUserService
import com.telmeno.core.base.services.IWeChatService
import com.telmeno.core.base.services.ModuleService
import com.telmeno.core.base.common.BaseConstants
import com.telmeno.core.base.utils.JSONUtils
import com.telmeno.core.base.utils.MMKVUtils
import com.telmeno.core.base.utils.SceneUtil
import com.telmeno.core.base.utils.TimeCompat
import com.telmeno.core.base.utils.device.AndroidIdUtils
import com.telmeno.core.base.utils.device.AppUtils
import com.telmeno.core.base.utils.log.LogUtils
import com.telmeno.core.base.utils.sp.SharePrefenceUtils
import com.telmeno.core.base.utils.thread.CommonCachedExecutors
import com.telmeno.core.base.utils.thread.CommonSingleThreadExecutors
import com.telmeno.core.base.utils.thread.ThreadUtils
import com.telmeno.core.base.utils.thread.WorkThreadManager
import com.telmeno.core.base.utils.toast.ToastUtils
import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BaseLibraryTest {
    /**
     * A getter, not a stored value, so each use asks Robolectric for the current test's
     * application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun initLibrary() {
        BaseApplicationProxy.init(app)
        ModuleService.init(app)
    }

    @After
    fun quiet() {
        LogUtils.setDebug(false)
        LogManagement.getInstance().initEnableLog(null)
    }

    /**
     * Polls up to 200 times, running queued main-looper work and sleeping 20 ms between tries,
     * about four seconds in all; if the condition still fails, the final assertion reports it.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun contextAndServices() {
        assertSame(app.applicationContext, BaseApplicationProxy.getContext())
        for (type in listOf(IModuleSceneAdService::class.java, IUserService::class.java, ISdkConfigService::class.java,
                ISupportService::class.java, IWeChatService::class.java, IAliSdkService::class.java, IInnerBuyService::class.java)) {
            val service = ModuleService.getService(type)
            // With no real implementation registered, each of these interfaces resolves to its
            // nested EmptyService class, which is what the name check expects.
            assertEquals(type.name + "\$EmptyService", service.javaClass.name)
            assertTrue(service.application is android.app.Application)
        }
        assertNull(ModuleService.getService(IUserService::class.java).wxUserInfo)
    }

    @Test
    fun logLevelsChunksMutingAndFiles() {
        LogUtils.logd("poem", "hidden")
        // Debug logging is off by default, so this debug line is dropped; logged lines carry the
        // xmscenesdk_ prefix before the tag.
        assertTrue(ShadowLog.getLogsForTag("xmscenesdk_poem").isEmpty())
        LogUtils.setDebug(true)
        LogUtils.logd("poem", "x".repeat(9000))
        // Long messages are split into pieces of at most 4000 characters, so 9000 characters
        // arrive as 4000, 4000 and 1000.
        assertEquals(listOf(4000, 4000, 1000), ShadowLog.getLogsForTag("xmscenesdk_poem").map { it.msg.length })
        // The net-request category stays muted, even with debug on, until initEnableLog names it.
        LogUtils.logw("xmscenesdk_NET_REQUEST", "muted")
        assertTrue(ShadowLog.getLogsForTag("xmscenesdk_NET_REQUEST").isEmpty())
        LogManagement.getInstance().initEnableLog(arrayOf(LogConfigE.NET_REQUEST))
        LogUtils.logw("xmscenesdk_NET_REQUEST", "heard")
        assertEquals("heard", ShadowLog.getLogsForTag("xmscenesdk_NET_REQUEST").single().msg)

        // Deletes the test log file first so the comparison sees only the lines written here.
        val logFile = File(BaseConstants.Path.LOG_TEST_FILE)
        logFile.delete()
        // The third argument also sends the line to the file; that write happens off the test
        // thread, so the test waits until the file is at least as long as the expected text.
        repeat(50) { LogUtils.loge("file", "line $it", true) }
        val written = (0 until 50).joinToString("") { "E/xmscenesdk_file:line $it\r\n" }
        waitFor { logFile.exists() && logFile.length() >= written.toByteArray().size }
        assertEquals(written, logFile.readText())

        // saveLocal writes under the app's external "log" files directory and adds a newline after
        // the content.
        LogUtils.saveLocal("poems.txt").writeContent("一行")
        val saved = File(app.getExternalFilesDir("log"), "poems.txt")
        waitFor { saved.exists() && saved.readText() == "一行\n" }

        // formatJson indents with tabs and puts each member and each array element on its own
        // line.
        assertEquals("{\n\t\"a\":1,\n\t\"b\":[\n\t\t2\n\t]\n}", JSONUtils.formatJson("{\"a\":1,\"b\":[2]}"))
        val json = JSONObject("{\"a\":\"x\",\"n\":null}")
        assertEquals("x", JSONUtils.optionalStringKey(json, "a"))
        // A JSON null comes back as null rather than the string "null", just as a missing key
        // does.
        assertNull(JSONUtils.optionalStringKey(json, "n"))
        assertNull(JSONUtils.optionalStringKey(json, "missing"))
    }

    @Test
    fun threadsRunWhereAsked() {
        val names = mutableListOf<String>()
        ThreadUtils.runInUIThread({ names += "ui:" + (Looper.myLooper() == Looper.getMainLooper()) }, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("ui:true"), names)

        val removed = Runnable { names += "removed" }
        ThreadUtils.runInUIThreadDelayed(removed, 1000)
        // A delayed main-thread task removed before its time does not run, even after the clock
        // moves two seconds past it.
        ThreadUtils.removeFromUiThread(removed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, names.size)

        // Five tasks count down the latch; the dropped task is not one of them.
        val done = CountDownLatch(5)
        val workers = java.util.Collections.synchronizedList(mutableListOf<String>())
        val dropped = Runnable { workers += "dropped" }
        // This task is removed before its 300 ms delay elapses; the check that it never ran comes
        // after the clock has moved 420 ms.
        ThreadUtils.runInGlobalWorkThreadDelay(dropped, 300)
        ThreadUtils.removeFromGlobalWorkThread(dropped)
        // Records the name of the thread that runs delayed global work, checked below against the
        // expected thread name.
        ThreadUtils.runInGlobalWorkThreadDelay({ workers += Thread.currentThread().name; done.countDown() }, 10)
        ThreadUtils.runInGlobalWorkThread { workers += "pool"; done.countDown() }
        CommonCachedExecutors.runInThread { workers += "cached"; done.countDown() }
        CommonSingleThreadExecutors.runInThread { workers += "single"; done.countDown() }
        WorkThreadManager.getInstance().createDefaultPool().execute { workers += Thread.currentThread().name; done.countDown() }
        // Delays count on the device clock, which moves only as the test moves it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // The two name checks come from the delayed global task and the default pool task, the
        // only tasks that record their thread name.
        assertTrue(workers.contains("com.fafa.sceneadsdk.thread.ThreadUtils"))
        assertTrue(workers.any { it.startsWith("WorkThreadManager :") })
        // Moves the clock past the dropped task's 300 ms delay, then sleeps so any work it started
        // could finish before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        Thread.sleep(100)
        assertFalse(workers.contains("dropped"))
        // createDefaultPool hands back the same pool object on repeated calls.
        assertSame(WorkThreadManager.getInstance().createDefaultPool(), WorkThreadManager.getInstance().createDefaultPool())
    }

    @Test
    fun toastsShowAndShareOneInstance() {
        val toast = ToastUtils.makeText(app, "静夜思", Toast.LENGTH_SHORT)
        toast.show()
        assertEquals("静夜思", ShadowToast.getTextOfLatestToast())
        // showSingleToast reuses one toast instance and changes its text, so the second call
        // leaves the same latest toast with new text.
        ToastUtils.showSingleToast(app, "一")
        shadowOf(Looper.getMainLooper()).idle()
        val first = ShadowToast.getLatestToast()
        ToastUtils.showSingleToast(app, "二")
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(first, ShadowToast.getLatestToast())
        assertEquals("二", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun keyValueStorage() {
        // Wraps the named preferences file "poems".
        val prefs = SharePrefenceUtils(app, "poems")
        prefs.putString("title", "春晓")
        prefs.putInt("lines", 4)
        prefs.putBoolean("read", true)
        assertEquals("春晓", prefs.getString("title"))
        assertEquals(4, prefs.getInt("lines"))
        assertTrue(prefs.getBoolean("read"))
        // remove reports true when the key was removed, and contains is false afterwards.
        assertTrue(prefs.remove("title"))
        assertFalse(prefs.contains("title"))

        val store = MMKVUtils.mmkvWithID("poems")
        // mmkvWithID returns the same instance for the same ID and a different one for a different
        // ID.
        assertSame(store, MMKVUtils.mmkvWithID("poems"))
        assertNotSame(store, MMKVUtils.mmkvWithID("poets"))
    }

    @Test
    fun deviceAndAppInfo() {
        val pm = shadowOf(app.packageManager)
        // Registers a fake package with the shadow package manager so the AppUtils lookups have
        // something to find.
        pm.installPackage(PackageInfo().apply {
            packageName = "com.example.poet"
            versionName = "2.1"
            versionCode = 21
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.poet"; name = "Poet" }
        })
        assertTrue(AppUtils.isAppInstall(app, "com.example.poet"))
        assertFalse(AppUtils.isAppInstall(app, "com.example.none"))
        assertEquals("2.1", AppUtils.getAppVersionName(app, "com.example.poet"))
        assertEquals(21, AppUtils.getAppVersionCode(app, "com.example.poet"))
        assertTrue(AppUtils.getAllInstallPackage(app).contains("com.example.poet"))
        assertEquals(app.packageName, AppUtils.getCurProcessName(app))

        // The id file holds one package#_#id entry per line; the entry for another package must
        // not be returned for this one.
        val idFile = File(Environment.getExternalStorageDirectory(), "xmscenesdk/android_id.txt")
        idFile.parentFile!!.mkdirs()
        idFile.writeText("com.crazy.ddgs.other#_#someone-else\n")
        android.provider.Settings.Secure.putString(app.contentResolver, "android_id", "mine")
        assertEquals("mine", AndroidIdUtils.getAndroidId(app, "com.crazy.ddgs"))
        // getAndroidId reads the system android_id and writes this package's entry at the end of
        // the file.
        assertTrue(idFile.readText().endsWith("com.crazy.ddgs#_#mine"))

        // Session ids are 32 characters long and differ between calls; random ints fall within
        // 100000000..999999998.
        assertEquals(32, SceneUtil.newSessionId().length)
        assertNotEquals(SceneUtil.newSessionId(), SceneUtil.newSessionId())
        assertTrue(SceneUtil.newRandomIdInt() in 100000000..999999998)

        val utc = java.util.TimeZone.getTimeZone("UTC")
        // Builds UTC instants on one fixed date at the given hour, with minutes and smaller fields
        // cleared.
        fun at(hour: Int) = java.util.Calendar.getInstance(utc).apply { clear(); set(2026, 0, 1, hour, 0) }.timeInMillis
        assertTrue(TimeCompat.isSameDay(at(1), at(15)))
        // So the day boundary isSameDay uses falls between 15:00 and 16:00 UTC, as in a UTC+8 day:
        // 15:00 UTC is 23:00 there, and 16:00 UTC is midnight of the next day.
        assertFalse(TimeCompat.isSameDay(at(15), at(16)))
        TimeCompat.updateCurrentTime(1_000_000L)
        // After updateCurrentTime(1,000,000), currentTimeMillis counts from that base and stays
        // below 2,000,000, so it follows the given time rather than the system clock.
        assertTrue(TimeCompat.currentTimeMillis() >= 1_000_000L && TimeCompat.currentTimeMillis() < 2_000_000L)
    }

    @Test
    fun installIntentForAnExistingFile() {
        val apk = File(app.filesDir, "poems.apk").apply { writeText("apk") }
        // The install intent carries a content URI, not a file URI, together with the APK MIME
        // type.
        val intent = AppUtils.createInstallIntent(app, apk)
        assertEquals("content", intent.data!!.scheme)
        assertEquals("application/vnd.android.package-archive", intent.type)
    }

    class Listener {
        val heard = mutableListOf<Int>()

        @Subscribe
        fun onEvent(event: MessageEvent<*>) {
            heard += event.what
        }
    }

    class NoSubscriber

    @Test
    fun eventsReachSubscribers() {
        val listener = Listener()
        EventBusUtil.register(listener)
        // The event is delivered during the call, so heard can be checked without waiting; the 8
        // sent after unregistering is not heard.
        EventBusUtil.setEvent(7)
        EventBusUtil.unregister(listener)
        EventBusUtil.setEvent(8)
        assertEquals(listOf(7), listener.heard)
        assertThrows(EventBusException::class.java) { EventBusUtil.register(NoSubscriber()) }
        assertEquals(3, UserEvent(3, "msg").what)
        assertEquals("msg", BaseEvent(1, "msg").data)
    }

    @Test
    fun imageLoaderSetUpOnce() {
        try {
            ImageOptionUtils.initImageLoaderConfig(app)
            assertTrue(ImageLoader.getInstance().isInited)
            // Running the setup a second time must not throw.
            ImageOptionUtils.initImageLoaderConfig(app)
            assertSame(ImageOptionUtils.getDefaultOption(), ImageOptionUtils.getDefaultOption())
            assertTrue(File(BaseConstants.Path.IMAGE_CACHE_PATH, ".nomedia").exists())
            val cache = ImageLoader.getInstance().diskCache
            // Cache file names end with a dot and the URL's last path segment when it has an
            // extension, so li.png gives .li.png, while a segment without one gets .jpg.
            assertTrue(cache.get("http://poems.example/a/li.png").name.endsWith(".li.png"))
            assertTrue(cache.get("http://poems.example/a/li").name.endsWith(".jpg"))
        } finally {
            // Destroying in finally keeps the singleton loader from staying initialised for other
            // tests.
            ImageLoader.getInstance().destroy()
        }
    }

    @Test
    fun webInterfaceAndOneShotHolder() {
        val web = android.webkit.WebView(app)
        val bridge = BaseWebInterface(app, web, null)
        assertSame(web, bridge.webView)
        // destroy clears the web view and container references and marks the bridge destroyed.
        bridge.destroy()
        assertNull(bridge.webView)
        assertNull(bridge.container)
        assertTrue(bridge.isDestory)

        val request = object : IGeneralDialogDoubleRequest {}
        // DoubleRequestSaver holds one request: peek hands it back once and returns null on the
        // next call.
        DoubleRequestSaver.pull(request)
        assertSame(request, DoubleRequestSaver.peek())
        assertNull(DoubleRequestSaver.peek())
    }
}
