package com.dallatia.smartcam.ui.filelist;

import android.app.Dialog;

import com.dallatia.smartcam.model.RecordingFiles;
import com.dallatia.smartcam.model.alarm.RecordFile;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;

/**
 * Confirm handler for deleting one record file from the pager.
 */
public final class SnapShotDisPlayViewModel$2 implements ConfirmDialog.DialogButtonListener {

    final SnapShotDisPlayViewModel model;

    final RecordFile recordFile;

    public SnapShotDisPlayViewModel$2(SnapShotDisPlayViewModel model, RecordFile recordFile) {
        this.model = model;
        this.recordFile = recordFile;
    }

    @Override
    public final void onConfirm(Dialog dialog) {

        // The item is removed before notify. If this was the last item, notify finishes the
        // activity.
        model.items.remove(recordFile);
        model.pagerAdapter.notifyDataSetChanged();

        model.updateRotatable(model.currentPosition);

        // The file is deleted after the UI update, so the pager no longer refers to it.
        RecordingFiles.deleteFile(recordFile);

        dialog.dismiss();
    }

    /**
     * Cancel does nothing here and does not dismiss the dialog.
     */
    @Override
    public final void onCancel(Dialog dialog) {
    }
}
