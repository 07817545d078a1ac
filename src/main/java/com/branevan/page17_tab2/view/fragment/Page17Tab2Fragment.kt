/*
 * Shows a tab strip above a vertical poetry list that shares one PoetryAdapter. loadData attaches
 * the adapter to the list, hooks the view model's tab items and types LiveData to observers, and
 * then adds a tab selection listener. Types are fetched in the view model's scope only while
 * typesLiveData has no value. createBinding builds the binding by looking up each required view by
 * ID.
 */
package com.branevan.page17_tab2.view.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ViewBindingFragment
import app.poetry.list.PoetryAdapter
import app.tabs.TabListObserver
import app.tabs.TabSelectionListener
import app.tabs.TypesObserver
import com.crazy.ddgs.R
import com.google.android.material.tabs.TabLayout
import com.branevan.page17_tab2.databinding.FragmentPage17Tab2Binding
import kotlinx.coroutines.launch
import tab.viewmodel.TabTypeViewModel
import tab.viewmodel.TypesLoaderCoroutine

class Page17Tab2Fragment : ViewBindingFragment<FragmentPage17Tab2Binding>() {

    val viewModel by viewModels<TabTypeViewModel>()

    /**
     * One adapter per fragment instance; loadData attaches it to the list each time it runs.
     */
    val adapter = PoetryAdapter()

    override fun loadData() {
        binding.poetryList.apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = this@Page17Tab2Fragment.adapter
        }
        // The fragment itself, not its view lifecycle, is the lifecycle owner here.
        viewModel.tabItems.observe(this, TypesObserver(3, this))
        viewModel.run {
            // The elvis starts the loader only while typesLiveData is null, so a view model that
            // already holds types reuses them instead of fetching again.
            typesLiveData.value ?: viewModelScope.launch(block = TypesLoaderCoroutine(this))
            types.observe(this@Page17Tab2Fragment, TabListObserver(this@Page17Tab2Fragment, 1))
        }.also {
            // Runs after the run block, once both observers are registered.
            binding.types.addOnTabSelectedListener(TabSelectionListener(this))
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPage17Tab2Binding {
        // Bind the layout's views, reporting the first one that is missing
        val view = inflater.inflate(R.layout.fragment_page17_tab2, null, false)
        // id is moved ahead of each lookup, so the exception names whichever view was being
        // checked when it failed.
        var id = R.id.poetry_list
        val poetryList = view.findViewById<RecyclerView>(R.id.poetry_list)
        if (poetryList != null) {
            id = R.id.types
            val types = view.findViewById<TabLayout>(R.id.types)
            if (types != null) {
                // The root is cast to ConstraintLayout, which throws ClassCastException if the
                // layout root has another type.
                return FragmentPage17Tab2Binding(view as ConstraintLayout, poetryList, types)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
