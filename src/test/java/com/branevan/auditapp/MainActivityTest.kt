/*
 * Tests MainActivity against a local MockWebServer whose URL is set in the app.api.url system
 * property. With consent given, creating the activity posts a device report off the main thread,
 * and the reply's msg is logged under ResponseObserver. Without consent no request is sent. The
 * embedded AuditFragment holds four pages: switching tabs resumes and shows only the selected one,
 * recreation restores the fragments without duplicating them, and the activity's lifecycle steps
 * reach AuditCallbacks.listener in order.
 */
package com.branevan.auditapp

import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import callbacks.AuditCallbacks
import com.branevan.audit.AuditFragment
import com.branevan.auditapp.view.activity.MainActivity
import com.branevan.page17.MineFragment
import com.branevan.page17_tab1.view.fragment.Page17Tab1Fragment
import com.branevan.page17_tab2.view.fragment.Page17Tab2Fragment
import com.branevan.page17_tab3.view.fragment.Page17Tab3Fragment
import com.branevan.startProviders
import com.crazy.ddgs.R
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own server.
     */
    private val server = MockWebServer()

    @Before
    fun startServer() {
        // Providers are set up before anything reads them, and the server URL is published before
        // any activity starts.
        startProviders()
        server.start()
        // The report in the first test reaches this server, so requests take their base URL from
        // this property.
        System.setProperty("app.api.url", server.url("/").toString())
    }

    @After
    fun stopServer() {
        // Cleared so that a later test does not inherit a URL to a stopped server.
        System.clearProperty("app.api.url")
        server.shutdown()
    }

    private fun consent(agreed: Boolean) = RuntimeEnvironment.getApplication()
        .getSharedPreferences("test", Context.MODE_PRIVATE).edit().putBoolean("isPrivacyAgree", agreed).commit()

    @Test
    fun deviceReportIsPostedOffTheMainThreadWithConsent() {
        // The reply waits until setup() has returned: had setup() sent the request itself, it would wait 5 s for it.
        val release = CountDownLatch(1)
        val answered = AtomicBoolean()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Runs on the server's thread and holds the reply until the test releases it, or
                // for 5 s at most.
                release.await(5, TimeUnit.SECONDS)
                answered.set(true)
                return MockResponse().setBody("""{"code":0,"msg":"ok","data":{"id":7}}""")
            }
        }
        consent(true)
        // The Android ID written here is expected back as phoneid in the report.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, "android_id", "device-1")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertFalse("setup() waited for the reply", answered.get())
        release.countDown()

        // Waits up to 10 s for the request; the !! fails the test if none arrived.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("/callshow-account/openapi/process", request.path)
        // The request body is JSON whose phead object carries the device fields.
        val phead = JSONObject(request.body.readUtf8()).getJSONObject("phead")
        assertEquals("device-1", phead.getString("phoneid"))
        for (key in listOf("sys", "brand", "phone", "prdid")) assertTrue(key, phead.has(key))
        assertEquals(1010, phead.getInt("cversion"))

        // Polls for up to 100 × 50 ms, 5 s, until the reply has been logged under
        // ResponseObserver.
        var logs = emptyList<ShadowLog.LogItem>()
        for (i in 0 until 100) {
            logs = ShadowLog.getLogsForTag("ResponseObserver")
            if (logs.isNotEmpty()) break
            Thread.sleep(50)
        }
        // Exactly one entry, carrying the msg value from the reply.
        assertTrue(logs.single().msg.contains("msg=ok"))
    }

    @Test
    fun nothingIsSentWithoutConsent() {
        consent(false)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // No request reaches the server within 500 ms.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun auditPagesSwitchAndReportTheirLifecycle() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val audit = activity.supportFragmentManager.findFragmentById(R.id.audit_page_container) as AuditFragment
        val pageTypes = listOf(Page17Tab1Fragment::class, Page17Tab2Fragment::class, Page17Tab3Fragment::class, MineFragment::class)
        // The pages are these four types, in this order.
        assertEquals(pageTypes, audit.pages.map { it::class })

        val tabs = audit.requireView().findViewById<TabLayout>(R.id.audit_tabs)
        // Visits every tab and ends on the first; each time, only the selected page is resumed and
        // visible.
        for (i in listOf(1, 2, 3, 0)) {
            tabs.getTabAt(i)!!.select()
            shadowOf(Looper.getMainLooper()).idle()
            audit.pages.forEachIndexed { j, page ->
                assertEquals(i == j, page.lifecycle.currentState == Lifecycle.State.RESUMED)
                assertEquals(i == j, page.isVisible)
            }
        }

        // A recreated screen keeps its one AuditFragment, its four pages and the page shown.
        tabs.getTabAt(2)!!.select()
        // recreate() destroys the activity and rebuilds it from its saved state.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if restoring added a second AuditFragment.
        val restored = controller.get().supportFragmentManager.fragments.filterIsInstance<AuditFragment>().single()
        // The child fragment manager holds exactly the four pages, with no duplicates from
        // restoration.
        assertEquals(pageTypes, restored.childFragmentManager.fragments.map { it::class })
        assertEquals(listOf(false, false, true, false), restored.pages.map { it.isVisible })
        assertEquals(2, restored.requireView().findViewById<TabLayout>(R.id.audit_tabs).selectedTabPosition)

        val heard = mutableListOf<String>()
        // Set after recreation, so only the steps below are heard; only the four lifecycle methods
        // record anything.
        AuditCallbacks.listener = object : AuditCallbacks.Listener {
            override fun onStart() { heard += "start" }
            override fun onResume() { heard += "resume" }
            override fun onPause() { heard += "pause" }
            override fun onStop() { heard += "stop" }
            override fun onUserAgreement() {}
            override fun onPrivacyPolicy() {}
            override fun onFeedback() {}
        }
        controller.pause().stop().start().resume()
        // Each lifecycle step is reported once, in the order it happened.
        assertEquals(listOf("pause", "stop", "start", "resume"), heard)
    }
}
