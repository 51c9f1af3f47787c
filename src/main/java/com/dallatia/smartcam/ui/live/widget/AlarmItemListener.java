/*
 * Callbacks an alarm row reports on click and long click.
 */
package com.dallatia.smartcam.ui.live.widget;

public interface AlarmItemListener {
    void onItemClick(AlarmItemViewModel viewModel);

    void onItemLongClick(AlarmItemViewModel viewModel);
}
