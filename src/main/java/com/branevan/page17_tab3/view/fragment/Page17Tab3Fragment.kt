/*
 * Shows a list in a RecyclerView. The binding is built by hand, and on the first resume the
 * fragment attaches the adapter, starts a data load when the view model holds none, and observes
 * the current tab list. The view model is scoped to this fragment's own ViewModelStore through
 * ViewModelStoreProvider and OwnerFragmentProvider.
 */
package com.branevan.page17_tab3.view.fragment

import app.poet.list.PoetListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ViewBindingFragment
import com.crazy.ddgs.R
import databinding.FragmentPage17Tab3Binding
import kotlinx.coroutines.launch
import app.tabs.TabListObserver
import app.viewmodel.Page17Tab3ViewModel
import app.viewmodel.TabDataLiveDataLoader

/**
 * Tab3 诗人列表
 */
class Page17Tab3Fragment : ViewBindingFragment<FragmentPage17Tab3Binding>() {

    /**
     * Created lazily on first access, in this fragment's own ViewModelStore rather than the
     * activity's.
     */
    val viewModel: Page17Tab3ViewModel
            by createViewModelLazy(Page17Tab3ViewModel::class, ViewModelStoreProvider(OwnerFragmentProvider(this)))
    val adapter = PoetListAdapter()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentPage17Tab3Binding {
        // Inflated with no parent, so the root's layout attributes from XML are not applied
        // against the container.
        val view: View = inflater.inflate(R.layout.fragment_page17_tab3, null, false)
        // missingId tracks which required view is being checked, poet_list first and then title,
        // so the exception names the first one not found.
        var missingId = R.id.poet_list
        val poetList = view.findViewById<RecyclerView>(R.id.poet_list)
        if (poetList != null) {
            missingId = R.id.title
            if (view.findViewById<TextView>(R.id.title) != null) {
                // The root view must be a ConstraintLayout, or this cast throws.
                return FragmentPage17Tab3Binding(view as ConstraintLayout, poetList)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Runs once, on the first onResume, after onCreateView has set mBinding.
     */
    override fun loadData() {
        mBinding.poetList.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@Page17Tab3Fragment.adapter
        }

        viewModel.apply {
            // Loads only while nothing has been set yet; the coroutine runs in viewModelScope, so
            // it is tied to the view model, not the view.
            if (typeTabData.value == null) {
                viewModelScope.launch { TabDataLiveDataLoader(viewModel).load() }
            }
            // The fragment itself is the lifecycle owner here, not viewLifecycleOwner, so the
            // observer stays registered until the fragment is destroyed.
            currentTypeTabDataLiveData.observe(this@Page17Tab3Fragment, TabListObserver(this@Page17Tab3Fragment, 2))
        }
    }

}
