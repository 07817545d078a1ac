/*
 * Listens to tab selection in a Page17Tab2Fragment layout. A selected tab's text becomes the view
 * model's selected type and its view gets the pic_xuanzhong drawable as background. An unselected
 * tab's background is cleared, so only the current tab looks highlighted.
 */
package app.tabs;

import android.view.View;

import com.crazy.ddgs.R;
import com.google.android.material.tabs.TabLayout;
import com.branevan.page17_tab2.view.fragment.Page17Tab2Fragment;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener
{
    public final Page17Tab2Fragment fragment;

    // Tab reselected: nothing to do
    @Override
    public final void onTabReselected(TabLayout.Tab reselectedTab) {
    }

    // Tab selected: select its type and highlight it
    @Override
    public final void onTabSelected(TabLayout.Tab selectedTab) {
        if (selectedTab != null) {
            // String.valueOf turns a tab with no text into the string "null".
            fragment.getViewModel().selectType(String.valueOf(selectedTab.getText()));
            selectedTab.view.setBackground(fragment.requireContext().getResources().getDrawable(R.mipmap.pic_xuanzhong));
        }
    }

    // Tab unselected: clear its highlight
    @Override
    public final void onTabUnselected(TabLayout.Tab deselectedTab) {
        View tabView = deselectedTab.view;
        if (tabView != null) {
            tabView.setBackground(null);
        }
    }

    public TabSelectionListener(Page17Tab2Fragment page17Tab2Fragment) {
        fragment = page17Tab2Fragment;
    }
}
