/*
 * Holds at most one child, the currently pinned header view, which StickyHeaderController swaps in
 * as the list scrolls.
 */
package com.dallatia.rsuisdk.stickyheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame placed over the top of a list that holds the header pinned there.
 */
public class StickyHeaderContainer extends FrameLayout {

    private View headerView;

    public StickyHeaderContainer(Context context) {
        super(context);
    }

    public StickyHeaderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the pinned header; null leaves the frame empty.
     */
    public void setHeaderView(View view) {
        // Setting the same view again is ignored, so repeated scroll callbacks do not remove and
        // re-add it.
        if (view == headerView) {
            return;
        }
        removeAllViews();
        headerView = view;
        if (view != null) {
            // A view can have only one parent, so it is detached from any previous parent before
            // being added here.
            if (view.getParent() != null) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }
}
