/*
 * Holds the gallery state for the snapshot screen: the list of RecordFile items, the current page,
 * and whether the current item may be rotated, which is false for videos. As the pager's page
 * listener, it resets rotation and updates that flag on each page change. SaveObserver and
 * DeleteListener are the save and delete callbacks; DeleteListener removes an item, refreshes the
 * shared adapter and deletes the file.
 */
package com.dallatia.smartcam.ui.filelist;

import android.app.Dialog;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.support.v4.view.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.model.RecordingFiles;
import com.dallatia.smartcam.model.alarm.RecordFile;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import uk.co.senab.photoview.PhotoView;

public class SnapShotDisPlayViewModel extends BaseViewModel implements ViewPager.OnPageChangeListener {

    public List<RecordFile> items = new ArrayList<>();
    public int currentPosition;
    public final ObservableBoolean rotatable = new ObservableBoolean(true);
    public float rotationAngle;
    public SnapShotDisPlayActivity.ImagePagerAdapter pagerAdapter;
    public Context context;

    public SnapShotDisPlayViewModel(Context context) {
        this.context = context;
        this.rotationAngle = 0.0f;
    }

    public final void rotatePhoto(float angle) {

        // Works on the page the adapter last marked as primary.
        PhotoView photoView = pagerAdapter.currentView.findViewById(R.id.photo_view);
        photoView.setRotation(angle);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // A rotated photo is turned back to 0 when leaving it, so each page starts unrotated.
        if (rotationAngle != 0.0f) {
            rotationAngle = 0.0f;
            rotatePhoto(rotationAngle);
        }

        if (com.blankj.utilcode.util.CollectionUtils.isEmpty(items)) {
            return;
        }

        currentPosition = position;
        updateRotatable(currentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Positions at or past the end leave the flag unchanged; for example, with 3 items, position 3
     * does nothing.
     */
    final void updateRotatable(int position) {
        if (com.blankj.utilcode.util.CollectionUtils.isEmpty(items)) {
            return;
        }
        if (items.size() > position) {
            if (items.get(position).isVideo()) {
                rotatable.set(false);
            }
            else {
                rotatable.set(true);
            }
        }
    }

    public static final class SaveObserver implements Observer {

        final SnapShotDisPlayViewModel model;

        public SaveObserver(SnapShotDisPlayViewModel model) {
            this.model = model;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            LoadingDialog.showProgress(model.context);
        }

        @Override
        public final void onError(Throwable e) {
            LoadingDialog.dismissProgress();
            ToastUtils.showLong(R.string.IDS_SAVE_FAILED);
            Logger.error("SnapShotDisPlayViewModel", "addFileToGallery Throwable %s", e.getMessage());
        }

        @Override
        public final void onComplete() {
            LoadingDialog.dismissProgress();
            ToastUtils.showLong(R.string.IDS_SAVE_SUCCESS);
        }

        /**
         * Each emitted value is handled as completion: the dialog closes and the success toast
         * shows.
         */
        @Override
        public final void onNext(Object o) {
            onComplete();
        }
    }

    public static final class DeleteListener implements ConfirmDialog.DialogButtonListener {

        final SnapShotDisPlayViewModel model;

        final RecordFile recordFile;

        public DeleteListener(SnapShotDisPlayViewModel model, RecordFile recordFile) {
            this.model = model;
            this.recordFile = recordFile;
        }

        @Override
        public final void onConfirm(Dialog dialog) {

            // The page position is not changed, so updateRotatable below checks the item that
            // moved into that position. If the last item was deleted, the position is past the end
            // and the flag stays as it was.
            model.items.remove(recordFile);
            // Finishes the activity when this was the last item.
            model.pagerAdapter.notifyDataSetChanged();

            model.updateRotatable(model.currentPosition);

            // The list and pager update before the file itself is deleted.
            RecordingFiles.deleteFile(recordFile);

            dialog.dismiss();
        }

        @Override
        public final void onCancel(Dialog dialog) {
        }
    }
}
