// Stand-in for the recycler/indicator library (com.obvizo.recyclerindicator), which no registry serves:
// a small working replacement with the members the companion app calls.
package com.obvizo.recyclerindicator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holds one cell view, typed as the indicator's cell. */
public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {
    public final V view;

    public GBRecyclerViewHolder(V view) {
        super(view);
        this.view = view;
    }
}
