/*
 * Base RecyclerView adapter over a list of T with one item-click listener. Subclasses create
 * BaseViewHolder2 rows and bind them. Each holder registers itself as its row's click listener and
 * reports the row's current adapter position.
 */
package com.dallatia.smartcam.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Recycler adapter over a plain list. Rows are built from BaseViewHolder2, which reports taps to
 * the OnItemClickListener.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected final Context context;
    /**
     * The list given to setData, not a copy; null until then.
     */
    public List<T> items;
    private OnItemClickListener listener;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public final void setData(List<T> data) {
        this.items = data;
        // Refreshes every row, with no per-item change information.
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * Inflates one row into parent's context and passes taps on it to the adapter's listener.
     */
    public class BaseViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder2(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
            // Inflated with parent so its layout params are read, but not attached; RecyclerView
            // attaches the row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            // The holder is an inner, not static, class, so its click handler reaches the
            // adapter's listener.
            itemView.setOnClickListener(this);
        }

        public final View findView(@IdRes int id) {
            return itemView.findViewById(id);
        }

        @Override
        public void onClick(View v) {
            // A row that is being removed has no position, so the tap is dropped.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        }
    }
}
