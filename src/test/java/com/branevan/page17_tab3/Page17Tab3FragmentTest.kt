/*
 * Checks the third audit page's poet list and biography screen, and that the data loader keeps its
 * result in a process-wide memory cache. The cache is a static field, so an @After step clears it
 * to stop one test's loaded list from serving the next test.
 */
package com.branevan.page17_tab3

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.TabDataLoader
import cache.TabDataCache
import com.branevan.openAuditPage
import com.branevan.page17_tab3.view.activity.PoetActivity
import com.branevan.page17_tab3.view.fragment.Page17Tab3Fragment
import com.branevan.row
import com.branevan.startProviders
import com.branevan.tapRow
import com.branevan.waitUntil
import com.crazy.ddgs.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Page17Tab3FragmentTest {

    @After
    fun clearCache() {
        // Without this reset a later test would read the previous test's list from memory instead
        // of loading it.
        TabDataCache.tabData = null
    }

    @Test
    fun poetsListedAndOpenTheirBiography() {
        val fragment = openAuditPage<Page17Tab3Fragment>(2)
        val list = fragment.mBinding.poetList
        waitUntil { list.adapter!!.itemCount == 3 }
        assertEquals("李白", list.row(0).findViewById<TextView>(R.id.poet_item_name).text.toString())

        // Taps the second row, which opens the second poet's page.
        val poet = list.tapRow(1, PoetActivity::class.java)
        assertEquals("杜甫", poet.findViewById<TextView>(R.id.poet_name).text.toString())
        val parts = poet.findViewById<RecyclerView>(R.id.poet_biography)
        assertEquals(2, parts.adapter!!.itemCount)
        assertEquals("成就", parts.row(1).findViewById<TextView>(R.id.biography_part).text.toString())
        assertTrue(parts.row(1).findViewById<TextView>(R.id.biography_content).text.startsWith("其诗"))
        poet.findViewById<TextView>(R.id.back_btn).performClick()
        assertTrue(poet.isFinishing)
    }

    @Test
    fun secondLoadComesFromTheMemoryCache() {
        startProviders()
        // The first load stores the very list object it returns in TabDataCache, and a second,
        // separate loader instance returns that identical object.
        val first = runBlocking { TabDataLoader().load() }!!
        assertEquals(3, first.size)
        assertSame(first, TabDataCache.tabData)
        assertSame(first, runBlocking { TabDataLoader().load() })
    }
}
