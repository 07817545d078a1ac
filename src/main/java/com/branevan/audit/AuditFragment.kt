package com.branevan.audit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import callbacks.AuditCallbacks
import com.branevan.page17.MineFragment
import com.branevan.page17_tab1.view.fragment.Page17Tab1Fragment
import com.branevan.page17_tab2.view.fragment.Page17Tab2Fragment
import com.branevan.page17_tab3.view.fragment.Page17Tab3Fragment
import com.crazy.ddgs.R
import com.google.android.material.tabs.TabLayout

/**
 * The audit pages: Tab1 poems, Tab2 poems, Tab3 poets and Mine, one shown at a time and switched
 * from the tab bar below them. Only the shown page is resumed, so each loads when first seen.
 * Its own start, resume, pause and stop go to AuditCallbacks.listener.
 */
class AuditFragment : Fragment() {

    /** The pages the fragment manager restored, in the order they were added, else new ones. */
    val pages: List<Fragment> by lazy {
        childFragmentManager.fragments.toList().ifEmpty {
            listOf(Page17Tab1Fragment(), Page17Tab2Fragment(), Page17Tab3Fragment(), MineFragment())
        }
    }

    var current = 0
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_audit, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabs = view.findViewById<TabLayout>(R.id.audit_tabs)
        current = savedInstanceState?.getInt(CURRENT) ?: current
        for ((i, title) in TITLES.withIndex()) tabs.addTab(tabs.newTab().setText(title), i == current)
        if (savedInstanceState == null) childFragmentManager.beginTransaction().apply {
            pages.forEachIndexed { i, page ->
                add(R.id.audit_pages, page)
                if (i != current) hide(page).setMaxLifecycle(page, Lifecycle.State.STARTED)
            }
        }.commit()
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    fun showPage(index: Int) {
        if (index == current) return
        childFragmentManager.beginTransaction()
            .hide(pages[current]).setMaxLifecycle(pages[current], Lifecycle.State.STARTED)
            .show(pages[index]).setMaxLifecycle(pages[index], Lifecycle.State.RESUMED)
            .commit()
        current = index
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CURRENT, current)
    }

    override fun onStart() {
        super.onStart()
        AuditCallbacks.listener?.onStart()
    }

    override fun onResume() {
        super.onResume()
        AuditCallbacks.listener?.onResume()
    }

    override fun onPause() {
        super.onPause()
        AuditCallbacks.listener?.onPause()
    }

    override fun onStop() {
        super.onStop()
        AuditCallbacks.listener?.onStop()
    }

    companion object {
        private val TITLES = arrayOf("诗词", "名篇", "诗人", "我的")
        private const val CURRENT = "current"
    }
}
