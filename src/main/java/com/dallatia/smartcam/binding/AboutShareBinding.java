/*
 * Binds the share page layout to a ShareViewModel: the model's observable version string feeds
 * shareText, and a long press on qrImage shares a QR image through the system chooser. Changes
 * reach the views through mDirtyFlags. setViewModel and the field-change callbacks set bits,
 * requestRebind schedules executeBindings, and executeBindings snapshots and clears the bits, then
 * updates only the views those bits cover. The long-press path reads the current viewModel on each
 * press, so it always acts on whichever model was set last.
 */
package com.dallatia.smartcam.binding;

import android.content.Intent;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.click.LongPressListener;
import com.dallatia.smartcam.ui.about.subpage.ShareViewModel;
import com.dallatia.smartcam.util.FileUtil;

import java.io.File;

public final class AboutShareBinding extends SharePageBinding implements LongPressListener.LongPressCallback {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps layout view ids to slots in the bindings array that mapBindings fills. The root and the
   * two bound views use slots 0 to 2, which this map does not list.
   */
  @Nullable private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.about_share_guideline1, 3);
    sViewsWithIds.put(R.id.about_share_guideline2, 4);
    sViewsWithIds.put(R.id.about_share_toolbar, 5);
    sViewsWithIds.put(R.id.divider, 6);
  }
  // listeners
  @Nullable
  private final View.OnLongClickListener mCallback;
  @NonNull
  private final ConstraintLayout mRoot;
  // control flags: 0x1 viewModel.version, 0x2 viewModel, 0x4 full rebind
  private long mDirtyFlags = -1L;

  public AboutShareBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root at 0, shareText at 1, qrImage at 2, and the four id-mapped views at 3
    // to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private AboutShareBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
      , (TextView) bindings[1]
      , (Guideline) bindings[3]
      , (Guideline) bindings[4]
      , (ImageView) bindings[2]
      , (RSToolBar) bindings[5]
      , (View) bindings[6]
      );
    // The tags on the bound views and the root are cleared once mapping has used them.
    this.shareText.setTag(null);
    this.qrImage.setTag(null);
    this.mRoot = (ConstraintLayout) bindings[0];
    this.mRoot.setTag(null);
    setRootTag(root);
    // listeners
    mCallback = new LongPressListener(this);
    // Replaces the all-bits initial value with only the full-rebind bit 0x4, so the first
    // executeBindings sets the text and attaches the long-press listener.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 11 is the only variable this layout accepts; any other id returns false and changes
    // nothing.
    if (11 == variableId) {
      setViewModel((ShareViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setViewModel(@Nullable ShareViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // Bit 0x2 makes the next pass re-read version from the new model and move the field
      // registration over to it.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel(fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(int fieldId) {
    // Only property id 0 marks the version as dirty; any other id returns false, reporting no
    // change.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // The flags are cleared under the lock, so a change that arrives while views are being
      // updated sets fresh bits for the next pass.
      mDirtyFlags = 0;
    }
    ShareViewModel viewModel = this.viewModel;
    String viewModelVersion = null;

    if ((dirtyFlags & 0x7L) != 0) {
        ObservableField viewModelVersionField = null;
        if (viewModel != null) {
          viewModelVersionField = viewModel.version;
        }
        // Registers local id 0 on the version field, so a later set() on it comes back as
        // onFieldChange(0, ...). Passing null when there is no model drops the previous
        // registration.
        updateRegistration(0, viewModelVersionField);
        if (viewModelVersionField != null) {
          // read viewModel.version
          viewModelVersion = (String) viewModelVersionField.get();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // With no model, or no version field, the text is set to null.
      TextViewBindingAdapter.setText(this.shareText, viewModelVersion);
    }
    // Attached only on a full rebind. The callback reads viewModel when pressed, so a later model
    // change needs no reattach.
    if ((dirtyFlags & 0x4L) != 0) {
      this.qrImage.setOnLongClickListener(mCallback);
    }
  }
  // callback impls
  @Override
  public final boolean onLongPress() {
    // localize variables for thread safety
    // viewModel
    ShareViewModel viewModel = this.viewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    // With no model a press does nothing and still returns false.
    if (viewModelJavaLangObjectNull) {

        // When there is no external app files path, a short toast with the error string is shown
        // and nothing is shared.
        if (com.blankj.utilcode.util.PathUtils.getExternalAppFilesPath() == null) {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.IDS_ABOUT_FILE_SDCARD_ERROR);
        } else {
            //save qrcode to file
            File file = new File(FileUtil.getQrCodeDir() + "share_app.jpeg");
            // The JPEG is written from the ic_share_qr drawable only when the file is missing, so
            // later presses reuse the file already saved.
            if (!com.blankj.utilcode.util.FileUtils.isFileExists(file)) {
                ImageUtils.save(ImageUtils.getBitmap(R.drawable.ic_share_qr), file, Bitmap.CompressFormat.JPEG);
            }
            //use this file to share.
            Uri fileUri = FileUtil.getFileUri(viewModel.context, file);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // The file goes in as the stream extra with a generic image type, and createChooser
            // wraps the intent so the user picks the receiving app under the titled chooser.
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            Intent chooseIntent = Intent.createChooser(shareIntent, viewModel.context.getString(R.string.IDS_ABOUT_SHARE_SEND_TITLE));
            com.blankj.utilcode.util.ActivityUtils.startActivity(chooseIntent);
        }
    }
    // Returns false in every case, including after the share has been started.
    return false;
  }
}
