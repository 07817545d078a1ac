/*
 * Drives the settings page inside the main activity under Robolectric and checks the data-binding
 * mapper chain for its settings layout. The first test starts the providers, builds the activity,
 * wraps the host's audit callback listener so page shows are counted, switches the audit tabs to
 * the fourth page and then clicks rows, reading which web activity each click started. The second
 * test inflates the settings layout directly, runs its pending bindings, and asks a merged mapper
 * holding one generated mapper for a binding of a plain view.
 */
package com.branevan.page17

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.MergedDataBinderMapper
import callbacks.AuditCallbacks
import com.branevan.audit.AuditFragment
import com.branevan.auditapp.view.activity.MainActivity
import com.branevan.auditapp.view.activity.WebActivity
import com.branevan.relaxbaseui.commonview.MineFragmentItemView
import com.branevan.startProviders
import com.crazy.ddgs.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.binding.SettingsBindingImpl

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @Test
    fun settingsRowsOpenTheirPagesAndExtraRowsAreHidden() {
        startProviders()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        var shown = 0
        // The host listener is kept and delegated to, so every callback other than onPageShown
        // still reaches the host; only the show count is added on top.
        val hostListener = AuditCallbacks.listener!!
        AuditCallbacks.listener = object : AuditCallbacks.Listener by hostListener {
            override fun onPageShown() { shown++ }
        }
        val audit = activity.supportFragmentManager.findFragmentById(R.id.audit_page_container) as AuditFragment
        // Tab index 3 is the fourth tab; selecting it should report exactly one page show once the
        // main looper has run the pending work.
        audit.requireView().findViewById<TabLayout>(R.id.audit_tabs).getTabAt(3)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shown)

        // pages[3] matches the tab just selected, and the binding chain reaches through the item
        // view's own binding down to the row views.
        val rows = (audit.pages[3] as MineFragment).binding.mineFragmentLayout.binding
        for (row in listOf(rows.myAgreementLayout, rows.myPrivacyLayout, rows.myFeedbackLayout, rows.myPushLayout)) {
            assertEquals(View.VISIBLE, row.visibility)
        }
        assertEquals(View.GONE, rows.moreSettingLayout.visibility)
        assertEquals(View.GONE, rows.myExitLayout.visibility)

        // Clicks a row and takes the next started intent from the shadow activity, so each call
        // consumes one started activity; a missing url extra fails the non-null assertion.
        fun opened(row: View): String {
            row.performClick()
            val intent = shadowOf(activity as Activity).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            return intent.getStringExtra("url_data")!!
        }
        assertTrue(opened(rows.myAgreementLayout).contains("agreement?type=2"))
        assertTrue(opened(rows.myPrivacyLayout).contains("agreement?type=1"))
        assertTrue(opened(rows.myFeedbackLayout).contains("feedback"))

        // The toggle is compared with its own prior state rather than a fixed value, so the test
        // holds whatever the stored push setting happens to be.
        val checked = rows.pushButton.isChecked
        rows.pushButton.performClick()
        assertEquals(!checked, rows.pushButton.isChecked)
    }

    @Test
    fun mapperChainBindsTheSettingsLayoutAndRefusesAnUntaggedView() {
        val context = RuntimeEnvironment.getApplication()
        val binding = DataBindingUtil.inflate<SettingsBindingImpl>(LayoutInflater.from(context), R.layout.layout_settings, null, false)
        assertTrue(binding.rootLayout === binding.root)
        // A freshly inflated binding has work queued until executePendingBindings runs it.
        assertTrue(binding.hasPendingBindings())
        binding.executePendingBindings()
        assertFalse(binding.hasPendingBindings())
        assertTrue(MineFragmentItemView(context).binding is SettingsBindingImpl)

        val chain = MergedDataBinderMapper().apply { addMapper(com.branevan.auditapp.DataBinderMapperImpl()) }
        // A view built in code carries no binding tag, so the lookup for the settings layout is
        // expected to throw rather than hand back a binding.
        assertThrows(RuntimeException::class.java) { chain.getDataBinder(null, View(context), R.layout.layout_settings) }
    }
}
