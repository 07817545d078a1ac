/*
 * Checks the second audit page, whose type tabs get a fixed size and a selected-state background,
 * and guards its view model against loads that finish out of order. The UI test opens page 1,
 * waits for three types and two poems, checks tab sizes and which tab is marked, selects the third
 * type and opens a poem's detail. The second test holds the asset manager's lock so the first
 * type's load blocks on a worker thread while a later type is chosen, then checks that the
 * late-finishing load does not overwrite that later choice.
 */
package com.branevan.page17_tab2

import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.branevan.openAuditPage
import com.branevan.page17_tab2.view.activity.PoetryActivity
import com.branevan.page17_tab2.view.fragment.Page17Tab2Fragment
import com.branevan.row
import com.branevan.startProviders
import com.branevan.tapRow
import com.branevan.waitUntil
import com.crazy.ddgs.R
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tab.viewmodel.TabTypeViewModel

@RunWith(RobolectricTestRunner::class)
class Page17Tab2FragmentTest {

    @Test
    fun eachTypeOnceMarkedWhenSelectedAndPoemsOpen() {
        val fragment = openAuditPage<Page17Tab2Fragment>(1)
        val types = fragment.binding.types
        val list = fragment.binding.poetryList
        waitUntil { types.tabCount == 3 && list.adapter!!.itemCount == 2 }
        assertEquals(listOf("春", "秋", "冬"), (0 until types.tabCount).map { types.getTabAt(it)!!.text.toString() })
        val density = fragment.resources.displayMetrics.density
        for (i in 0 until types.tabCount) {
            val params = types.getTabAt(i)!!.view.layoutParams
            // Sizes are dp converted to pixels with rounding: at density 2.0, 64 dp gives 128.5,
            // truncated to 128, and 30 dp gives 60.5, truncated to 60.
            assertEquals((64 * density + 0.5f).toInt(), params.width)
            assertEquals((30 * density + 0.5f).toInt(), params.height)
        }
        // A tab counts as marked when its background was created from the selection image; a tab
        // with no background counts as unmarked.
        fun marked(i: Int) = types.getTabAt(i)!!.view.background?.let { shadowOf(it).createdFromResId } == R.mipmap.pic_xuanzhong
        assertEquals(listOf(true, false, false), (0 until types.tabCount).map(::marked))
        assertEquals("春晓", list.row(0).findViewById<TextView>(R.id.poetry_title).text.toString())

        types.getTabAt(2)!!.select()
        waitUntil { list.adapter!!.itemCount == 1 && list.row(0).findViewById<TextView>(R.id.poetry_title).text == "江雪" }
        // The previously selected tab loses its background entirely instead of getting a different
        // one.
        assertNull(types.getTabAt(0)!!.view.background)
        assertEquals(listOf(false, false, true), (0 until types.tabCount).map(::marked))

        val detail = list.tapRow(0, PoetryActivity::class.java)
        fun text(id: Int) = detail.findViewById<TextView>(id).text.toString()
        assertEquals("江雪", text(R.id.poetry_title))
        assertEquals("唐：柳宗元", text(R.id.poetry_info))
        assertTrue(text(R.id.poetry_content).startsWith("千山鸟飞绝"))
        assertTrue(text(R.id.poetry_translation).startsWith("群山中"))
        assertTrue(text(R.id.poetry_annotation).startsWith("绝：尽"))
        detail.findViewById<TextView>(R.id.back_btn).performClick()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun aTypeWhoseLoadEndsLastDoesNotReplaceTheOneChosenAfterIt() {
        startProviders()
        val viewModel = TabTypeViewModel()
        val assets = RuntimeEnvironment.getApplication().assets
        // Holding the monitor of the shared asset manager makes an asset read on another thread
        // that synchronizes on it wait until this block ends.
        synchronized(assets) {
            // The first type's load reads the asset and waits for this thread to let go of it.
            viewModel.selectType("春")
            // A coroutine worker thread in the BLOCKED state shows the first load has reached the
            // asset read and is stuck there.
            waitUntil { Thread.getAllStackTraces().keys.any { it.name.startsWith("DefaultDispatcher") && it.state == Thread.State.BLOCKED } }
            viewModel.loadTypes()
            viewModel.selectType("冬")
            waitUntil { viewModel.tabItems.value?.type == "冬" }
        }
        // Waits until the view model's scope has no child jobs left, so the blocked first load has
        // also finished before the final check.
        waitUntil { viewModel.viewModelScope.coroutineContext[Job]!!.children.none() }
        assertEquals("冬", viewModel.tabItems.value!!.type)
    }
}
