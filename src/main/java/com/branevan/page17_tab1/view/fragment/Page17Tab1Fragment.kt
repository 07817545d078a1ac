/*
 * Shows a list of poems under a row of type tabs and keeps the selected tab in step with a shared
 * view model. loadData connects the list to the adapter and rebuilds the tabs each time the tab
 * data changes. It starts a load only when no poetries are held yet. Selection runs both ways: a
 * tap writes the position into the view model, and the view model's value selects the matching
 * tab. createBinding inflates the layout and checks its required children before building the
 * binding.
 */
package com.branevan.page17_tab1.view.fragment

import app.poetry.PoetryAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ViewBindingFragment
import com.crazy.ddgs.R
import com.google.android.material.tabs.TabLayout
import databinding.FragmentPage17Tab1Binding
import tablist.TabViewModel

class Page17Tab1Fragment : ViewBindingFragment<FragmentPage17Tab1Binding>() {

    val viewModel: TabViewModel by viewModels()
    private val adapter = PoetryAdapter()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun loadData() {
        binding.poetryList.layoutManager = LinearLayoutManager(requireContext())
        binding.poetryList.adapter = adapter
        // Each emission replaces the whole list and redraws every row.
        viewModel.poems.observe(this) { poems ->
            adapter.poems = poems
            adapter.notifyDataSetChanged()
        }

        viewModel.tabs.observe(this) { v ->
            binding.types.removeAllTabs()
            for (i in v.indices)
                binding.types.addTab(binding.types.newTab().apply {
                    text = v[i].type
                })
        }
        // When the view model already holds poetries, for example after a configuration change, no
        // second load starts.
        if (viewModel.poetries.value == null) viewModel.loadPoetries()
        viewModel.selectedTab.observe(this) { v ->
            if (binding.types.selectedTabPosition != v) {
                binding.types.getTabAt(v)?.select()
            }
        }
        binding.types.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab maps to position 0.
                viewModel.setSelectedTab(tab?.position ?: DEFAULT_VALUE)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPage17Tab1Binding {
        val view = inflater.inflate(R.layout.fragment_page17_tab1, null, false)
        // Fails with the resource name of the first required child that is absent
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        view.findViewById<ImageView>(R.id.imgs) ?: missing(R.id.imgs)
        val poetryList = view.findViewById<RecyclerView>(R.id.poetry_list) ?: missing(R.id.poetry_list)
        view.findViewById<TextView>(R.id.title) ?: missing(R.id.title)
        val types = view.findViewById<TabLayout>(R.id.types) ?: missing(R.id.types)
        // The cast requires the layout's root to be a ConstraintLayout.
        return FragmentPage17Tab1Binding(view as ConstraintLayout, poetryList, types)
    }

}
