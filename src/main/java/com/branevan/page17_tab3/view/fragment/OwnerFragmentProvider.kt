/*
 * A function object that returns the fragment it was given on each call.
 */
package com.branevan.page17_tab3.view.fragment

import androidx.fragment.app.Fragment

class OwnerFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() : Fragment{
        return fragment
    }
}
