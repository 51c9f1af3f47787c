/*
 * Groups a RecordFile list under sticky headers by each item's date string: a header starts at
 * position 0 and wherever the date differs from the previous item's. It fills a header view with
 * that date, lets the group listener draw the selection icon and handle its clicks, and routes
 * touches on drawn headers. Header bounds come from groupRects in the base adapter, whose keys are
 * passed to getGroupView as group positions.
 */
package com.dallatia.smartcam.ui.filelist;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rsuisdk.adapter.RecyclerListAdapter;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.RecordFile;

import java.util.List;

public final class StickyGroupAdapter extends RecyclerListAdapter<RecordFile> {
    GroupClickListener groupListener;

    public StickyGroupAdapter(Context context,
                              int spanCount,
                              List<RecordFile> beans,
                              RecyclerView view) {
        super(context, spanCount, beans, view);
    }

    @Override
    public final boolean isGroupHeader(int position) {
        // Positions at or below 0 count as headers and positions past the end never do, so these
        // calls never index outside the list.
        if (position <= 0) {
            return true;
        } else if (position >= dataList.size()) {
            return false;
        }
        // Example: dates A, A, B put headers at positions 0 and 2, because only position 2 differs
        // from the item before it.
        return !dataList.get(position).date.get().equals(dataList.get(position - 1).date.get());
    }

    @Override
    public final String getGroupName(int position) {
        // A position past the end gets an empty name instead of an exception.
        if (position >= dataList.size()) return "";
        return dataList.get(position).date.get();
    }

    @Override
    public final void bindGroupView(View convertView, final int position) {
        if (position >= dataList.size()) {
            return;
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_group_time);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_selected_group);
        textView.setText(dataList.get(position).date.get());
        if (groupListener != null) {
            groupListener.bindGroupIcon(imageView, position);
        }
        // The click reads groupListener when it happens, so a listener set after binding still
        // gets it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupListener != null) {
                    groupListener.onGroupClick(position);
                }
            }
        });
    }

    /**
     * Finds the first drawn header rectangle that contains the touch and returns false when there
     * is none, so the touch goes on normally. Otherwise it takes that header's view, clicks the
     * icon if the touch falls inside it, passes the event to the header view and consumes it.
     */
    @Override
    public final boolean onGroupTouch(MotionEvent ev) {
        int groupIndex = -1;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        for (int i = 0; i < groupRects.size(); i++) {
            Rect rect = groupRects.get(groupRects.keyAt(i));
            if (rect.contains(x, y)) {
                groupIndex = groupRects.keyAt(i);
                break;
            }
        }
        if (groupIndex != -1) {
            View groupView = getGroupView(recyclerView, groupIndex);
            View icon = groupView.findViewById(R.id.iv_selected_group);

            int touchX = (int) ev.getX();
            int touchY = (int) ev.getY();
            boolean clickIcon = false;
            if (icon != null) {
                // Repeats the search above, so it reaches the same first matching rectangle.
                for (int i = 0; i < groupRects.size(); i++) {
                    Rect rect = groupRects.get(groupRects.keyAt(i));
                    if (rect.contains(touchX, touchY)) {
                        Rect iconRect = new Rect();
                        // Icon offsets are relative to the header, so with a header rectangle at
                        // left 0, top 300 and a 60 by 60 icon at left 900, top 10, the hit area
                        // runs from (900, 310) to (960, 370).
                        iconRect.set(rect.left + icon.getLeft(), rect.top + icon.getTop(),
                                rect.left + icon.getLeft() + icon.getWidth(),
                                rect.top + icon.getTop() + icon.getHeight());
                        if (iconRect.contains(touchX, touchY)) {
                            clickIcon = true;
                        }
                        break;
                    }
                }
            }
            if (clickIcon) {
                icon.performClick();
            }
            // The header view also gets the event, so its own touch handling runs whether or not
            // the icon was hit.
            groupView.onTouchEvent(ev);
            return true;
        }
        return false;
    }
}
