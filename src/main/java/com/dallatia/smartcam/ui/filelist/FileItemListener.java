/*
 * Callbacks from a list row: a checked-flag change, or a picked file.
 */
package com.dallatia.smartcam.ui.filelist;

import com.dallatia.smartcam.model.alarm.RecordFile;

interface FileItemListener {
    void onSelectionChanged();
    void onFileSelected(RecordFile file);
}
