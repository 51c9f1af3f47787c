/*
 * Injection entry points that fill the record-play activity and its view model with their
 * dependencies.
 */
package com.dallatia.smartcam.ui.filelist.di;

import com.dallatia.smartcam.ui.filelist.RecordPlayActivity;
import com.dallatia.smartcam.ui.filelist.RecordPlayViewModel;

public interface RecordPlayComponent {
    void injectActivity(RecordPlayActivity activity);
    void injectViewModel(RecordPlayViewModel viewModel);
}
