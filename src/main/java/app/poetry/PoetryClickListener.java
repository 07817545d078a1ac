package app.poetry;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.page17_tab1.model.Poetry;
import com.branevan.page17_tab1.view.activity.PoetryActivity;

import g6.g_2;

import java.util.List;
import java.util.Map;

import store.IntentObjectStore;
import w5.b_2;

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
        RecyclerView.z holder = this.holder;
        g_2.f("this$0", adapter);
        g_2.f("$this_apply", holder);
        List<Poetry> list = adapter.poems;
        // Does nothing when no list is set or the entry at the holder's position is null.
        if (list != null) {
            Poetry poetry = list.get(holder.c());
            if (poetry != null) {
                Context context = holder.a.getContext();
                b_2 objects = IntentObjectStore.objects;
                Intent intent = new Intent(context, PoetryActivity.class);
                // The poem is passed through a shared map, keyed by this id.
                String str = intent.hashCode() + "_poetry";
                g_2.f("id", str);
                ((Map) IntentObjectStore.objects.getValue()).put(str, poetry);
                // The "poetry" extra holds the map key, not the Poetry object.
                intent.putExtra("poetry", str);
                context.startActivity(intent);
            }
        }
    }
}
