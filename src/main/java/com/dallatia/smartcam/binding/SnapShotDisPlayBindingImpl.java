/*
 * Drives the snapshot viewer screen from a SnapShotDisPlayViewModel. setViewModel and changes to
 * the observed rotatable flag set bits in dirtyFlags and request a rebind; executeBindings clears
 * those bits under the lock, then enables or disables both rotate buttons and picks their icons.
 * Five PositionClickListeners carry ids 1 to 5, and onItemClick dispatches on that id. Share, save
 * and delete act on items.get(currentPosition) and do nothing when that index is not below the
 * list size. The rotate actions update rotationAngle and call rotatePhoto.
 */
package com.dallatia.smartcam.binding;

import android.content.Intent;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.rsuisdk.widget.ViewPagerFixed;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.PositionClickListener;
import com.dallatia.smartcam.model.alarm.RecordFile;
import com.dallatia.smartcam.ui.filelist.SnapShotDisPlayViewModel;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Binds the snapshot viewer. It enables the rotate buttons from viewModel.rotatable and routes share,
 * save, rotate and delete clicks through onItemClick.
 */
public final class SnapShotDisPlayBindingImpl extends SnapShotDisPlayBinding implements PositionClickListener.PositionCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 6 to 8 are found by view id. Slots 1 to 5 (share, save, the two rotate buttons and
        // the image view) and the root in slot 0 come from binding tags, giving the 9 slots that
        // mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.snapshot_viewpager, 7);
        sViewsWithIds.put(R.id.snapshot_menu_bottom_layout, 8);
    }

    @NonNull
    private final ConstraintLayout layout;
    @NonNull
    private final ImageView shareButton;
    @NonNull
    private final ImageView saveButton;
    @NonNull
    private final ImageView rotateLeftButton;
    @NonNull
    private final ImageView rotateRightButton;
    @Nullable
    private final View.OnClickListener saveCallback;
    @Nullable
    private final View.OnClickListener shareCallback;
    @Nullable
    private final View.OnClickListener deleteCallback;
    @Nullable
    private final View.OnClickListener rotateRightCallback;
    @Nullable
    private final View.OnClickListener rotateLeftCallback;
    private long dirtyFlags = -1;

    public SnapShotDisPlayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SnapShotDisPlayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor receives slot 5 as imageView, slot 8 as the menu layout, slot 7 as
        // the pager and slot 6 as the toolbar.
        super(bindingComponent, root, (ImageView) bindings[5], (LinearLayout) bindings[8], (ViewPagerFixed) bindings[7], (RSToolBar) bindings[6]);
        // Each tag-located view has its binding tag cleared once it is held in a field.
        this.imageView.setTag(null);
        this.layout = (ConstraintLayout) bindings[0];
        this.layout.setTag(null);
        this.shareButton = (ImageView) bindings[1];
        this.shareButton.setTag(null);
        this.saveButton = (ImageView) bindings[2];
        this.saveButton.setTag(null);
        this.rotateLeftButton = (ImageView) bindings[3];
        this.rotateLeftButton.setTag(null);
        this.rotateRightButton = (ImageView) bindings[4];
        this.rotateRightButton.setTag(null);
        setRootTag(root);
        // These ids are the cases in onItemClick: 1 share, 2 save, 3 rotate left, 4 rotate right,
        // 5 delete.
        this.saveCallback = new PositionClickListener(this, 2);
        this.shareCallback = new PositionClickListener(this, 1);
        this.deleteCallback = new PositionClickListener(this, 5);
        this.rotateRightCallback = new PositionClickListener(this, 4);
        this.rotateLeftCallback = new PositionClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 0x4 marks a full invalidation. It attaches all five listeners and, being inside the
            // 0x7 mask, also refreshes the rotate buttons.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 11 is the view model; setViewModel does the storing and the flagging.
        if (11 == variableId) {
            setViewModel((SnapShotDisPlayViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(@Nullable SnapShotDisPlayViewModel ViewModel) {
        // Sets bit 0x2 so the next pass re-registers rotatable on the new view model.
        // notifyPropertyChanged(11) uses the same id that setVariable accepts.
        this.viewModel = ViewModel;
        synchronized(this) {
                dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is viewModel.rotatable, the only registration.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFlag(fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFlag(int fieldId) {
        // Only fieldId 0 dirties the flag; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock lets changes made during this pass queue
            // another one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SnapShotDisPlayViewModel viewModel = this.viewModel;
        boolean viewModelFlagA = false;
        android.databinding.ObservableBoolean viewModelFlag = null;
        Drawable rotateRightDrawable = null;
        // Declared without a value because both branches below assign it, the else branch giving
        // null.
        Drawable rotateLeftDrawable;

        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                // read viewModel.rotatable
                viewModelFlag = viewModel.rotatable;
            }
            // A null view model registers null here, which drops the listener on an earlier
            // rotatable field, and viewModelFlagA then stays false.
            updateRegistration(0, viewModelFlag);

            if (viewModelFlag != null) {
                // read viewModel.rotatable.get()
                viewModelFlagA = viewModelFlag.get();
            }
            // Records the chosen branch in the local copy only: 0x10 and 0x40 when rotatable, 0x8
            // and 0x20 otherwise.
            if ((dirtyFlags & 0x7L) != 0) {
                if(viewModelFlagA) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }

            // read viewModel.rotatable.get() ? ic_file_right_rotate : ic_file_right_rotate_invalid
            rotateRightDrawable = getDrawableFromResource(this.rotateRightButton,
                    viewModelFlagA ? R.drawable.ic_file_right_rotate : R.drawable.ic_file_right_rotate_invalid);
            // read viewModel.rotatable.get() ? ic_file_left_rotate : ic_file_left_rotate_invalid
            rotateLeftDrawable = getDrawableFromResource(this.rotateLeftButton,
                    viewModelFlagA ? R.drawable.ic_file_left_rotate : R.drawable.ic_file_left_rotate_invalid);
        } else {
            // With no bit of 0x7 set, the button block below is skipped too, so this null icon is
            // never applied.
            rotateLeftDrawable = null;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The delete listener goes on imageView (slot 5), and the other four go on their own
            // buttons.
            this.imageView.setOnClickListener(deleteCallback);
            this.shareButton.setOnClickListener(shareCallback);
            this.saveButton.setOnClickListener(saveCallback);
            this.rotateLeftButton.setOnClickListener(rotateLeftCallback);
            this.rotateRightButton.setOnClickListener(rotateRightCallback);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: a false rotatable disables both rotate buttons and shows the _invalid
            // icons, while true enables them with the normal icons. A null view model takes the
            // false branch.
            this.rotateLeftButton.setEnabled(viewModelFlagA);
            this.rotateLeftButton.setImageDrawable(rotateLeftDrawable);
            this.rotateRightButton.setEnabled(viewModelFlagA);
            this.rotateRightButton.setImageDrawable(rotateRightDrawable);
        }
    }

    @Override
    public final void onItemClick(int position) {
        // position is the id the listener was built with in the constructor.
        switch(position) {
            case 5:
            // delete the current file after confirmation
            SnapShotDisPlayViewModel viewModelCameraChannelId = this.viewModel;
            // viewModel != null
            boolean viewModelCameraChannelIdJavaLangObjectNull = false;

            viewModelCameraChannelIdJavaLangObjectNull = (viewModelCameraChannelId) != (null);
            if (viewModelCameraChannelIdJavaLangObjectNull) {
                // The index is checked before get: with 3 items, a currentPosition of 3 skips the
                // dialog, and a null list skips it as well.
                if (viewModelCameraChannelId.items != null
                        && viewModelCameraChannelId.items.size() > viewModelCameraChannelId.currentPosition) {
                    RecordFile recordFile = viewModelCameraChannelId.items.get(viewModelCameraChannelId.currentPosition);
                    // The view model's context must be a FragmentActivity for this cast to
                    // succeed.
                    ConfirmDialog.AlertDialogBuilder builder = (ConfirmDialog.AlertDialogBuilder) new ConfirmDialog.AlertDialogBuilder((FragmentActivity) viewModelCameraChannelId.context)
                            .setTitle(R.string.IDS_FILE_ALERTOR_DELETE_TITLE)
                            .setMessage(R.string.IDS_FILE_ALERTOR_DELETE_MESSAGE).setNegativeText(R.string.IDS_DIALOG_BTN_CANCEL)
                            .setPositiveText(R.string.IDS_DIALOG_BTN_CONFIRM).setIcon(-1).setCancelable(false);
                    // The record is looked up before the dialog opens, so the listener holds the
                    // file shown at click time even if the pager moves while the dialog is up.
                    builder.buttonListener = new SnapShotDisPlayViewModel.DeleteListener(viewModelCameraChannelId, recordFile);
                    builder.show();
                }
            }
            break;
            case 1:
            // share the current file
            SnapShotDisPlayViewModel viewModelCameraChannelName = this.viewModel;
            // viewModel != null
            boolean viewModelCameraChannelNameJavaLangObjectNull = false;

            viewModelCameraChannelNameJavaLangObjectNull = (viewModelCameraChannelName) != (null);
            if (viewModelCameraChannelNameJavaLangObjectNull) {
                if (viewModelCameraChannelName.items != null
                        && viewModelCameraChannelName.items.size() > viewModelCameraChannelName.currentPosition) {
                    // When PathUtils.getExternalAppFilesPath() returns null, ToastUtils.showShort gets IDS_SDCARD_ERROR and the return leaves
                    // onItemClick before any file is touched. Nothing follows the switch, so this
                    // acts like break.
                    if (com.blankj.utilcode.util.PathUtils.getExternalAppFilesPath() == null) {
                        com.blankj.utilcode.util.ToastUtils.showShort(R.string.IDS_SDCARD_ERROR);
                        return;
                    }
                    // The share directory is emptied before the copy, so files from earlier shares
                    // do not pile up there.
                    com.blankj.utilcode.util.FileUtils.deleteAllInDir(FileUtil.getShareDir());
                    RecordFile recordFile = viewModelCameraChannelName.items.get(viewModelCameraChannelName.currentPosition);
                    // The share path is built from device name and record time. The
                    // same recording therefore always maps to the same path.
                    String sharePath = FileUtil.buildNamedFileName(FileUtil.getShareDir(), recordFile.deviceName.get(),
                            recordFile.timestamp.get(), recordFile.extension.get());
                    com.blankj.utilcode.util.FileUtils.copyFile(recordFile.filePath.get(), sharePath);
                    Intent intent = new Intent();
                    if (recordFile.isVideo()) {
                        intent.setType("video/*");
                    } else {
                        intent.setType("image/*");
                    }
                    intent.addFlags(268435456);
                    intent.addFlags(1);
                    File file = new File(sharePath);
                    // The Uri comes from FileUtil.getFileUri, not from the path string, and
                    // goes into the STREAM extra.
                    Uri uri = FileUtil.getFileUri(viewModelCameraChannelName.context, file);
                    // ACTION_SEND with the file Uri in the STREAM extra, wrapped in a chooser
                    // titled with IDS_FILE_ALERTOR_SHARE_TITLE.
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    viewModelCameraChannelName.context.startActivity(Intent.createChooser(intent,
                            com.blankj.utilcode.util.StringUtils.getString(R.string.IDS_FILE_ALERTOR_SHARE_TITLE)));
                }
            }
            break;
            case 4:
            // rotate the photo 90 degrees to the right
            SnapShotDisPlayViewModel viewModelPreviousRecordId = this.viewModel;
            // viewModel != null
            boolean viewModelPreviousRecordIdJavaLangObjectNull = false;

            viewModelPreviousRecordIdJavaLangObjectNull = (viewModelPreviousRecordId) != (null);
            if (viewModelPreviousRecordIdJavaLangObjectNull) {
                // Does nothing until the pager has a current page view.
                if (viewModelPreviousRecordId.pagerAdapter.currentView != null) {
                    // Adds 90 and wraps with %: 180 becomes 270, and 270 becomes 0. Java's % keeps
                    // the sign of the left operand, so an angle made negative by left turns stays
                    // negative. For example, -90 + 90 gives 0 and -180 + 90 gives -90.
                    viewModelPreviousRecordId.rotationAngle = (viewModelPreviousRecordId.rotationAngle + 90.0F) % 360.0F;
                    viewModelPreviousRecordId.rotatePhoto(viewModelPreviousRecordId.rotationAngle);
                }
            }
            break;
            case 3:
            // rotate the photo 90 degrees to the left
            SnapShotDisPlayViewModel viewModelAudioChannelId = this.viewModel;
            // viewModel != null
            boolean viewModelAudioChannelIdJavaLangObjectNull = false;

            viewModelAudioChannelIdJavaLangObjectNull = (viewModelAudioChannelId) != (null);
            // Both conditions sit in one test, and the && short-circuit keeps a null view model
            // from being dereferenced.
            if (viewModelAudioChannelIdJavaLangObjectNull && viewModelAudioChannelId.pagerAdapter.currentView != null) {
                // Subtracting 90 can go negative: 0 gives -90, and -270 gives -360 % 360, which is
                // zero. Starting from 0, the two directions keep the angle between -270 and 270.
                viewModelAudioChannelId.rotationAngle = (viewModelAudioChannelId.rotationAngle - 90.0F) % 360.0F;
                viewModelAudioChannelId.rotatePhoto(viewModelAudioChannelId.rotationAngle);
            }
            break;
            case 2:
            // save the current file
            SnapShotDisPlayViewModel viewModelNextRecordId = this.viewModel;
            // viewModel != null
            boolean viewModelNextRecordIdJavaLangObjectNull = false;

            viewModelNextRecordIdJavaLangObjectNull = (viewModelNextRecordId) != (null);
            if (viewModelNextRecordIdJavaLangObjectNull) {
                if (viewModelNextRecordId.items != null
                        && viewModelNextRecordId.items.size() > viewModelNextRecordId.currentPosition) {
                    // Same check as for share: a null PathUtils.getExternalAppFilesPath() shows IDS_SDCARD_ERROR and leaves
                    // before saving.
                    if (com.blankj.utilcode.util.PathUtils.getExternalAppFilesPath() == null) {
                        com.blankj.utilcode.util.ToastUtils.showShort(R.string.IDS_SDCARD_ERROR);
                        return;
                    }
                    RecordFile recordFile = viewModelNextRecordId.items.get(viewModelNextRecordId.currentPosition);
                    // The gallery file name is built from device name, timestamp and extension.
                    // Unlike share, nothing is copied to or deleted from the share directory.
                    String fileName = FileUtil.buildTimestampedName(recordFile.deviceName.get(), recordFile.timestamp.get(),
                            recordFile.extension.get());
                    // saveToGallery runs on the io scheduler and its result reaches the SaveObserver,
                    // which holds the view model, on the main thread.
                    FileUtil.saveToGallery(viewModelNextRecordId.context, recordFile.filePath.get(), fileName)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SnapShotDisPlayViewModel.SaveObserver(viewModelNextRecordId));
                }
            }

            break;
        }
    }
}
