/*
 * Activity base that shows a snapshot preview over a subclass-chosen parent view. A text callback
 * delivers the picture path. onText records the target view's size, rotation and window location
 * into the worker, then asks it to show. The worker presents through this class's container, which
 * show attaches and hide detaches. The container is recreated on each resume and removed and
 * emptied on each pause. The worker is released in onDestroy.
 */
package com.dallatia.smartcam.base;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallatia.smartcam.util.OverlayState;
import com.dallatia.smartcam.util.OverlayView;
import com.dallatia.smartcam.c.di.AppComponent;
import com.dallatia.smartcam.c.di.ProviderModule;

public abstract class BaseSnapshotActivity<DB extends ViewDataBinding, VM extends BaseViewModel> extends BaseActivity<DB, VM> implements StringCallback, OverlayView {
    protected FrameLayout snapshotContainer;
    protected OverlayState snapshotWorker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The worker is built through the dependency component with this activity as its module
        // argument.
        snapshotWorker = AppComponent.builder().module(new ProviderModule(this)).build().provideService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh container on each resume means any views left in the previous one are discarded.
        this.snapshotContainer = new FrameLayout(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any overlay is removed on pause, so it never outlives the visible activity.
        hide();
    }

    protected abstract ViewGroup getSnapshotParent();

    protected abstract View getSnapshotTarget();

    protected abstract int getSnapshotRotation();

    @Override
    public final void show() {
        // The container is detached from any previous parent first, because a view can have only
        // one parent and addView would otherwise fail.
        ViewGroup container = (ViewGroup) this.snapshotContainer.getParent();
        if (container != null) {
            container.removeView(this.snapshotContainer);
        }
        // -1 for both sizes means match_parent, so the overlay covers the whole snapshot parent.
        ConstraintLayout.LayoutParams p = new ConstraintLayout.LayoutParams(-1, -1);
        getSnapshotParent().addView(this.snapshotContainer, p);
    }

    @Override
    public final FrameLayout getContainer() {
        return this.snapshotContainer;
    }

    @Override
    public final void hide() {
        this.getSnapshotParent().removeView(this.snapshotContainer);
        this.snapshotContainer.removeAllViews();
    }

    /**
     * Takes the target's geometry at the moment the path arrives. getLocationInWindow fills the
     * array with the x then y of its window position.
     */
    @Override
    public final void onText(final String text) {
        int width = getSnapshotTarget().getWidth();
        int height = getSnapshotTarget().getHeight();
        int rotation = getSnapshotRotation();
        int[] location = new int[2];
        getSnapshotTarget().getLocationInWindow(location);

        this.snapshotWorker.picturePath = text;
        this.snapshotWorker.viewWidth = width;
        this.snapshotWorker.viewHeight = height;
        this.snapshotWorker.rotation = rotation;
        this.snapshotWorker.location = location;
        this.snapshotWorker.show();
    }

    @Override
    public void onDestroy() {
        // The worker is released before the activity's own teardown runs.
        this.snapshotWorker.release();
        super.onDestroy();
    }
}
