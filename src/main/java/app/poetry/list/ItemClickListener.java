/*
 * Opens a detail screen when a list row is tapped. The type value selects how the adapter is read:
 * 0 treats it as a PoetryAdapter and opens PoetryActivity, and any other value treats it as a
 * PoetListAdapter and opens PoetActivity. In both cases the tapped item is looked up by the
 * holder's adapter position and put into IntentObjectStore under an id built from the intent's
 * hash code. Only that id string travels in the "poetry" extra.
 */
package app.poetry.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.poet.list.PoetListAdapter;
import store.IntentObjectStore;

import com.branevan.page17_tab2.model.Poetry;
import com.branevan.page17_tab2.view.activity.PoetryActivity;
import com.branevan.page17_tab3.model.Poet;
import com.branevan.page17_tab3.view.activity.PoetActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ItemClickListener implements View.OnClickListener {
    public final RecyclerView.ViewHolder holder;
    public final int type;
    public final RecyclerView.Adapter adapter;

    @Override
    public void onClick(View view) {
        // The adapter is cast according to type, so a type that does not match the adapter's real
        // class throws ClassCastException.
        switch (type) {
            case 0: {
                PoetryAdapter poetryAdapter = (PoetryAdapter) this.adapter;
                RecyclerView.ViewHolder holder = this.holder;
                Intrinsics.checkNotNullParameter(poetryAdapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$this_apply");
                List<Poetry> list = poetryAdapter.items;
                if (list != null) {
                    // Nothing happens when the adapter has no list or the entry at that position
                    // is null.
                    Poetry poetry = list.get(holder.getAdapterPosition());
                    if (poetry != null) {
                        Context context = holder.itemView.getContext();
                        Intent intent = new Intent(context, PoetryActivity.class);
                        // The item is handed to the activity through a shared map, keyed by an id passed as extra
                        String id = intent.hashCode() + "_poetry";
                        Intrinsics.checkNotNullParameter(id, "id");
                        // The object is stored before startActivity, so the id is already in the
                        // map when the intent is sent; for an intent hash of 12345 the key is
                        // "12345_poetry".
                        IntentObjectStore.objects.getValue().put(id, poetry);
                        intent.putExtra("poetry", id);
                        context.startActivity(intent);
                    }
                }
                break;
            }
            default: {
                PoetListAdapter poetAdapter = (PoetListAdapter) this.adapter;
                RecyclerView.ViewHolder holder = this.holder;
                Intrinsics.checkNotNullParameter(poetAdapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$this_apply");
                List<Poet> list = poetAdapter.items;
                if (list != null) {
                    Poet poet = list.get(holder.getAdapterPosition());
                    if (poet != null) {
                        Context context = holder.itemView.getContext();
                        Intent intent = new Intent(context, PoetActivity.class);
                        // The poet branch uses the same "_poetry" suffix and "poetry" extra key as
                        // the poetry branch.
                        String id = intent.hashCode() + "_poetry";
                        Intrinsics.checkNotNullParameter(id, "id");
                        IntentObjectStore.objects.getValue().put(id, poet);
                        intent.putExtra("poetry", id);
                        context.startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    /**
     * The adapter, holder and type are fixed at construction and read on every click.
     */
    public ItemClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.holder = holder;
    }
}
