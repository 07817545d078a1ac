/*
 * Observer whose kind picks one of three handlers. Kinds 0 and 1 turn an observed list of names
 * into tabs of the owner fragment's "types" TabLayout, one per name in list order. They give each
 * tab view a fixed size of 64 by 30 dp, then tell the fragment's view model to select the first
 * name. Any other kind treats the value as TabData, sets it as the items of the fragment's
 * PoetListAdapter and redraws the list. The owner is cast to the fragment class matching the kind,
 * so a mismatched pair fails with ClassCastException when data arrives.
 */
package app.tabs;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.google.android.material.tabs.TabLayout;
import com.branevan.page17_tab1.ContextProvider;
import com.branevan.page17_tab1.view.fragment.Page17Tab1Fragment;
import com.branevan.page17_tab2.view.fragment.Page17Tab2Fragment;
import com.branevan.page17_tab3.model.TabData;
import com.branevan.page17_tab3.view.fragment.Page17Tab3Fragment;

import app.poet.list.PoetListAdapter;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.base.ViewBindingFragment;
import kotlin.collections.CollectionsKt;

public final class TabListObserver implements Observer
{
    /**
     * Selects the handler in onChanged: 0 for Page17Tab1Fragment, 1 for Page17Tab2Fragment, any
     * other value for Page17Tab3Fragment.
     */
    public final int kind;
    /**
     * Fragment whose binding, view model or adapter the chosen handler updates; it must be of the
     * class that matches kind.
     */
    public final ViewBindingFragment owner;

