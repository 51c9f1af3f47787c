package com.dallatia.rsuisdk.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.dallatia.rsuisdk.stickyheader.StickyHeaderAdapter;

/**
 * Draws a header above the first row of each header group, and keeps the header of the top group
 * pinned to the top of the list until the next group's header pushes it out.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter adapter;
    private final LongSparseArray<RecyclerView.ViewHolder> headerCache = new LongSparseArray<>();
    /**
     * Where each header was drawn last, keyed by the adapter position it belongs to.
     */
    private final SparseArray<Rect> headerRects = new SparseArray<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    private boolean hasHeader(int position) {
        long id = adapter.getHeaderId(position);
        if (id < 0) {
            return false;
        }
        return position == 0 || adapter.getHeaderId(position - 1) != id;
    }

    /**
     * The header view of the group that position belongs to, bound and laid out to the list's
     * width.
     */
    public View getHeaderView(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headerCache.put(id, holder);
        }
        adapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    /**
     * The adapter position whose header was drawn under the point, or NO_POSITION.
     */
    public int findHeaderPositionUnder(int x, int y) {
        for (int i = 0; i < headerRects.size(); i++) {
            if (headerRects.valueAt(i).contains(x, y)) {
                return headerRects.keyAt(i);
            }
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < adapter.getItemCount() && hasHeader(position)) {
            outRect.top = getHeaderView(parent, position).getHeight();
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        headerRects.clear();
        int count = parent.getChildCount();
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()
                    || adapter.getHeaderId(position) < 0) {
                continue;
            }
            if (layoutPos == 0 || hasHeader(position)) {
                View header = getHeaderView(parent, position);
                int left = parent.getPaddingLeft();
                int top = headerTop(parent, child, header, position, layoutPos);
                canvas.save();
                canvas.translate(left, top);
                header.draw(canvas);
                canvas.restore();
                headerRects.put(position, new Rect(left, top, left + header.getWidth(), top + header.getHeight()));
            }
        }
    }

    /**
     * A header sits right above its group's first row. The top row's header stays at the top of
     * the list, moved up only as far as the next group's header needs.
     */
    private int headerTop(RecyclerView parent, View child, View header, int position, int layoutPos) {
        int top = (int) child.getY() - header.getHeight();
        if (layoutPos != 0) {
            return top;
        }
        long currentId = adapter.getHeaderId(position);
        for (int i = 1; i < parent.getChildCount(); i++) {
            View next = parent.getChildAt(i);
            int nextPosition = parent.getChildAdapterPosition(next);
            if (nextPosition == RecyclerView.NO_POSITION || nextPosition >= adapter.getItemCount()) {
                continue;
            }
            long nextId = adapter.getHeaderId(nextPosition);
            if (nextId >= 0 && nextId != currentId) {
                int offset = (int) next.getY() - (header.getHeight() + getHeaderView(parent, nextPosition).getHeight());
                if (offset < 0) {
                    return offset;
                }
                break;
            }
        }
        return Math.max(parent.getPaddingTop(), top);
    }
}
