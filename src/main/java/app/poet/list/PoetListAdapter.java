/*
 * Shows Tab3's poets in a RecyclerView, one item_poet row each. The click listener is attached
 * once, when the holder is created, with this adapter, the holder and type 1, so binding never
 * sets listeners again. Binding reads the poet at the row's position and fills in its name and
 * description.
 */
package app.poet.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.poetry.list.ItemClickListener;

import com.crazy.ddgs.R;
import com.branevan.page17_tab3.model.Poet;

import java.util.List;

/**
 * Tab3's poets, name and description; a tap opens the poet (ItemClickListener type 1).
 * items may stay null, and the list is then empty.
 */
public final class PoetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Poet> items;

    public static final class PoetViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView desc;

        public PoetViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poet, parent, false));
            name = itemView.findViewById(R.id.poet_item_name);
            desc = itemView.findViewById(R.id.poet_item_desc);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PoetViewHolder holder = new PoetViewHolder(parent);
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder, 1));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // items is read only after getItemCount has reported rows, so a null list leads to no
        // binds. After items is replaced, the adapter must be notified before the rows change.
        Poet poet = items.get(position);
        // The cast holds because onCreateViewHolder makes only PoetViewHolder.
        PoetViewHolder poetHolder = (PoetViewHolder) holder;
        poetHolder.name.setText(poet.getName());
        poetHolder.desc.setText(poet.getDesc());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
