/*
 * Single-layout event list adapter that also supplies sticky section headers. Rows bind an
 * EventItemViewMode through data binding. Consecutive rows share a header when their channelName
 * hashes are equal, and that header shows the channelName. Positions outside the data list get
 * header id -1 and a header left unfilled.
 */
package com.dallatia.smartcam.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallatia.rsuisdk.stickyheader.StickyHeaderAdapter;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.ui.event.entity.EventItemViewMode;

public final class EventListAdapter extends BaseQuickAdapter implements StickyHeaderAdapter {

  public EventListAdapter() {
    super(R.layout.rv_item_event, null);
  }

  @Override public final void convert(BaseViewHolder helper, Object item) {
    EventItemViewMode data = (EventItemViewMode) item;
    // bind returns the binding already attached to a recycled view, and executePendingBindings
    // applies the new item now rather than on the next frame, so the row is current before it is
    // drawn.
    ViewDataBinding binding = android.databinding.DataBindingUtil.bind(helper.itemView);
    binding.setVariable(2, data);
    binding.executePendingBindings();
  }

  @Override public final long getHeaderId(int position) {
    // Example: rows with channelName "A", "A", "B" give hash("A") twice and then hash("B"), so the
    // first two rows share one header.
    return isHeaderPosition(position) ? -1 : ((EventItemViewMode) mData.get(position)).channelName.hashCode();
  }

  @Override public final int getItemCount() {
    return super.getItemCount();
  }

  private boolean isHeaderPosition(int position) {
    // Also true for a null list, so header calls made before data arrives read nothing from mData.
    return mData == null || mData.size() <= position || position < 0;
  }

  /**
   * Inflated against the parent only for layout params; the sticky header code places the view
   * itself.
   */
  @Override public final RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.rv_item_date,
            parent, false);
    return new BaseViewHolder(v);
  }

  @Override public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    BaseViewHolder helper = (BaseViewHolder) holder;
    if (isHeaderPosition(position)) {
      return;
    }

    TextView dateText = (TextView) helper.itemView.findViewById(R.id.tv_event_date);
    dateText.setText(((EventItemViewMode) mData.get(position)).channelName);
  }
}
