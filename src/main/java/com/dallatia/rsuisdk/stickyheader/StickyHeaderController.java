/*
 * Updates a StickyHeaderContainer as a RecyclerView scrolls. On each scroll it reads the header id
 * of the first child's adapter position. It clears the container for negative ids, and for a new
 * id it binds one reused header holder and places its view in the container. attach must run
 * before scrolling, because container and adapter stay null until then.
 */
package com.dallatia.rsuisdk.stickyheader;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the header of the list's top row in a StickyHeaderContainer while the list scrolls.
 */
public class StickyHeaderController extends RecyclerView.OnScrollListener {

    private StickyHeaderContainer container;
    private StickyHeaderAdapter adapter;
    private RecyclerView.ViewHolder headerHolder;
    /**
     * -1 means no header is shown, so the first non-negative id always triggers a bind.
     */
    private long headerId = -1;

    public StickyHeaderController() {
    }

    public void attach(RecyclerView recyclerView, StickyHeaderContainer container, StickyHeaderAdapter adapter) {
        this.container = container;
        this.adapter = adapter;
        headerId = -1;
        // Removing first keeps repeated attach calls from registering this listener twice.
        recyclerView.removeOnScrollListener(this);
        recyclerView.addOnScrollListener(this);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (container == null || recyclerView.getChildCount() == 0) {
            return;
        }
        // Child 0 is the first laid-out row, whose header is pinned. A partly scrolled-off row
        // still counts.
        View top = recyclerView.getChildAt(0);
        int position = recyclerView.getChildAdapterPosition(top);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        long id = adapter.getHeaderId(position);
        // Rows without a header (negative id) clear the frame.
        if (id < 0) {
            headerId = -1;
            container.setHeaderView(null);
            return;
        }
        // Scrolling within the same group does no work, because the header is rebound only when
        // the id changes.
        if (id == headerId) {
            return;
        }
        headerId = id;
        // The holder is created once with the container as parent and then rebound for each new
        // group, so only one header view ever exists.
        if (headerHolder == null) {
            headerHolder = adapter.onCreateHeaderViewHolder(container);
        }
        adapter.onBindHeaderViewHolder(headerHolder, position);
        container.setHeaderView(headerHolder.itemView);
    }
}
