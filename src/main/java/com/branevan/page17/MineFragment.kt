/*
 * Builds the fragment's binding by hand from the inflated layout, failing with the name of the
 * first missing view. Loading data tells the audit listener, if one is set, that the page was
 * shown, and hides the item view's extended layout.
 */
package com.branevan.page17

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.base.ViewBindingFragment

import callbacks.AuditCallbacks

import com.crazy.ddgs.R

import com.branevan.relaxbaseui.commonview.MineFragmentItemView

import databinding.FragmentMineBinding

class MineFragment : ViewBindingFragment<FragmentMineBinding>() {

    override fun loadData() {
        with(binding) {
            AuditCallbacks.listener?.onPageShown()
            mineFragmentLayout.setShowExtLayout(false)
        }
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): FragmentMineBinding {
        val view = inflater.inflate(R.layout.fragment_mine, group, false)
        // Id of the first required view that is missing from the layout
        var id = R.id.mine_fragment_layout
        val mineFragmentLayout = view.findViewById<MineFragmentItemView>(R.id.mine_fragment_layout)
        if (mineFragmentLayout != null) {
            // The item view was found, so a failure from here on is blamed on the title. The title
            // is only checked for presence, while the binding keeps the root and the item view.
            id = R.id.title
            if (view.findViewById<TextView>(R.id.title) != null) {
                return FragmentMineBinding(view as ConstraintLayout, mineFragmentLayout)
            }
        }
        // Reached when a check fails. For example, if the item view is present but the title is
        // missing, id is R.id.title.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

}
