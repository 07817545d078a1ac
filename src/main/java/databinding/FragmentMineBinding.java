package databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.branevan.relaxbaseui.commonview.MineFragmentItemView;

/**
 * The views of fragment_mine that the code uses, as view binding would give them.
 */
public final class FragmentMineBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final MineFragmentItemView mineFragmentLayout;

    public FragmentMineBinding(ConstraintLayout rootView, MineFragmentItemView mineFragmentLayout) {
        this.rootView = rootView;
        this.mineFragmentLayout = mineFragmentLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
