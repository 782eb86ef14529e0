// Stand-in for the recycler/indicator library (com.obvizo.recyclerindicator), which no registry serves:
// a small working replacement with the members the companion app calls.
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a GBBaseRecyclerAdapter: its data, the cell it builds, and how it fills that cell.
 * initCell runs once per created cell, refreshCell on every bind.
 */
public abstract class GBRecyclerViewIndicator<V extends View, T, P extends BaseUIParameters> {
    public T objectData;

    public GBRecyclerViewIndicator(T objectData) {
        this.objectData = objectData;
    }

    public abstract V getViewCell(Context context, ViewGroup parent);

    public abstract P getUIParameters(String className);

    public abstract void initCell(GBRecyclerViewHolder<V> holder, P params);

    public abstract void refreshCell(GBRecyclerViewHolder<V> holder, GBBaseRecyclerAdapter<?> adapter, P params, int position, int viewType);
}
