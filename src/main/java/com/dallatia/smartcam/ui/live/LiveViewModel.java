/*
 * Drives the live-video page of one camera channel. It holds the data-binding fields the layout
 * reads, and turns taps into calls on the video model, the channel talk, the PTZ controller and
 * device parameter requests. One shared property callback watches the channel's primaryStream,
 * wifiEnabled, muted and online flags and the video's capturing flag, and routes changes into the
 * same update methods the buttons use. Device requests run on an io thread and report back on the
 * Android main thread. channelViewModel and the video model from attachVideoViewModel must be set
 * before most actions are used.
 */
package com.dallatia.smartcam.ui.live;

import android.content.Context;
import android.content.Intent;
import android.databinding.Observable.OnPropertyChangedCallback;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.sdkwrapper.callback.ProgressListener;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.base.StringCallback;
import com.dallatia.smartcam.base.video.render.SurfaceListener;
import com.dallatia.smartcam.functions.ChannelTalk;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.functions.ResultConverter;
import com.dallatia.smartcam.functions.SearchHandleHolder;
import com.dallatia.smartcam.functions.videosettings.VideoSettingsPresenter;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.model.alarm.ModelEnums.StreamType;
import com.dallatia.smartcam.model.bean.PrivacyModeSetBean;
import com.dallatia.smartcam.model.bean.TraceModeSetBean;
import com.dallatia.smartcam.ui.help.tutorialview.TutorialPresets;
import com.dallatia.smartcam.ui.live.ptz.PtzControlModel;
import com.dallatia.smartcam.ui.live.video.LiveVideoViewModel;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayActivity;
import com.dallatia.smartcam.util.PtzController;
import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the talk progress listener (status JSON), the video surface listener (opening, ready,
 * closed), the stream converter, the menu listener and the tool bar presenter all at once.
 */
public class LiveViewModel extends BaseViewModel implements ProgressListener, SurfaceListener, ResultConverter, LiveMenuListener, LivePresenter {

    /**
     * Channel whose flags drive the property callback and the device requests; most methods
     * dereference it without a null check, so it must be set before controls are used.
     */
    public ChannelViewModel channelViewModel;

    /**
     * Set only through attachVideoViewModel; the UI actions guard it with isVideoViewModelMissing,
     * but applyLiveState and onPtzClosed assume it is present.
     */
    LiveVideoViewModel videoViewModel;

    public LiveStates states = new LiveStates();

    /**
     * Used for the loading dialog, the playback Intent, the tutorial (cast to BaseActivity) and
     * the orientation change.
     */
    public Context context;

    /**
     * Receives the file path of each successful captureImage, so it must be set before a capture
     * succeeds.
     */
    StringCallback stringCallback;

    /**
     * Field initializers, ptzController included, run before this body, so ptzControl receives a
     * non-null controller here.
     */
    public LiveViewModel() {
        this.states.presenter = this;
        this.ptzControl.ptzApi = ptzController;
        searchHandle = new SearchHandleHolder();
    }

    /**
     * Hands this object to the video model as its surface listener, which is how onVideoOpening,
     * onVideoReady and onVideoClosed get their calls.
     */
    public void attachVideoViewModel(LiveVideoViewModel video){
        videoViewModel = video;
        video.surfaceListener = this;
    }

    // ── Observable fields ──

    public final android.databinding.ObservableInt channelIndex = new android.databinding.ObservableInt(0);

    /**
     * toggleTalk sets this text with permissionPending false; toggleAudio sets the same text with
     * it true.
     */
    public final ObservableField<String> permissionText = new ObservableField<>("");

    public final ObservableBoolean permissionPending = new ObservableBoolean(false);

    public final ObservableField<String> subtitle = new ObservableField<>("");

    /**
     * True while a device talk is open; only a successful stopDeviceTalk result clears it.
     */
    public final ObservableBoolean deviceTalk = new ObservableBoolean(false);

    public final ObservableBoolean talkPending = new ObservableBoolean(false);

    /**
     * Follows the PTZ panel: startPtz sets it, while stopPtz and onPtzClosed clear it.
     */
    public final ObservableBoolean recordActive = new ObservableBoolean(false);

    /**
     * When true, the next toggleTalk or onVideoOpening calls resumeLive instead of its usual work.
     */
    public final ObservableBoolean resumeTalk = new ObservableBoolean(false);

    /**
     * Set only after takeSnapshot reports a start; stopRecordingIfActive reads it to decide
     * whether anything needs stopping.
     */
    public final ObservableBoolean recording = new ObservableBoolean(false);

    public final ObservableBoolean volumeOn = new ObservableBoolean(true);

    public final ObservableBoolean streamSwitchOpen = new ObservableBoolean(false);

    public final ObservableBoolean audioMenuOpen = new ObservableBoolean(false);

    /**
     * These drawable ids double as state: toggleTalk, togglePtz, toggleAudio and toggleVolume
     * compare them with the invalid ids to tell whether a control is disabled.
     */
    public final ObservableField<Integer> captureIcon = new ObservableField<>(R.drawable.ic_capture_white);

    public final ObservableField<Integer> qualityIcon = new ObservableField<>(R.drawable.ic_quality_hq_white);

    public final ObservableField<Integer> ptzIcon = new ObservableField<>(R.drawable.ic_ptz_tilt_white);

