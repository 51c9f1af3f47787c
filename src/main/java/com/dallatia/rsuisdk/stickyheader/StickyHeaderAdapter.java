/*
 * Defines what StickyHeaderController needs from a list adapter: a header id per row, and the
 * ability to create and bind one header holder. Rows sharing an id keep the same pinned header
 * without rebinding.
 */
package com.dallatia.rsuisdk.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter whose rows are grouped under headers. Rows with the same header id share one header;
 * a negative id means the row has none.
 */
public interface StickyHeaderAdapter {

    long getHeaderId(int position);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    int getItemCount();
}
