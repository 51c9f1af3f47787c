package com.dallatia.smartcam.ui.filelist;

import android.content.Context;
import android.content.Intent;
import android.databinding.i;
import android.databinding.j;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.blankj.utilcode.util.aa;
import com.blankj.utilcode.util.r;
import com.dallatia.common.log.Logger;
import com.dallatia.rsuisdk.recyclerview.RecyclerTouchListener;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.model.RecordingFiles;
import com.dallatia.smartcam.model.alarm.RecordFile;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.util.SerializationUtils;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.a.f_2;
import io.a.g_2;
import io.a.h_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FileListViewModel extends BaseViewModel implements FileItemListener, GroupClickListener {
    public Context context;
    private RecyclerTouchListener touchListener;
    public boolean listMode = true;

    public FileListAdapter adapter;
    StickyGroupAdapter itemDecoration;
    public final j<List<RecordFile>> fileItems = new j<>();
    public final i loadingState = new i();
    public List<RecordFile> files;

    RecyclerView recyclerView;

    public FileListViewModel(Context context) {
        this.context = context;
    }

    /**
     * Every existing decoration and the old touch listener are removed first, so switching between
     * list and grid never stacks a second decoration or listener on the same RecyclerView.
     */
    public final void setupListView() {
        while(recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.removeOnItemTouchListener(touchListener);

        // The adapter and decoration are given the current list object, so both must be rebuilt
        // whenever that list is replaced, as loadFiles does.
        adapter = new FileListAdapter(fileItems.a, R.layout.filelist_item, this);
        itemDecoration = new StickyGroupAdapter(context, 1, fileItems.a, recyclerView);
        itemDecoration.groupClickListener = this;
        itemDecoration.listPadding = context.getResources().getDimensionPixelSize(R.dimen.dp_4);

        touchListener = new RecyclerTouchListener(context, itemDecoration);

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnItemTouchListener(touchListener);

        adapter.notifyDataSetChanged();
    }

    /**
     * Grid variant of setupListView with a span count of 2 and grid margins on both the adapter
     * and the decoration. It must also be rerun after the list is replaced.
     */
    public final void setupGridView() {
        while(recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.removeOnItemTouchListener(touchListener);

        adapter = new FileListAdapter(fileItems.a, R.layout.filelist_grid_item, this);
        adapter.gridPadding = context.getResources().getDimensionPixelSize(R.dimen.filelist_item_grid_margin);
        adapter.spanCount = 2;

        itemDecoration = new StickyGroupAdapter(context, 2, fileItems.a, recyclerView);
        itemDecoration.groupClickListener = this;
        itemDecoration.gridMargin = context.getResources().getDimensionPixelSize(R.dimen.filelist_item_grid_margin);
        itemDecoration.listPadding = context.getResources().getDimensionPixelSize(R.dimen.dp_4);

        touchListener = new RecyclerTouchListener(context, itemDecoration);

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(itemDecoration.createLayoutManager());
        recyclerView.addOnItemTouchListener(touchListener);

        adapter.notifyDataSetChanged();
    }

    /**
     * Saves every checked item to the gallery. It returns early with a message when the first
     * check fails or when nothing is checked.
     */
    public final void saveSelected() {
        if (r.d() == null) {
            aa.a(R.string.IDS_SDCARD_ERROR);
            return;
        }

        List<RecordFile> selectedFiles = new ArrayList<>();
        boolean haveSelected = false;
        for (RecordFile record : fileItems.a) {
            if (record.checked.a) {
                haveSelected = true;
                selectedFiles.add(record);
            }
        }
        // haveSelected is true exactly when selectedFiles is non-empty.
        if (!haveSelected) {
            aa.a(R.string.IDS_FILE_NOTICE_NOT_SELECTED);
            return;
        }
        f_2.a(selectedFiles)
                .b(file -> buildSaveParams(file))
                .b()
                .a(list -> createSaveObservable(list))
                .b(io.a.g.a_2.b())
                .a(io.a.a.b.a_2.a())
                .b(new io.a.j<Boolean>() {
                    // The progress dialog is shown on subscribe. A stream ends with either onError
                    // or onComplete and never both, so each path dismisses it.
                    @Override
                    public void onSubscribe(io.a.b.b_2 disposable) {
                        LoadingDialog.showProgress(context);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        // One message is shown for each emitted result.
                        if (result) {
                            aa.b(R.string.IDS_SAVE_SUCCESS);
                        } else {
                            aa.b(R.string.IDS_SAVE_FAILED);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissProgress();
                        aa.b(R.string.IDS_SAVE_FAILED);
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
        params[1] = FileUtil.buildGalleryName(file.timestamp.a, file.deviceName.a, file.extension.a);
        params[0] = file.filePath.a;
        return params;
    }

    private io.a.i createSaveObservable(List params) {
        return FileUtil.saveFilesToGallery(context, params);
    }

    /**
     * Removes every non-digit character, so "cam12_a3" becomes "123". Input without digits gives
     * an empty string.
     */
    public static String extractDigits(String s) {
        return Pattern.compile("[^0-9]").matcher(s).replaceAll("").trim();
    }

    @Override
    public final void onFileSelected(RecordFile file) {
        // indexOf compares with equals and gives -1 when the file is not in the list. That -1 is
        // passed on as the position.
        int index = fileItems.a.indexOf(file);
        Intent intent = new Intent(context, SnapShotDisPlayActivity.class);
        intent.putExtra("position", index);
        context.startActivity(intent);
    }

    @Override
    public final void onSelectionChanged() {
        // Decorations are redrawn so that anything they draw from the checked state follows the
        // change.
        recyclerView.invalidateItemDecorations();
    }

    /**
     * Toggles the whole run of items sharing this item's date, which assumes items with the same
     * date sit next to each other. isSelected is read before any item changes, so every item gets
     * the same new value.
     */
    @Override
    public final void onGroupClick(int position) {
        String thisDate = fileItems.a.get(position).date.a;
        boolean isSelected = isGroupSelected(position);
        for (int i = position; i < fileItems.a.size(); i++) {
            RecordFile record = fileItems.a.get(i);
            if (!record.date.a.equals(thisDate)) break;
            record.checked.a(!isSelected);
        }
        // This walk starts at position again. Setting that item twice gives the same value.
        for (int i = position; i >= 0; i--) {
            RecordFile record = fileItems.a.get(i);
            if (!record.date.a.equals(thisDate)) break;
            record.checked.a(!isSelected);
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
     * A group counts as selected only if every item in the contiguous same-date run around
     * position is checked. The loop bounds keep i - 1 at or above 0 and i + 1 at or below size -
     * 1.
     */
    private boolean isGroupSelected(int position) {
        if (!fileItems.a.get(position).checked.a) return false;

        for (int i = position; i > 0 && isSameGroup(i, i - 1); i--) {
            if (!fileItems.a.get(i - 1).checked.a) return false;
        }

        for (int i = position; i <= fileItems.a.size() - 2 && isSameGroup(i, i + 1); i++) {
            if (!fileItems.a.get(i + 1).checked.a) return false;
        }
        return true;
    }

    private boolean isSameGroup(int index, int index2) {
        return fileItems.a.get(index).date.a.equals(fileItems.a.get(index2).date.a);
    }

    /**
     * files keeps the loaded list, while the displayed list gets a deep copy. Checking items in
     * the UI therefore never changes files.
     */
    @Override
    public final void loadFiles() {
        LoadingDialog.showProgress(context);
        f_2
            .a(new h_2<List<RecordFile>>() {
                @Override
                public void subscribe(g_2<List<RecordFile>> emitter) {
                    emitter.a(RecordingFiles.listRecordFiles());
                }
            })
            .a(io.a.a.b.a_2.a())
            .b(io.a.g.a_2.b())
            .b(new io.a.d.e<List<RecordFile>>() {
                @Override
                public void accept(List<RecordFile> recordFiles) throws IOException, ClassNotFoundException {
                    LoadingDialog.dismissProgress();
                    files = recordFiles;
                    fileItems.a(SerializationUtils.deepCopy(files));
                    // The view is rebuilt because the adapter holds the old list object.
                    if (listMode) {
                        setupListView();
                    } else {
                        setupGridView();
                    }
                }
            });
    }
}
