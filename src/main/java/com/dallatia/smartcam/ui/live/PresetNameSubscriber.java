/*
 * Sends a preset-name bean to the device of the view model's channel when subscribed, and emits 0
 * on success or -1 on any other result; PresetSaveObserver reads these codes.
 */
package com.dallatia.smartcam.ui.live;

import com.blankj.utilcode.util.GsonUtils;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.model.bean.PresetNameBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class PresetNameSubscriber implements ObservableOnSubscribe<Integer> {

    final LiveViewModel viewModel;

    final PresetNameBean bean;

    PresetNameSubscriber(LiveViewModel viewModel, PresetNameBean bean) {
        this.viewModel = viewModel;
        this.bean = bean;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) {
        // channelViewModel is read at subscription time, so it must be set by then; one value is
        // emitted, with no onComplete.
        ResultCode resultCode = DeviceParams.setParameter(viewModel.channelViewModel.device, 429, 2000, GsonUtils.toJson(bean));
        if (ResultCode.rs_success.equals(resultCode)) {
            e.onNext(0);
        } else {
            e.onNext(-1);
        }
    }
}
