/*
 * Exercises small app helpers under Robolectric, each test standing alone: CAM16 colour
 * conversion, a main-thread executor, IME content delivery to a view, an interpolator, a cache, a
 * string hasher, shadow paints, elevation overlay settings, browser lookup, an emergency-id store
 * with its lock file, and an HTTP client that answers on a shared thread. Android objects come
 * from the Robolectric application and network replies from a MockWebServer. The main looper is
 * idled by hand wherever posted work must run before an assertion.
 */
package app.helpers

import android.content.ClipDescription
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputContentInfo
import android.view.ContextThemeWrapper
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import app.browser.BrowserFinder
import app.cache.LruCache
import app.color.cam16.ColorAppearance
import app.color.cam16.ViewingConditions
import app.core.AppTaskExecutor
import app.input.ContentInputConnection
import app.input.InputContentCommitter
import app.interpolator.Interpolators
import app.shadow.ShadowPainter
import app.theme.ElevationOverlayConfig
import app.util.EmergencyManager
import app.util.HttpClient
import com.crazy.ddgs.R
import download.handler.RequestCallback
import hashing.StringHasher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    /**
     * A getter, so each use reads the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun cam16RoundTrip() {
        // sRGB red under the default viewing conditions, as computed independently of this code
        val red = ColorAppearance.fromArgb(0xFFFF0000.toInt())
        assertEquals(46.445, red.lightness.toDouble(), 0.1)
        assertEquals(113.357, red.chroma.toDouble(), 0.1)
        assertEquals(27.408, red.hue.toDouble(), 0.1)
        // Primaries, a mid grey and one mixed colour; each must survive conversion to CAM16 and
        // back.
        for (argb in intArrayOf(0xFFFF0000.toInt(), 0xFF00FF00.toInt(), 0xFF0000FF.toInt(), 0xFF808080.toInt(), 0xFF3D7AB8.toInt())) {
            val cam = ColorAppearance.fromArgb(argb)
            // Two ways back: converting the appearance directly, and rebuilding it from lightness,
            // chroma and hue alone, so fromJch must recover the colour from those three values.
            for (back in listOf(cam.toArgb(ViewingConditions.DEFAULT), ColorAppearance.fromJch(cam.lightness, cam.chroma, cam.hue).toArgb(ViewingConditions.DEFAULT))) {
                for (shift in intArrayOf(16, 8, 0)) {
                    // Shifts 16, 8 and 0 pick the red, green and blue bytes; for 0xFF3D7AB8,
                    // shifting by 16 and masking gives 0x3D, or 61. Each channel may drift by at
                    // most 2, and a failure reports the returned colour in hex.
                    assertTrue(Integer.toHexString(back), abs((argb shr shift and 0xFF) - (back shr shift and 0xFF)) <= 2)
                }
            }
        }
        val grey = ColorAppearance.fromArgb(0xFF808080.toInt())
        // A neutral grey should carry almost no colourfulness, so its chroma must stay under 3.
        assertTrue(grey.chroma < 3f)
        assertEquals(100f, ColorAppearance.fromArgb(Color.WHITE).lightness, 0.5f)
    }

    @Test
    fun taskExecutorKnowsAndPostsToTheMainThread() {
        // A shared instance; the test thread is Robolectric's main thread, so it reports itself as
        // main.
        val executor = AppTaskExecutor.getInstance()
        assertTrue(executor.isMainThread)
        var elsewhere = true
        // join() makes sure the other thread has written its answer before it is read.
        Thread { elsewhere = executor.isMainThread }.apply { start(); join() }
        assertFalse(elsewhere)
        var ran = false
        Thread { executor.postToMainThread { ran = true } }.apply { start(); join() }
        // Posting from another thread only queues the work; nothing runs until the main looper is
        // idled.
        assertFalse(ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
    }

    @Test
    fun imeContentReachesTheView() {
        val view = View(app)
        var received: ContentInfoCompat? = null
        // The view accepts any image type and keeps the payload; returning null tells ViewCompat
        // that all the content was consumed.
        ViewCompat.setOnReceiveContentListener(view, arrayOf("image/*")) { _, payload -> received = payload; null }
        // The connection hands committed content to the committer, which delivers it to the view's
        // listener.
        val connection = ContentInputConnection(BaseInputConnection(view, false), InputContentCommitter(view))
        val uri = Uri.parse("content://com.crazy.ddgs.ime/poem.png")
        val info = InputContentInfo(uri, ClipDescription("poem", arrayOf("image/png")), Uri.parse("https://example.org/p"))
        assertTrue(connection.commitContent(info, 0, null))
        // The content URI arrives as the first clip item, marked as coming from an input method
        // and carrying the link URI.
        assertEquals(uri, received!!.clip.getItemAt(0).uri)
        assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, received!!.source)
        assertEquals(Uri.parse("https://example.org/p"), received!!.linkUri)
    }

    @Test
    fun smallHelpers() {
        assertEquals(0f, Interpolators.easeOutQuint.getInterpolation(0f), 0f)
        assertEquals(1f, Interpolators.easeOutQuint.getInterpolation(1f), 0f)
        // 0.96875 equals 1 − 0.5^5, the value of 1 − (1 − t)^5 at t = 0.5, so the curve has
        // covered most of its distance by the halfway point.
        assertEquals(0.96875f, Interpolators.easeOutQuint.getInterpolation(0.5f), 1e-6f)

        assertEquals("LruCache[maxSize=4]", LruCache(4).toString())
        // A cache of size zero is rejected at construction.
        assertThrows(IllegalArgumentException::class.java) { LruCache(0) }

        // The hash is String.hashCode written in decimal, and a null input throws rather than
        // yielding a value.
        assertEquals("poem".hashCode().toString(), StringHasher().generate("poem"))
        assertThrows(NullPointerException::class.java) { StringHasher().generate(null) }
    }

    @Test
    fun shadowShadesComeFromOneColour() {
        val painter = ShadowPainter()
        // Before any colour is applied, the shadow paint is black at alpha 68 (0x44).
        assertEquals(Color.argb(68, 0, 0, 0), painter.shadowPaint.color)
        // The input's 0xFF alpha is discarded; each shade keeps the RGB 336699 under its own
        // alpha: 0x44 for the shadow, 0x14 for the penumbra and 0x00 for the umbra.
        painter.applyColor(0xFF336699.toInt())
        assertEquals(0x44336699, painter.shadowColor)
        assertEquals(0x14336699, painter.penumbraColor)
        assertEquals(0x00336699, painter.umbraColor)
        // The shadow paint is updated to follow the new shadow colour.
        assertEquals(painter.shadowColor, painter.shadowPaint.color)
        assertEquals(Color.TRANSPARENT, painter.clearPaint.color)
        // The outer and blur paints are expected to be configured with the same flags.
        assertEquals(painter.outerPaint.flags, painter.blurPaint.flags)
    }

    @Test
    fun elevationOverlayReadFromTheTheme() {
        // The MaterialComponents theme turns the overlay on and supplies the surface colour, and
        // the density comes from the display metrics.
        val dark = ElevationOverlayConfig(ContextThemeWrapper(app, R.style.Theme_MaterialComponents))
        assertTrue(dark.elevationOverlayEnabled)
        assertEquals(0xFF121212.toInt(), dark.surfaceColor)
        assertEquals(app.resources.displayMetrics.density, dark.displayDensity, 0f)
        // The app theme leaves the overlay off, and the overlay colour stays 0.
        val plain = ElevationOverlayConfig(ContextThemeWrapper(app, R.style.AppTheme))
        assertFalse(plain.elevationOverlayEnabled)
        assertEquals(0, plain.overlayColor)
    }

    @Test
    fun browserTargetFoundOrAbsent() {
        val uri = Uri.parse("https://example.org/")
        // With no activity registered for the intent, the finder returns null.
        assertNull(BrowserFinder.findBrowserTarget(app, uri))
        fun offer(pkg: String, name: String) {
            val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; this.name = name } }
            // Candidates are registered only for this action with this URI, so the finder is found
            // only when it queries with exactly that intent.
            shadowOf(app.packageManager).addResolveInfoForIntent(Intent("com.tencent.QQBrowser.action.VIEW", uri), info)
        }
        offer("com.tencent.qbx", "QbxActivity")
        // A single candidate is returned whatever its package.
        assertEquals("QbxActivity", BrowserFinder.findBrowserTarget(app, uri).activityName)
        offer("com.tencent.mtt", "MttActivity")
        offer("com.tencent.qbx.other", "OtherActivity")
        // With three candidates the expected pick is the second one offered, so the choice does
        // not simply follow registration order.
        val target = BrowserFinder.findBrowserTarget(app, uri)
        assertEquals("com.tencent.mtt", target.packageName)
        assertEquals("MttActivity", target.activityName)
    }

    @Test
    fun emergencyIdsAndTheLockFile() {
        val manager = EmergencyManager.getInstance()
        manager.addEmergenceId(app, "a")
        manager.addEmergenceId(app, "b")
        // Ids come back in the order they were added.
        assertEquals(listOf("a", "b"), manager.getEmergenceIds(app))

        EmergencyManager.acquireLock(app)
        // The lock reference is kept so its validity can still be checked after releaseLock clears
        // the field.
        val lock = EmergencyManager.prefsLock
        assertNotNull(lock)
        // Acquiring the lock creates prefs.lock in the app's files directory.
        assertTrue(File(app.filesDir, "prefs.lock").exists())
        EmergencyManager.releaseLock()
        assertNull(EmergencyManager.prefsLock)
        assertFalse(File(app.filesDir, "prefs.lock").exists())
        // Releasing clears the field, deletes the file and invalidates the underlying file lock.
        assertFalse(lock.lock.isValid)
    }

    @Test
    fun requestFetchedOnTheSharedThread() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("静夜思"))
        // MockWebServer serves queued responses in order: the first request gets the text body,
        // the second a 404.
        server.enqueue(MockResponse().setResponseCode(404).setBody("none"))
        server.start()
        try {
            val results = mutableListOf<String>()
            // One count per request, so the wait ends once both have answered, whether by response
            // or by failure.
            val done = CountDownLatch(2)
            val callback = object : RequestCallback {
                override fun onResponse(code: Int, body: String) {
                    // Each result records the code, the body and the name of the thread that
                    // delivered it.
                    results += "$code $body ${Thread.currentThread().name}"
                    done.countDown()
                }

                override fun onFailure(e: Exception) {
                    results += "failed $e"
                    done.countDown()
                }
            }
            HttpClient(app, server.url("/poem").toString(), "poem").sendRequest(callback)
            HttpClient(app, server.url("/missing").toString(), "missing").sendRequest(callback)
            assertTrue(done.await(10, TimeUnit.SECONDS))
            // Both answers arrive in send order on the same thread, named HttpThread, and a 404
            // still reaches onResponse rather than onFailure.
            assertEquals(listOf("200 静夜思 HttpThread", "404 none HttpThread"), results)
            // The first request the server recorded was for /poem, confirming requests went out in
            // the order they were sent.
            assertEquals("/poem", server.takeRequest().path)
        } finally {
            // The server is shut down even when an assertion fails.
            server.shutdown()
        }
    }
}
