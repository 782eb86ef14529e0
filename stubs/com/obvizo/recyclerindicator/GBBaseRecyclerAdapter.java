// Stand-in for the recycler/indicator library (com.obvizo.recyclerindicator), which no registry serves:
// a small working replacement with the members the companion app calls.
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of indicators, one per row; each indicator class is a view type. A tap on a
 * row goes to the click listener.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<GBRecyclerViewHolder> {

    public interface OnClickRecyclerAdapterViewListener {
        void onItemClick(View view, GBRecyclerViewIndicator<View, Object, BaseUIParameters> item, int position);
    }

    public final GBBaseAdapterConfigs configs;
    private final List<GBRecyclerViewIndicator> items = new ArrayList<>();
    private final SparseArray<GBRecyclerViewIndicator> typeSamples = new SparseArray<>();
    private OnClickRecyclerAdapterViewListener listener;

    /** The cells take the context of the recycler they are created in; the id only names the adapter. */
    public GBBaseRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String id) {
        this.configs = configs;
    }

    public void setOnClickRecyclerAdapterViewListener(OnClickRecyclerAdapterViewListener listener) {
        this.listener = listener;
    }

    /** Appends the rows, or replaces them all when clear is true. */
    protected void addIndicators(List<? extends GBRecyclerViewIndicator> indicators, boolean clear) {
        if (clear) {
            items.clear();
        }
        items.addAll(indicators);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        GBRecyclerViewIndicator item = items.get(position);
        int type = item.getClass().getName().hashCode();
        typeSamples.put(type, item);
        return type;
    }

    @Override
    public GBRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GBRecyclerViewIndicator sample = typeSamples.get(viewType);
        View cell = sample.getViewCell(parent.getContext(), parent);
        boolean vertical = configs.layoutManagerOrientation == RecyclerView.VERTICAL;
        cell.setLayoutParams(new RecyclerView.LayoutParams(vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        GBRecyclerViewHolder holder = new GBRecyclerViewHolder(cell);
        sample.initCell(holder, sample.getUIParameters(cell.getClass().getName()));
        return holder;
    }

    @Override
    public void onBindViewHolder(GBRecyclerViewHolder holder, int position) {
        GBRecyclerViewIndicator item = items.get(position);
        item.refreshCell(holder, this, item.getUIParameters(holder.view.getClass().getName()), position, holder.getItemViewType());
        holder.view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, item, holder.getAdapterPosition());
            }
        });
    }
}
