/*
 * RecyclerView adapter that shows a list of Poetry items as cards with a title, a dynasty/author
 * line and the content text. onCreateViewHolder inflates a row, binds its three TextViews and
 * attaches an ItemClickListener of type 0, so tapping a row opens that poem. onBindViewHolder
 * fills the row from the item at the given position. A null items list counts as zero rows.
 */
package app.poetry.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ItemPoetryXBinding;

import com.crazy.ddgs.R;
import com.branevan.page17_tab2.model.Poetry;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PoetryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held directly, not copied, and may be null; it is also read by ItemClickListener
     * on clicks.
     */
    public List<Poetry> items;

    public static final class PoetryViewHolder extends RecyclerView.ViewHolder {
        public final ItemPoetryXBinding binding;

        public PoetryViewHolder(RecyclerView recyclerView) {
            super(inflateItem(recyclerView));
            View view = this.itemView;
            // missingId is advanced just before each lookup, so the exception names the first view
            // that was not found; for example, if poetry_info is absent, its resource name appears
            // in the message.
            int missingId = R.id.poetry_content;
            TextView contentView = view.findViewById(R.id.poetry_content);
            if (contentView != null) {
                missingId = R.id.poetry_info;
                TextView infoView = view.findViewById(R.id.poetry_info);
                if (infoView != null) {
                    missingId = R.id.poetry_title;
                    TextView titleView = view.findViewById(R.id.poetry_title);
                    if (titleView != null) {
                        // The root view must be a CardView for this cast to succeed.
                        this.binding = new ItemPoetryXBinding((CardView) view, contentView, infoView, titleView);
                        return;
                    }
                }
            }
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId));
        }

        // The parent is checked before the item view is inflated for super()
        private static View inflateItem(RecyclerView recyclerView) {
            Intrinsics.checkNotNullParameter(recyclerView, "parent");
            return LayoutInflater.from(recyclerView.getContext())
                    .inflate(R.layout.item_poetry_x, recyclerView, false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PoetryViewHolder poetryViewHolder = (PoetryViewHolder) holder;
        List<Poetry> list = this.items;
        // Null items or a null entry leave the recycled row showing its previous text.
        if (list != null) {
            Poetry poetry = list.get(position);
            if (poetry != null) {
                ItemPoetryXBinding binding = poetryViewHolder.binding;
                binding.poetryTitle.setText(poetry.getTitle());
                // The dynasty and author are joined with a full-width colon; dynasty "唐" and
                // author "李白" give "唐：李白".
                binding.poetryInfo.setText(poetry.getDynasty() + "：" + poetry.getAuthor());
                binding.poetryContent.setText(poetry.getContent());
            }
        }
    }

    @Override
    public int getItemCount() {
        List<Poetry> list = this.items;
        // Returning 0 for a null list means RecyclerView requests no rows until items is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The parent is cast to RecyclerView, so any other ViewGroup throws ClassCastException.
        RecyclerView recyclerView = (RecyclerView) parent;
        PoetryViewHolder poetryViewHolder = new PoetryViewHolder(recyclerView);
        // Type 0 selects the poetry branch of ItemClickListener.
        poetryViewHolder.itemView.setOnClickListener(new ItemClickListener(this, poetryViewHolder, 0));
        return poetryViewHolder;
    }
}