    @Override
    public final void onChanged(Object list) {
        switch (kind) {
            case 0:
                // Fragment Page17Tab1Fragment: Observer for tab names list
                Page17Tab1Fragment tabFragment = (Page17Tab1Fragment) owner;
                List<String> tabNames = (List<String>) list;

                // Fails fast with an exception when owner is null.
                Intrinsics.checkNotNullParameter(tabFragment, "this$0");
                // Likewise fails when the observed list is null, before any tab is touched.
                Intrinsics.checkNotNullExpressionValue(tabNames, "it");
                int index = 0;
                for (Object nameObj : tabNames) {
                    int nextIndex = index + 1;
                    // The index goes negative only if it overflows past Integer.MAX_VALUE. If
                    // throwIndexOverflow returns, throw null raises a NullPointerException.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String tabName = (String) nameObj;
                    TabLayout tabLayout = tabFragment.getBinding().types;
                    // The tab is made by the same TabLayout it is added to, so addTab accepts it.
                    TabLayout.Tab newTab = tabFragment.getBinding().types.newTab();
                    // An accessibility description is set from the name only when the new tab has
                    // none and the name is non-empty.
                    if (TextUtils.isEmpty(newTab.getContentDescription()) && !TextUtils.isEmpty(tabName)) {
                        newTab.view.setContentDescription(tabName);
                    }
                    newTab.setText(tabName);
                    // Add the tab to the layout
                    boolean isEmpty = tabLayout.getTabCount() == 0;
                    int addIndex = tabLayout.getTabCount(); // Add to end
                    if (newTab.parent != tabLayout) {
                        throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
                    }
                    // Passing false keeps addTab from selecting the tab, and the two calls below
                    // also clear the view's selected and activated states.
                    tabLayout.addTab(newTab, addIndex, false);
                    TabLayout.TabView newTabView = newTab.view;
                    newTabView.setSelected(false);
                    newTabView.setActivated(false);

                    // Only the first tab added to an empty layout gets selected, with the
                    // indicator updated; later tabs stay unselected.
                    if (isEmpty) {
                        TabLayout tabLayoutRef = newTab.parent;
                        if (tabLayoutRef == null) {
                            throw new IllegalArgumentException("Tab not attached to a TabLayout");
                        }
                        tabLayoutRef.selectTab(newTab, true);
                    }

                    // Looks the tab up by its list position; when the layout started empty, this
                    // is the tab just added.
                    TabLayout.Tab addedTab = tabFragment.getBinding().types.getTabAt(index);
                    if (addedTab != null) {
                        View viewToAdjust = addedTab.view;
                        if (viewToAdjust != null) {
                            float densityWidth = ContextProvider.AppContextHolder.getAppContext().getResources().getDisplayMetrics().density;
                            // Converts 64 dp to pixels, rounding by adding 0.5 before the cast
                            // truncates: at density 2.75, 64 * 2.75 = 176, plus 0.5 gives 176.5,
                            // cast to 176.
                            int widthOfTab = (int) ((64 * densityWidth) + 0.5f);
                            float densityHeight = ContextProvider.AppContextHolder.getAppContext().getResources().getDisplayMetrics().density;
                            // Same rounding for 30 dp: at density 2.75, 82.5 + 0.5 = 83.
                            int heightOfTab = (int) ((30 * densityHeight) + 0.5f);
                            android.view.ViewGroup.LayoutParams params = viewToAdjust.getLayoutParams();
                            // The size is changed only when the view already has layout params;
                            // setLayoutParams then requests a new layout.
                            if (params != null) {
                                params.width = widthOfTab;
                                params.height = heightOfTab;
                                viewToAdjust.setLayoutParams(params);
                            }
                        }
                    }
                    index = nextIndex;
                }
                // Runs after all tabs exist; an empty list adds no tabs and then throws
                // IndexOutOfBoundsException here.
                tabFragment.getViewModel().selectType(tabNames.get(0));
                return;

            // Same steps as case 0 but for Page17Tab2Fragment; only the ContextProvider used to
            // read the display density differs.
            case 1:
                // Fragment Page17Tab2Fragment: Observer for tab names list
                Page17Tab2Fragment tabFragment2 = (Page17Tab2Fragment) owner;
                List<String> tabNames2 = (List<String>) list;

                Intrinsics.checkNotNullParameter(tabFragment2, "this$0");
                Intrinsics.checkNotNullExpressionValue(tabNames2, "it");
                int index2 = 0;
                for (Object nameObj : tabNames2) {
                    int nextIndex2 = index2 + 1;
                    if (index2 < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String tabName = (String) nameObj;
                    TabLayout tabLayout = tabFragment2.getBinding().types;
                    TabLayout.Tab newTab = tabFragment2.getBinding().types.newTab();
                    if (TextUtils.isEmpty(newTab.getContentDescription()) && !TextUtils.isEmpty(tabName)) {
                        newTab.view.setContentDescription(tabName);
                    }
                    newTab.setText(tabName);
                    // Add the tab to the layout
                    boolean isEmpty = tabLayout.getTabCount() == 0;
                    int addIndex = tabLayout.getTabCount(); // Add to end
                    if (newTab.parent != tabLayout) {
                        throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
                    }
                    tabLayout.addTab(newTab, addIndex, false);
                    TabLayout.TabView newTabView = newTab.view;
                    newTabView.setSelected(false);
                    newTabView.setActivated(false);

                    if (isEmpty) {
                        TabLayout tabLayoutRef = newTab.parent;
                        if (tabLayoutRef == null) {
                            throw new IllegalArgumentException("Tab not attached to a TabLayout");
                        }
                        tabLayoutRef.selectTab(newTab, true);
                    }

                    TabLayout.Tab addedTab = tabFragment2.getBinding().types.getTabAt(index2);
                    if (addedTab != null) {
                        View viewToAdjust = addedTab.view;
                        if (viewToAdjust != null) {
                            float densityWidth = com.branevan.page17_tab2.ContextProvider.Companion.getAppContext().getResources().getDisplayMetrics().density;
                            int widthOfTab = (int) ((64 * densityWidth) + 0.5f);
                            float densityHeight = com.branevan.page17_tab2.ContextProvider.Companion.getAppContext().getResources().getDisplayMetrics().density;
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
                // As in case 0, the first name becomes the selected type, and an empty list fails
                // here.
                tabFragment2.getViewModel().selectType(tabNames2.get(0));
                return;

            default:
                // Fragment Page17Tab3Fragment: Observer for tab data
                Page17Tab3Fragment tabFragment3 = (Page17Tab3Fragment) owner;
                TabData tabData = (TabData) list;

                Intrinsics.checkNotNullParameter(tabFragment3, "this$0");
                PoetListAdapter adapter = tabFragment3.getAdapter();
                // The adapter now refers to this TabData object itself.
                adapter.items = tabData;
                // Reports the whole data set as changed, so every shown row is rebound.
                adapter.notifyDataSetChanged();
        }
    }

    /**
     * kind selects the handler, and the fragment passed must be the class matching that kind.
     */
    public TabListObserver(ViewBindingFragment viewBindingFragment, int i) {
        this.kind = i;
        this.owner = viewBindingFragment;
    }
}
