/*
 * Loads and saves a channel's video control settings on an io thread and reports progress over
 * EventBus with EventMessage codes. loadData posts 17, queries "getVideoControl", and on the main
 * thread stores the reply in data and posts 19, then posts 18 when the stream ends. saveData posts
 * 17, sends data back as "setVideoControl" and posts 18 with the result. saveData sends whatever
 * data holds, so it relies on a loadData that has already finished.
 */
package com.dallatia.smartcam.functions.videosettings;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;
import com.dallatia.smartcam.ui.remotesetting.model.RemoteSettingModel;
import com.dallatia.smartcam.ui.remotesetting.model.VideoGsonBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public final class VideoSettingsPresenter {
    private ChannelViewModel device;

    /**
     * Set only by a successful loadData and read by saveData. It is public, so callers can change
     * it between the two calls.
     */
    public VideoGsonBean.DataBean data;
    private RemoteSettingModel model = new RemoteSettingModel();
    /**
     * Shared by both operations: loadData stores its subscription here through onSubscribe, and
     * saveData overwrites it with its own.
     */
    Disposable disposable;

    public VideoSettingsPresenter(ChannelViewModel channelVM) {
        this.device = channelVM;
    }

    public final void loadData() {
        EventBus.getDefault().post(new EventMessage<>(17));
        Observable.create((final ObservableEmitter<BaseGsonBean<VideoGsonBean.DataBean>> emitter) -> {
            VideoGsonBean dataBean = new VideoGsonBean();
            dataBean.setMsgType("getVideoControl");
            BaseGsonBean<VideoGsonBean.DataBean> result = model.queryRemoteDataByJson(device.device, dataBean, VideoGsonBean.DataBean.class);
            if (result != null) {
                emitter.onNext(result);
            } else {
                // On failure onError ends the stream, so the onComplete call after it has no
                // effect and 18 is posted only once, from onError.
                emitter.onError(new Throwable("init page data error"));
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseGsonBean<VideoGsonBean.DataBean>>() {
            @Override
            public void onNext(BaseGsonBean<VideoGsonBean.DataBean> gsonBean) {
                Logger.debug("RSLiveVideoSet", "initData: " + gsonBean);
                data = gsonBean.getData();
                EventBus.getDefault().post(new EventMessage<>(19));
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new EventMessage<>(18));
                ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
            }

            @Override
            public void onComplete() {
                EventBus.getDefault().post(new EventMessage<>(18));
            }

            @Override
            public void onSubscribe(Disposable d2) {
                disposable = d2;
            }
        });
    }

    public final void saveData() {
        EventBus.getDefault().post(new EventMessage<>(17));
        disposable = Observable.create((final ObservableEmitter<ModelEnums.ResultCode> emitter) -> {
            VideoGsonBean dataBean = new VideoGsonBean();
            dataBean.setMsgType("setVideoControl");
            dataBean.setData(data);
            Logger.warn("RSLiveVideoSet", "saveData: " + dataBean);
            // Runs on the io thread, and the emitter never completes; the result goes to
            // onSaveResult whatever its value.
            final ModelEnums.ResultCode result = model.setRemoteDataByJson(device.device,2000, dataBean, VideoGsonBean.DataBean.class);
            emitter.onNext(result);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VideoSettingsPresenter::onSaveResult);
    }

    /**
     * Posts 18 for success and failure alike, and the result is only logged, never shown to the
     * user.
     */
    private static void onSaveResult(ModelEnums.ResultCode result) {
        EventBus.getDefault().post(new EventMessage<>(18));
        Logger.debug("RSLiveVideoSet", "saveData ret = " + result.value);
    }
}
