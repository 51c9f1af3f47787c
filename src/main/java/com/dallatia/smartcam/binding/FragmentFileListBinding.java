/*
 * Wires the file-list screen's search field and four image buttons to a FileListViewModel using
 * Android data binding. The constructor maps the layout's views into a ten-slot array, hands them
 * to the base class and marks everything dirty so that a first rebind is scheduled. setViewModel
 * stores the model and sets dirty bit 0x1. executeBindings then snapshots and clears mDirtyFlags
 * under the lock and reattaches cached listener objects that each hold the current model; with a
 * null model, every button listener and the search watcher are cleared. The nested listeners carry
 * the screen's behaviour: toggling select-all, copying the selected files into a share directory
 * and opening a chooser, confirming deletion, filtering by keywords and saving the selection.
 */
package com.dallatia.smartcam.binding;

import android.content.Intent;
import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dallatia.common.log.Logger;
import com.dallatia.rsuisdk.toolbar.RSIvToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.RecordFile;
import com.dallatia.smartcam.ui.filelist.FileListViewModel;
import com.dallatia.smartcam.ui.filelist.DeleteConfirmListener;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.util.SerializationUtils;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FragmentFileListBinding extends FileListBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps views that have ids but no binding expression to their slots in the bindings array:
     * toolbar 6, divider 7, recycler 8, bottom bar 9. Slot 0 is the root, and slots 1–5 are the
     * views that carry expressions.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.rv_file_list, 8);
        sViewsWithIds.put(R.id.ll_bottom_bar, 9);
    }

    /**
     * Listener instances are cached across rebinds, so each pass reuses the same object and only
     * replaces its viewModel field.
     */
    private ToggleEditClickListener toggleEditClickListener;
    private SearchTextWatcher searchTextWatcher;
    private DeleteClickListener deleteClickListener;
    private ShareClickListener shareClickListener;
    private SelectAllClickListener selectAllClickListener;

    @NonNull
    private final ConstraintLayout rootLayout;

    public FragmentFileListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, which holds slots 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentFileListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks a slot from the mapped array for the base constructor. Slot 0, the root
        // ConstraintLayout, is kept separately below.
        super(bindingComponent, root,  (View) bindings[7], 
        (EditText) bindings[1],  (ImageView) bindings[5], 
        (ImageView) bindings[4],  (ImageView) bindings[2], 
        (ImageView) bindings[3],  (ConstraintLayout) bindings[9], 
        (RecyclerView) bindings[8],  (RSIvToolBar) bindings[6] );
        // Clears each mapped view's tag once mapBindings has located it.
        this.etSearch.setTag(null);
        this.ibDelete.setTag(null);
        this.ibMode.setTag(null);
        this.ibSelectAll.setTag(null);
        this.ibShare.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Schedules the first binding pass. viewModel is still null at this point, so that pass
        // attaches null listeners.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs the flags with 0x2, the bit the flag mapping labels null.
            // executeBindings tests the mask 0x3, so this bit alone forces a full listener pass.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit not yet consumed by executeBindings counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 11 is the id this binding uses for the view model, the same id passed to
        // notifyPropertyChanged. Any other id returns false, which tells the caller the variable
        // does not belong to this layout.
        if (11 == variableId) {
            setViewModel((FileListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable FileListViewModel viewModel) {
        // The field is assigned before the dirty bit is set, because the rebind scheduled below
        // reads this.viewModel.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset in one locked step. A change that arrives during binding
        // sets a fresh bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FileListViewModel viewModel = this.viewModel;
        DeleteClickListener viewModelDeleteAndroidViewViewOnClickListener = null;
        ToggleEditClickListener viewModelToggleEditAndroidViewViewOnClickListener = null;
        ShareClickListener viewModelShareAndroidViewViewOnClickListener = null;
        SelectAllClickListener viewModelSelectAllAndroidViewViewOnClickListener = null;
        SearchTextWatcher viewModelAndroidxDatabindingAdapterTextViewBindingAdapterAfterTextChangedAndroidWidgetTextViewAndroidTextEditableEhIsNullableTrue = null;

        // When viewModel is null this block is skipped and every local stays null, so the block
        // below detaches all listeners and the text watcher.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
                // Reuses the cached listener or creates it once, then points it at the current
                // model.
                viewModelToggleEditAndroidViewViewOnClickListener = this.toggleEditClickListener;
                if (viewModelToggleEditAndroidViewViewOnClickListener == null) {
                    viewModelToggleEditAndroidViewViewOnClickListener = new ToggleEditClickListener();
                    this.toggleEditClickListener = viewModelToggleEditAndroidViewViewOnClickListener;
                }
                viewModelToggleEditAndroidViewViewOnClickListener.viewModel = viewModel;
                if (viewModel == null) {
                    viewModelToggleEditAndroidViewViewOnClickListener = null;
                }
                viewModelAndroidxDatabindingAdapterTextViewBindingAdapterAfterTextChangedAndroidWidgetTextViewAndroidTextEditableEhIsNullableTrue = this.searchTextWatcher;
                if (viewModelAndroidxDatabindingAdapterTextViewBindingAdapterAfterTextChangedAndroidWidgetTextViewAndroidTextEditableEhIsNullableTrue == null) {
                    viewModelAndroidxDatabindingAdapterTextViewBindingAdapterAfterTextChangedAndroidWidgetTextViewAndroidTextEditableEhIsNullableTrue = new SearchTextWatcher();
                    this.searchTextWatcher = viewModelAndroidxDatabindingAdapterTextViewBindingAdapterAfterTextChangedAndroidWidgetTextViewAndroidTextEditableEhIsNullableTrue;
                }
                viewModelAndroidxDatabindingAdapterTextViewBindingAdapterAfterTextChangedAndroidWidgetTextViewAndroidTextEditableEhIsNullableTrue.viewModel = viewModel;
                if (viewModel == null) {
                    viewModelAndroidxDatabindingAdapterTextViewBindingAdapterAfterTextChangedAndroidWidgetTextViewAndroidTextEditableEhIsNullableTrue = null;
                }
                viewModelDeleteAndroidViewViewOnClickListener = this.deleteClickListener;
                if (viewModelDeleteAndroidViewViewOnClickListener == null) {
                    viewModelDeleteAndroidViewViewOnClickListener = new DeleteClickListener();
                    this.deleteClickListener = viewModelDeleteAndroidViewViewOnClickListener;
                }
                viewModelDeleteAndroidViewViewOnClickListener.viewModel = viewModel;
                if (viewModel == null) {
                    viewModelDeleteAndroidViewViewOnClickListener = null;
                }
                viewModelShareAndroidViewViewOnClickListener = this.shareClickListener;
                if (viewModelShareAndroidViewViewOnClickListener == null) {
                    viewModelShareAndroidViewViewOnClickListener = new ShareClickListener();
                    this.shareClickListener = viewModelShareAndroidViewViewOnClickListener;
                }
                viewModelShareAndroidViewViewOnClickListener.viewModel = viewModel;
                if (viewModel == null) {
                    viewModelShareAndroidViewViewOnClickListener = null;
                }
                viewModelSelectAllAndroidViewViewOnClickListener = this.selectAllClickListener;
                if (viewModelSelectAllAndroidViewViewOnClickListener == null) {
                    viewModelSelectAllAndroidViewViewOnClickListener = new SelectAllClickListener();
                    this.selectAllClickListener = viewModelSelectAllAndroidViewViewOnClickListener;
                }
                viewModelSelectAllAndroidViewViewOnClickListener.viewModel = viewModel;
                if (viewModel == null) {
                    viewModelSelectAllAndroidViewViewOnClickListener = null;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Only the after-text-changed callback is supplied; the before and on-text-changed
            // slots are null. A null watcher removes the previous one.
            TextViewBindingAdapter.setTextWatcher(this.etSearch, null, null, viewModelAndroidxDatabindingAdapterTextViewBindingAdapterAfterTextChangedAndroidWidgetTextViewAndroidTextEditableEhIsNullableTrue, null);
            this.ibDelete.setOnClickListener(viewModelDeleteAndroidViewViewOnClickListener);
            this.ibMode.setOnClickListener(viewModelToggleEditAndroidViewViewOnClickListener);
            this.ibSelectAll.setOnClickListener(viewModelSelectAllAndroidViewViewOnClickListener);
            this.ibShare.setOnClickListener(viewModelShareAndroidViewViewOnClickListener);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // This binding registers no observable fields, so field changes never trigger a rebind
        // here. Views update only through setViewModel or invalidateAll.
        return false;
    }

    // Listener Stub Implementations
    public static final class SelectAllClickListener implements android.view.View.OnClickListener{
        /**
         * Assigned by executeBindings before the listener is attached. A listener is only attached
         * while this field is non-null.
         */
        FileListViewModel viewModel;
        @Override
        public final void onClick(android.view.View arg0) {
            FileListViewModel viewModel = this.viewModel;
            // CollectionUtils.isEmpty treats a null list as empty. In that case nothing changes,
            // including allSelected.
            if (!com.blankj.utilcode.util.CollectionUtils.isEmpty(viewModel.fileItems.get())) {
                for (RecordFile file : viewModel.fileItems.get()) {
                    // Each file gets the negation of allSelected before the flag itself flips, so
                    // the order matters. For example, with allSelected false every file is
                    // checked, and then allSelected becomes true.
                    file.checked.set(!viewModel.allSelected.get());
                }
                viewModel.allSelected.set(!viewModel.allSelected.get());
                // Redraws the rows because every item's checked state may have changed.
                viewModel.adapter.notifyDataSetChanged();
            }
        }
    }
    public static final class ShareClickListener implements android.view.View.OnClickListener{
        FileListViewModel viewModel;
        @Override
        public final void onClick(android.view.View arg0) {
            FileListViewModel viewModel = this.viewModel;
            // A null external app files path is treated as storage being unavailable: a toast is
            // shown and the share is abandoned.
            if (com.blankj.utilcode.util.PathUtils.getExternalAppFilesPath() == null) {
                com.blankj.utilcode.util.ToastUtils.showShort(R.string.IDS_SDCARD_ERROR);
                return;
            }
            List list = new ArrayList<>();
            // Empties the share directory first, so it holds only the copies made for this share.
            com.blankj.utilcode.util.FileUtils.deleteAllInDir(FileUtil.getShareDir());
            int hasVideo = 0;
            // copy every selected file into the share directory
            for (int i = 0; i < viewModel.fileItems.get().size(); i++) {
                RecordFile file = viewModel.fileItems.get().get(i);
                if (file.checked.get()) {
                    if (hasVideo == 0 && file.isVideo()) {
                        hasVideo = 1;
                    }
                    // Each copy is named from the device name, timestamp and extension, and its
                    // path is collected for the intent.
                    String path = FileUtil.buildNamedFileName(FileUtil.getShareDir(), file.deviceName.get(), file.timestamp.get(), file.extension.get());
                    com.blankj.utilcode.util.FileUtils.copyFile(file.filePath.get(), path);
                    list.add(path);
                }
            }
            // With nothing checked a toast is shown. The share directory has already been emptied
            // at this point.
            if (list.size() == 0) {
                com.blankj.utilcode.util.ToastUtils.showShort(R.string.IDS_FILE_NOTICE_NOT_SELECTED);
                return;
            }
            Intent intent = new Intent();
            // grant URI read permission and start in a new task
            intent.addFlags(1);
            intent.addFlags(268435456);
            if (hasVideo != 0) {
                intent.setType("video/*");
            } else {
                intent.setType("image/jpeg");
            }
            // One file is sent with ACTION_SEND and a single stream Uri. Two or more use
            // SEND_MULTIPLE with a list of Uris, each built by FileUtil.getFileUri from the
            // model's context.
            if (list.size() == 1) {
                File file = new File((String) list.get(0));
                Uri uri = FileUtil.getFileUri(viewModel.context, file);
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", uri);
            } else if (list.size() > 1) {
                ArrayList uris = new ArrayList<>();
                for (String path : (List<String>) list) {
                    File file = new File(path);
                    uris.add(FileUtil.getFileUri(viewModel.context, file));
                }
                intent.setAction("android.intent.action.SEND_MULTIPLE");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            }
            // The intent is wrapped in a chooser titled with the share string resource and started
            // from the model's context.
            viewModel.context.startActivity(Intent.createChooser(intent,
                    com.blankj.utilcode.util.StringUtils.getString(R.string.IDS_FILE_ALERTOR_SHARE_TITLE)));
        }
    }
    public static final class DeleteClickListener implements android.view.View.OnClickListener{
        FileListViewModel viewModel;
        @Override
        public final void onClick(android.view.View arg0) {
            FileListViewModel viewModel = this.viewModel;
            // Collects the checked RecordFile objects themselves, not copies; the confirm listener
            // receives this list.
            List list = new ArrayList<>();
            for (int i = 0; i < viewModel.fileItems.get().size(); i++) {
                if (viewModel.fileItems.get().get(i).checked.get()) {
                    list.add(viewModel.fileItems.get().get(i));
                }
            }
            if (list.size() == 0) {
                com.blankj.utilcode.util.ToastUtils.showShort(R.string.IDS_FILE_NOTICE_NOT_SELECTED);
                return;
            }
            // The model's context must be a FragmentActivity or this cast throws. The dialog is
            // not cancelable, so the user must pick one of its two buttons.
            ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder((FragmentActivity) viewModel.context)
                    .setTitle(R.string.IDS_FILE_ALERTOR_DELETE_TITLE).setMessage(R.string.IDS_FILE_ALERTOR_DELETE_MESSAGE)
                    .setNegativeText(R.string.IDS_DIALOG_BTN_CANCEL).setPositiveText(R.string.IDS_DIALOG_BTN_CONFIRM)
                    .setCancelable(false).setWidth(-1);
            // Deletion is deferred until confirmation: DeleteConfirmListener gets the model and
            // the list gathered above.
            builder.buttonListener = new DeleteConfirmListener(viewModel, list);
            builder.show();
        }
    }
    public static final class SearchTextWatcher implements TextViewBindingAdapter.AfterTextChanged{
        FileListViewModel viewModel;
        @Override
        public final void afterTextChanged(android.text.Editable arg0) {
            FileListViewModel viewModel = this.viewModel;
            // Empty text restores fileItems from SerializationUtils.deepCopy of viewModel.files.
            // If the copy fails, only a stack trace is printed, fileItems is left as it was, and
            // the view is still rebuilt.
            if (arg0.length() == 0) {
                Logger.debug("FileListViewModel", "onSearchTextChanged: reload");
                try {
                    viewModel.fileItems.set(SerializationUtils.deepCopy(viewModel.files));
                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // listMode picks the list or the grid setup. Both branches return, so the filter
                // below runs only for non-empty text.
                if (viewModel.listMode) {
                    viewModel.setupListView();
                    return;
                }
                viewModel.setupGridView();
                return;
            }
            List<RecordFile> list = new ArrayList<>();
            // The text is lowercased and split on single whitespace characters. For example,
            // "front 12" becomes ["front", "12"]. Two spaces in a row yield an empty keyword,
            // which String.contains matches in every key.
            String[] keywords = arg0.toString().toLowerCase().split("\\s");
            // keep the files whose name and time contain every keyword
            files: for (RecordFile file : viewModel.files) {
                // Only the device name is lowercased; the timestamp is compared as stored.
                String name = file.deviceName.get().toLowerCase();
                String timestamp = file.dateTime.get();
                // A keyword passes if either the key built from
                // FileListViewModel.extractDigits(timestamp) or the raw timestamp key contains it.
                // For example, "cam" matches the name "front cam".
                String formattedKey = name + "-" + FileListViewModel.extractDigits(timestamp);
                String rawKey = name + "-" + timestamp;
                for (String keyword : keywords) {
                    if (!formattedKey.contains(keyword) && !rawKey.contains(keyword)) {
                        // The labelled continue drops the file as soon as one keyword is missing,
                        // so every keyword must match.
                        continue files;
                    }
                }
                list.add(file);
            }
            // The filtered list holds the same RecordFile objects as viewModel.files, so checking
            // an item while filtering also changes it in the full list.
            viewModel.fileItems.set(list);
            if (viewModel.listMode) {
                viewModel.setupListView();
                return;
            }
            viewModel.setupGridView();
        }
    }
    public static final class ToggleEditClickListener implements android.view.View.OnClickListener{
        FileListViewModel viewModel;
        @Override
        public final void onClick(android.view.View arg0) {
            // Delegates to the model's saveSelected.
            this.viewModel.saveSelected();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
