/*
 * Draws group headers for a RecyclerView whose items fall into consecutive groups, in both list
 * and grid layouts. Subclasses mark group starts through isGroupHeader. getItemOffsets reserves
 * groupHeight above each group's first row. onDrawOver then draws each visible group start's
 * header and a pinned header for the topmost group. Header views are cached per group-start
 * position, rebound and measured on every draw. Their drawn bounds go into groupRects, which are
 * replaced on each pass.
 */
package com.dallatia.rsuisdk.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.rsuisdk.R;

import java.util.List;

/**
 * Decoration of a list or grid whose items form groups: it leaves room above each group's first
 * row, draws the group's header there and keeps the header of the top group pinned to the top of
 * the list. Subclasses say where groups start and bind the header views.
 *
 * @param <T> type of the list items
 */
public abstract class RecyclerListAdapter<T> extends RecyclerView.ItemDecoration {

    protected final Context context;
    protected final List<T> dataList;
    /**
     * recyclerView and dataList are kept as given. Every method reads dataList.size() live, so the
     * list's current contents decide which positions count as valid.
     */
    protected final RecyclerView recyclerView;
    /**
     * Columns of the list: 1 for a list, more for a grid.
     */
    protected final int spanCount;
    /**
     * Where each header was drawn last, keyed by the adapter position of its group's first item.
     */
    protected final SparseArray<Rect> groupRects = new SparseArray<>();
    /**
     * Horizontal padding inside the headers.
     */
    public int listPadding;
    /**
     * Space between grid items.
     */
    public int gridMargin;

    /**
     * Cached header view per group-start position, created on first draw and never removed. One
     * view exists for every group ever drawn.
     */
    private final SparseArray<View> groupViews = new SparseArray<>();
    /**
     * 40 dp converted to pixels, for example 80 px at density 2. The same value reserves the space
     * in getItemOffsets and sizes the drawn header.
     */
    private final int groupHeight;

