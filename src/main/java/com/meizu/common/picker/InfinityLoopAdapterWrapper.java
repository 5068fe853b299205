/*
 * Wraps a RecyclerView adapter so its items can repeat endlessly. When looping, it reports
 * Integer.MAX_VALUE items and maps each position back to a real item with a modulo of the wrapped
 * count. getStartOffset gives a starting position near the middle that maps to real item 0, so the
 * list can scroll either way. Lifecycle, recycling and observer calls are passed straight to the
 * wrapped adapter. Clicks report both the wrapper position and the real position.
 */
package com.meizu.common.picker;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A helper class to perform loop for adapter.
 */
public class InfinityLoopAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    public interface OnItemClickListener {
        void onItemClick(View v, int position, int realPosition);
    }

    @NonNull
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public final boolean looping;
    public OnItemClickListener itemClickListener;

    /**
     * Constructor.
     *
     * @param adapter The adapter to wrap.
     * @param looping Whether the items repeat endlessly.
     */
    public InfinityLoopAdapterWrapper(@NonNull RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, boolean looping) {
        this.adapter = adapter;
        this.looping = looping;
    }

    public int getStartOffset() {
        // The result is the largest multiple of the item count not past half of Integer.MAX_VALUE.
        // With 5 items: 2147483647 / 10 = 214748364, times 5 = 1073741820, and 1073741820 % 5 = 0.
        // When looping, the wrapped adapter must have at least one item, because its count is a
        // divisor.
        return looping ? (Integer.MAX_VALUE / (adapter.getItemCount() * 2)) * adapter.getItemCount() : 0;
    }

    public int toRealPosition(int position) {
        // Example with 5 items: position 1073741822 % 5 = 2, the third real item.
        return looping ? position % adapter.getItemCount() : position;
    }


    @Override
    public int getItemCount() {
        // make the list infinity
        return looping ? Integer.MAX_VALUE : adapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        // Ids and view types come from the real position, so holders are created and recycled by
        // the wrapped adapter's types.
        return adapter.getItemId(toRealPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        int realPosition = toRealPosition(position);
        return adapter.getItemViewType(realPosition);
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final int realPosition = toRealPosition(position);
        adapter.onBindViewHolder(holder, realPosition);
        // A new listener is set on every bind. It captures the position this holder was bound at,
        // along with its real position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(view, position, realPosition);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return adapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        adapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        adapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        adapter.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Observers attach to the wrapped adapter, so its notify calls carry its own positions and
        // counts, not the wrapper's.
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Only the wrapped adapter's flag is set here, because super is not called.
        adapter.setHasStableIds(hasStableIds);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        adapter.unregisterAdapterDataObserver(observer);
    }
}
