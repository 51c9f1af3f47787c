/*
 * A RelativeLayout that inflates R.layout.record_layout into itself when built and exposes the
 * RecordView found there by id. All three constructors chain to the three-argument one, so
 * inflation happens the same way whether the view comes from code or from XML.
 */
package com.dallatia.smartcam.ui.live.talk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dallatia.smartcam.R;

public class RecordLayout extends RelativeLayout{
    private RecordView recordView;

    public RecordLayout(Context context) {
        this(context, null);
    }

    public RecordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With this as root and attachToRoot true, the children are added under this layout and
        // topView is this layout itself, so findViewById searches the new children.
        LayoutInflater inflater = LayoutInflater.from(context);
        View topView = inflater.inflate(R.layout.record_layout, this, true);
        recordView = (RecordView) topView.findViewById(R.id.record_view);
    }

    public RecordView getRecordView() {
        return recordView;
    }
}
