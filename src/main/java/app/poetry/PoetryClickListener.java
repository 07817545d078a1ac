/*
 * Opens PoetryActivity for a clicked row. It looks up the poem at the holder's current position,
 * puts it in IntentObjectStore's shared map under a key made from the intent's hash code, and
 * sends only that key as the "poetry" extra.
 */
package app.poetry;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.page17_tab1.model.Poetry;
import com.branevan.page17_tab1.view.activity.PoetryActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import store.IntentObjectStore;

public final class PoetryClickListener implements View.OnClickListener {
    public final PoetryAdapter adapter;
    public final PoetryAdapter.PoetryViewHolder holder;

    public PoetryClickListener(PoetryAdapter poetryAdapter, PoetryAdapter.PoetryViewHolder viewHolder) {
        this.adapter = poetryAdapter;
        this.holder = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PoetryAdapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$this_apply");
        List<Poetry> list = adapter.poems;
        if (list != null) {
            // The position is read at click time rather than bind time, so the current item is
            // used even after rows have moved.
            Poetry poetry = list.get(holder.getAdapterPosition());
            if (poetry != null) {
                Context context = holder.itemView.getContext();
                Intent intent = new Intent(context, PoetryActivity.class);
                // The poem is passed through a shared map, keyed by this id.
                String id = intent.hashCode() + "_poetry";
                Intrinsics.checkNotNullParameter(id, "id");
                // The poem is only added to the shared map here, and nothing in this listener
                // removes it.
                IntentObjectStore.objects.getValue().put(id, poetry);
                intent.putExtra("poetry", id);
                context.startActivity(intent);
            }
        }
    }
}
