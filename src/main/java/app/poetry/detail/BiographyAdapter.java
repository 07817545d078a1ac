/*
 * Lists biography parts in a RecyclerView, one item_biography row each. Callers assign biographies
 * and then call refresh, which redraws every row because no finer change is reported. Each bind
 * fills the part title and the content, and sets the title's visibility from whether the part is
 * null.
 */
package app.poetry.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crazy.ddgs.R;
import com.branevan.page17_tab3.model.Biography;

import java.util.List;

/**
 * A poet's biography, part by part; a part without a title shows its text alone.
 */
public final class BiographyAdapter extends RecyclerView.Adapter<BiographyAdapter.BiographyViewHolder> {
    public List<Biography> biographies;

    public static final class BiographyViewHolder extends RecyclerView.ViewHolder {
        public final TextView part;
        public final TextView content;

        public BiographyViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_biography, parent, false));
            part = itemView.findViewById(R.id.biography_part);
            content = itemView.findViewById(R.id.biography_content);
        }
    }

    // Shows the biographies set since the last refresh.
    public void refresh() {
        // notifyDataSetChanged rebinds every row and drops item animations; like any adapter
        // update, it has to run on the main thread.
        notifyDataSetChanged();
    }

    @Override
    public BiographyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BiographyViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BiographyViewHolder holder, int position) {
        Biography biography = biographies.get(position);
        holder.part.setText(biography.getPart());
        // Visibility is set on every bind, in both directions, because holders are recycled: a row
        // reused from a part with a null title would otherwise stay hidden when it shows a titled
        // part.
        holder.part.setVisibility(biography.getPart() == null ? View.GONE : View.VISIBLE);
        holder.content.setText(biography.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads biographies before they
        // are set.
        return biographies == null ? 0 : biographies.size();
    }
}
