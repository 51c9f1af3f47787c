/*
 * Loads a camera's video-control settings from a remote device, shows them to the UI through
 * observable fields, and writes each change back right away. loadData sends a "getVideoControl"
 * query on an io thread. bindData then copies channel 0 of the reply into the fields and into
 * cached ints. Each toggle or dialog change first edits the shared data bean in place.
 * saveWithCallback then sends the whole bean as "setVideoControl", and a SaveCallback either
 * commits the new value to the cached copy or restores the bean from it. loadData must have
 * delivered data before any toggle or dialog runs, since they all read data.getChannel().get(0).
 */
package com.dallatia.smartcam.ui.remotesetting.viewmodel;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.rsuisdk.widget.dialog.BaseDialog;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.video.render.SurfaceListener;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;
import com.dallatia.smartcam.ui.remotesetting.model.VideoGsonBean;
import com.dallatia.smartcam.ui.remotesetting.video.RemoteSettingVideoViewModel;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;
import com.dallatia.smartcam.widget.dialog.videoflip.FlipItem;
import com.dallatia.smartcam.widget.dialog.videoflip.VideoFlipDialogs;
import com.dallatia.smartcam.widget.dialog.leveladjust.LevelAdjustDialogs;
import com.dallatia.smartcam.widget.dialog.leveladjust.LevelAdjustItemViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoSettingViewModel extends BaseSettingViewModel<VideoGsonBean.DataBean>
        implements SurfaceListener {
    private static final String TAG = "VideoSettingViewModel";

    /**
     * These three flags hold the last state the device confirmed, set by bindData or by a
     * successful save; the toggle methods read them to roll the bean back when a save fails.
     */
    public final ObservableField<Boolean> nightView = new ObservableField<>(false);
    public final ObservableField<Boolean> showTime = new ObservableField<>(false);
    public final ObservableField<Boolean> wdr = new ObservableField<>(false);
    /**
     * These are set to true right after the matching dialog is shown, and reset to false by that
     * dialog's dismiss listener.
     */
    public final ObservableField<Boolean> brightnessDialogShowing = new ObservableField<>(false);
    public final ObservableField<Boolean> speakerDialogShowing = new ObservableField<>(false);
    public final ObservableField<Boolean> flipDialogShowing = new ObservableField<>(false);
    /**
     * setControlsEnabled always sets all six of these flags to one shared value.
     */
    public final ObservableBoolean previewEnabled = new ObservableBoolean(false);
    public final ObservableBoolean speakerEnabled = new ObservableBoolean(false);
    public final ObservableBoolean brightnessEnabled = new ObservableBoolean(false);
    public final ObservableBoolean flipEnabled = new ObservableBoolean(false);
    public final ObservableBoolean wdrEnabled = new ObservableBoolean(false);
    public final ObservableBoolean controlsBusy = new ObservableBoolean(false);
    public RemoteSettingVideoViewModel videoViewModel;
    /**
     * These cache the last confirmed value of each level or flip setting and stay -1 until
     * bindData runs; a failed save copies them back into the bean.
     */
    private int flipAndRotate = -1;
    private int aiVolume = -1;
    private int aoVolume = -1;
    private int brightness = -1;
    /**
     * This listener is shared by the speaker and brightness dialogs. The type is the item id given
     * in showSpeakerDialog or showBrightnessDialog: 0 is the mic (ai) volume, 1 the speaker (ao)
     * volume, and 2 the brightness.
     */
    LevelAdjustDialogs.OnLevelChangeListener levelAdjustListener = new LevelAdjustDialogs.OnLevelChangeListener() {

        @Override
        public void onLevelChanged(final LevelAdjustDialogs.LevelAdjustDialog dialog, final int type, final int level) {
            Logger.info(TAG, "Type" + type + "onSelected: " + level);
            final VideoGsonBean.DataBean.ChannelBean channelBean = data.getChannel().get(0);
            switch (type) {
                case 0:
                    // The bean is changed before saving because sendSettings sends the whole data
                    // object, so the new level must already be in it.
                    final VideoGsonBean.DataBean.ChannelBean.AudioBean audio = channelBean.getAudio();
                    audio.setAiVolume(level);
                    saveWithCallback(new SaveCallback() {
                        @Override
                        public void onSuccess() {
                            aiVolume = level;
                        }

                        @Override
                        public void onFailure() {
                            // On failure the bean goes back to the cached level, and both items
                            // are rebuilt in the same order as showSpeakerDialog so the slider
                            // jumps back. For example, with a cached value of 5, dragging to 8 and
                            // failing sets the bean and the dialog back to 5.
                            audio.setAiVolume(aiVolume);
                            List<LevelAdjustItemViewModel> items = new ArrayList<>();
                            items.add(new LevelAdjustItemViewModel(1, R.drawable.ic_sound_dark_sm, audio.getAoRange(),
                                    audio.getAoVolume()));
                            items.add(new LevelAdjustItemViewModel(0, R.drawable.ic_mic_white_sm, audio.getAiRange(),
                                    audio.getAiVolume()));
                            dialog.setItems(items);
                        }
                    });
                    break;
                case 1:
                    final VideoGsonBean.DataBean.ChannelBean.AudioBean audioBean = channelBean.getAudio();
                    audioBean.setAoVolume(level);
                    saveWithCallback(new SaveCallback() {
                        @Override
                        public void onSuccess() {
                            aoVolume = level;
                        }

                        @Override
                        public void onFailure() {
                            // This is the same rollback as the mic case, but restoring the speaker
                            // volume from aoVolume.
                            audioBean.setAoVolume(aoVolume);
                            List<LevelAdjustItemViewModel> items = new ArrayList<>();
                            items.add(new LevelAdjustItemViewModel(1, R.drawable.ic_sound_dark_sm, audioBean.getAoRange(),
                                    audioBean.getAoVolume()));
                            items.add(new LevelAdjustItemViewModel(0, R.drawable.ic_mic_white_sm, audioBean.getAiRange(),
                                    audioBean.getAiVolume()));
                            dialog.setItems(items);
                        }
                    });
                    break;
                case 2:
                    // The brightness dialog has a single item with id 2, so only that item is
                    // rebuilt on failure.
                    VideoGsonBean.DataBean.ChannelBean.BrightnessBean brightnessBean = channelBean.getBrightness();
                    brightnessBean.setBright(level);
                    saveWithCallback(new SaveCallback() {
                        @Override
                        public void onSuccess() {
                            brightness = level;
                        }

                        @Override
                        public void onFailure() {
                            brightnessBean.setBright(brightness);
                            List<LevelAdjustItemViewModel> items = new ArrayList<>();
                            items.add(new LevelAdjustItemViewModel(2, R.drawable.ic_bright_black, brightnessBean.getRange(),
                                    brightnessBean.getBright()));
                            dialog.setItems(items);
                        }
                    });
                    break;
                // Any other item type is ignored, and nothing is saved.
                default:
                    break;
            }

        }
    };

    public LiveVideoSettingViewModel(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * This needs videoViewModel to have been assigned from outside; while it is null, the method
     * only logs and returns.
     */
    public void startPreview() {
        Logger.warn(TAG, "video setting start preview");
        if (isVideoViewModelMissing()) {
            return;
        }
        videoViewModel.startStream(remoteData);
    }

    /**
     * The progress dialog shown here is dismissed in onError or onComplete. A failed query shows a
     * toast and closes the activity, since the page has no data to show.
     */
    public void loadData() {
        LoadingDialog.showProgress(activity);
        Observable.create(LiveVideoSettingViewModel.this::queryData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGsonBean<VideoGsonBean.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes into the shared disposable field, which
                        // saveWithCallback later overwrites.
                        disposable = d;
                    }

                    @Override
                    public void onNext(BaseGsonBean<VideoGsonBean.DataBean> result) {
                        Logger.info(TAG, "initData: " + result);
                        // The whole data object is replaced, and bindData then refreshes the
                        // fields and the cached values from it.
                        data = result.getData();
                        bindData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissProgress();
                        Logger.warn(TAG, e.getMessage());
                        ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
                        activity.finish();
                    }

                    @Override
                    public void onComplete() {
                        LoadingDialog.dismissProgress();
                    }
                });
    }

    /**
     * Queries data
     *
     * @param e emitter
     */
    private void queryData(ObservableEmitter<BaseGsonBean<VideoGsonBean.DataBean>> e) {
        // The query carries only the message type; the device's reply fills the returned data.
        VideoGsonBean videoGsonBean = new VideoGsonBean();
        videoGsonBean.setMsgType("getVideoControl");
        BaseGsonBean<VideoGsonBean.DataBean> result = settingModel.queryRemoteDataByJson(remoteData.device, videoGsonBean,
                VideoGsonBean.DataBean.class);
        // A null result becomes onError. The following onComplete is then ignored, because an
        // RxJava emitter delivers no events after an error.
        if (result != null) {
            e.onNext(result);
        } else {
            e.onError(new Throwable("init page data error"));
        }
        e.onComplete();
    }

    @Override
    protected void bindData() {
        // Only the first channel is used. A value of 1 means on, and any other value means off.
        final VideoGsonBean.DataBean.ChannelBean channelBean = data.getChannel().get(0);
        nightView.set(channelBean.getNightView() == 1 ? true : false);
        showTime.set(channelBean.getShowTime() == 1 ? true : false);
        wdr.set(channelBean.getWDR() == 1 ? true : false);
        flipAndRotate = channelBean.getFlipAndRotate();
        aiVolume = channelBean.getAudio().getAiVolume();
        aoVolume = channelBean.getAudio().getAoVolume();
        brightness = channelBean.getBrightness().getBright();
    }

    /**
     * This shows the progress dialog, sends the settings on an io thread, and hands the result
     * code to handleSaveResult on the main thread, which dismisses the dialog and calls the
     * callback.
     */
    private void saveWithCallback(final SaveCallback callback) {
        LoadingDialog.showProgress(activity);
        disposable = Observable.create(LiveVideoSettingViewModel.this::sendSettings)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    LiveVideoSettingViewModel.handleSaveResult(callback, result);
                });
    }

    /**
     * The whole current data bean is sent, so every field's current value goes with each single
     * change.
     */
    private void sendSettings(ObservableEmitter<ModelEnums.ResultCode> e) {
        VideoGsonBean videoGsonBean = new VideoGsonBean();
        videoGsonBean.setMsgType("setVideoControl");
        videoGsonBean.setData(data);

        Logger.warn(TAG, "saveData: " + videoGsonBean);

        ModelEnums.ResultCode result = settingModel.setRemoteDataByJson(remoteData.device, 2000, videoGsonBean,
                VideoGsonBean.DataBean.class);
        e.onNext(result);

    }

    /**
     * This is called on the main thread. It dismisses the progress dialog, then shows a success
     * toast and calls onSuccess for rs_success; any other code shows a failure toast, is logged by
     * its value, and calls onFailure.
     */
    private static void handleSaveResult(SaveCallback callback, ModelEnums.ResultCode result) {
        LoadingDialog.dismissProgress();
        if (result == ModelEnums.ResultCode.rs_success) {
            ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);
            callback.onSuccess();
            return;
        }
        ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
        Logger.info(TAG, "saveData ret = " + result.value);
        callback.onFailure();
    }

    /**
     * The preview is restarted on every resume of the observed lifecycle.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        startPreview();
    }

    private boolean isVideoViewModelMissing() {
        if (videoViewModel == null) {
            Logger.warn(TAG, "videoViewModel is null!");
            return true;
        }
        return false;
    }

    /**
     * The items are listed speaker (id 1) first, then mic (id 0); levelAdjustListener switches on
     * these ids, and its rollback rebuilds the list in the same order.
     */
    public void showSpeakerDialog() {
        final VideoGsonBean.DataBean.ChannelBean channelBean = data.getChannel().get(0);
        final VideoGsonBean.DataBean.ChannelBean.AudioBean audioBean = channelBean.getAudio();
        List<LevelAdjustItemViewModel> items = new ArrayList<>();
        items.add(new LevelAdjustItemViewModel(1, R.drawable.ic_sound_dark_sm, audioBean.getAoRange(),
                audioBean.getAoVolume()));
        items.add(new LevelAdjustItemViewModel(0, R.drawable.ic_mic_white_sm, audioBean.getAiRange(),
                audioBean.getAiVolume()));

        new LevelAdjustDialogs.LevelAdjustDialog(activity)
                .setTitle(R.string.IDS_REMOTE_SETTING_SPEAKER)
                .setItems(items)
                .setOnLevelChangeListener(levelAdjustListener)
                .setOnDismissListener(dialog -> speakerDialogShowing.set(false))
                .show();
        speakerDialogShowing.set(true);
    }

    /**
     * This has a single item with id 2, which levelAdjustListener handles as brightness.
     */
    public void showBrightnessDialog() {
        final VideoGsonBean.DataBean.ChannelBean channelBean = data.getChannel().get(0);
        final VideoGsonBean.DataBean.ChannelBean.BrightnessBean brightnessBean = channelBean.getBrightness();
        List<LevelAdjustItemViewModel> items = new ArrayList<>();
        items.add(new LevelAdjustItemViewModel(2, R.drawable.ic_bright_black, brightnessBean.getRange(),
                brightnessBean.getBright()));

        new LevelAdjustDialogs.LevelAdjustDialog(activity)
                .setTitle(R.string.IDS_REMOTE_SETTING_BRIGHTNESS)
                .setItems(items)
                .setOnLevelChangeListener(levelAdjustListener)
                .setOnDismissListener(dialog -> brightnessDialogShowing.set(false))
                .show();
        brightnessDialogShowing.set(true);
    }

    /**
     * The bean flag is flipped first and sent. On success, nightView mirrors the bean. On failure,
     * the bean is reset from nightView, which still holds the old state: for example, nightView
     * false and bean 0 becomes bean 1, and a failed save sets it back to 0.
     */
    public void toggleNightView() {
        final VideoGsonBean.DataBean.ChannelBean channelBean = data.getChannel().get(0);
        channelBean.setNightView(channelBean.getNightView() == 1 ? 0 : 1);
        saveWithCallback(new SaveCallback() {
            @Override
            public void onSuccess() {
                nightView.set(channelBean.getNightView() == 1 ? true : false);
            }

            @Override
            public void onFailure() {
                channelBean.setNightView(nightView.get() ? 1 : 0);
            }
        });
    }

    /**
     * This follows the same flip, save and rollback steps as toggleNightView, using the showTime
     * flag.
     */
    public void toggleShowTime() {
        final VideoGsonBean.DataBean.ChannelBean channelBean = data.getChannel().get(0);
        channelBean.setShowTime(channelBean.getShowTime() == 1 ? 0 : 1);
        saveWithCallback(new SaveCallback() {
            @Override
            public void onSuccess() {
                showTime.set(channelBean.getShowTime() == 1 ? true : false);
            }

            @Override
            public void onFailure() {
                channelBean.setShowTime(showTime.get() ? 1 : 0);
            }
        });
    }

    /**
     * The four flip ids are listed in the order 0, 3, 1, 2. The dialog preselects the cached
     * flipAndRotate, which is -1 before bindData has run.
     */
    public void showFlipDialog() {
        List<FlipItem> items = new ArrayList<>();
        items.add(new FlipItem(0, R.drawable.ic_flip1_on, R.drawable.ic_flip1));
        items.add(new FlipItem(3, R.drawable.ic_flip2_on, R.drawable.ic_flip2));
        items.add(new FlipItem(1, R.drawable.ic_flip3_on, R.drawable.ic_flip3));
        items.add(new FlipItem(2, R.drawable.ic_flip4_on, R.drawable.ic_flip4));

        final VideoFlipDialogs.VideoFlipDialog dialog = new VideoFlipDialogs.VideoFlipDialog(activity);
        dialog.titleView.setText(R.string.IDS_REMOTE_SETTING_FLIP);
        dialog.adapter.setData(items);
        VideoFlipDialogs.VideoFlipDialog flipDialog =
                dialog.selectByFlipId(flipAndRotate);

        // The listener is set on the instance that selectByFlipId returns, and that same instance
        // is shown.
        flipDialog.listener = new VideoFlipDialogs.OnFlipListener() {
            @Override
            public void onFlip(final VideoFlipDialogs.VideoFlipDialog dialog, final int flip) {
                Logger.info(TAG, flip + ">>>");
                final VideoGsonBean.DataBean.ChannelBean channelBean = data.getChannel().get(0);
                channelBean.setFlipAndRotate(flip);
                saveWithCallback(new SaveCallback() {
                    @Override
                    public void onSuccess() {
                        // On success the cached value and the dialog selection both move to the
                        // new id. On failure only the bean is restored, and this code leaves the
                        // selection as it was.
                        flipAndRotate = flip;
                        dialog.selectByFlipId(flip);
                    }

                    @Override
                    public void onFailure() {
                        channelBean.setFlipAndRotate(flipAndRotate);
                    }
                });

            }
        };

        flipDialog.setOnDismissListener(dialog1 -> onFlipDialogDismiss(dialog1)).show();
        flipDialogShowing.set(true);
    }

    /**
     * Only the showing flag is reset here; the dialog argument is not used.
     */
    private void onFlipDialogDismiss(BaseDialog dialog) {
        flipDialogShowing.set(false);
    }

    /**
     * This follows the same flip, save and rollback steps as toggleNightView, using the WDR flag.
     */
    public void toggleWdr() {
        final VideoGsonBean.DataBean.ChannelBean channelBean = data.getChannel().get(0);
        channelBean.setWDR(channelBean.getWDR() == 1 ? 0 : 1);
        saveWithCallback(new SaveCallback() {
            @Override
            public void onSuccess() {
                wdr.set(channelBean.getWDR() == 1 ? true : false);
            }

            @Override
            public void onFailure() {
                channelBean.setWDR(wdr.get() ? 1 : 0);
            }
        });
    }

    @Override
    protected SparseArray<Boolean> createDefaultStates() {
        return null;
    }

    /**
     * When remoteData is present and its wifiEnabled flag is true, the controls are left as they
     * are; in every other case they are enabled.
     */
    @Override
    public void onVideoReady() {
        if (remoteData != null && remoteData.wifiEnabled.get()) {
            return;
        }

        setControlsEnabled(true);
    }

    @Override
    public void onVideoClosed() {
        setControlsEnabled(false);
    }

    public void setControlsEnabled(boolean enabled) {
        if (enabled) {
            previewEnabled.set(true);
            speakerEnabled.set(true);
            brightnessEnabled.set(true);
            flipEnabled.set(true);
            controlsBusy.set(true);
            wdrEnabled.set(true);
        } else {
            previewEnabled.set(false);
            speakerEnabled.set(false);
            brightnessEnabled.set(false);
            flipEnabled.set(false);
            controlsBusy.set(false);
            wdrEnabled.set(false);
        }
    }

    /**
     * The stream state is reset only when videoViewModel has been set.
     */
    public void stopPreview() {
        if (!isVideoViewModelMissing()) {
            videoViewModel.resetState();
        }
    }

    /**
     * This does nothing, because every change has already been sent by saveWithCallback when it
     * was made.
     */
    @Override
    public void save(boolean onExit) {

    }

    /**
     * handleSaveResult calls exactly one of these methods per save, on the main thread, after
     * dismissing the progress dialog.
     */
    interface SaveCallback {
        void onSuccess();

        void onFailure();
    }
}
