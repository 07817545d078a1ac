package app.tabs;

import android.view.View;

import com.crazy.ddgs.R;
import com.google.android.material.tabs.TabLayout;
import com.branevan.page17_tab1.view.fragment.Page17Tab1Fragment;

import v4.Page17Tab1ViewModel;

/**
 * Keeps the fragment's selected type and the tab highlight in step with the TabLayout selection.
 */
public final class TabSelectionListener implements TabLayout.d_2
{
    public final Page17Tab1Fragment fragment;

    // Tab reselected: nothing to do
    @Override
    public final void a() {
    }

    // Tab selected: select its type and highlight it
    @Override
    public final void c(TabLayout.Tab selectedTab) {
        if (selectedTab != null) {
            int defaultValue = Page17Tab1Fragment.DEFAULT_VALUE;
            ((Page17Tab1ViewModel) fragment.viewModel.getValue()).selectType(String.valueOf(selectedTab.text));
            selectedTab.view.setBackground(fragment.N().getResources().getDrawable(R.mipmap.pic_xuanzhong));
        }
    }

    // Tab unselected: clear its highlight
    @Override
    public final void b(TabLayout.Tab deselectedTab) {
        View tabView = deselectedTab.view;
        if (tabView != null) {
            tabView.setBackground(null);
        }
    }

    public TabSelectionListener(Page17Tab1Fragment page17Tab1Fragment) {
        fragment = page17Tab1Fragment;
    }
}
