/*
 * Base RecyclerView adapter: onCreateViewHolder inflates the layout that getLayoutIdType picks for
 * the view type and attaches one click listener to each row, and onBindViewHolder passes the item
 * at that position to bindData. The listener field is read at click time, so
 * setOnItemClickListener may be called after rows exist.
 */
package com.fenleno.esystudy.utils.baserecycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list the caller keeps and changes in place (then calls notifyDataSetChanged).
 * Subclasses give the row layout and fill each row; a tap on a row reports its position.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * Held by reference and never copied; changes the caller makes show up after a notify call.
     */
    private final List<T> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerAdapter(List<T> list) {
        this.list = list;
    }

    protected abstract void bindData(RecyclerViewHolder holder, T item, int position);

    /**
     * Receives the viewType from onCreateViewHolder; unless a subclass overrides getItemViewType,
     * every row has the default type.
     */
    protected abstract int getLayoutIdType(int viewType);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutIdType(viewType), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        // Attached once per holder rather than on every bind; the position is read when the tap
        // happens, so a recycled row reports its current item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION occurs, for example, while a row is being removed; such taps are
                // dropped.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindData(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never reached with it.
        return list == null ? 0 : list.size();
    }
}
