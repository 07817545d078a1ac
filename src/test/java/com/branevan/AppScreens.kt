package com.branevan

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.branevan.audit.AuditFragment
import com.branevan.auditapp.view.activity.MainActivity
import com.crazy.ddgs.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until the condition holds; background loads finish meanwhile. */
fun waitUntil(condition: () -> Boolean) {
    for (i in 0 until 250) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    assertTrue("condition not met in time", condition())
}

/** Creates the manifest's providers, as Android does before the app runs (Robolectric does not). */
fun startProviders() {
    Robolectric.setupContentProvider(com.branevan.page17_tab1.ContextProvider::class.java)
    Robolectric.setupContentProvider(com.branevan.page17_tab2.ContextProvider::class.java)
    Robolectric.setupContentProvider(com.branevan.page17_tab3.ContextProvider::class.java)
}

/** Opens MainActivity and shows the audit page at this index, as a user's tap on its tab does. */
fun <T : Fragment> openAuditPage(index: Int): T {
    startProviders()
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    val audit = activity.supportFragmentManager.findFragmentById(R.id.audit_page_container) as AuditFragment
    audit.requireView().findViewById<TabLayout>(R.id.audit_tabs).getTabAt(index)!!.select()
    shadowOf(Looper.getMainLooper()).idle()
    @Suppress("UNCHECKED_CAST")
    return audit.pages[index] as T
}

/** The row at this position, laid out as the list shows it. */
fun RecyclerView.row(position: Int): View {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Taps the row and starts, under Robolectric, the activity that the tap asked for. */
fun <A : Activity> RecyclerView.tapRow(position: Int, type: Class<A>): A {
    row(position).performClick()
    val intent: Intent = shadowOf(context as Activity).nextStartedActivity
    assertTrue(intent.component!!.className == type.name)
    return Robolectric.buildActivity(type, intent).setup().get()
}
