package com.dallatia.smartcam.ui.filelist;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.support.v4.view.ViewPager;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.model.alarm.RecordFile;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Backs the snapshot pager. currentPosition follows the selected page, and rotatable is false for
 * videos.
 */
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

    /**
     * Needs setPrimaryItem to have run at least once, because currentView is null before that.
     */
    public final void rotatePhoto(float angle) {

        PhotoView photoView = pagerAdapter.currentView.findViewById(R.id.photo_view);
        photoView.setRotation(angle);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Rotation is reset to 0 when the page changes. The view is touched only if the angle was
        // not already 0.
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
     * Positions past the end of the list leave rotatable unchanged.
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

}
