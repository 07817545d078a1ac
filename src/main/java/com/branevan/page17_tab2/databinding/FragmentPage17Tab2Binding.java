/*
 * Holds Tab2's root ConstraintLayout with its poem list and type tabs. The caller passes all three
 * in, so building it does no inflation or lookup, and its fields are whatever views were given.
 */
package com.branevan.page17_tab2.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.tabs.TabLayout;

/**
 * The views of fragment_page17_tab2 that the code uses, as view binding would give them.
 */
public final class FragmentPage17Tab2Binding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView poetryList;
    public final TabLayout types;

    public FragmentPage17Tab2Binding(ConstraintLayout rootView, RecyclerView poetryList, TabLayout types) {
        this.rootView = rootView;
        this.poetryList = poetryList;
        this.types = types;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
