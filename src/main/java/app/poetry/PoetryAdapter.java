/*
 * Shows a list of poems in a RecyclerView. onCreateViewHolder inflates each row through
 * PoetryViewHolder and attaches a PoetryClickListener that reads this adapter's poems list again
 * on every click. onBindViewHolder fills the row's title, "dynasty：author" line and content from
 * the same list.
 */
package app.poetry;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.crazy.ddgs.R;
import com.branevan.page17_tab1.model.Poetry;

import databinding.ItemPoetryBinding;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PoetryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set from outside the adapter. Null counts as zero items, and both binding and clicks read
     * whatever list is here at that moment.
     */
    public List<Poetry> poems;

    // Binds the poem at the given position.
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
        // The cast holds only because onCreateViewHolder always creates PoetryViewHolder
        // instances.
        PoetryViewHolder poetryViewHolder = (PoetryViewHolder) viewHolder;
        List<Poetry> poems = this.poems;

        if (poems != null) {
            Poetry poetry = poems.get(n);
            // A null entry leaves the row's texts untouched, so a recycled row keeps the previous
            // poem's text.
            if (poetry != null) {
                ItemPoetryBinding binding = poetryViewHolder.binding;
                binding.title.setText(poetry.getTitle());
                // Dynasty "A" and author "B" give "A：B", joined by a full-width colon.
                binding.info.setText(poetry.getDynasty() + "：" + poetry.getAuthor());
                binding.content.setText(poetry.getContent());
            }
        }
    }

    // Number of poems, or 0 when none are set.
    @Override
    public final int getItemCount() {
        List<Poetry> list = this.poems;
        return list == null ? 0 : list.size();
    }

    // Creates a holder that opens the poem when clicked.
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The cast requires the parent to be a RecyclerView; any other ViewGroup throws
        // ClassCastException.
        RecyclerView recyclerView = (RecyclerView) parent;
        PoetryViewHolder viewHolder = new PoetryViewHolder(recyclerView);
        viewHolder.itemView.setOnClickListener(new PoetryClickListener(this, viewHolder));
        return viewHolder;
    }

    public static final class PoetryViewHolder extends RecyclerView.ViewHolder {
        public final ItemPoetryBinding binding;

        public PoetryViewHolder(RecyclerView recyclerView) {
            // attachToRoot is false because RecyclerView adds row views itself.
            super(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_poetry, recyclerView, false));
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            View view = this.itemView;
            // missingId is updated before each lookup, so the exception names the first view the
            // layout lacks.
            int missingId = R.id.poetry_content;
            TextView content = view.findViewById(R.id.poetry_content);
            CardView card;
            if (content != null) {
                missingId = R.id.poetry_info;
                TextView info = view.findViewById(missingId);
                if (info != null) {
                    missingId = R.id.poetry_title;
                    TextView title = view.findViewById(missingId);
                    if (title != null) {
                        // The layout's root must itself be a CardView, or this cast fails.
                        card = (CardView)view;
                        ItemPoetryBinding binding = new ItemPoetryBinding(card, content, info, title);
                        this.binding = binding;
                        return;
                    }
                }
            }
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
    }
}
