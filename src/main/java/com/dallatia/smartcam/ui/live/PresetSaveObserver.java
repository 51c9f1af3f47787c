/*
 * Handles the one result of a preset-name save. It always dismisses the loading dialog; a
 * non-negative code stores the name and index in the view model's PTZ model and shows a success
 * toast, while a negative code shows a failure toast.
 */
package com.dallatia.smartcam.ui.live;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.Observer;

final class PresetSaveObserver implements Observer {

    final LiveViewModel viewModel;

    final String presetName;

    final int presetIndex;

    PresetSaveObserver(LiveViewModel viewModel,
                       String presetName,
                       int presetIndex) {
        this.viewModel = viewModel;
        this.presetName = presetName;
        this.presetIndex = presetIndex;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        int result = (Integer) o;
        LoadingDialog.dismissProgress();
        // Example: PresetNameSubscriber's 0 takes this branch and -1 the failure branch; setPreset
        // gets null as its second argument.
        if (result >= 0){
            viewModel.ptzControl.presetName.set(presetName);
            viewModel.ptzControl.setPreset(presetIndex, null);
            ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_SAVE_SUCCESS));
        }else {
            ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_SAVE_FAILED));
        }
    }

    @Override
    public void onError(Throwable e) {
        // An error only closes the dialog, with no toast and no preset update.
        LoadingDialog.dismissProgress();
    }

    @Override
    public void onComplete() {
    }
}