    public RecyclerListAdapter(Context context, int spanCount, List<T> dataList, RecyclerView recyclerView) {
        this.context = context;
        // Clamping to at least 1 keeps the modulo and division by spanCount below from dividing by
        // zero.
        this.spanCount = Math.max(1, spanCount);
        this.dataList = dataList;
        this.recyclerView = recyclerView;
        this.groupHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * True when the item at position starts a group.
     */
    public abstract boolean isGroupHeader(int position);

    public abstract String getGroupName(int position);

    /**
     * Fills the header view of the group starting at position; the view holds a TextView
     * R.id.tv_group_time and an ImageView R.id.iv_selected_group.
     */
    public abstract void bindGroupView(View convertView, int position);

    /**
     * Handles a tap at the event's point; true when it hit a header.
     */
    public abstract boolean onGroupTouch(MotionEvent ev);

    /**
     * For a grid, a layout manager in which each group starts on a new row.
     */
    public GridLayoutManager createLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(context, spanCount);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The last item of a group fills the rest of its row.
                boolean last = position + 1 >= dataList.size() || isGroupHeader(position + 1);
                // Example with spanCount 3 and a five-item group: the item at index 4 sits in
                // column 1 and gets 3 - 4 % 3 = 2 spans. That fills the row, so the next group
                // begins in column 0.
                return last ? spanCount - indexInGroup(position) % spanCount : 1;
            }
        });
        return manager;
    }

    private int groupStart(int position) {
        int start = position;
        // Walks back to the nearest item where isGroupHeader is true. Position 0 always ends the
        // walk, so it is treated as a group start even when isGroupHeader(0) is false. The cost
        // grows with the distance walked, and this runs for every item offset and every drawn
        // child.
        while (start > 0 && !isGroupHeader(start)) {
            start--;
        }
        return start;
    }

    private int indexInGroup(int position) {
        return position - groupStart(position);
    }

    /**
     * The header view of the group starting at position, bound and laid out to the list's width.
     */
    protected View getGroupView(RecyclerView parent, int position) {
        // A cached view is rebound every time, because the subclass's data may have changed since
        // the last frame.
        View view = groupViews.get(position);
        if (view == null) {
            view = createGroupView();
            groupViews.put(position, view);
        }
        view.setContentDescription(getGroupName(position));
        bindGroupView(view, position);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // The header is measured exactly to the list's inner width and groupHeight, then laid out
        // at 0,0. drawGroup positions it by translating the canvas, since the view is never
        // attached to a parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private View createGroupView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // listPadding is read only when a header is created, so changing it later leaves existing
        // cached headers with their old padding.
        layout.setPadding(listPadding, 0, listPadding, 0);
        TextView timeView = new TextView(context);
        timeView.setId(R.id.tv_group_time);
        timeView.setTextColor(Color.DKGRAY);
        layout.addView(timeView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView iconView = new ImageView(context);
        iconView.setId(R.id.iv_selected_group);
        // The icon is square at three fifths of the header height, for example 48 px when
        // groupHeight is 80.
        int iconSize = groupHeight * 3 / 5;
        layout.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        return layout;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions that are unbound or beyond the current data get no offsets at all.
        if (position == RecyclerView.NO_POSITION || position >= dataList.size()) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int index = indexInGroup(position);
        // Every item in a group's first row makes room for the header.
        int top = index < spanCount ? groupHeight : 0;
        if (spanCount == 1) {
            outRect.set(0, top, 0, 0);
        } else {
            int column = index % spanCount;
            // The margin is split so every gap between columns equals gridMargin. Example with
            // gridMargin 12 and spanCount 3: column 0 gets left 0 and right 8, column 1 gets 4 and
            // 4, and column 2 gets 8 and 0. Adjacent items then total 12 apart, with no outer
            // margin.
            outRect.set(column * gridMargin / spanCount, top,
                    gridMargin - (column + 1) * gridMargin / spanCount, gridMargin);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Cleared first so groupRects only ever holds headers drawn in the current frame,
        // including when the list is empty.
        groupRects.clear();
        int count = parent.getChildCount();
        if (count == 0 || dataList.isEmpty()) {
            return;
        }
        int left = parent.getPaddingLeft();
        int pinnedStart = -1;
        int nextHeaderTop = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= dataList.size()) {
                continue;
            }
            int start = groupStart(position);
            // The first valid child from the top belongs to the group whose header is pinned.
            if (pinnedStart == -1) {
                pinnedStart = start;
            }
            // Records the top of the first header below the pinned one. This is the header that
            // pushes the pinned header up in the final clamp.
            if (position == start && start != pinnedStart && nextHeaderTop == Integer.MAX_VALUE) {
                nextHeaderTop = child.getTop() - groupHeight;
            }
            if (position == start && start != pinnedStart) {
                // Headers of the other visible groups are drawn in the space getItemOffsets
                // reserved just above their first item.
                drawGroup(canvas, parent, start, left, child.getTop() - groupHeight);
            }
        }
        if (pinnedStart == -1) {
            return;
        }
        // The top group's header stays at the top, pushed up only by the next group's header.
        int top = parent.getPaddingTop();
        // findViewByPosition is null once the group's first item has scrolled off. The header then
        // sits at the padding top. While that item is still visible, the header stays above it
        // rather than floating higher.
        View first = parent.getLayoutManager().findViewByPosition(pinnedStart);
        if (first != null) {
            top = Math.max(top, first.getTop() - groupHeight);
        }
        // Keeps the pinned header's bottom at or above the next header's top. Example with
        // groupHeight 80: if the next header starts at 50, the pinned header's top becomes -30, so
        // it slides out as the next group arrives.
        top = Math.min(top, nextHeaderTop - groupHeight);
        // The pinned header is drawn last, so it covers any header or item under it.
        drawGroup(canvas, parent, pinnedStart, left, top);
    }

    private void drawGroup(Canvas canvas, RecyclerView parent, int position, int left, int top) {
        View view = getGroupView(parent, position);
        canvas.save();
        canvas.translate(left, top);
        view.draw(canvas);
        canvas.restore();
        // The stored rectangle is in the RecyclerView's coordinates and matches where the header
        // was painted this frame.
        groupRects.put(position, new Rect(left, top, left + view.getWidth(), top + view.getHeight()));
    }
}
