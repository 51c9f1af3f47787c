/*
 * Shows a recorded duration: it inflates its layout, keeps the tv_time text view and the localized
 * time-unit string, and setTimeText writes the seconds followed by a space and that unit.
 */
package com.dallatia.smartcam.ui.live.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallatia.smartcam.R;

public class RecordPlayView extends FrameLayout {
    private TextView timeView;
    private String unitText;

    public RecordPlayView(@NonNull Context context) {
        this(context, null);
    }

    public RecordPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_record_play_view, this, true);
        timeView = view.findViewById(R.id.tv_time);
        this.unitText = getResources().getString(R.string.IDS_LIVE_RECORDED_TIME_UNIT);
    }

    public void setTimeText(int second) {
        // The count is written as given, so 75 shows as 75 plus the unit, with no conversion to
        // minutes.
        String text = second + " " + unitText;
        // findViewById returns null if the layout has no tv_time, in which case the call does
        // nothing.
        if (timeView != null) {
            timeView.setText(text);
        }
    }


}
