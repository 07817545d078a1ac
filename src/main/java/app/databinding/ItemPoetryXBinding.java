/*
 * Holds the CardView root of a poetry row together with its content, info and title text views;
 * the caller passes all of them in, so nothing is inflated or looked up here.
 */
package app.databinding;

import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * The views of item_poetry_x that the code uses, as view binding would give them.
 */
public final class ItemPoetryXBinding implements ViewBinding {
    private final CardView rootView;
    public final TextView poetryContent;
    public final TextView poetryInfo;
    public final TextView poetryTitle;

    public ItemPoetryXBinding(CardView rootView, TextView poetryContent, TextView poetryInfo, TextView poetryTitle) {
        this.rootView = rootView;
        this.poetryContent = poetryContent;
        this.poetryInfo = poetryInfo;
        this.poetryTitle = poetryTitle;
    }

    /**
     * Returns the CardView given as rootView, typed as CardView rather than View.
     */
    @Override
    public CardView getRoot() {
        return rootView;
    }
}