    public final ObservableField<Integer> audioIcon = new ObservableField<>(R.drawable.ic_music_white);

    public final ObservableField<Integer> micIcon = new ObservableField<>(R.drawable.ic_mic_white);

    public final ObservableField<Integer> volumeIcon = new ObservableField<>(R.drawable.ic_volume_white);

    public final ObservableField<Integer> volumeIconMd = new ObservableField<>(R.drawable.ic_volume_white_md);

    /**
     * Read by toggleStreamSwitch and updateQualityIcon, which picks the white or invalid quality
     * icon from it.
     */
    public final ObservableBoolean qualityEnabled = new ObservableBoolean(true);

    public final ObservableBoolean ptzEnabled = new ObservableBoolean(true);

    public final ObservableBoolean micEnabled = new ObservableBoolean(true);

    public final ObservableBoolean audioEnabled = new ObservableBoolean(true);

    public final ObservableBoolean recordEnabled = new ObservableBoolean(true);

    public final ObservableBoolean snapshotEnabled = new ObservableBoolean(true);

    public final ObservableBoolean logEnabled = new ObservableBoolean(true);

    public final ObservableBoolean onlineEnabled = new ObservableBoolean(true);

    /**
     * Holds View visibility constants; the initial 0 equals View.VISIBLE.
     */
    public final ObservableField<Integer> intercomVisibility = new ObservableField<>(0);

    public final ObservableField<Integer> playbackVisibility = new ObservableField<>(0);

    public final ObservableField<Integer> trackingVisibility = new ObservableField<>(0);

    /**
     * Swapped to the pressed shape while talking is true, and back when closeTalk's result
     * arrives.
     */
    public final ObservableField<Integer> talkBackground = new ObservableField<>(R.drawable.shape_oval_orange_bg);

    public final ObservableBoolean talkEnabled = new ObservableBoolean(true);

    /**
     * Channel shown by the page, set by LiveActivity once the channel is found.
     */
    public final ObservableField<ChannelViewModel> channelHolder = new ObservableField<>();

    /**
     * Panel shown over the video: 0 none, 4 stream type, 5 talk, 8 alarm sounds, 9 alarm list.
     */
    public final android.databinding.ObservableInt viewState = new android.databinding.ObservableInt(0);

    public final ObservableBoolean alarmListVisible = new ObservableBoolean(false);

    /**
     * Opened by the talk touch listener or startTalk, and closed by closeTalk.
     */
    ChannelTalk channelTalk = new ChannelTalk();

    /**
     * Set only after channelTalk.startTalk succeeds and cleared in closeTalk's result; while it is
     * true, a second open is refused.
     */
    boolean talking = false;


    // ── Listeners ──

    private boolean userVolumeSet = false;

