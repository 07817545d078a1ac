package app.tabs;

import androidx.lifecycle.Observer;

import com.branevan.page17_tab2.model.TabDataItem;
import com.branevan.page17_tab2.view.fragment.Page17Tab2Fragment;

/**
 * Hands the poems of the selected type to Tab2's list. The kind is kept as its callers pass it.
 */
public final class TypesObserver implements Observer<TabDataItem> {
    public final int kind;
    public final Page17Tab2Fragment fragment;

    public TypesObserver(int kind, Page17Tab2Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onChanged(TabDataItem item) {
        fragment.getAdapter().items = item.getList();
        fragment.getAdapter().notifyDataSetChanged();
    }
}
