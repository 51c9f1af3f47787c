/*
 * Gives each cell of a grid RecyclerView half of spacing on every side, then zeroes the sides that
 * face the outer border of the grid, so gaps appear only between cells. The layout manager must be
 * a GridLayoutManager. Span count, orientation, the view's adapter position and the item count are
 * read again on each call, and horizontal and vertical layouts are handled separately.
 */
package com.dallatia.smartcam.ui.home;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();
        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = parent.getLayoutManager().getItemCount();
        // These are integer halves: spacing 7 gives 3 per side, so two neighbouring cells sit 6
        // apart.
        int left = spacing / 2;
        int top = spacing / 2;
        int right = spacing / 2;
        int bottom = spacing / 2;

        if (orientation == OrientationHelper.HORIZONTAL) {
            // Horizontally, itemPosition / spanCount counts groups along the scroll axis, so the
            // first group loses its left inset and the last group its right. The position within
            // the span clears top and bottom.
            int row = itemPosition / spanCount;
            int column = itemPosition % spanCount;
            int rightEdge = (itemCount - 1) / spanCount;
            if (row == 0) {
                left = 0;
            }
            if (rightEdge == row) {
                right = 0;
            }
            if (column == 0) {
                top = 0;
            }
            if ((itemPosition + 1) % spanCount == 0) {
                bottom = 0;
            }
            outRect.set(left, top, right, bottom);
        } else if (orientation == OrientationHelper.VERTICAL) {
            // With spanCount 3, itemCount 7 and spacing 10, position 6 gives column 0, (6+1)%3 =
            // 1, and row 2 equal to lastRow, so outRect becomes (0, 5, 5, 0).
            int column = itemPosition % spanCount;
            int totalColumn = (itemPosition + 1) % spanCount;
            int row = itemPosition / spanCount;
            int lastRow = (itemCount - 1) / spanCount;
            if (column == 0) {
                left = 0;
            }
            if (totalColumn == 0) {
                right = 0;
            }
            if (row == 0) {
                top = 0;
            }
            if (lastRow == row) {
                bottom = 0;
            }
            outRect.set(left, top, right, bottom);
        }
    }
}
