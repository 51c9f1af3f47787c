/*
 * Spaces MenuDialog's grid items: each item gets a bottom gap and a share of the gap between
 * columns, worked out from its column index.
 */
package com.dallatia.smartcam.widget.dialog.menu;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallatia.smartcam.util.DensityUtils;

public final class MenuItemDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpacing;
    private int horizontalSpacing;
    private Context context;

    public MenuItemDecoration(Context context) {
        this.context = context;
        // Both gaps are 10 dp, converted to pixels once at construction.
        horizontalSpacing = DensityUtils.dpToPx(context, 10);
        verticalSpacing = DensityUtils.dpToPx(context, 10);
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();
        int index = parent.getChildAdapterPosition(view) % spanCount;
        // split the horizontal spacing so every column keeps the same width
        int startSpacing = (spanCount - 1) * horizontalSpacing / spanCount;
        int endSpacing = horizontalSpacing - startSpacing;
        int left = index * endSpacing;
        int right = startSpacing - left;
        outRect.set(left, 0, right, verticalSpacing);
    }

}
