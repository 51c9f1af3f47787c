/*
 * Callbacks a sticky group header uses to report an icon click and to let the caller draw that
 * icon for a group position.
 */
package com.dallatia.smartcam.ui.filelist;

import android.widget.ImageView;

interface GroupClickListener {
    void onGroupClick(int position);
    void bindGroupIcon(ImageView iconImageView, int groupPosition);
}
