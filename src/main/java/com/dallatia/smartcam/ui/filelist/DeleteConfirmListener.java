/*
 * Handles the confirm button of a delete dialog by removing the chosen items from both file lists,
 * refreshing the RecyclerView and then deleting the files themselves; cancel does nothing.
 */
package com.dallatia.smartcam.ui.filelist;

import android.app.Dialog;

import com.dallatia.smartcam.model.RecordingFiles;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;

import java.util.List;

public final class DeleteConfirmListener implements ConfirmDialog.DialogButtonListener {
    final FileListViewModel viewModel;
    final List items;

    public DeleteConfirmListener(FileListViewModel viewModel, List items) {
        this.viewModel = viewModel;
        this.items = items;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // Both lists are pruned because fileItems holds a separate deep copy of files, made in
        // FileListViewModel.onResume.
        viewModel.fileItems.get().removeAll(items);
        viewModel.files.removeAll(items);

        viewModel.recyclerView.invalidateItemDecorations();
        viewModel.adapter.notifyDataSetChanged();

        RecordingFiles.deleteFiles(items);
    }

    @Override
    public void onCancel(Dialog dialog) {

    }
}
