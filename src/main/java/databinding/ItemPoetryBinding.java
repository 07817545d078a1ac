package databinding;

import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * The views of item_poetry that the code uses, as view binding would give them.
 */
public final class ItemPoetryBinding implements ViewBinding {
    private final CardView rootView;
    public final TextView content;
    public final TextView info;
    public final TextView title;

    public ItemPoetryBinding(CardView rootView, TextView content, TextView info, TextView title) {
        this.rootView = rootView;
        this.content = content;
        this.info = info;
        this.title = title;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }
}
