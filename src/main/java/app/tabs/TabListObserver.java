package app.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import tab.viewmodel.TabTypeViewModel;

import com.google.android.material.tabs.TabLayout;
import com.branevan.page17_tab1.ContextProvider;
import com.branevan.page17_tab1.view.fragment.Page17Tab1Fragment;
import com.branevan.page17_tab2.view.fragment.Page17Tab2Fragment;
import com.branevan.page17_tab3.model.TabData;
import com.branevan.page17_tab3.view.fragment.Page17Tab3Fragment;

import g5.PoetAdapter2;
import g6.g_2;

import java.util.List;

import app.base.ViewBindingFragment;
import q4.Page17Tab1Binding;
import v4.Page17Tab1ViewModel;
import w4.Page17Tab2Binding;
import w5.j_2;

/**
 * Serves three fragments from one class: kind 0 and 1 expect a List of tab names, and any other
 * kind expects TabData. The owner must be the matching fragment type, or the cast throws
 * ClassCastException.
 */
public final class TabListObserver implements Observer
{
    public final int kind;
    public final ViewBindingFragment owner;

    @Override
    public final void onChanged(Object list) {
        switch (kind) {
            case 0:
                // Fragment Page17Tab1Fragment: Observer for tab names list
                Page17Tab1Fragment tabFragment = (Page17Tab1Fragment) owner;
                List<String> tabNames = (List<String>) list;
                int defaultValue = Page17Tab1Fragment.DEFAULT_VALUE;

                g_2.f("this$0", tabFragment);
                g_2.e("it", tabNames);
                int index = 0;
                for (Object nameObj : tabNames) {
                    int nextIndex = index + 1;
                    // The index goes negative only if it overflows past Integer.MAX_VALUE. If
                    // r3.a_2.T() returns, throw null raises a NullPointerException.
                    if (index < 0) {
                        r3.a_2.T();
                        throw null;
                    }
                    String tabName = (String) nameObj;
                    TabLayout tabLayout = ((Page17Tab1Binding) tabFragment.getBinding()).tabLayout;
                    // The tab is made by the same TabLayout it is added to, so the parent check
                    // below holds.
                    TabLayout.Tab newTab = ((Page17Tab1Binding) tabFragment.getBinding()).tabLayout.newTab();
                    // An existing content description is kept. An empty name sets none.
                    if (TextUtils.isEmpty(newTab.contentDescription) && !TextUtils.isEmpty(tabName)) {
                        newTab.view.setContentDescription(tabName);
                    }
                    newTab.text = tabName;
                    TabLayout.TabView tabView = newTab.view;
                    if (tabView != null) {
                        tabView.update();
                    }
                    j_2 unit = j_2.a;
                    // Add the tab to the layout
                    boolean isEmpty = tabLayout.tabs.isEmpty();
                    // The tab is always appended, so the renumbering loop below finds no later
                    // tabs. For example, with 3 tabs, addIndex is 3, size becomes 4, and j starts
                    // at 4.
                    int addIndex = tabLayout.tabs.size(); // Add to end
                    if (newTab.parent != tabLayout) {
                        throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
                    }
                    newTab.position = addIndex;
                    tabLayout.tabs.add(addIndex, newTab);
                    int size = tabLayout.tabs.size();
                    int i = addIndex + 1;
                    for (int j = i; j < size; j++) {
                        tabLayout.tabs.get(j).position = j;
                    }
                    TabLayout.TabView newTabView = newTab.view;
                    // New tab views start unselected. Only the selectTab call below marks one
                    // selected.
                    newTabView.setSelected(false);
                    newTabView.setActivated(false);

                    ViewGroup tabStrip = tabLayout.slidingTabIndicator;
                    int position = newTab.position;
                    // -2 is WRAP_CONTENT and -1 is MATCH_PARENT. Mode 1 with gravity 0 is the
                    // fixed, fill layout: width 0 and weight 1 share the strip evenly between
                    // tabs.
                    android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-2, -1);
                    float weight;
                    if (tabLayout.mode == 1 && tabLayout.tabGravity == 0) {
                        layoutParams.width = 0;
                        weight = 1.0f;
                    } else {
                        layoutParams.width = -2;
                        weight = 0.0f;
                    }
                    layoutParams.weight = weight;
                    tabStrip.addView(newTabView, position, layoutParams);

                    // isEmpty was read before the insert, so only the first tab added to an empty
                    // layout gets selected.
                    if (isEmpty) {
                        TabLayout tabLayoutRef = newTab.parent;
                        if (tabLayoutRef == null) {
                            throw new IllegalArgumentException("Tab not attached to a TabLayout");
                        }
                        tabLayoutRef.selectTab(newTab, true);
                    }

                    // The loop index matches the new tab only if the layout held no tabs before
                    // this list arrived.
                    TabLayout.Tab addedTab = ((Page17Tab1Binding) tabFragment.getBinding()).tabLayout.getTabAt(index);
                    if (addedTab != null) {
                        View viewToAdjust = addedTab.view;
                        if (viewToAdjust != null) {
                            Context context = ContextProvider.appContext;
                            float densityWidth = ContextProvider.AppContextHolder.getAppContext().getResources().getDisplayMetrics().density;
                            // Converts dp to px, rounding by adding 0.5 before truncating. At
                            // density 2.75, 64 dp gives 176 px and 30 dp gives 83 px.
                            int widthOfTab = (int) ((64 * densityWidth) + 0.5f);
                            float densityHeight = ContextProvider.AppContextHolder.getAppContext().getResources().getDisplayMetrics().density;
                            int heightOfTab = (int) ((30 * densityHeight) + 0.5f);
                            android.view.ViewGroup.LayoutParams params = viewToAdjust.getLayoutParams();
                            // If the view has no layout params, its size is left unchanged.
                            if (params != null) {
                                params.width = widthOfTab;
                                params.height = heightOfTab;
                                viewToAdjust.setLayoutParams(params);
                            }
                        }
                    }
                    index = nextIndex;
                }
                ((Page17Tab1ViewModel) tabFragment.viewModel.getValue()).selectType((String) tabNames.get(0));
                return;

            // Same steps as case 0, but with the Page17Tab2 binding, TabTypeViewModel and the
            // page17_tab2 ContextProvider.
            case 1:
                // Fragment Page17Tab2Fragment: Observer for tab names list
                Page17Tab2Fragment tabFragment2 = (Page17Tab2Fragment) owner;
                List<String> tabNames2 = (List<String>) list;
                int defaultInt = Page17Tab2Fragment.DEFAULT_INT;

                g_2.f("this$0", tabFragment2);
                g_2.e("it", tabNames2);
                int index2 = 0;
                for (Object nameObj : tabNames2) {
                    int nextIndex2 = index2 + 1;
                    if (index2 < 0) {
                        r3.a_2.T();
                        throw null;
                    }
                    String tabName = (String) nameObj;
                    TabLayout tabLayout = ((Page17Tab2Binding) tabFragment2.getBinding()).tabLayout;
                    TabLayout.Tab newTab = ((Page17Tab2Binding) tabFragment2.getBinding()).tabLayout.newTab();
                    if (TextUtils.isEmpty(newTab.contentDescription) && !TextUtils.isEmpty(tabName)) {
                        newTab.view.setContentDescription(tabName);
                    }
                    newTab.text = tabName;
                    TabLayout.TabView tabView = newTab.view;
                    if (tabView != null) {
                        tabView.update();
                    }
                    j_2 unit = j_2.a;
                    // Add the tab to the layout
                    boolean isEmpty = tabLayout.tabs.isEmpty();
                    int addIndex = tabLayout.tabs.size(); // Add to end
                    if (newTab.parent != tabLayout) {
                        throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
                    }
                    newTab.position = addIndex;
                    tabLayout.tabs.add(addIndex, newTab);
                    int size = tabLayout.tabs.size();
                    int i = addIndex + 1;
                    for (int j = i; j < size; j++) {
                        tabLayout.tabs.get(j).position = j;
                    }
                    TabLayout.TabView newTabView = newTab.view;
                    newTabView.setSelected(false);
                    newTabView.setActivated(false);

                    ViewGroup tabStrip = tabLayout.slidingTabIndicator;
                    int position = newTab.position;
                    android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(-2, -1);
                    float weight;
                    if (tabLayout.mode == 1 && tabLayout.tabGravity == 0) {
                        layoutParams.width = 0;
                        weight = 1.0f;
                    } else {
                        layoutParams.width = -2;
                        weight = 0.0f;
                    }
                    layoutParams.weight = weight;
                    tabStrip.addView(newTabView, position, layoutParams);

                    if (isEmpty) {
                        TabLayout tabLayoutRef = newTab.parent;
                        if (tabLayoutRef == null) {
                            throw new IllegalArgumentException("Tab not attached to a TabLayout");
                        }
                        tabLayoutRef.selectTab(newTab, true);
                    }

                    // As in case 0, this index points at the new tab only when the layout started
                    // empty.
                    TabLayout.Tab addedTab = ((Page17Tab2Binding) tabFragment2.getBinding()).tabLayout.getTabAt(index2);
                    if (addedTab != null) {
                        View viewToAdjust = addedTab.view;
                        if (viewToAdjust != null) {
                            Context context = com.branevan.page17_tab2.ContextProvider.appContext;
                            float densityWidth = com.branevan.page17_tab2.ContextProvider.AppContextHolder.getAppContext().getResources().getDisplayMetrics().density;
                            int widthOfTab = (int) ((64 * densityWidth) + 0.5f);
                            float densityHeight = com.branevan.page17_tab2.ContextProvider.AppContextHolder.getAppContext().getResources().getDisplayMetrics().density;
                            int heightOfTab = (int) ((30 * densityHeight) + 0.5f);
                            android.view.ViewGroup.LayoutParams params = viewToAdjust.getLayoutParams();
                            if (params != null) {
                                params.width = widthOfTab;
                                params.height = heightOfTab;
                                viewToAdjust.setLayoutParams(params);
                            }
                        }
                    }
                    index2 = nextIndex2;
                }
                ((TabTypeViewModel) tabFragment2.viewModel.getValue()).selectType((String) tabNames2.get(0));
                return;

            // Any kind other than 0 or 1 lands here.
            default:
                // Fragment Page17Tab3Fragment: Observer for tab data
                Page17Tab3Fragment tabFragment3 = (Page17Tab3Fragment) owner;
                TabData tabData = (TabData) list;
                int defaultValue3 = Page17Tab3Fragment.DEFAULT_VALUE;

                g_2.f("this$0", tabFragment3);
                PoetAdapter2 adapter = tabFragment3.adapter;
                // The adapter data is replaced and the whole list is redrawn on every change.
                adapter.data = tabData;
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * kind chooses the branch in onChanged. It must agree with the runtime type of owner.
     */
    public TabListObserver(ViewBindingFragment viewBindingFragment, int i) {
        this.kind = i;
        this.owner = viewBindingFragment;
    }
}
