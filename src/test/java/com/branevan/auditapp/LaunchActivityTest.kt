/*
 * Drives LaunchActivity's first-start consent flow under Robolectric. A first launch shows a
 * non-cancelable privacy dialog. Declining it opens a second dialog that offers to agree, to
 * browse without consent, or to exit. Agreeing stores isPrivacyAgree and opens MainActivity, and a
 * returning user skips the dialogs and reaches MainActivity after a delay. Helpers find the dialog
 * shown last, press its buttons while idling the looper, and tap links in its text the way
 * UrlLinkMovementMethod would, reading the URL from the WebActivity intent that results.
 */
package com.branevan.auditapp

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.os.Process
import android.text.Selection
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import app.web.UrlLinkMovementMethod
import app.web.UrlWrappingSpannable
import com.branevan.auditapp.view.activity.LaunchActivity
import com.branevan.auditapp.view.activity.MainActivity
import com.branevan.auditapp.view.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    /**
     * The consent flag isPrivacyAgree is read from and written to this preferences file, as the
     * assertions show.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE)

    /**
     * setup() takes the activity through create, start and resume, so the first dialog is already
     * showing afterwards.
     */
    private fun launch() = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /**
     * Idling after the click runs what the button posted, such as opening the next dialog or
     * starting an activity.
     */
    private fun AlertDialog.click(which: Int) {
        getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search for the first TextView that uses UrlLinkMovementMethod; returns null when
     * there is none.
     */
    private fun linkText(view: View): TextView? = when {
        view is TextView && view.movementMethod is UrlLinkMovementMethod -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { linkText(view.getChildAt(it)) }
        else -> null
    }

    /** Taps the link with this text the way UrlLinkMovementMethod sees it, and returns the URL opened. */
    private fun tapLink(launch: LaunchActivity, dialog: AlertDialog, label: String): String? {
        // Wraps the text the way UrlLinkMovementMethod does before it looks for spans.
        val textView = linkText(dialog.window!!.decorView)!!
        val wrapped = UrlWrappingSpannable(textView.text as Spannable)
        // Adding 1 places the offset inside the label, so the point lookup hits only the span that
        // covers it; single() fails if no span or several spans are found.
        val offset = textView.text.indexOf(label) + 1
        val link = wrapped.getSpans(offset, offset, ClickableSpan::class.java).single()
        // A press selects the link, as LinkMovementMethod does, then the lift opens it.
        Selection.setSelection(wrapped, wrapped.getSpanStart(link), wrapped.getSpanEnd(link))
        // The selection was set on the wrapper but is read back from the view's text, so this also
        // shows that the wrapper writes through to the text it wraps.
        assertEquals(label, textView.text.substring(Selection.getSelectionStart(textView.text), Selection.getSelectionEnd(textView.text)))
        link.onClick(textView)
        val intent = shadowOf(launch).nextStartedActivity
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        // The URL is carried in the url_data extra that WebActivity reads.
        return intent.getStringExtra("url_data")
    }

    @Test
    fun firstStartAgreeStoresConsentAndOpensMain() {
        val activity = launch()
        val dialog = dialog()
        assertEquals("隐私保护提示", dialog.title())
        // The dialog cannot be cancelled, so back or an outside tap does not dismiss it.
        assertFalse(shadowOf(dialog).isCancelable)
        assertTrue(linkText(dialog.window!!.decorView)!!.text.contains("《用户协议》"))

        dialog.click(DialogInterface.BUTTON_POSITIVE)

        assertTrue(prefs.getBoolean("isPrivacyAgree", false))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The launch activity finishes after handing over to MainActivity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun decliningOffersAgreeBrowseOnlyAndExit() {
        var activity = launch()
        // Declining the privacy dialog opens a second prompt in its place.
        dialog().click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("温馨提示", dialog().title())
        // Declining again still opens MainActivity, but leaves consent unrecorded.
        dialog().click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(prefs.getBoolean("isPrivacyAgree", false))

        activity = launch()
        dialog().click(DialogInterface.BUTTON_NEGATIVE)
        // On a fresh launch, agreeing on the second prompt stores consent just as the first dialog
        // does.
        dialog().click(DialogInterface.BUTTON_POSITIVE)
        assertTrue(prefs.getBoolean("isPrivacyAgree", false))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun exitEndsTheApp() {
        launch()
        dialog().click(DialogInterface.BUTTON_NEGATIVE)
        // The neutral button on the second prompt ends the app by killing its own process.
        dialog().click(DialogInterface.BUTTON_NEUTRAL)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun agreementLinksOpenInWebActivity() {
        val activity = launch()
        // Tapping a link leaves the dialog showing, so both links can be tapped on each dialog;
        // the user agreement carries type=2 and the privacy agreement type=1.
        assertTrue(tapLink(activity, dialog(), "《用户协议》")!!.contains("type=2"))
        assertTrue(tapLink(activity, dialog(), "《隐私协议》")!!.contains("type=1"))
        dialog().click(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(tapLink(activity, dialog(), "《用户协议》")!!.contains("type=2"))
        assertTrue(tapLink(activity, dialog(), "《隐私协议》")!!.contains("type=1"))
    }

    @Test
    fun returningUserGoesToMainAfterTwoSeconds() {
        // commit() writes synchronously, so the launch below already sees the stored consent.
        prefs.edit().putBoolean("isPrivacyAgree", true).commit()
        val activity = launch()
        assertNull(ShadowDialog.getLatestDialog())
        // After 1.9 s nothing has started yet; after another 0.2 s, 2.1 s in total, MainActivity
        // has started, so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(activity).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
