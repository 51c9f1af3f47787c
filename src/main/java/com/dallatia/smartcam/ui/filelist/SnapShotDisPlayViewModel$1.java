package com.dallatia.smartcam.ui.filelist;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Reports the result of adding a file to the gallery. It shows the loading dialog on subscribe and
 * dismisses it on error or completion.
 */
public final class SnapShotDisPlayViewModel$1 implements Observer {

    final SnapShotDisPlayViewModel model;

    public SnapShotDisPlayViewModel$1(SnapShotDisPlayViewModel model) {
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

    @Override
    public final void onNext(Object o) {
        // Each emitted item reports success in the same way as completion.
        onComplete();
    }
}