    /**
     * One callback serves every watched observable and picks its branch by comparing object
     * identity, so each change runs only the branch for its own source.
     */
    OnPropertyChangedCallback propertyListener = new OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(android.databinding.Observable observable, int i) {
            if (channelViewModel == null){
                return;
            }
             if (observable == channelViewModel.primaryStream) {
                 updateQualityIcon();
             }
             else if (observable == channelViewModel.wifiEnabled){
                // A wifiEnabled change reruns refreshAudio, which swaps the privacy mask and
                // control state; turning it on also hides the mute overlay.
                refreshAudio();
                if (channelViewModel.wifiEnabled.get()){
                    states.showMute.set(false);
                }
             }
             // muted true shows the mute overlay and posts event 11; false only hides the overlay.
             if (observable == channelViewModel.muted){
                 if (channelViewModel.muted.get()){
                     states.showMute.set(true);
                     org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder<>(11));
                 } else {
                     states.showMute.set(false);
                 }
             }
            // Going offline disables the online controls, closes the PTZ panel and posts event 11.
            // Coming back recomputes visibilities, and updateTalkVisibility runs after
            // updateIntercomVisibility, so its hasIntercom check sets intercomVisibility last.
            if (observable == channelViewModel.online){
                if (!channelViewModel.online.get()){
                    onlineEnabled.set(false);
                    stopPtz();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder<>(11));
                } else {
                    onlineEnabled.set(true);
                    updateIntercomVisibility();
                    updateTalkVisibility();
                    updatePlaybackVisibility();
                }
            }

            // Only the capturing check needs the video model, so channel changes are still handled
            // before it is attached.
            if (videoViewModel == null){
                return;
            }

            // The video's capturing flag is mirrored straight into the volume icon and volumeOn.
            if (observable == videoViewModel.capturing){
                if (videoViewModel.capturing.get()){
                    updateVolumeState(true);
                } else {
                    updateVolumeState(false);
                }
            }
        }
    };

    /**
     * Capture state saved by toggleTalk; resumeLive reads it to choose between stopAudio and
     * startAudio.
     */
    private boolean resumeVolume = false;

    // The left and right buttons send mirrored PTZ directions.
    public View.OnTouchListener controlTouchListener = new View.OnTouchListener() {

        // ACTION_DOWN starts a direction and ACTION_UP stops it; move and cancel events send
        // nothing. Returning false lets the view's own touch handling run too.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()){
                case R.id.ib_up:{
                    if (event.getAction() == MotionEvent.ACTION_DOWN){

                        ptzMove("up", true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        ptzMove("up", false);
                    }
                }
                break;
                case R.id.ib_down:{
                    if (event.getAction() == MotionEvent.ACTION_DOWN){
                        ptzMove("down", true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        ptzMove("down", false);
                    }
                }
                break;
                case R.id.ib_right:{
                    if (event.getAction() == MotionEvent.ACTION_DOWN){
                        ptzMove("left", true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        ptzMove("left", false);
                    }
                }
                break;
                case R.id.ib_left:{
                    if (event.getAction() == MotionEvent.ACTION_DOWN){
                        ptzMove("right", true);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        ptzMove("right", false);
                    }
                }
                break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Dismisses the loading dialog and shows the save result as a toast.
     */
    PtzController.PtzCallback ptzCallback = new PtzController.PtzCallback() {
        @Override
        public void onSuccess() {
            LoadingDialog.dismissProgress();
            ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_SAVE_SUCCESS));
        }

        @Override
        public void onFailure() {
            LoadingDialog.dismissProgress();
            ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_SAVE_FAILED));
        }
    };

    public View.OnTouchListener talkTouchListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true on ACTION_DOWN claims the gesture, so the matching ACTION_UP reaches
            // this listener and runs closeTalk. A down while already talking, or a failed open,
            // changes nothing.
            if(event.getAction()== MotionEvent.ACTION_DOWN){
                if (videoViewModel != null && videoViewModel.functions != null) {
                    if (talking) return true;

                    ResultCode resultCode = channelTalk.startTalk(videoViewModel.channel, LiveViewModel.this);
                    if (resultCode != ResultCode.rs_success){
                        ToastUtils.showShort("open talk failed");
                        return true;
                    }
                    talkBackground.set(R.drawable.shape_oval_orange_press_bg);
                    talking = true;
                    videoViewModel.startAudio();
                }
            }
            else if(event.getAction()== MotionEvent.ACTION_UP){
                // closeTalk returns at once when talking is false, so an up after a failed open
                // does nothing.
                closeTalk();
            }
            return true;
        }
    };

    /**
     * Its target device is set by initPtzState.
     */
    PtzController ptzController = new PtzController();

    public PtzControlModel ptzControl = new PtzControlModel();

    /**
     * stopDeviceTalk passes its handle to the native stop call only when it is above zero.
     */
    private SearchHandleHolder searchHandle;

    // ── ViewModel Lifecycle ──

    @Override
    public void onCreate(@NonNull android.arch.lifecycle.LifecycleOwner owner) {
        super.onCreate(owner);
    }

    @Override
    public void onStart(@NonNull android.arch.lifecycle.LifecycleOwner owner) {
        super.onStart(owner);
        if (channelViewModel == null) {
            return;
        }
    }

    @Override
    public void onDestroy(@NonNull android.arch.lifecycle.LifecycleOwner owner) {
        // Detaches the shared property callback when the owner is destroyed.
        removeListeners();
    }

    /**
     * The channel's four callbacks are removed even without a video model; the capturing callback
     * is removed only when one is attached.
     */
    public void removeListeners() {
        if (channelViewModel == null) {
            Logger.e("LiveViewModel", "mRSChannel is null");
            return;
        }
        channelViewModel.primaryStream.removeOnPropertyChangedCallback(propertyListener);
        channelViewModel.wifiEnabled.removeOnPropertyChangedCallback(propertyListener);
        channelViewModel.muted.removeOnPropertyChangedCallback(propertyListener);
        channelViewModel.online.removeOnPropertyChangedCallback(propertyListener);
        if (isVideoViewModelMissing()){
            return;
        }
        videoViewModel.capturing.removeOnPropertyChangedCallback(propertyListener);
        ptzControl.registerListeners();
    }

    /**
     * Logs and returns true when no video model is attached; callers then return early.
     */
    boolean isVideoViewModelMissing(){
        if (videoViewModel == null){
            Logger.d("LiveViewModel", "videoViewModel is null!");
            return true;
        }
        return false;
    }

    /**
     * The argument reads as "stopped": true disables PTZ, quality and audio, and false enables
     * them, although PTZ still needs hasIntercom. Mic, snapshot and record are left alone, unlike
     * in applyLiveState.
     */
    final void setLiveControlsEnabled(boolean stopped) {
        if (stopped) {
            updatePtzState(false);
            updateQualityState(false);
            updateAudioState(false);
        } else {
            updatePtzState(true);
            updateQualityState(true);
            updateAudioState(true);
        }
    }

    /**
     * wifiEnabled true shows the privacy mask and turns the controls off; false hides it and turns
     * them back on. onVideoReady makes the same choice.
     */
    final void refreshAudio(){
        if (channelViewModel.wifiEnabled.get()){
            states.showPrivacyMask.set(true);
            applyLiveState(false);
        } else {
            states.showPrivacyMask.set(false);
            applyLiveState(true);
        }
    }

    /**
     * Sets every live control at once. Turning them on sets the volume state from userVolumeSet
     * and capturing; turning them off also stops the recording and device talk. Both
     * channelViewModel and videoViewModel must be non-null here.
     */
    private void applyLiveState(boolean enabled) {
        if (enabled){
            updatePtzState(true);
            updateQualityState(true);
            updateAudioState(true);
            updateMicState(true);
            snapshotEnabled.set(true);
            recordEnabled.set(true);
            captureIcon.set(R.drawable.ic_capture_white);
            // With no user volume choice the icon always shows on. Example: userVolumeSet true and
            // capturing false lead to the closed icon and volumeOn false.
            if (!userVolumeSet) {
                if (!videoViewModel.capturing.get()){
                    videoViewModel.stopAudio();
                }
                volumeIcon.set(R.drawable.ic_volume_white);
                volumeIconMd.set(R.drawable.ic_volume_white_md);
                volumeOn.set(true);
            } else {
                if (videoViewModel.capturing.get()) {
                    volumeIcon.set(R.drawable.ic_volume_white);
                    volumeIconMd.set(R.drawable.ic_volume_white_md);
                    volumeOn.set(true);
                }else {
                    volumeIcon.set(R.drawable.ic_volume_close_white);
                    volumeIconMd.set(R.drawable.ic_volume_white_off_md);
                    volumeOn.set(false);
                }
            }
        } else {
            updatePtzState(false);
            updateQualityState(false);
            updateAudioState(false);
            updateMicState(false);
            snapshotEnabled.set(false);
            recordEnabled.set(false);
            captureIcon.set(R.drawable.ic_capture_invalid);
            volumeIcon.set(R.drawable.ic_volume_close_invalid);
            volumeIconMd.set(R.drawable.ic_volume_off_invalid_md);
            volumeOn.set(false);

            // Stops any recording or device talk, so none keeps running behind the disabled
            // buttons.
            stopRecordingIfActive();
            stopDeviceTalk();

            // Example: userVolumeSet false and capturing true lead to a startAudio call even as
            // the controls go off.
            if (!userVolumeSet && videoViewModel.capturing.get()) {
                videoViewModel.startAudio();
            }
        }
    }

    /**
     * Driven by hasIntercom alone; the same field is also written by updateIntercomVisibility.
     */
    final void updateTalkVisibility(){
        if (!channelViewModel.hasIntercom()){
            intercomVisibility.set(View.GONE);
            return;
        }
        intercomVisibility.set(View.VISIBLE);
    }

    /**
     * playbackVisibility follows canTalk.
     */
    final void updatePlaybackVisibility(){
        if (channelViewModel.canTalk()){
            playbackVisibility.set(View.VISIBLE);
            return;
        }
        playbackVisibility.set(View.GONE);
    }

    /**
     * Visible when the channel has either audio output or audio input.
     */
    final void updateIntercomVisibility(){
        if (channelViewModel.hasAudioOutput() || channelViewModel.hasAudioInput()){
            intercomVisibility.set(View.VISIBLE);
            return;
        }
        intercomVisibility.set(View.GONE);
    }

    /**
     * PTZ is on only when it is requested and hasIntercom is true. Example: applyLiveState(true)
     * on a channel without intercom still shows the invalid tilt icon.
     */
    final void updatePtzState(boolean enabled) {
        if (enabled && channelViewModel.hasIntercom()) {
            ptzEnabled.set(true);
            ptzIcon.set(R.drawable.ic_ptz_tilt_white);
        } else {
            ptzEnabled.set(false);
            ptzIcon.set(R.drawable.ic_ptz_tilt_invalid);
        }
    }

    private void updateMicState(boolean enabled) {
        if (enabled) {
            micEnabled.set(true);
            micIcon.set(R.drawable.ic_mic_white);
        } else {
            micEnabled.set(false);
            micIcon.set(R.drawable.ic_mic_invalid);
        }
    }

    private void updateVolumeState(boolean enabled){
        if (enabled){
            volumeOn.set(true);
            volumeIcon.set(R.drawable.ic_volume_white);
            volumeIconMd.set(R.drawable.ic_volume_white_md);
        } else {
            volumeOn.set(false);
            volumeIcon.set(R.drawable.ic_volume_close_white);
            volumeIconMd.set(R.drawable.ic_volume_white_off_md);
        }
    }

    /**
     * Picks one of six icons from qualityEnabled and the stream type. Example: MobileStream while
     * disabled gives ic_quality_mq_invalid. A null or other type leaves the icon unchanged.
     */
    final void updateQualityIcon() {
        StreamType streamType = channelViewModel.primaryStream.get();
        if (qualityEnabled.get()) {
            if (StreamType.MainStream.equals(streamType)) {
                qualityIcon.set(R.drawable.ic_quality_hq_white);
            } else if (StreamType.MobileStream.equals(streamType)) {
                qualityIcon.set(R.drawable.ic_quality_mq_white);
            } else if (StreamType.SubStream.equals(streamType)) {
                qualityIcon.set(R.drawable.ic_quality_lq_white);
            }
        } else {
            if (StreamType.MainStream.equals(streamType)) {
                qualityIcon.set(R.drawable.ic_quality_hq_invalid);
            } else if (StreamType.MobileStream.equals(streamType)) {
                qualityIcon.set(R.drawable.ic_quality_mq_invalid);
            } else if (StreamType.SubStream.equals(streamType)) {
                qualityIcon.set(R.drawable.ic_quality_lq_invalid);
            }
        }
    }

    /**
     * The flag is set before updateQualityIcon runs, because that method reads the new value.
     */
    private void updateQualityState(boolean enabled) {
        if (enabled) {
            qualityEnabled.set(true);
            updateQualityIcon();
        } else {
            qualityEnabled.set(false);
            updateQualityIcon();
        }
    }

    private void updateAudioState(boolean enabled) {
        if (enabled) {
            audioEnabled.set(true);
            audioIcon.set(R.drawable.ic_music_white);
        } else {
            audioEnabled.set(false);
            audioIcon.set(R.drawable.ic_music_invalid);
        }
    }

    // ── UI Actions ──

    public void captureImage() {
        // Each guard returns silently except the capture-permission check, which shows a toast.
        if (isVideoViewModelMissing()){
            return;
        }
        ChannelViewModel channelViewModel = videoViewModel.channel;
        if (channelViewModel == null) {
            return;
        }
        if (!videoViewModel.previewing.get()) {
            return;
        }
        if (!channelViewModel.device.canCapture()){
            ToastUtils.showShort(R.string.IDS_NO_PERMISSION);
            return;
        }
        // A null path means the capture failed and shows an error toast; any other path goes to
        // stringCallback.
        String path = videoViewModel.captureImage();
        if (path != null) {
            stringCallback.onText(path);
        } else {
            ToastUtils.showShort(R.string.IDS_LIVE_CAPTURE_ERROR);
        }
    }

    /**
     * While the channel's recordingEnabled is true, a tap stops recording. Otherwise it tries to
     * start one.
     */
    public void toggleRecording() {
        if (isVideoViewModelMissing()){
            return;
        }
        ChannelViewModel channelViewModel = videoViewModel.channel;
        if (channelViewModel == null) {
            return;
        }
        if (!videoViewModel.previewing.get()) {
            return;
        }

        // The decision comes from the channel's recordingEnabled flag, not from this class's
        // recording field.
        if (channelViewModel.recordingEnabled.get()) {
            stopRecordingIfActive();
            return;
        }

        startRecordingIfPossible();
    }

    private void startRecordingIfPossible() {
        // takeSnapshot's boolean decides whether a recording started; recording is set only when
        // it returns true.
        boolean started = videoViewModel.takeSnapshot();
        if (!started) {
            return;
        }
        recording.set(true);
    }

    private void stopRecordingIfActive() {
        // This guard makes repeated calls harmless, as when releasePlayer and applyLiveState both
        // stop a recording.
        if (recording.get()) {
            recording.set(false);
            videoViewModel.stopRecording();
        }
    }

    public void toggleTalk() {
        if (isVideoViewModelMissing()){
            return;
        }
        // The invalid mic icon marks the mic as disabled, and a tap then does nothing.
        if (R.drawable.ic_mic_invalid == micIcon.get().intValue()) return;
        if (deviceTalk.get()) {
            stopDeviceTalk();
            return;
        }
        if (resumeTalk.get()) {
            resumeLive();
            return;
        }
        // Saves the capture state before the permission request, for resumeLive to read later.
        resumeVolume = videoViewModel.capturing.get();
        permissionPending.set(false);
        permissionText.set("apply permission");
    }

    /**
     * The channel talk is closed first, then the talk flags are cleared.
     * setLiveControlsEnabled(false) turns the controls back on, and the audio follows the state
     * toggleTalk saved.
     */
    private void resumeLive() {
        closeTalk();
        resumeTalk.set(false);
        talkPending.set(false);
        setLiveControlsEnabled(false);
        updateVolumeState(true);
        if (resumeVolume) {
            videoViewModel.stopAudio();
        } else {
            videoViewModel.startAudio();
        }
    }

    public void stopDeviceTalk() {
        if (deviceTalk.get()) {
            // Runs the native stop on an io thread; a handle of 0 or less gives rs_fail without a
            // native call and emits 0.
            Observable<Integer> o = Observable.create((ObservableOnSubscribe<Integer>) e -> {
                SearchHandleHolder holder = searchHandle;
                ResultCode ret = holder.handle > 0L
                        ? ResultCode.fromValue(JniHandler.rs_stop_talk(holder.handle))
                        : ResultCode.rs_fail;
                if (ret == ResultCode.rs_success){
                    e.onNext(1);
                }else {
                    e.onNext(0);
                }
            });
            o.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<Integer>() {
                @Override
                public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
                }

                @Override
                public void onNext(@NonNull Integer integer) {
                    // On 1 the device talk state is cleared and the volume shows on; on 0 only a
                    // toast appears and deviceTalk stays true.
                    if (integer > 0){
                        deviceTalk.set(false);
                        talkPending.set(false);
                        updateVolumeState(true);
                    } else {
                        ToastUtils.showShort("close device talk failed");
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
            // Runs right after subscribing, before the result arrives, so the controls are turned
            // on whatever the stop returns.
            setLiveControlsEnabled(false);
        }
    }

    public void togglePtz() {
        if (isVideoViewModelMissing()){
            return;
        }
        // The invalid tilt icon marks PTZ as disabled.
        if (ptzIcon.get() == R.drawable.ic_ptz_tilt_invalid) return;


        // The video model's captureEnabled flag acts as the PTZ panel's open flag.
        if (videoViewModel.captureEnabled.get()) {
            stopPtz();
        } else {
            startPtz();
        }
    }

    /**
     * startPtz sets three flags together; stopPtz and onPtzClosed clear the same three.
     */
    private void startPtz() {
        recordActive.set(true);
        videoViewModel.captureEnabled.set(true);
        states.showRecord.set(true);
    }

    private void stopPtz() {
        recordActive.set(false);
        videoViewModel.captureEnabled.set(false);
        states.showRecord.set(false);
    }

    public void toggleStreamSwitch() {
        if (isVideoViewModelMissing()){
            return;
        }
        ChannelViewModel channelViewModel = videoViewModel.channel;
        if (channelViewModel == null) {
            return;
        }
        // Nothing changes while quality is disabled.
        if (!qualityEnabled.get()) return;

        // The audio menu is closed first, so it never shows together with the stream panel.
        audioMenuOpen.set(false);
        int streamSize = channelViewModel.getStreams().size();
        // Example: a channel with one stream closes the switch and shows a toast; there is nothing
        // to switch to.
        if (streamSize <= 1) {
            streamSwitchOpen.set(false);
            ToastUtils.showShort("The Device is not support change stream");
            return;
        }
        // Event 1 is posted on both opening and closing.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder<>(1));
        if (streamSwitchOpen.get()) {
            streamSwitchOpen.set(false);
        } else {
            streamSwitchOpen.set(true);
        }
    }

    public void toggleAudio() {
        if (isVideoViewModelMissing()){
            return;
        }
        if (audioIcon.get() == R.drawable.ic_music_invalid) return;

        if (audioMenuOpen.get()) {
            audioMenuOpen.set(false);
        } else {
            audioMenuOpen.set(true);
        }
        // The stream panel is always closed, so only the audio menu can be open.
        streamSwitchOpen.set(false);

        // With audio input, a permission request is set up; otherwise event 7 is posted.
        if (channelViewModel.hasAudioInput()) {
            permissionPending.set(true);
            permissionText.set("apply permission");
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder<>(7));
        }
    }

    public void toggleVolume() {
        if (isVideoViewModelMissing()){
            return;
        }
        // wifiEnabled true blocks volume changes, as it does for PTZ.
        if (channelViewModel.wifiEnabled.get()){
            return;
        }
        // Any of the four invalid volume icons means volume is disabled.
        if (volumeIcon.get() == R.drawable.ic_volume_invalid ||
                volumeIconMd.get() == R.drawable.ic_volume_invalid_md ||
                volumeIcon.get() == R.drawable.ic_volume_close_invalid ||
                volumeIconMd.get() == R.drawable.ic_volume_off_invalid_md) {
            return;
        }
        if (videoViewModel.capturing.get()) {
            videoViewModel.startAudio();
        } else {
            videoViewModel.stopAudio();
        }
        // Records the user's choice; applyLiveState then follows capturing instead of forcing the
        // icon on, until onVideoOpening resets it.
        userVolumeSet = true;
    }

    public void loadVideoSettings() {
        ChannelViewModel channelViewModel = this.channelViewModel;
        if (channelViewModel == null) return;
        // Builds a new presenter on each call, which replaces the previous one.
        videoSettings = new VideoSettingsPresenter(channelViewModel);
        videoSettings.loadData();
    }

    @Override
    public void onVideoOpening() {
        // Each new video starts without a user volume choice, and a pending resumeTalk is finished
        // first.
        userVolumeSet = false;

        if (resumeTalk.get()) {
            resumeLive();
        }
    }

    /**
     * Posts event 21; onVideoClosed calls it while the alarm list panel is shown.
     */
    static void notifyChannelsChanged() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder<>(21));
    }

    public void openPlayback() {
        if (isVideoViewModelMissing()){
            return;
        }
        // Playback opens only for a connected device; any missing link or a disconnect shows the
        // offline toast.
        if (videoViewModel.channel != null && videoViewModel.channel.device != null &&
                videoViewModel.channel.device.connected.get()) {
            com.dallatia.smartcam.ui.remoteplayback.ValueHolder<ChannelViewModel> playbackEvent = new com.dallatia.smartcam.ui.remoteplayback.ValueHolder<>(5);
            playbackEvent.value = videoViewModel.channel;
            // Posted as sticky, so it is kept for subscribers that register later, such as the
            // playback activity once it starts.
            org.greenrobot.eventbus.EventBus.getDefault().postSticky(playbackEvent);

            Intent intent = new Intent(context, RemotePlayActivity.class);
            com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
        } else {
            ToastUtils.showShort(R.string.IDS_EVENT_DEVICE_OFFLINE);
        }
    }

    public void ptzMove(String cmd, boolean start) {
        // channelViewModel is dereferenced without a check, so it must be set first.
        ChannelViewModel channelViewModel = this.channelViewModel;
        if (channelViewModel.wifiEnabled.get()){
            return;
        }
        // While muted is true, the policy decides whether PTZ moves are allowed.
        if (!PolicyHolder.policy.allowsPtzInTraceMode() && channelViewModel.muted.get()){
            return;
        }
        // The start command carries a callback that resets the indicators with -1 on success; the
        // stop command is sent with no callback.
        if (start) {
            String ptzCommand = ptzController.buildPtzNormalCommand(cmd, "start");
            ptzController.sendPtzCommand(ptzCommand, new PtzController.PtzCallback() {
                @Override
                public void onSuccess() {
                    ptzControl.updateIndicators(-1);
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            String ptzCommand = ptzController.buildPtzNormalCommand(cmd, "stop");
            ptzController.sendPtzCommand(ptzCommand, null);
        }
    }

    @Override
    public void onSettingsClicked() {
        if (isVideoViewModelMissing()){
            return;
        }
            org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder<>(22));
    }

    /**
     * Clears the same three PTZ flags as stopPtz, and also serves LivePresenter.stop; it needs
     * videoViewModel.
     */
    @Override
    public void onPtzClosed() {
        recordActive.set(false);
        states.showRecord.set(false);
        videoViewModel.captureEnabled.set(false);
    }

    public void closeTalk(){
        // Without a video model, functions, or an open talk there is nothing to close.
        if (videoViewModel == null || videoViewModel.functions == null){
            return;
        }
        if (!talking){
            return;
        }
        Observable<Integer> o = Observable.create((ObservableOnSubscribe<Integer>) e -> {
            ResultCode ret = channelTalk.stopTalk();
            if (ret != ResultCode.rs_success){
                e.onNext(0);
            }else {
                e.onNext(1);
            }
        });
        o.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        // The talk state is reset even when the stop fails, so the button never
                        // stays pressed; a failure only adds a toast.
                        talkBackground.set(R.drawable.shape_oval_orange_bg);
                        talking = false;
                        videoViewModel.stopAudio();
                        if (integer <= 0){
                            ToastUtils.showShort("close talk failed");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onImageSettingsClicked() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder<>(8));
    }

    @Override
    public void onTutorialClicked(){
        // context must be a BaseActivity, or this cast throws.
        TutorialPresets.showLiveTutorial((BaseActivity) context);
    }

    @Override
    public void onTraceModeClicked() {
        // A missing channel or wifiEnabled true is ignored silently; an offline device shows a
        // toast.
        ChannelViewModel channelViewModel = this.channelViewModel;
        if (channelViewModel == null){
            return;
        }
        if (channelViewModel.wifiEnabled.get()){
            return;
        }
        if (!channelViewModel.device.connected.get()){
            ToastUtils.showShort(R.string.IDS_EVENT_DEVICE_OFFLINE);
            return;
        }
        // The indicators are reset with -1 before the request is sent.
        ptzControl.updateIndicators(-1);
        // Toggles trace mode: muted true sends Off, false sends On.
        if (channelViewModel.muted.get()) {
            sendTraceMode(false);
        } else {
            sendTraceMode(true);
        }
    }

    /**
     * Builds a one-entry channel list for the current channelNO. Example: a true argument sets
     * TraceMode "On". The request is sent on an io thread, and 0 or -1 is emitted for the main
     * thread.
     */
    private void sendTraceMode(boolean muted) {
        TraceModeSetBean bean = new TraceModeSetBean();
        bean.setMsgType("setTraceMode");
        TraceModeSetBean.DataBean dataBean = new TraceModeSetBean.DataBean();
        List<TraceModeSetBean.DataBean.ChannelInfo> channelInfoList = new ArrayList<>();
        TraceModeSetBean.DataBean.ChannelInfo channelInfo = new TraceModeSetBean.DataBean.ChannelInfo();
        channelInfo.setChannel(channelViewModel.channel.channelNO);
        if (muted) {
            channelInfo.setTraceMode("On");
        } else {
            channelInfo.setTraceMode("Off");
        }
        channelInfoList.add(channelInfo);
        dataBean.setChannelInfo(channelInfoList);
        bean.setData(dataBean);

        // The dialog opens before the request and is dismissed in onNext.
        LoadingDialog.showProgress(context);
        Observable<Integer> o = Observable.create((ObservableOnSubscribe<Integer>) e -> {
            ResultCode resultCode = DeviceParams.setParameter(channelViewModel.device, 429, 2000, GsonUtils.toJson(bean));
            if (ResultCode.rs_success.equals(resultCode)) {
                e.onNext(0);
            } else {
                e.onNext(-1);
            }
        });
        o.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Object>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        int result = (Integer) o;
                        LoadingDialog.dismissProgress();
                        // 0 is the success code emitted above; -1 shows the failure toast.
                        if (result == 0) {
                            ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_CMD_SUCCESS));
                        }else {
                            ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_CMD_FAILED));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onPrivacyModeClicked() {
        ChannelViewModel channelViewModel = this.channelViewModel;
        if (channelViewModel == null){
            return;
        }
        // Silently ignored when privacy mode is unsupported; an offline device shows a toast.
        if (!channelViewModel.supportsPrivacyMode()){
            return;
        }
        if (!channelViewModel.device.connected.get()){
            ToastUtils.showShort(R.string.IDS_EVENT_DEVICE_OFFLINE);
            return;
        }
        // wifiEnabled acts as the current privacy state: true sends Off and false sends On.
        if (channelViewModel.wifiEnabled.get()) {
            sendPrivacyMode(false);
        } else {
            sendPrivacyMode(true);
        }
    }

    /**
     * Same request shape, command and flow as sendTraceMode, but it sets the PrivacyMode field of
     * the entry.
     */
    private void sendPrivacyMode(boolean muted) {
        PrivacyModeSetBean bean = new PrivacyModeSetBean();
        bean.setMsgType("setPrivacyMode");
        PrivacyModeSetBean.DataBean dataBean = new PrivacyModeSetBean.DataBean();
        List<PrivacyModeSetBean.DataBean.ChannelInfo> channelInfoList = new ArrayList<>();
        PrivacyModeSetBean.DataBean.ChannelInfo channelInfo = new PrivacyModeSetBean.DataBean.ChannelInfo();
        channelInfo.setChannel(channelViewModel.channel.channelNO);
        if (muted) {
            channelInfo.setPrivacyMode("On");
        } else {
            channelInfo.setPrivacyMode("Off");
        }
        channelInfoList.add(channelInfo);
        dataBean.setChannelInfo(channelInfoList);
        bean.setData(dataBean);

        LoadingDialog.showProgress(context);
        Observable<Integer> o = Observable.create((ObservableOnSubscribe<Integer>) e -> {
            ResultCode resultCode = DeviceParams.setParameter(channelViewModel.device, 429, 2000, GsonUtils.toJson(bean));
            if (ResultCode.rs_success.equals(resultCode)) {
                e.onNext(0);
            } else {
                e.onNext(-1);
            }
        });
        o.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Object>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        int result = (Integer) o;
                        LoadingDialog.dismissProgress();
                        if (result == 0) {
                            ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_CMD_SUCCESS));
                        }else {
                            ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_CMD_FAILED));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onProgress(String content) {
        try {
            // Example: {"status":"talk busy"} with deviceTalk false shows the channel-busy toast
            // and calls closeTalk. A missing "record db" reads as 0, so nothing is logged.
            JSONObject jsonObject = new JSONObject(content);
            String status = jsonObject.optString("status");
            int db = jsonObject.optInt("record db");
            if ("talk close".equals(status)) {
                if (deviceTalk.get()) {
                    ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_LIVE_DEVICE_TALKER_CLOSED));
                    stopDeviceTalk();
                }else {
                    ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_LIVE_CHANNEL_TALKER_CLOSED));
                    closeTalk();
                }
            } else if ("talk busy".equals(status)) {
                if (deviceTalk.get()) {
                    ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_LIVE_DEVICE_TALKER_BUSY));
                    stopDeviceTalk();
                }else {
                    ToastUtils.showShort(Utils.getApp().getString(R.string.IDS_LIVE_CHANNEL_TALKER_BUSY));
                    closeTalk();
                }
            }
            if (db > 0 && logEnabled.get()){
                Logger.d("LiveViewModel", "record db: "+db);
            }
        } catch (JSONException e) {
            // Content that is not JSON is caught here, so no status handling runs.
            e.printStackTrace();
        }
    }

    @Override
    public ResultCode convert(StreamType streamType) {
        // Switching streams restarts playback with the requested type; without a video model it
        // reports rs_fail.
        if (isVideoViewModelMissing()){
            return ResultCode.rs_fail;
        }
        return videoViewModel.startPlayback(streamType);
    }

    @Override
    public void onVideoReady() {
        // Once video is ready, controls stay off while wifiEnabled is true.
        if (channelViewModel.wifiEnabled.get()){
            applyLiveState(false);
        } else {
            applyLiveState(true);
        }
    }

    @Override
    public void onVideoClosed() {
        // Controls are disabled first. The channel-change notice follows only when
        // alarm list (view state 9) is shown.
        applyLiveState(false);
        if (9 == viewState.get()) {
            notifyChannelsChanged();
        }
    }

    VideoSettingsPresenter videoSettings;

    /**
     * PTZ commands go to the channel shown by the page.
     */
    public void initPtzState() {
        ptzController.device = channelViewModel;
    }

    /**
     * Opens the channel talk of the talk panel. talking is set only after the talk is open.
     */
    public void startTalk() {
        if (videoViewModel == null || videoViewModel.functions == null || talking) {
            return;
        }
        ResultCode resultCode = channelTalk.startTalk(videoViewModel.channel, this);
        if (resultCode != ResultCode.rs_success){
            ToastUtils.showShort("open talk failed");
            return;
        }
        talkBackground.set(R.drawable.shape_oval_orange_press_bg);
        talking = true;
        videoViewModel.startAudio();
    }

    /**
     * Ends what the page holds on the device before the preview stops: the talk, the device talk
     * and the local recording.
     */
    public void releasePlayer() {
        closeTalk();
        stopDeviceTalk();
        stopRecordingIfActive();
    }

    /**
     * Leaves full screen by turning the page back to portrait.
     */
    public void exitFullScreen() {
        states.fullScreen.set(false);
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The stream type panel was closed: the switch is reset and the panel removed.
     */
    public void handleLiveEvent() {
        streamSwitchOpen.set(false);
        org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder<>(3));
    }

    // ── LivePresenter ──

    @Override
    public void play() {
        // Each LivePresenter call forwards to a button handler, so the same guards apply.
        openPlayback();
    }

    @Override
    public void stop() {
        onPtzClosed();
    }

    @Override
    public void snapshot() {
        captureImage();
    }

    @Override
    public void record() {
        toggleRecording();
    }

    @Override
    public void talk() {
        toggleTalk();
    }

    /**
     * The tool bar's tracking button: the channel's muted flag is its trace mode.
     */
    @Override
    public void mute() {
        onTraceModeClicked();
    }

}
