package databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The views of fragment_page17_tab3 that the code uses, as view binding would give them.
 */
public final class FragmentPage17Tab3Binding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView poetList;

    public FragmentPage17Tab3Binding(ConstraintLayout rootView, RecyclerView poetList) {
        this.rootView = rootView;
        this.poetList = poetList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
