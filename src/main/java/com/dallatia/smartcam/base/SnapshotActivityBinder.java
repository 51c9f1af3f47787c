/*
 * Stores an overlay state into the snapshotWorker field of a snapshot activity through one static
 * method; the class itself holds no state.
 */
package com.dallatia.smartcam.base;

import android.databinding.ViewDataBinding;

import com.dallatia.smartcam.util.OverlayState;

/**
 * Sets the overlay state on a snapshot activity.
 */
public final class SnapshotActivityBinder<DB extends ViewDataBinding, VM extends BaseViewModel> {

    public static <DB extends ViewDataBinding, VM extends BaseViewModel> void bindSnapshotInfo(BaseSnapshotActivity<DB, VM> view, OverlayState snapshotInfo) {
        view.snapshotWorker = snapshotInfo;
    }
}
