// Stand-in for the recycler/indicator library (com.obvizo.recyclerindicator), which no registry serves:
// a small working replacement with the members the companion app calls.
package com.obvizo.recyclerindicator;

import androidx.recyclerview.widget.RecyclerView;

/** Adapter settings: the orientation of the layout manager GBRecyclerView sets up. */
public class GBBaseAdapterConfigs {
    public final int layoutManagerOrientation;

    private GBBaseAdapterConfigs(int orientation) {
        layoutManagerOrientation = orientation;
    }

    public static class Builder {
        private int orientation = RecyclerView.VERTICAL;

        public Builder setLayoutManagerOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public GBBaseAdapterConfigs build() {
            return new GBBaseAdapterConfigs(orientation);
        }
    }
}
