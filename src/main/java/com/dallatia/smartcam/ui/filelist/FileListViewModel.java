/*
 * Backs the recording-file list screen. onResume loads the record files on an IO thread, keeps
 * them in files and a deep copy in fileItems, then rebuilds the RecyclerView as a list or a
 * two-column grid depending on listMode. The adapter and the sticky group decoration call back
 * into this model for item taps, selection changes, group header clicks and header icons. A group
 * is a run of adjacent entries with the same date. saveSelected copies the checked files to the
 * gallery in the background behind a loading dialog. recyclerView is dereferenced by both setup
 * methods, so it must be assigned before onResume delivers its result.
 */
package com.dallatia.smartcam.ui.filelist;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.PathUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.rsuisdk.widget.RecyclerTouchListener;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.model.RecordingFiles;
import com.dallatia.smartcam.model.alarm.RecordFile;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.util.SerializationUtils;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FileListViewModel extends BaseViewModel implements FileItemListener, GroupClickListener {
    public Context context;
    private RecyclerTouchListener touchListener;
    /**
     * Chooses which setup method onResume calls; true gives the single-column list.
     */
    public boolean listMode = true;

    public FileListAdapter adapter;
    StickyGroupAdapter itemDecoration;
    public final ObservableField<List<RecordFile>> fileItems = new ObservableField<>();
    public final ObservableBoolean loadingState = new ObservableBoolean();
    /**
     * Flipped by the select-all button, which gives every file the new value.
     */
    public final ObservableBoolean allSelected = new ObservableBoolean();
    /**
     * The list as loaded in onResume; the screen shows and edits the copy in fileItems instead.
     */
    public List<RecordFile> files;

    RecyclerView recyclerView;

    public FileListViewModel(Context context) {
        this.context = context;
    }

    public final void setupListView() {
        // Every existing decoration is removed and the old touch listener detached, so switching
        // between list and grid never stacks decorations or listeners on the RecyclerView.
        while(recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.removeOnItemTouchListener(touchListener);

        // The adapter and decoration are given the current list object, so both must be rebuilt
        // whenever that list is replaced, as onResume does.
        adapter = new FileListAdapter(fileItems.get(), R.layout.filelist_item, this);
        // A span count of 1 matches the LinearLayoutManager set below.
        itemDecoration = new StickyGroupAdapter(context, 1, fileItems.get(), recyclerView);
        itemDecoration.groupListener = this;
        itemDecoration.listPadding = context.getResources().getDimensionPixelSize(R.dimen.dp_4);

        // The touch listener is built on the new decoration, so it has to be recreated whenever
        // the decoration is.
        touchListener = new RecyclerTouchListener(context, itemDecoration);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnItemTouchListener(touchListener);

        adapter.notifyDataSetChanged();
    }

    public final void setupGridView() {
        while(recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.removeOnItemTouchListener(touchListener);

        // Grid mode differs from list mode by its item layout, a span count of 2 on both adapter
        // and decoration, a grid margin, and a layout manager supplied by the decoration.
        adapter = new FileListAdapter(fileItems.get(), R.layout.filelist_grid_item, this);
        adapter.horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.filelist_item_grid_margin);
        adapter.spanCount = 2;

        itemDecoration = new StickyGroupAdapter(context, 2, fileItems.get(), recyclerView);
        itemDecoration.groupListener = this;
        itemDecoration.gridMargin = context.getResources().getDimensionPixelSize(R.dimen.filelist_item_grid_margin);
        itemDecoration.listPadding = context.getResources().getDimensionPixelSize(R.dimen.dp_4);

        touchListener = new RecyclerTouchListener(context, itemDecoration);

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(itemDecoration.createLayoutManager());
        recyclerView.addOnItemTouchListener(touchListener);

        adapter.notifyDataSetChanged();
    }

    public final void saveSelected() {
        // Saving needs the app's external files path; without one the user gets an SD card error
        // and nothing is saved.
        if (PathUtils.getExternalAppFilesPath() == null) {
            ToastUtils.showShort(R.string.IDS_SDCARD_ERROR);
            return;
        }

        List<RecordFile> selectedFiles = new ArrayList<>();
        // True exactly when selectedFiles is non-empty; with nothing checked the user is told so
        // and no background work starts.
        boolean haveSelected = false;
        for (RecordFile record : fileItems.get()) {
            if (record.checked.get()) {
                haveSelected = true;
                selectedFiles.add(record);
            }
        }
        if (!haveSelected) {
            ToastUtils.showShort(R.string.IDS_FILE_NOTICE_NOT_SELECTED);
            return;
        }
        // Each selected file becomes a [source path, gallery name] pair; the pairs are collected
        // into one list and handed to FileUtil.saveFilesToGallery on an IO thread, with results
        // delivered on the main thread.
        Observable.fromIterable(selectedFiles)
                .map(file -> buildSaveParams(file))
                .toList()
                .flatMapObservable(list -> createSaveObservable(list))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Boolean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        // onSubscribe runs on the thread that calls subscribe, the caller of
                        // saveSelected, so the progress dialog appears before the background work
                        // starts.
                        LoadingDialog.showProgress(context);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // Each Boolean emitted by the save observable produces its own success or
                        // failure toast.
                        if (result) {
                            ToastUtils.showLong(R.string.IDS_SAVE_SUCCESS);
                        } else {
                            ToastUtils.showLong(R.string.IDS_SAVE_FAILED);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed here as well as in onComplete, because an error
                        // ends the stream without onComplete.
                        LoadingDialog.dismissProgress();
                        ToastUtils.showLong(R.string.IDS_SAVE_FAILED);
                        Logger.error("FileListViewModel", "addFileToGallery Throwable %s", e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        LoadingDialog.dismissProgress();
                    }
                });
    }

    // [source path, gallery file name]
    private static String[] buildSaveParams(RecordFile file) {
        String[] params = new String[2];
        params[1] = FileUtil.buildTimestampedName(file.deviceName.get(), file.timestamp.get(), file.extension.get());
        params[0] = file.filePath.get();
        return params;
    }

    private io.reactivex.ObservableSource createSaveObservable(List params) {
        return FileUtil.saveFilesToGallery(context, params);
    }

    /**
     * Deletes every character that is not an ASCII digit, so "CAM-07" gives "07" and a string with
     * no digits gives "".
     */
    public static String extractDigits(String s) {
        return Pattern.compile("[^0-9]").matcher(s).replaceAll("").trim();
    }

    @Override
    public final void onFileSelected(RecordFile file) {
        // The position is the file's index in the shown list, and indexOf gives -1 if the file is
        // not in it.
        int index = fileItems.get().indexOf(file);
        Intent intent = new Intent(context, SnapShotDisPlayActivity.class);
        intent.putExtra("position", index);
        // The pager shows the listed files, so the position stays right while a search filters
        // the list.
        ArrayList<String> paths = new ArrayList<>();
        for (RecordFile item : fileItems.get()) {
            paths.add(item.filePath.get());
        }
        intent.putStringArrayListExtra("mPathList", paths);
        context.startActivity(intent);
    }

    @Override
    public final void onSelectionChanged() {
        // Decorations are redrawn so group header icons, which depend on the checked states,
        // follow the new selection.
        recyclerView.invalidateItemDecorations();
    }

    /**
     * Toggles a whole date group: if every file in it is checked, all are unchecked, otherwise all
     * are checked. Two scans run outward from position and stop at the first differing date. For
     * dates [A, A, B] with only item 0 checked, a click on position 1 finds the group not fully
     * selected, checks items 1 and 0, and stops at item 2. The item at position is set by both
     * scans.
     */
    @Override
    public final void onGroupClick(int position) {
        String thisDate = fileItems.get().get(position).date.get();
        boolean isSelected = isGroupSelected(position);
        for (int i = position; i < fileItems.get().size(); i++) {
            RecordFile record = fileItems.get().get(i);
            if (!record.date.get().equals(thisDate)) break;
            record.checked.set(!isSelected);
        }
        for (int i = position; i >= 0; i--) {
            RecordFile record = fileItems.get().get(i);
            if (!record.date.get().equals(thisDate)) break;
            record.checked.set(!isSelected);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void bindGroupIcon(ImageView imageView, int position) {
        if (isGroupSelected(position)) {
            imageView.setImageResource(R.drawable.ic_file_item_selected);
        } else {
            imageView.setImageResource(R.drawable.ic_file_item_unselected);
        }
    }

    /**
     * Returns false as soon as the item at position or any same-date neighbour found by walking
     * outward is unchecked. The bounds i > 0 and i <= size - 2 keep i - 1 and i + 1 inside the
     * list.
     */
    private boolean isGroupSelected(int position) {
        if (!fileItems.get().get(position).checked.get()) return false;

        for (int i = position; i > 0 && isSameGroup(i, i - 1); i--) {
            if (!fileItems.get().get(i - 1).checked.get()) return false;
        }

        for (int i = position; i <= fileItems.get().size() - 2 && isSameGroup(i, i + 1); i++) {
            if (!fileItems.get().get(i + 1).checked.get()) return false;
        }
        return true;
    }

    private boolean isSameGroup(int index, int index2) {
        return fileItems.get().get(index).date.get().equals(fileItems.get().get(index2).date.get());
    }

    @Override
    public final void onResume(@android.support.annotation.NonNull android.arch.lifecycle.LifecycleOwner owner) {
        // The dialog is shown on the calling thread and dismissed in whichever consumer receives
        // the outcome.
        LoadingDialog.showProgress(context);
        Observable
            .create(new ObservableOnSubscribe<List<RecordFile>>() {
                @Override
                public void subscribe(ObservableEmitter<List<RecordFile>> emitter) {
                    emitter.onNext(RecordingFiles.listRecordFiles());
                }
            })
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(new io.reactivex.functions.Consumer<List<RecordFile>>() {
                @Override
                public void accept(List<RecordFile> recordFiles) throws IOException, ClassNotFoundException {
                    LoadingDialog.dismissProgress();
                    files = recordFiles;
                    // The deep copy keeps checks and removals made on shown items separate from
                    // the objects in files.
                    fileItems.set(SerializationUtils.deepCopy(files));
                    // The adapter and decoration are rebuilt here because they hold the list
                    // object that was just replaced.
                    if (listMode) {
                        setupListView();
                    } else {
                        setupGridView();
                    }
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) {
                    LoadingDialog.dismissProgress();
                    // On failure the previous list and adapter stay as they were; only the dialog
                    // is closed and the error logged.
                    Logger.error("FileListViewModel", "listRecordFiles Throwable %s", e.getMessage());
                }
            });
    }
}
