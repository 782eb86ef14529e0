// Stand-in for the recycler/indicator library (com.obvizo.recyclerindicator), which no registry serves:
// a small working replacement with the members the companion app calls.
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that takes a GBBaseRecyclerAdapter. */
public class GBRecyclerView extends RecyclerView {
    public GBRecyclerView(Context context) {
        super(context);
    }

    public GBRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the adapter and, when no layout manager is set yet, a linear one in the configs' orientation. */
    public void setGBAdapter(GBBaseRecyclerAdapter<?> adapter) {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext(), adapter.configs.layoutManagerOrientation, false));
        }
        setAdapter(adapter);
    }
}
