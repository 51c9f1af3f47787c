/*
 * Holds the playback controller and file path that the component reads during view model
 * injection, and makes a new view model on each provideViewModel call.
 */
package com.dallatia.smartcam.ui.filelist.di;

import com.dallatia.smartcam.ui.filelist.PlaybackController;
import com.dallatia.smartcam.ui.filelist.RecordPlayViewModel;

public class RecordPlayModule {

    PlaybackController controller;
    String filePath;

    public RecordPlayModule(PlaybackController controller, String filePath) {
        this.controller = controller;
        this.filePath = filePath;
    }

    public static RecordPlayViewModel provideViewModel() {
        return new RecordPlayViewModel();
    }
}
