/*
 * Checks the first audit page's poem lists and its detail screen under Robolectric. The first test
 * opens page 0 through a shared helper, waits for two type tabs and two rows to load, switches
 * type, then taps a row to open the detail activity and closes it with the back button. The second
 * test starts the detail activity with a poem key that matches nothing stored and expects it to
 * finish straight away.
 */
package com.branevan.page17_tab1

import android.content.Intent
import android.widget.TextView
import com.branevan.openAuditPage
import com.branevan.page17_tab1.view.activity.PoetryActivity
import com.branevan.page17_tab1.view.fragment.Page17Tab1Fragment
import com.branevan.row
import com.branevan.tapRow
import com.branevan.waitUntil
import com.crazy.ddgs.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Page17Tab1FragmentTest {

    @Test
    fun typesListPoemsAndOpenTheDetail() {
        val fragment = openAuditPage<Page17Tab1Fragment>(0)
        val types = fragment.binding.types
        val list = fragment.binding.poetryList
        // Loading runs off the test thread, so the test polls with waitUntil before reading any
        // tab or row.
        waitUntil { types.tabCount == 2 && list.adapter!!.itemCount == 2 }
        assertEquals(listOf("思乡", "山水"), (0 until types.tabCount).map { types.getTabAt(it)!!.text.toString() })
        val row = list.row(0)
        assertEquals("静夜思", row.findViewById<TextView>(R.id.poetry_title).text.toString())
        assertEquals("唐：李白", row.findViewById<TextView>(R.id.poetry_info).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.poetry_content).text.startsWith("床前明月光"))

        types.getTabAt(1)!!.select()
        // Selecting the second tab reloads the list; the first row's title changes once the new
        // type's poems have arrived.
        waitUntil { list.row(0).findViewById<TextView>(R.id.poetry_title).text == "登鹳雀楼" }

        // tapRow clicks the first row, and what it returns is used as the opened detail activity.
        val detail = list.tapRow(0, PoetryActivity::class.java)
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()
        assertEquals("登鹳雀楼", text(R.id.poetry_title))
        assertEquals("唐：王之涣", text(R.id.poetry_info))
        assertTrue(text(R.id.poetry_content).startsWith("白日依山尽"))
        assertTrue(text(R.id.poetry_note).startsWith("穷：尽"))
        assertTrue(text(R.id.poetry_appreciation).isNotEmpty())
        detail.findViewById<TextView>(R.id.back_btn).performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun detailWithoutAStoredPoemCloses() {
        // The "poetry" extra names the poem to show; "missing" is expected to match no stored
        // poem.
        val intent = Intent(RuntimeEnvironment.getApplication(), PoetryActivity::class.java).putExtra("poetry", "missing")
        assertTrue(Robolectric.buildActivity(PoetryActivity::class.java, intent).setup().get().isFinishing)
    }
}
