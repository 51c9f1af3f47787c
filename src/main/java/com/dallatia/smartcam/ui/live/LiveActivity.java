/*
 * Shows the live video of one camera channel and the panels, dialogs and PTZ gestures around it.
 * onCreate reads a channel primary key from the intent or from saved state, looks the channel up
 * in DeviceRepository and wires it into the injected LiveViewModel and its video, PTZ and talk
 * models. One side panel at a time is attached by showView and detached by hideAllViews, and
 * liveViewModel.viewState records which one is open (4 stream type, 5 talk, 8 alarm, 9 alarm list,
 * 0 none); refreshView rebuilds it after a rotation. EventBus events (ValueHolder flags,
 * EventMessage codes, DeviceEvent codes) open dialogs, toggle panels and show or hide progress.
 * dispatchTouchEvent sees every touch first, starting and stopping PTZ drags on the video and
 * closing panels on outside taps; the listeners onResume adds are removed again in onPause, so
 * those two methods must stay paired.
 */
package com.dallatia.smartcam.ui.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.databinding.Observable;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dovar.dtoast.inner.IToast;
import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.common.util.TimerUtil;
import com.dallatia.rsuisdk.widget.dialog.BaseDialog;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.DallaTiaApplication;
import com.dallatia.smartcam.base.BaseSnapshotActivity;
import com.dallatia.smartcam.base.BaseViewModel;
import com.dallatia.smartcam.binding.LiveBindingBase;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.functions.DeleteAudioSubscriber;
import com.dallatia.smartcam.functions.RenameAudioSubscriber;
import com.dallatia.smartcam.functions.videosettings.EventMessage;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.bean.AlarmAudioInfoBean;
import com.dallatia.smartcam.model.bean.PresetNameBean;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.alarm.ModelEnums.ResultCode;
import com.dallatia.smartcam.model.alarm.ModelEnums.StreamType;
import com.dallatia.smartcam.model.payload.DeviceEvent;
import com.dallatia.smartcam.ui.help.tutorialview.TutorialPresets;
import com.dallatia.smartcam.ui.live.di.LiveComponentImpl;
import com.dallatia.smartcam.ui.live.di.LiveInjector;
import com.dallatia.smartcam.ui.live.di.LiveModule;
import com.dallatia.smartcam.ui.live.ptz.PtzPresetDialog;
import com.dallatia.smartcam.ui.live.ptz.PtzControlModel;
import com.dallatia.smartcam.ui.live.streamdialog.StreamDialogViewModel;
import com.dallatia.smartcam.ui.live.streamdialog.StreamTypeView;
import com.dallatia.smartcam.ui.live.talk.TalkHandler;
import com.dallatia.smartcam.ui.live.talk.TalkView;
import com.dallatia.smartcam.ui.live.video.LiveVideoView;
import com.dallatia.smartcam.ui.live.video.LiveVideoViewModel;
import com.dallatia.smartcam.ui.live.widget.RecordDialogs.AddRecordDialog;
import com.dallatia.smartcam.ui.live.widget.LiveAlarmListView;
import com.dallatia.smartcam.ui.live.widget.LiveAlarmView;
import com.dallatia.smartcam.ui.live.widget.LiveAlarmViewModel;
import com.dallatia.smartcam.ui.remotesetting.model.VideoGsonBean;
import com.dallatia.smartcam.util.DensityUtils;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.util.ModelUtils;
import com.dallatia.smartcam.util.OrientationDetector;
import com.dallatia.smartcam.util.OverlayState;
import com.dallatia.smartcam.util.RemoteSettingUtil;
import com.dallatia.smartcam.util.ScaleUtil;
import com.dallatia.smartcam.util.ScreenUtil;
import com.dallatia.smartcam.util.config.FeatureConfig;
import com.dallatia.smartcam.base.StringCallback;
import com.dallatia.smartcam.c.di.AppComponent;
import com.dallatia.smartcam.c.di.ProviderModule;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.InputDialog;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;
import com.dallatia.smartcam.widget.dialog.leveladjust.LevelAdjustDialogs;
import com.dallatia.smartcam.widget.dialog.leveladjust.LevelAdjustItemViewModel;
import com.dallatia.smartcam.widget.dialog.menu.MenuDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Channel display page
 */

public class LiveActivity
        extends BaseSnapshotActivity implements StringCallback {

    /**
     * Channel primary key which holds all live and playback information
     */
    private long channelPrimaryKey;
    /**
     * Channel shown on this page
     */
    ChannelViewModel channel;
    /**
     * Stream type view
     */
    private StreamTypeView streamTypeView;
    /**
     * Stream type view model
     */
    public StreamDialogViewModel streamTypeViewModel;
    /**
     * Talk view
     */
    private TalkView talkView;
    /**
     * Talk view model
     */
    public TalkHandler talkViewModel;
    /**
     * Alarm view
     */
    private LiveAlarmView alarmView;
    /**
     * Alarm view model
     */
    public LiveAlarmViewModel alarmViewModel;
    /**
     * Alarm list view
     */
    LiveAlarmListView alarmListView;
    /**
     * video view
     */
    private LiveVideoView videoView;
    /**
     * Live view model which holds all logic in live page
     */
    public LiveViewModel liveViewModel;
    /**
     * Overlay state
     */
    public OverlayState overlayState;
    /**
     * Fullscreen frame layout containing videoview
     */
    private FrameLayout videoContainer;
    /**
     * Containing all live overlays
     */
    private ConstraintLayout overlayLayout;
    /**
     * Root view
     */
    private ConstraintLayout rootLayout;
    /**
     * Preset dialog
     */
    PtzPresetDialog.Builder presetDialog;
    /**
     * Preset dialog window
     */
    Dialog presetDialogWindow = null;
    /**
     * Screen orientation listener
     */
    private OrientationDetector orientationListener;
    /**
     * Dialog builder for device settings
     */
    MenuDialog.MenuBuilder deviceDialog;
    /**
     * PTZ hint toast
     */
    private IToast toast;
    /**
     * First sensor orientation seen after the orientation listener was enabled
     */
    int initialOrientation = -1;
    /**
     * Device settings
     */
    Dialog deviceDialogWindow = null;

    /**
     * Set when the alarm list waits for the portrait orientation.
     */
    private boolean pendingOrientationRestore = false;

    /**
     * Permission listener callback
     */
    private Observable.OnPropertyChangedCallback permissionListener = new Observable.OnPropertyChangedCallback() {
        // Reacts only when the changed observable is permissionText and its value is exactly
        // "apply permission"; any other text, including the empty string that toggleTalk writes,
        // is ignored. The callback is added in onResume and removed in onPause, so a permission
        // request can only start while the page is in the foreground.
        @Override
        public final void onPropertyChanged(Observable sender, int i) {
            if (sender == liveViewModel.permissionText && "apply permission".equals(liveViewModel.permissionText.get())) {
                LivePermissionHelper.requestPermission(LiveActivity.this);
            }
        }
    };
    /**
     * Pointer count of touch
     */
    private int pointerCount;
    /**
     * X point
     */
    private float pressX = -1;
    /**
     * Y point
     */
    private float pressY = -1;
    /**
     * Touch start X point
     */
    private float touchStartX;
    /**
     * Touch start Y point
     */
    private float touchStartY;
    /**
     * Scroll amount
     */
    private float scrollAmount;

    /**
     * Ptz direction
     */
    private String ptzDirection;

    /**
     * Ptz start flag
     */
    private boolean ptzStarted = false;
    /**
     * Set while more than one pointer is down
     */
    private boolean multiTouch = false;
    /**
     * Minimum move distance to start PTZ control
     */
    private final int threshold = 30;

    /**
     * Rect for ptz control
     */
    Rect ptzPanelRect = new Rect();
    /**
     * These rectangles are refilled by isInsidePtzPanel or isInsidePtzControls on every hit test
     * and then reused, so no Rect is allocated per move event; their contents only mean something
     * right after one of those calls.
     */
    Rect ptzLeftRect = new Rect();
    Rect ptzRightRect = new Rect();
    Rect ptzUpRect = new Rect();
    Rect ptzDownRect = new Rect();
    Rect ptzStopRect = new Rect();
    Rect ptzBottomRect = new Rect();
    Rect ptzTopRect = new Rect();
    Rect ptzCenterRect = new Rect();

    /**
     * Set only while the record dialog opened by ValueHolder flag 18 exists. Its dismiss listener
     * clears both fields, and flag 18 builds a new dialog only when alarmPopup is null, so
     * repeated events while it is open are ignored.
     */
    AddRecordDialog alarmPopup;
    Dialog alarmPopupDialog;

    /**
     * While renameDialogWindow is non-null, a tap outside the alarm list does not close the list
     * (see the view state 9 branch of dispatchTouchEvent). The dismiss listener installed for flag
     * 19 sets both fields back to null.
     */
    InputDialog.InputDialogBuilder renameDialog;
    Dialog renameDialogWindow;

    /**
     * Level adjust listener for audio output
     */
    private LevelAdjustDialogs.OnLevelChangeListener
            levelAdjustListener = new LevelAdjustDialogs.OnLevelChangeListener() {
        // Writes the new level straight into the first channel entry of the cached video settings.
        // Item id 0 is the microphone (ai volume) and 1 the speaker (ao volume), matching the ids
        // given to the two LevelAdjustItemViewModel items built for EventMessage code 19; any
        // other id changes nothing but still reaches saveData.
        @Override
        public final void onLevelChanged(LevelAdjustDialogs.LevelAdjustDialog dialog, int selectedItemId, int progress) {
            Logger.debug("LiveActivity", "Type: " + selectedItemId
                    + "  onSelected: " + progress);
            // Relies on settings already loaded with at least one channel entry;
            // onEvent(EventMessage) only opens the level dialog after checking videoSettings and
            // its data for null.
            VideoGsonBean.DataBean.ChannelBean channelBean = liveViewModel.videoSettings.data
                    .getChannel().get(0);
            switch (selectedItemId) {
                case 0:
                    channelBean.getAudio().setAiVolume(progress);
                    break;
                case 1:
                    channelBean.getAudio().setAoVolume(progress);
                    break;
                default:
                    break;
            }
            // Saves on every reported change, so moving a slider through several steps issues one
            // save per step.
            liveViewModel.videoSettings.saveData();
        }
    };

    /**
     * Runs once the data binding exists. The binding gets the view model so its layout expressions
     * can resolve, and the four toolbar icons are routed to view-model handlers instead of being
     * handled here.
     */
    @Override
    public final void initAfterBinding() {
        // Set view model
        ((LiveBindingBase) binding).setViewModel(liveViewModel);
        // The tool bar's menu entries: privacy mode, speaker and microphone levels, the live tutorial,
        // device settings.
        View toolBar = ((LiveBindingBase) binding).liveToolBar.getRoot();
        toolBar.findViewById(R.id.iv_ptz_privacy).setOnClickListener(v -> liveViewModel.onPrivacyModeClicked());
        toolBar.findViewById(R.id.iv_setting).setOnClickListener(v -> liveViewModel.onImageSettingsClicked());
        toolBar.findViewById(R.id.iv_help).setOnClickListener(v -> liveViewModel.onTutorialClicked());
        toolBar.findViewById(R.id.iv_menu).setOnClickListener(v -> liveViewModel.onSettingsClicked());
    }

    /**
     * Class constructor
     */
    public LiveActivity() {
    }

    /**
     * @return View model
     */
    @Override
    public final BaseViewModel createViewModel() {
        // Initialize and inject view model
        com.dallatia.smartcam.c.di.Component appComponent = AppComponent.builder()
                .module(new ProviderModule(this))
                .build();

        // The live component is built on top of the application component. injectActivity runs
        // before injectViewModel, and liveViewModel is read only after that first call, then
        // handed to the second call and returned to the base activity.
        LiveInjector component1 =
                LiveComponentImpl.builder()
                        .appComponent(appComponent)
                        .liveModule(
                                new LiveModule(this))
                        .build();
        component1.injectActivity(this);
        component1.injectViewModel(liveViewModel);
        return liveViewModel;
    }

    /**
     * @return True
     */
    @Override
    public final boolean shouldRebind() {
        // Always asks the base activity to rebind.
        return true;
    }

    /**
     * @return Layout id
     */
    @Override
    public final int getLayoutId() {
        return R.layout.live_activity;
    }

    /**
     * On create live page
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The order below matters: the bus is registered first, window flags need
        // liveViewModel.states, the channel must be resolved before it is handed to the view
        // models, and the video view must exist before addVideoView places it.
        super.onCreate(savedInstanceState);
        // Events can arrive from here until onDestroy unregisters, including before the channel
        // has been looked up further down.
        registerEventBus();

        // applyWindowFlags writes liveViewModel.states.fullScreen, so liveViewModel has to be set
        // by this point.
        applyWindowFlags();

        // The video view is created in code, not inflated; addVideoView puts it into
        // videoContainer here and again after every configuration change.
        videoView = new LiveVideoView(this);

        bindViews();

        Intent intent = getIntent();
        // A fresh launch takes the key from the intent, defaulting to 0 when the extra is missing.
        // A restore takes the saved key and calls onRestoreInstanceState directly so the user id
        // and database are back before the channel lookup below.
        if (savedInstanceState == null) {
            Logger.debug("LiveActivity", "savedInstanceState is null");
            channelPrimaryKey = intent.getLongExtra("ChannelPrimaryKey", 0L);
        } else {
            channelPrimaryKey = savedInstanceState.getLong("ChannelPrimaryKey");
            //Read information from database
            onRestoreInstanceState(savedInstanceState);
        }
        // May return null, for example for key 0; the code below guards most channel uses with a
        // null check.
        channel = DeviceRepository.INSTANCE.findChannelByPrimaryKey(channelPrimaryKey);

        if(channel != null) {
            Logger.info("LiveActivity",
                    "onCreate, Device [%s] primaryKey %d, Channel [%d]",
                    channel.device.device.address,
                    channel.device.device.primaryKey,
                    Integer.valueOf(channel.channel.channelNO));
        }


        // liveViewModel.videoViewModel is read during the channel setup below, so the video model
        // is attached before that block.
        liveViewModel.attachVideoViewModel(videoView.getVideoViewModel());

        LiveViewModel viewModel = liveViewModel;
        // Assigns and tests in one expression: channelViewModel is written even when channel is
        // null, and then the whole channel setup block is skipped.
        if ((viewModel.channelViewModel = channel) != null) {
            viewModel.channelHolder.set(viewModel.channelViewModel);
            viewModel.updateIntercomVisibility();
            viewModel.updateTalkVisibility();
            viewModel.initPtzState();

            if (viewModel.channelViewModel != null) {
                viewModel.subtitle.set(ModelUtils.getDisplayName(viewModel.channelViewModel));
                viewModel.states.title = ModelUtils.getDisplayName(viewModel.channelViewModel);
            }

            // Live controls are enabled and playback visibility updated only after the channel
            // holder, subtitle and title are in place.
            viewModel.setLiveControlsEnabled(true);

            viewModel.updatePlaybackVisibility();

            // The PTZ model is pointed at the same channel before its busy state and values are
            // refreshed.
            PtzControlModel ptzViewModel = viewModel.ptzControl;
            ptzViewModel.device = viewModel.channelViewModel;
            ptzViewModel.updateBusyState();

            ptzViewModel.refreshAll();

            //Video loss and signal connection status
            viewModel.states.showPrivacyMask.set(viewModel.channelViewModel.wifiEnabled.get());
            // The mute state and device type are copied once here; later changes reach the page
            // through propertyListener registered below.
            viewModel.states.showMute.set(viewModel.channelViewModel.muted.get());
            viewModel.states.deviceType = viewModel.channelViewModel.device.deviceType;
            viewModel.refreshAudio();

            if (viewModel.channelViewModel == null) {
                Logger.debug("LiveViewModel", "mRSChannel is null");
            } else {
                // These observers are added once per onCreate, unlike the video model's listeners,
                // which onResume adds and onPause removes.
                viewModel.channelViewModel.primaryStream.addOnPropertyChangedCallback(viewModel.propertyListener);
                viewModel.channelViewModel.wifiEnabled.addOnPropertyChangedCallback(viewModel.propertyListener);
                viewModel.channelViewModel.muted.addOnPropertyChangedCallback(viewModel.propertyListener);
                viewModel.channelViewModel.online.addOnPropertyChangedCallback(viewModel.propertyListener);

                // The capture observer and the PTZ preset observers are attached only when a video
                // model is present.
                if (!viewModel.isVideoViewModelMissing()) {
                    viewModel.videoViewModel.capturing.addOnPropertyChangedCallback(viewModel.propertyListener);

                    PtzControlModel ptzControl = viewModel.ptzControl;
                    ptzControl.device.address.addOnPropertyChangedCallback(ptzControl.presetListener);
                    ptzControl.device.username.addOnPropertyChangedCallback(ptzControl.presetListener);
                    ptzControl.device.password.addOnPropertyChangedCallback(ptzControl.presetListener);
                    ptzControl.device.muted.addOnPropertyChangedCallback(ptzControl.presetListener);
                }
            }
        }

        // With no channel, the preview is reset and its message cleared, so the video area shows
        // no content from an earlier channel.
        LiveVideoViewModel videoModel = liveViewModel.videoViewModel;
        videoModel.channel = channel;
        if (videoModel.channel == null) {
            videoModel.resetPreview();
            videoModel.clearMessage();
        }

        // Binding fields are cached again after the channel setup, right before addVideoView uses
        // videoContainer.
        bindViews();

        addVideoView();

        // The video model is attached a second time after the view has been added to the layout.
        liveViewModel.attachVideoViewModel(videoView.getVideoViewModel());

        // Gives the view model a way back into this activity through the StringCallback interface.
        liveViewModel.stringCallback = this;
        // The talk handler shares the page's video model, so talk and preview act on the same
        // stream.
        talkViewModel.videoViewModel = liveViewModel.videoViewModel;

        ChannelViewModel channelModel1 = channel;
        // The PTZ hint toast is shown only for channels whose hasIntercom() is true, centred for
        // 3500 ms; it is kept in the toast field so onDestroy can cancel it.
        if (channelModel1 != null && channelModel1.hasIntercom()) {
            com.dovar.dtoast.inner.ActivityToast toastB = new com.dovar.dtoast.inner.ActivityToast(this);
            String tip = getString(R.string.IDS_LIVE_PTZ_ACTION_MSG);
            TextView tvContent =
                    (TextView) toastB.getView().findViewById(R.id.tv_content_default);
            if (tvContent != null) {
                tvContent.setText(tip);
            }
            toast = toastB.setGravity(Gravity.CENTER).setDuration(3500);
            toast.show();
        }
    }

    /**
     * User changes configuration
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The activity handles rotation itself. The video view is detached first so addVideoView
        // can re-add it with params for the new orientation; adding a view that still has a parent
        // throws IllegalStateException.
        if (videoView != null) {
            videoContainer.removeView(videoView);
        }
        //Hide all views
        hideAllViews();
        //Apply window display flags
        applyWindowFlags();
        super.onConfigurationChanged(newConfig);

        // In portrait, a pending request from ValueHolder flag 21 turns into view state 9 so
        // refreshView reopens the alarm list. Outside portrait an open alarm list is not kept: the
        // state drops to 0 and the audio menu flag is cleared.
        if (ScreenUtils.isPortrait()) {
            if (pendingOrientationRestore) {
                pendingOrientationRestore = false;
                //Show the alarm list again
                liveViewModel.viewState.set(9);
            }

        } else if (liveViewModel.viewState.get() == 9) {
            //The alarm list is not kept in this orientation
            liveViewModel.viewState.set(0);
            liveViewModel.audioMenuOpen.set(false);

        }
        // Binding fields and the video view are refreshed after the base class has applied the new
        // configuration.
        bindViews();
        addVideoView();
        // In portrait the panel is rebuilt 10 ms later, after the new layout has been posted; if
        // the alarm list is showing, the orientation listener is started so turning the device
        // back can release the portrait lock. Otherwise the panel is rebuilt at once and the PTZ
        // controls are shown.
        if (ScreenUtils.isPortrait()) {


            ((LiveBindingBase) binding).overlayLayout.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    refreshView();

                    if (liveViewModel.viewState.get() == 9) {
                        enableOrientationListener();
                    }

                }
            }, 10L);


        } else {
            refreshView();
            showPtzControls();
        }

        ((LiveBindingBase) binding).rootLayout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                refreshLayout();
            }
        }, 50L);
    }

    @Override
    public final void onTutorialRestored() {
        // Called when the base activity restores a tutorial; shows the live page's tutorial again.
        TutorialPresets.showLiveTutorial(this);
    }

    /**
     * Apply window display flags
     */
    private void applyWindowFlags() {
        // Applying window flags.
        if (ScreenUtils.isPortrait()) {
            // Exiting full-screen mode.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Portrait keeps the status bar visible but translucent; the other orientation hides
            // it with FLAG_FULLSCREEN and drops translucency, so the two flags are always swapped
            // together.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // fullScreen mirrors orientation; onBackPressed reads it to decide whether Back leaves
        // full screen or closes the page.
        liveViewModel.states.fullScreen.set(!ScreenUtils.isPortrait());
    }

    /**
     * Add video view
     */
    private void addVideoView() {
        // Adding VideoView
        // create video layout params.
        FrameLayout.LayoutParams fullParams;
        if (ScreenUtils.isPortrait()) {
            // When ScreenUtils.isPortrait() holds, the height is derived from ScreenUtils.getScreenWidth() and the saved aspect ratio
            // setting (default 1). Otherwise the video fills the container.
            final int screenWidth = ScreenUtils.getScreenWidth();
            // The ratio preference defaults to 1 when it has never been saved;
            // ScaleUtil.getRatioSize turns it and the screen width into a pixel height.
            final int ratio = PreferenceHelper.getInt(this, "configVideoAspectRatio", 1);
            final int height = ScaleUtil.getRatioSize(ratio, screenWidth);
            fullParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            fullParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        // videoView must have no parent here: in onCreate it was just created, and
        // onConfigurationChanged removes it before calling this.
        videoContainer.addView(videoView, fullParams);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * {@inheritDoc}
     * @param outState outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The user id and channel key are both saved so onCreate can reopen the same channel and
        // onRestoreInstanceState can reopen the user's database.
        outState.putString("UserId", DallaTiaApplication.getInstance().extraInfo);
        // Read back by onCreate with getLong, which gives 0 when the key is absent.
        outState.putLong("ChannelPrimaryKey", channelPrimaryKey);
        super.onSaveInstanceState(outState);
    }

    /**
     * @param savedInstanceState savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // In a restore this runs twice: once called from onCreate and again by the framework after
        // onStart. The DbHelper.isOpen test gates the directory clearing and database init, and an
        // empty or missing user id skips both.
        super.onRestoreInstanceState(savedInstanceState);
        DallaTiaApplication.getInstance().extraInfo = savedInstanceState.getString("UserId");
        if (!DbHelper.isOpen()) {
            String userId = DallaTiaApplication.getInstance().extraInfo;
            if (!TextUtils.isEmpty(userId)) {
                FileUtil.clearUserDirs(userId);
                Logger.info("LiveActivity", "init DB");
                // Initialises the database for the restored user after clearing that user's
                // directories.
                DbHelper.init(this, userId);
            }
        }
    }

    /**
     * On resume page
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause; adding it here keeps permission requests tied to the
        // visible page.
        this.liveViewModel.permissionText.addOnPropertyChangedCallback(permissionListener);

        // The video model's channel, connection and online observers are added here and removed in
        // onPause with the same three properties, so a change to one list must be mirrored in the
        // other.
        LiveVideoViewModel videoModel = liveViewModel.videoViewModel;
        if (videoModel.channel == null) {
            Logger.debug("LiveVideoViewModel", "mRSChannel is null");
        } else {
            videoModel.channel.online.addOnPropertyChangedCallback(videoModel.propertyListener);
            videoModel.channel.device.connected.addOnPropertyChangedCallback(videoModel.propertyListener);
            videoModel.channel.device.connectionState.addOnPropertyChangedCallback(videoModel.propertyListener);
        }

        LiveViewModel viewModel = liveViewModel;
        // The preview restarts on every resume, since onPause stops it and releases the player.
        if (viewModel.videoViewModel != null) {
            viewModel.videoViewModel.startPreview();
        }
    }

    @Override
    public final ViewGroup getSnapshotParent() {
        // Snapshot views are attached to the root layout of the binding.
        return ((LiveBindingBase) binding).rootLayout;
    }

    @Override
    public final View getSnapshotTarget() {
        // The snapshot is taken from the video view.
        return videoView;
    }

    @Override
    public final int getSnapshotRotation() {
        // Returns a pixel position, not an angle. Outside portrait it is the PTZ panel's Y minus
        // 20 px; in portrait it is the screen height minus the status bar minus 20 dp, for example
        // 2340 minus 72 minus 60 (20 dp at density 3) gives 2208.
        if (ScreenUtils.isLandscape()) {
            return (int) ((LiveBindingBase) binding).livePtzView.getRoot().getY() - 20;
        } else {
            return ScreenUtil.getScreenHeight(this)
                    - com.blankj.utilcode.util.BarUtils.getStatusBarHeight()
                    - SizeUtils.dp2px(20.0F);
        }
    }

    @Override
    public void onPause() {
        // Any open panel is closed and the state reset to 0 before the listeners are removed, the
        // player released and the preview stopped.
        super.onPause();

        //When stopping the page, set the state to display the state
        setViewState(0);
        //Hide all views
        hideAllViews();
        //Delete listener
        this.liveViewModel.permissionText.removeOnPropertyChangedCallback(permissionListener);

        LiveVideoViewModel videoModel = liveViewModel.videoViewModel;
        if (videoModel.channel == null) {
            Logger.debug("LiveVideoViewModel", "mRSChannel is null");
        } else {
            videoModel.channel.online.removeOnPropertyChangedCallback(videoModel.propertyListener);
            videoModel.channel.device.connected.removeOnPropertyChangedCallback(videoModel.propertyListener);
            videoModel.channel.device.connectionState.removeOnPropertyChangedCallback(videoModel.propertyListener);
        }

        LiveViewModel viewModel = this.liveViewModel;

        // Release player.
        viewModel.releasePlayer();

        // The alarm list flag is cleared only when stopPreview2 reports rs_success; any other
        // result leaves it as it was.
        ResultCode stopResult = viewModel.videoViewModel.stopPreview2();
        if (ResultCode.rs_success == stopResult) {
            viewModel.alarmListVisible.set(false);
        }

        // Dismissing fires the listener set for flag 18, which cancels the dialog's timeout,
        // releases its audio and clears both fields.
        if (alarmPopupDialog != null && alarmPopupDialog.isShowing()) {
            alarmPopupDialog.dismiss();
        }

        // Dismissing fires the rename dialog's listener, which clears renameDialog and
        // renameDialogWindow.
        if (renameDialogWindow != null && renameDialogWindow.isShowing()) {
            renameDialogWindow.dismiss();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // In full screen (the non-portrait layout), Back leaves full screen instead of closing the
        // page.
        if (liveViewModel.states.fullScreen.get()) {
            // Exit full screen.
            liveViewModel.exitFullScreen();
        } else {
            // Exit LiveActivity.
            super.onBackPressed();
        }
    }
    /**
     * Assign views
     */
    private void bindViews() {
        // Cached from the binding and refreshed after each configuration change, so these fields
        // always point at the views currently bound.
        this.videoContainer = ((LiveBindingBase) binding).videoContainer;
        this.overlayLayout = ((LiveBindingBase) binding).overlayLayout;
        this.rootLayout = ((LiveBindingBase) binding).rootLayout;
    }


    /**
     * Display alarm list page
     */
    private void showAlarmList() {
        // Works as a toggle: the view is created once and kept, a detached list is filled with the
        // channel's device and shown as state 9, and an attached one is animated out. It reads
        // channel.device, so the channel must be non-null.
        if (alarmListView == null) {
            alarmListView = new LiveAlarmListView(this);
        }
        if (alarmListView.getParent() == null) {
            alarmListView.getViewModel().setChannels(channel.device);
            showView(9);
        } else {
            animateOut();
        }
    }

    /**
     * Display alarm page
     */
    private void showAlarmView() {
        // Same toggle as showAlarmList for state 8; the alarm model gets the channel only while
        // the view is attached, and hideAllViews sets it back to null.
        if (alarmView == null) {
            // Initialize alarm view and view model.
            alarmView = new LiveAlarmView(this, alarmViewModel);
        }
        if (alarmView.getParent() == null) {
            alarmViewModel.setChannel(channel);
            showView(8);
        } else {
            animateOut();
        }
    }

    /**
     * Display left stream show
     */
    private void showStreamType() {
        // Toggle for the stream type panel, state 4. Before showing, all three stream rows are
        // hidden and only those in the channel's stream list are switched on, for example a list
        // of MainStream and SubStream leaves the mobile row hidden; the selection is set to the
        // current primary stream.
        if (streamTypeView == null) {
            streamTypeView = new StreamTypeView(this, streamTypeViewModel);
        }
        if (streamTypeView.getParent() == null) {
            StreamDialogViewModel streamDialogViewModel = this.streamTypeViewModel;
            LiveViewModel mLiveViewModel1 = this.liveViewModel;
            if (mLiveViewModel1 != null) {
                // Rate control stays hidden in this panel, and the stream controller is pointed at
                // liveViewModel so a choice reaches the live page.
                streamDialogViewModel.rateControlVisible.set(false);
                streamDialogViewModel.streamController.function = mLiveViewModel1;
                if (mLiveViewModel1.channelViewModel != null) {
                    List<StreamType> streams = mLiveViewModel1.channelViewModel.getStreams();
                    streamDialogViewModel.mainStreamVisible.set(false);
                    streamDialogViewModel.subStreamVisible.set(false);
                    streamDialogViewModel.mobileStreamVisible.set(false);
                    for (StreamType streamType : streams) {
                        if (streamType == StreamType.MainStream) {
                            streamDialogViewModel.mainStreamVisible.set(true);
                        } else if (streamType == StreamType.SubStream) {
                            streamDialogViewModel.subStreamVisible.set(true);
                        } else if (streamType == StreamType.MobileStream) {
                            streamDialogViewModel.mobileStreamVisible.set(true);
                        }
                    }
                    streamDialogViewModel.setSelectedStream(mLiveViewModel1.channelViewModel.primaryStream.get());
                }
            }

            showView(4);
        } else {
            animateOut();
        }
    }

    /**
     * Animation out
     */
    private void animateOut() {
        // The panel's out animation plays first; when it ends, hideAllViews and state 0 are posted
        // to the root layout's queue, so the view is removed after the animation callback returns
        // rather than from inside it.
        Animation groupOutAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_channel_group_out);
        groupOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                rootLayout.post(new Runnable() {
                    @Override
                    public final void run() {
                        LiveActivity.this.hideAllViews();
                        LiveActivity.this.setViewState(0);
                    }
                });
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }
        });
        // The animation is started on whichever panel the current view state names.
        animateCurrentView(groupOutAnimation);
    }

    /**
     * Animate current view with animation.
     * @param groupInAnimation groupInAnimation
     */
    @SuppressWarnings("SwitchStatementWithoutDefaultBranch")
    private void animateCurrentView(Animation groupInAnimation) {
        // Only states 4, 5, 8 and 9 have a panel; for any other state, or a panel that is not
        // attached, no animation starts.
        switch (liveViewModel.viewState.get()) {
            case 4:
                if (streamTypeView != null && streamTypeView.getParent() != null) {
                    streamTypeView.startAnimation(groupInAnimation);
                }
                break;
            case 5:
                if (talkView != null && talkView.getParent() != null) {
                    talkView.startAnimation(groupInAnimation);
                }
                break;
            case 8:
                if (alarmView != null && alarmView.getParent() != null) {
                    alarmView.startAnimation(groupInAnimation);
                }
                break;
            case 9:
                if (alarmListView != null && alarmListView.getParent() != null) {
                    alarmListView.startAnimation(groupInAnimation);
                }
                break;
        }
    }

    /**
     * Display show
     * @param viewState viewState
     */
    private void showView(int viewState) {
        // Any open panel is removed first, so at most one is attached. The params built here are
        // passed on; the portrait version is full width, wrap height and vertically centred on
        // R.id.constraint_layout.
        hideAllViews();
        ConstraintLayout.LayoutParams params_alarm = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (ScreenUtils.isPortrait()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Align to parent center.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params_alarm = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params_alarm.bottomToBottom = R.id.constraint_layout;
            params_alarm.topToTop = R.id.constraint_layout;
        } else {
            final double screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (0.4 * screenWidth), ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Outside ScreenUtils.isPortrait(), the panel is half the width and centred. The alarm list also gets 0.6
            // of the height: with ScreenUtils.getScreenWidth() = 1920 and ScreenUtils.getScreenHeight() = 1080 it is 960 x 648 px.
            if (viewState == 9) {
                // The alarm list gets a fixed height so it does not grow past 60 percent of the
                // screen; the other panels wrap their content.
                params_alarm = new ConstraintLayout.LayoutParams(((int)(screenWidth * 0.5)), ((int) (screenHeight * 0.6)));
            } else {
                params_alarm = new ConstraintLayout.LayoutParams(((int)(screenWidth * 0.5)), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params_alarm.startToStart = R.id.constraint_layout;
            params_alarm.topToTop = R.id.constraint_layout;
            params_alarm.endToEnd = R.id.constraint_layout;
            params_alarm.bottomToBottom = R.id.constraint_layout;
        }

        // The in animation is loaded fresh per call and started by addViewWithAnimation once the
        // view is attached.
        Animation groupInAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_channel_group_in);
        addViewWithAnimation(viewState, groupInAnimation, params_alarm);
    }

    /**
     * Add view with animation.
     * @param viewState
     * @param groupInAnimation
     * @param params_alarm
     */
    private void addViewWithAnimation(int viewState, Animation groupInAnimation, ConstraintLayout.LayoutParams params_alarm) {
        // Stream and alarm panels go into the overlay layout, the talk panel into the root layout;
        // hideAllViews removes each from the same parent, so these must change together. The view
        // state is set before the animation starts so animateCurrentView and the touch code see
        // the new state.
        switch (viewState) {
            case 4:
                // In portrait the stream panel gets 26 dp side margins and 16 dp top and bottom
                // margins on top of the centred params.
                if (ScreenUtils.isPortrait()) {
                    final int horizontalFillerPercent = 26;
                    final int verticalFillerPercent = 16;
                    params_alarm.leftMargin = DensityUtils.dpToPx(this, horizontalFillerPercent);
                    params_alarm.topMargin = DensityUtils.dpToPx(this, verticalFillerPercent);
                    params_alarm.rightMargin = DensityUtils.dpToPx(this, horizontalFillerPercent);
                    params_alarm.bottomMargin = DensityUtils.dpToPx(this, verticalFillerPercent);
                }

                ((LiveBindingBase) binding).overlayLayout.addView(this.streamTypeView, params_alarm);
                this.setViewState(4);
                this.streamTypeView.startAnimation(groupInAnimation);
                break;
            case 5:
                // talkView is added to the root layout, not the overlay.
                rootLayout.addView(this.talkView, params_alarm);
                this.setViewState(5);
                this.talkView.startAnimation(groupInAnimation);
                break;
            case 8:
                if (ScreenUtils.isPortrait()) {
                    final int horizontalFillerPercent = 26;
                    final int verticalFillerPercent = 16;
                    params_alarm.leftMargin = DensityUtils.dpToPx(this, horizontalFillerPercent);
                    params_alarm.topMargin = DensityUtils.dpToPx(this, verticalFillerPercent);
                    params_alarm.rightMargin = DensityUtils.dpToPx(this, horizontalFillerPercent);
                    params_alarm.bottomMargin = DensityUtils.dpToPx(this, verticalFillerPercent);
                }
                ((LiveBindingBase) binding).overlayLayout.addView(alarmView, params_alarm);
                this.setViewState(8);
                alarmView.startAnimation(groupInAnimation);
                break;
            case 9:
                // In portrait the alarm list fills the overlay instead of wrapping its content.
                if (ScreenUtils.isPortrait()) {
                    params_alarm.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params_alarm.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                ((LiveBindingBase) binding).overlayLayout.addView(alarmListView, params_alarm);
                this.setViewState(9);
                alarmListView.startAnimation(groupInAnimation);

                break;

        }
    }

    /**
     * @param viewSate viewSate
     */
    private void setViewState(int viewSate) {
        // Every panel change goes through this setter or viewState.set, and dispatchTouchEvent,
        // animateCurrentView and refreshView all branch on the value.
        liveViewModel.viewState.set(viewSate);
    }

    /**
     * Show the panel of the current view state again
     */
    private void refreshView() {
        // Because hideAllViews runs first, each show call below finds its view detached and
        // re-adds it instead of toggling it off. States 4, 8 and 9 are rebuilt; states 1, 5 and
        // any other value leave no panel.
        hideAllViews();
        int state = liveViewModel.viewState.get();
        if (state != 1) {
            if (state == 4) {
                showStreamType();
                return;
            }
            if (state != 5) {
                if (state == 8) {
                    showAlarmView();
                    return;
                }
                if (state == 9) {
                    showAlarmList();
                }
            }
        }
    }

    /**
     * Lays the page out again once the new configuration's views are in place.
     */
    private void refreshLayout() {
        // Requests a new layout pass of the root after the delayed panel refresh.
        rootLayout.requestLayout();
    }

    /**
     * Hide all views
     */
    private void hideAllViews() {
        // Each panel is removed only when it is attached, so a call with nothing open changes
        // nothing. Alongside removal it clears the state that belongs to each panel: the stream
        // switch flag, the alarm model's channel, the list model's channels and the audio menu
        // flag.
        if (streamTypeView != null && streamTypeView.getParent() != null) {
            ((LiveBindingBase) binding).overlayLayout.removeView(streamTypeView);
            liveViewModel.streamSwitchOpen.set(false);
        }
        if (talkView != null && talkView.getParent() != null) {
            rootLayout.removeView(talkView);
        }
        if (alarmView != null && alarmView.getParent() != null) {
            ((LiveBindingBase) binding).overlayLayout.removeView(alarmView);

            this.alarmViewModel.setChannel((ChannelViewModel) null);
            liveViewModel.audioMenuOpen.set(false);
        }
        if (alarmListView != null && alarmListView.getParent() != null) {
            ((LiveBindingBase) binding).overlayLayout.removeView(alarmListView);

            if (alarmListView.getViewModel() != null) {
                alarmListView.getViewModel().setChannels(null);
            }
            liveViewModel.audioMenuOpen.set(false);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the bus, closes the global progress dialog, cancels the hint toast, closes
        // the device settings dialog and stops orientation listening.
        super.onDestroy();
        unregisterEventBus();

        LoadingDialog.dismissProgress();

        if (toast != null) {
            toast.cancel();
        }

        // The dismiss listener clears these fields too; they are also cleared here in case it does
        // not run after destruction.
        if (deviceDialogWindow != null && deviceDialogWindow.isShowing()) {

            deviceDialogWindow.dismiss();
            deviceDialogWindow = null;
            deviceDialog = null;
        }
        disableOrientationListener();
    }

    /**
     * Delivered on the main thread, so every branch may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ValueHolder valueHolder) {
        // Live View Event
        InputDialog.InputDialogBuilder mRenameBuilder;
        // flag picks the action; flags 19 and 20 also carry an AlarmAudioInfoBean.AudioListInfo in
        // value, and flags not listed are ignored.
        switch (valueHolder.flag) {
            // Goes through showStreamType, so a second flag 1 while the panel is open closes it.
            case 1:
                // Display Stream Type
                showStreamType();
                break;
            // Flag 2 closes panels and turns talk off; flag 4 only turns it on.
            case 2:
                hideAllViews();
                // reset talk view with deactivated state.
                talkViewModel.talkOpen.set(false);
                break;
            case 3:
                // hide left show
                hideAllViews();
                break;
            case 4:
                talkViewModel.talkOpen.set(true);
                break;
            // Flag 6 toggles the preset dialog. The builder is configured only when none exists,
            // and a flag 6 while the dialog is showing dismisses it.
            case 6:
                //Preset dialog button event
                if (presetDialog == null) {
                    presetDialog = new PtzPresetDialog.Builder(this);
                    presetDialog.setFullWidth();
                    presetDialog.setWrapHeight();
                    presetDialog.setCancelable(false);
                    // The builder's own flag decides whether a click dismisses the dialog; the
                    // preset icons must leave it open for the name.
                    presetDialog.cancelable = false;
                    presetDialog.cancelOnTouchOutside = false;
                    // The configuration below applies only to a builder that has not been built
                    // yet; a built one stops here with IllegalStateException.
                    if (presetDialog.isBuilt()) {
                        throw new IllegalStateException("are you ok?");
                    }
                    presetDialog.style = R.style.TransparentDialogStyle;
                    presetDialog.setGravity(Gravity.CENTER);
                    // The channel is passed to the dialog as its preset source.
                    presetDialog.preset = channel;
                    presetDialog.onButtonClicked(R.id.ib_ptz_point1);
                    presetDialog.listener = new PtzPresetDialog.Callback() {
                        @Override
                        public final void onDialogConfirm(Dialog dialog, int pitch, String presetName) {
                            LiveViewModel v1 = liveViewModel;
                            if (v1.channelViewModel != null) {
                                PresetNameBean bean = new PresetNameBean();
                                bean.setMsgType("PresetName");
                                PresetNameBean.DataBean db = new PresetNameBean.DataBean();
                                LoadingDialog.showProgress(v1.context);

                                // Progress is already shown before this switch, for pitch 0 as
                                // well.
                                switch (pitch) {
                                    case 0:
                                        v1.ptzControl.setPreset(pitch, v1.ptzCallback);
                                        dialog.dismiss();
                                        presetDialog = null;
                                        presetDialogWindow = null;
                                        return;
                                    case 1:
                                        db.setPreset1(v1.channelViewModel.groupName.get());
                                        db.setPreset2(presetName);
                                        db.setPreset3(v1.channelViewModel.username.get());
                                        db.setPreset4(v1.channelViewModel.password.get());
                                        break;
                                    case 2:
                                        db.setPreset1(v1.channelViewModel.groupName.get());
                                        db.setPreset2(v1.channelViewModel.address.get());
                                        db.setPreset3(presetName);
                                        db.setPreset4(v1.channelViewModel.password.get());
                                        break;
                                    case 3:
                                        db.setPreset1(v1.channelViewModel.groupName.get());
                                        db.setPreset2(v1.channelViewModel.address.get());
                                        db.setPreset3(v1.channelViewModel.username.get());
                                        db.setPreset4(presetName);

                                        break;
                                    default:
                                        break;
                                }
                                bean.setData(db);

                                // The save runs on the io scheduler and its result comes back on
                                // the main thread to PresetSaveObserver, which gets the name and
                                // pitch.
                                io.reactivex.Observable.create(new PresetNameSubscriber(v1, bean))
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new PresetSaveObserver(v1, presetName, pitch));
                            }
                            // The dialog and both fields are cleared whether or not a channel
                            // exists, so the next flag 6 builds a new builder.
                            dialog.dismiss();
                            presetDialog = null;
                            presetDialogWindow = null;
                        }

                        @Override
                        public final void onDialogCancel(Dialog dialog) {
                            dialog.dismiss();
                            presetDialog = null;
                            presetDialogWindow = null;
                        }
                    };
                }

                // With the dialog open, the builder reference is dropped and the window dismissed;
                // otherwise the existing builder is shown and its window stored.
                if (presetDialogWindow != null && presetDialogWindow.isShowing()) {
                    presetDialog = null;
                    presetDialogWindow.dismiss();
                } else {
                    if (presetDialog != null) {
                        presetDialog.show();
                        presetDialogWindow = presetDialog.getDialog();
                    }
                }
                break;
            case 7:
                showAlarmView();
                break;
            case 8:
                this.liveViewModel.loadVideoSettings();
                break;
            case 10:
                this.liveViewModel.handleLiveEvent();
                break;
            case 11:
                // Flag 11 only closes an open preset dialog, never opens one.
                if (presetDialogWindow != null && presetDialogWindow.isShowing()) {
                    presetDialog = null;
                    presetDialogWindow.dismiss();
                }
                break;
            case 12:
                // Show progress dialog
                LoadingDialog.showProgress(this);
                break;
            case 13:
                // Dismiss progress dialog
                LoadingDialog.dismissProgress();
                break;
            case 18:
                // Reads channel.device, so this needs a non-null channel; the video model is
                // handed over as the dialog's player.
                if (alarmPopup == null) {
                    AddRecordDialog recordBuilder = new AddRecordDialog(this)
                            .setGravity(Gravity.CENTER)
                            .setCancelable(false);
                    recordBuilder.videoPlayer = liveViewModel.videoViewModel;
                    recordBuilder.recordModel = channel.device;
                    alarmPopup = recordBuilder;
                    alarmPopup.show();
                    alarmPopupDialog = alarmPopup.getDialog();
                    // Clears the fields when the dialog closes for any reason, which is what lets
                    // the next flag 18 create a new one.
                    alarmPopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface arg) {
                            if (alarmPopup != null) {
                                alarmPopup.cancelTimeout();
                                AddRecordDialog.releaseAudio();
                            }

                            alarmPopup = null;
                            alarmPopupDialog = null;
                        }
                    });
                }
                break;
            case 19:
                //Dialog builder for alarm audio rename page
                final AlarmAudioInfoBean.AudioListInfo audioInfo = (AlarmAudioInfoBean.AudioListInfo) valueHolder.value;
                // A builder is made only when none exists, pre-filled with the audio's current
                // name and limited to 16 characters by InputFilter.LengthFilter.
                if (renameDialog == null) {
                    mRenameBuilder = new InputDialog.InputDialogBuilder(this)
                            .setTitleRes(R.string.IDS_LIVE_CHANGE_AUDIO_NAME)
                            .setMessageHintRes(R.string.IDS_LIVE_RECORD_NAME_LIMIT)
                            .setCancelButton()
                            .setPositiveButtonRes(R.string.IDS_DIALOG_BTN_OK)
                            .selectButton(DialogInterface.BUTTON_POSITIVE)
                            .setMessage(audioInfo.getName());
                    mRenameBuilder.cancelOnTouchOutside = false;

                    int maxLength = 16;
                    InputDialog.InputDialogBuilder filteredBuilder = mRenameBuilder.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                    filteredBuilder.listener = new InputDialog.InputDialogListener() {
                        @Override
                        public final void onNegativeClick(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public final void onPositiveClick(Dialog dialog, String inputText) {
                            // An empty name shows a toast and returns without dismissing, so the
                            // user can type again.
                            if (TextUtils.isEmpty(inputText)) {
                                ToastUtils.showShort(R.string.IDS_LIVE_AUDIO_NAME_EMPTY);
                                return;
                            }

                            // The rename request goes out only while the alarm list and its model
                            // exist; the dialog is dismissed in every non-empty case.
                            if (alarmListView != null && alarmListView.getViewModel() != null) {
                                LoadingDialog.showProgress(LiveActivity.this);
                                RemoteDevice device = channel.device;
                                int audioId = audioInfo.getId();

                                RenameAudioSubscriber mRequest = new RenameAudioSubscriber(inputText, audioId, device);
                                io.reactivex.Observable.create(mRequest)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
                                    @Override
                                    public final void accept(Object object) {
                                        // A result of 0 means failure and shows a toast; any other
                                        // value only closes the progress dialog.
                                        Integer result = (Integer) object;
                                        LiveActivity.dismissLoading();
                                        if (result.intValue() == 0) {
                                            ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
                                        }
                                    }
                                });
                            }
                            dialog.dismiss();
                        }
                    };
                    renameDialog = filteredBuilder;
                }
                // The dialog is shown on every flag 19; its dismiss listener clears both fields so
                // the next event builds a builder with the new audio's name.
                renameDialog.show();
                renameDialogWindow = renameDialog.getDialog();
                renameDialogWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface arg) {
                        renameDialog = null;
                        renameDialogWindow = null;
                    }
                });
                break;
            case 20:
                //Delete the alarm audio confirmation dialog
                final AlarmAudioInfoBean.AudioListInfo audio = (AlarmAudioInfoBean.AudioListInfo) valueHolder.value;
                // A new confirmation dialog is built for each flag 20, so it always refers to the
                // audio in this event.
                ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this)
                        .setTitle("")
                        .setMessage(R.string.IDS_LIVE_RECORD_DELETE_MESSAGE)
                        .setNegativeText(R.string.IDS_DIALOG_BTN_CANCEL)
                        .setPositiveText(R.string.IDS_DIALOG_BTN_CONFIRM)
                        .setCancelable(false)
                        .setPositiveColor(Color.WHITE);
                builder.buttonListener = new ConfirmDialog.DialogButtonListener() {
                    @Override
                    public final void onConfirm(Dialog dialog) {
                        // Delete follows the rename flow: progress, request on the io scheduler,
                        // result on the main thread, with 0 shown as a failure toast.
                        if (alarmListView != null && alarmListView.getViewModel() != null) {
                            LoadingDialog.showProgress(LiveActivity.this);
                            RemoteDevice device = channel.device;
                            String audioName = audio.getName();
                            int audioId = audio.getId();

                            DeleteAudioSubscriber request = new DeleteAudioSubscriber(audioName, audioId, device);
                            io.reactivex.Observable.create(request)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
                                @Override
                                public final void accept(Object object) {
                                    Integer result = (Integer) object;
                                    LiveActivity.dismissLoading();
                                    if (result.intValue() == 0) {
                                        ToastUtils.showShort(R.string.IDS_SAVE_FAILED);
                                    }
                                }
                            });
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public final void onCancel(Dialog dialog) {
                    }
                };
                builder.show();
                break;
            case 21:
                // Outside ScreenUtils.isPortrait(), the page asks for portrait and sets the flag.
                // onConfigurationChanged then opens the list once the rotation is done.
                if (ScreenUtils.isPortrait()) {
                    // In portrait the list opens now; otherwise pendingOrientationRestore carries
                    // the request across the rotation.
                    showAlarmList();
                } else {
                    //Switch to portrait first, the alarm list is shown after the configuration change
                    pendingOrientationRestore = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case 22:
                //Shows the remote settings dialog
                deviceDialog = RemoteSettingUtil.showRemoteSettingsDialog(this, channel);
                // RemoteSettingUtil may return null, and then no dialog is shown and the fields
                // stay null.
                if (deviceDialog != null) {
                    deviceDialog.setTitle(ModelUtils.getDisplayName(channel));
                    deviceDialog.show();
                    deviceDialogWindow = deviceDialog.getDialog();
                    deviceDialogWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public final void onDismiss(DialogInterface arg) {
                            deviceDialogWindow = null;
                            deviceDialog = null;
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enable orientation listener; the orientation is released to the sensor once the device is turned.
     */
    private void enableOrientationListener() {
        // The detector is created once and reused. Each call resets the baseline to -1, so the
        // first reading after enabling becomes the reference; a later reading more than 90 degrees
        // away, for example 10 then 120, disables the listener and after 1000 ms hands orientation
        // back to the sensor.
        if (orientationListener == null) {
            orientationListener
                    = new OrientationDetector(LiveActivity.this) {
                @Override
                public final void onOrientationChanged(int screenSensorOrientation) {
                    super.onOrientationChanged(screenSensorOrientation);
                    // Readings of -1 are skipped and never become the baseline.
                    if (screenSensorOrientation == -1) {
                        return;
                    }

                    // The baseline test comes before the baseline is stored, so the first reading
                    // is only remembered and cannot trigger the release.
                    if (Math.abs(screenSensorOrientation - initialOrientation) > 90 && initialOrientation != -1) {
                        disableOrientationListener();
                        // setRequestedOrientation with SCREEN_ORIENTATION_SENSOR lifts the
                        // portrait request made by ValueHolder flag 21.
                        TimerUtil.delay(1000L, new TimerUtil.Callback() {
                            @Override
                            public final void onFinish(long elapsedTime) {
                                LiveActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        });

                    }

                    if (initialOrientation == -1) {
                        //Remember the first orientation
                        initialOrientation = screenSensorOrientation;
                    }
                }
            };
        }
        //Reset
        initialOrientation = -1;
        // Enabled again on each call, also when the detector already existed.
        orientationListener.enable();
    }

    /**
     * Disable orientation listener
     */
    final void disableOrientationListener() {
        // Does nothing if the detector was never created; otherwise it stops it and clears the
        // baseline so the next enable starts fresh.
        if (orientationListener != null) {
            orientationListener.disable();
            initialOrientation = -1;
        }
    }

    /**
     * Cancel the pending permission request, otherwise start talking if the channel supports it.
     */
    final void toggleTalk() {
        // With a permission request pending, this cancels it: pending goes false, the text is
        // cleared and channels are notified. Otherwise it closes panels and tries to start
        // talking.
        boolean isPendingStop = liveViewModel.permissionPending.get();
        if (isPendingStop) {
            LiveViewModel viewModel = this.liveViewModel;
            final boolean cancel = false;
            viewModel.permissionPending.set(cancel);
            viewModel.permissionText.set("");
            LiveViewModel.notifyChannelsChanged();
        } else {
            hideAllViews();
            LiveViewModel viewModel = this.liveViewModel;
            // Talk starts only with a video model and a channel; a channel without canTalk() gets
            // a toast, and no channel does nothing.
            if (!viewModel.isVideoViewModelMissing()) {
                ChannelViewModel talkChannel = viewModel.videoViewModel.channel;
                if (talkChannel != null) {
                    if (talkChannel.canTalk()) {
                        // Enable talking button
                        viewModel.resumeTalk.set(true);
                        viewModel.talkPending.set(true);

                        // Update icons' state
                        viewModel.setLiveControlsEnabled(true);
                        // startTalk runs only when not already talking, so repeated calls do not
                        // start a second session; the icons are updated either way.
                        if (!viewModel.talking) {
                            viewModel.startTalk();
                        }
                        viewModel.volumeIcon.set(Integer.valueOf(R.drawable.ic_volume_invalid));
                        viewModel.micIcon.set(Integer.valueOf(R.drawable.ic_volume_invalid_md));
                    } else {
                        ToastUtils.showShort(R.string.IDS_LIVE_TALKER_NOT_SUPPORT_TALK);
                    }
                }
            }
            // The permission text is cleared on this path too, and the empty text does not match
            // what permissionListener waits for.
            viewModel.permissionText.set("");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are handed to LivePermissionHelper after the base class has seen them.
        LivePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Dispatch touch event
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Sees every touch before the child views and always passes it on to super, so it never
        // consumes events; it only records gesture state, drives PTZ and closes panels.
        int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            // The press point is the reference for both the PTZ drag distance and the click test
            // on finger-up; scroll and pointer state are reset for each new gesture.
            case MotionEvent.ACTION_DOWN:
                pressX = event.getX();
                pressY = event.getY();
                this.pointerCount = 1;

                touchStartX = event.getX();
                touchStartY = event.getY();
                this.scrollAmount = 0.0F;
                break;

            // A second finger marks the gesture as multi-touch until the final ACTION_UP clears
            // it.
            case MotionEvent.ACTION_POINTER_DOWN:
                this.multiTouch = true;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_MOVE:

                // While recordActive is set, the extended controls count as the PTZ area;
                // otherwise only the panel and arrow layout do.
                boolean isInsidePtzControls = liveViewModel.recordActive.get() ?
                        isInsidePtzControls(event) : isInsidePtzPanel(event);
                float moveX = event.getX();
                float moveY = event.getY();

                // Start PTZ control when a drag on the video moves far enough.

                if (!ptzStarted) {

                    // PTZ by drag is blocked while more than one finger is down, while the channel
                    // is ptzLocked, or while the zoom view is visible. It is also blocked on a
                    // disconnected channel unless FeatureConfig allows unrestricted PTZ, and always
                    // without a channel.
                    boolean ptzDisabled = multiTouch || channel == null || channel.wifiEnabled.get() ||
                            (!(FeatureConfig.instance.isPtzUnrestricted())
                                    && channel.muted.get())
                            || (videoView != null && videoView.getZoomView() != null &&
                            videoView.getZoomView().getVisibility() == View.VISIBLE);
                    // A drag inside the PTZ controls never starts a drag PTZ.
                    if (!ptzDisabled && !isInsidePtzControls) {
                        boolean isPtzTimerActive = false;
                        // Drag PTZ is only for channels whose hasIntercom() is true, and only when
                        // the press began inside the video view's visible rect.
                        if (channel == null || channel.hasIntercom()) {

                            final Rect mPtzRect = new Rect();
                            videoView.getGlobalVisibleRect(mPtzRect);
                            // The press point, not the current point, decides whether the gesture
                            // began on the video.
                            if (mPtzRect.contains((int) pressX, (int) pressY)) {

                                float displacementX = Math.abs(event.getX() - pressX);
                                float displacementY = Math.abs(event.getY() - pressY);
                                // The drag must exceed 30 px straight-line distance; a 20 by 20 px
                                // move is about 28.3 px and starts nothing.
                                if (Math.sqrt(displacementX * displacementX + displacementY * displacementY) < threshold) {
                                    // Movement is too small.
                                } else {
                                    Logger.info("LiveActivity", "ptz start");

                                    //Calculates direction
                                    float deltaX = moveX - pressX;
                                    float deltaY = moveY - pressY;
                                    float absDeltaX = Math.abs(deltaX);
                                    float absDeltaY = Math.abs(deltaY);
                                    // Screen y grows downward, so a finger moving up (negative
                                    // deltaY) maps to "down". Press (500,800) to (510,700) gives
                                    // deltaX 10, deltaY -100, about 100.5 px, so "down". Equal
                                    // axis lengths give "none".
                                    if (deltaY < 0 && absDeltaY > absDeltaX) {
                                        ptzDirection = "down";
                                    } else if (deltaY > 0 && absDeltaY > absDeltaX) {
                                        ptzDirection = "up";
                                    } else if (deltaX > 0 && absDeltaX > absDeltaY) {
                                        ptzDirection = "right";
                                    } else if (deltaX < 0 && absDeltaX > absDeltaY) {
                                        ptzDirection = "left";
                                    } else {
                                        ptzDirection = "none";
                                    }

                                    //Preform PTZ control
                                    liveViewModel.ptzMove(ptzDirection, true);
                                    isPtzTimerActive = true;
                                }
                            }
                        }
                        // Once started, the direction stays fixed for the rest of the gesture,
                        // because this block only runs while ptzStarted is false.
                        if (isPtzTimerActive) {
                            ptzStarted = true;
                        }
                    }
                }

                // A second finger during a drag stops the PTZ move at once.
                if (multiTouch) {
                    if (ptzStarted) {
                        stopPtzTimerSafe();
                        ptzStarted = false;
                    }
                }
                break;

            // Finger-up decides between a click and the end of a drag; a running PTZ move is
            // stopped either way.
            case MotionEvent.ACTION_UP:
                moveX = event.getX();
                moveY = event.getY();

                // A press that hardly moved counts as a click.
                float deltaX = Math.abs(moveX - pressX);
                float deltaY = Math.abs(moveY - pressY);
                double pressShift = Math.sqrt(deltaX * deltaX + deltaY * deltaY);

                // Under 20 px of travel counts as a click; from (100,100) to (112,116) is exactly
                // 20 px and does not count.
                if (pressShift < 20.0) {
                    // This is a clicking event.
                    if (liveViewModel.viewState.get() == 8) {

                        // With the alarm panel open, a click outside it and outside the toolbar
                        // closes it with the out animation.
                        Rect alarmRect = new Rect();
                        this.alarmView.getGlobalVisibleRect(alarmRect);
                        Rect rRenameIcon = new Rect();
                        ((LiveBindingBase) binding).liveToolBar.getRoot().getGlobalVisibleRect(rRenameIcon);
                        Rect rDeleteIcon = new Rect();
                        ((LiveBindingBase) binding).liveToolBar.getRoot().getGlobalVisibleRect(rDeleteIcon);
                        int touchX = (int) event.getX(), touchY = (int) event.getY();
                        if (!alarmRect.contains(touchX, touchY) && !rRenameIcon.contains(touchX, touchY) && !rDeleteIcon.contains(touchX, touchY)) {
                            animateOut();
                        }

                    } else if (liveViewModel.viewState.get() == 9 && renameDialogWindow == null) {
                        // The alarm list closes only on clicks outside the list, the toolbar and
                        // the video container, and only while no rename dialog is open.
                        Rect rListView = new Rect();
                        this.alarmListView.getGlobalVisibleRect(rListView);
                        Rect closeRect = new Rect();
                        ((LiveBindingBase) binding).liveToolBar.getRoot().getGlobalVisibleRect(closeRect);
                        Rect ptzFilerRect = new Rect();
                        ((LiveBindingBase) binding).liveToolBar.getRoot().getGlobalVisibleRect(ptzFilerRect);
                        Rect timeRect = new Rect();
                        ((LiveBindingBase) binding).liveToolBar.getRoot().getGlobalVisibleRect(timeRect);
                        Rect ptzTrackRect = new Rect();
                        ((LiveBindingBase) binding).liveToolBar.getRoot().getGlobalVisibleRect(ptzTrackRect);
                        Rect monitorRect = new Rect();
                        ((LiveBindingBase) binding).videoContainer.getGlobalVisibleRect(monitorRect);
                        int touchX = (int) event.getX(), touchY = (int) event.getY();

                        //If the click is outside the alarm list, close.
                        if (
                                !rListView.contains(touchX, touchY)
                                        && !ptzFilerRect.contains(touchX, touchY)
                                        && !closeRect.contains(touchX, touchY)
                                        && !timeRect.contains(touchX, touchY)
                                        && !ptzTrackRect.contains(touchX, touchY)
                                        && !monitorRect.contains(touchX, touchY)
                                ) {
                            animateOut();
                        }

                    } else if (liveViewModel.viewState.get() == 4) {
                        // The stream panel closes on a click outside it and outside the toolbar.
                        Rect streamRect = new Rect();
                        this.streamTypeView.getGlobalVisibleRect(streamRect);
                        Rect closeRect = new Rect();
                        ((LiveBindingBase) binding).liveToolBar.getRoot().getGlobalVisibleRect(closeRect);
                        Rect ptzFilerRect = new Rect();
                        ((LiveBindingBase) binding).liveToolBar.getRoot().getGlobalVisibleRect(ptzFilerRect);

                        int touchX = (int) event.getX(), touchY = (int) event.getY();
                        if (!streamRect.contains(touchX, touchY) && !closeRect.contains(touchX, touchY) && !ptzFilerRect.contains(touchX, touchY)) {
                            animateOut();
                        }

                    } else if (ScreenUtils.isLandscape()) {

                        // With no panel open outside portrait, a click toggles the PTZ controls:
                        // outside the current PTZ area they are hidden, and when they are hidden a
                        // click shows them.
                        if (((LiveBindingBase) binding).livePtzView.getRoot().getVisibility() == View.VISIBLE) {
                            if (liveViewModel.recordActive.get()) {
                                if (!isInsidePtzControls(event)) {
                                    ((LiveBindingBase) binding).livePtzView.getRoot().setVisibility(View.GONE);
                                    ((LiveBindingBase) binding).ptzArrowLayout.getRoot().setVisibility(View.GONE);
                                    ((LiveBindingBase) binding).ptzArrowLayout.getRoot().setVisibility(View.GONE);

                                    this.liveViewModel.states.showPtzPanel.set(false);
                                }
                            } else {
                                if (!isInsidePtzPanel(event)) {

                                    ((LiveBindingBase) binding).livePtzView.getRoot().setVisibility(View.GONE);
                                    ((LiveBindingBase) binding).ptzArrowLayout.getRoot().setVisibility(View.GONE);
                                    this.liveViewModel.states.showPtzPanel.set(false);

                                    if (liveViewModel.recordActive.get()) {
                                        ((LiveBindingBase) binding).ptzArrowLayout.getRoot().setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            showPtzControls();
                        }
                    }
                }
                // Every drag that started is stopped on finger-up, and the multi-touch flag is
                // reset for the next gesture.
                if (ptzStarted) {
                    stopPtzTimerSafe();
                    ptzStarted = false;
                }
                this.multiTouch = false;
                break;
            default:
                break;
        }
        // The event always continues to the normal view dispatch, whatever happened above.
        return super.dispatchTouchEvent(event);
    }


    /**
     * Sends the same direction with false, so the device stops exactly the movement this gesture
     * started.
     */
    private void stopPtzTimerSafe() {

        Logger.info("LiveActivity", "ptz stop");

        this.liveViewModel.ptzMove(this.ptzDirection, false);
    }

    /**
     * Is it inside the PTZ Control Panel.
     * @param event MotionEvent
     * @return Is it inside the PTZ Control Panel
     */
    private boolean isInsidePtzPanel(MotionEvent event) {
        ((LiveBindingBase) binding).livePtzView.getRoot().getGlobalVisibleRect(ptzPanelRect);
        ((LiveBindingBase) binding).ptzArrowLayout.getRoot().getGlobalVisibleRect(ptzCenterRect);
        ((LiveBindingBase) binding).ptzArrowLayout.getRoot().getGlobalVisibleRect(ptzBottomRect);
        ((LiveBindingBase) binding).ptzArrowLayout.getRoot().getGlobalVisibleRect(ptzTopRect);

        // True when the touch falls in the PTZ panel or in the arrow layout's visible rect.
        int touchX = (int) event.getX(), touchY = (int) event.getY();

        return ptzPanelRect.contains(touchX, touchY) || ptzCenterRect.contains(touchX, touchY) || ptzTopRect.contains(touchX, touchY) || ptzBottomRect.contains(touchX, touchY);

    }

    /**
     * Is it inside the PTZ Control Panel with the extended PTZ controls?
     * @param event MotionEvent
     * @return Is it inside the PTZ Control Panel with the extended PTZ controls?
     */
    private boolean isInsidePtzControls(MotionEvent event) {
        ((LiveBindingBase) binding).livePtzView.getRoot().getGlobalVisibleRect(ptzPanelRect);
        ((LiveBindingBase) binding).ptzArrowLayout.getRoot().getGlobalVisibleRect(ptzLeftRect);
        ((LiveBindingBase) binding).ptzArrowLayout.getRoot().getGlobalVisibleRect(ptzRightRect);
        ((LiveBindingBase) binding).ptzArrowLayout.getRoot().getGlobalVisibleRect(ptzUpRect);
        ((LiveBindingBase) binding).ptzArrowLayout.getRoot().getGlobalVisibleRect(ptzDownRect);
        ((LiveBindingBase) binding).ptzArrowLayout.getRoot().getGlobalVisibleRect(ptzStopRect);

        // Same test with the extended set of rectangles, used while recordActive is set.
        int touchX = (int) event.getX(), touchY = (int) event.getY();

        return ptzPanelRect.contains(touchX, touchY) || ptzLeftRect.contains(touchX, touchY) || ptzRightRect.contains(touchX, touchY) || ptzUpRect.contains(touchX, touchY) || ptzDownRect.contains(touchX, touchY) || ptzStopRect.contains(touchX, touchY);

    }


    /**
     * Shows the PTZ panel and arrows and sets showPtzPanel so the bound state matches; called
     * after rotating away from portrait and on a click while the controls are hidden.
     */
    private void showPtzControls() {

        ((LiveBindingBase) binding).livePtzView.getRoot().setVisibility(View.VISIBLE);

        ((LiveBindingBase) binding).ptzArrowLayout.getRoot().setVisibility(View.VISIBLE);
        this.liveViewModel.states.showPtzPanel.set(true);

        if (liveViewModel.recordActive.get()) {
            ((LiveBindingBase) binding).ptzArrowLayout.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Codes 17 and 18 show and close the global progress dialog; code 19 opens the speaker and
     * microphone level dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        switch (event.code) {
            case 17:
                LoadingDialog.showProgress(this);
                break;

            case 18:
                LoadingDialog.dismissProgress();
                break;
            case 19:
                //Show video sound settings dialog
                if (liveViewModel.videoSettings == null || liveViewModel.videoSettings.data == null) {
                    // Without loaded settings no dialog opens.
                    return;
                }
                // Reads the first channel's audio settings, so at least one channel entry is
                // assumed.
                VideoGsonBean.DataBean.ChannelBean.AudioBean audioBean = liveViewModel.videoSettings.data
                        .getChannel().get(0).getAudio();
                List<LevelAdjustItemViewModel> itemViewModels = new ArrayList<>();
                // Item ids 1 (speaker, ao) and 0 (microphone, ai) are what levelAdjustListener
                // switches on; each item takes its range and current volume from the audio bean.
                LevelAdjustItemViewModel sound = new LevelAdjustItemViewModel(1, R.drawable.ic_sound_dark_sm, audioBean.getAoRange(), audioBean.getAoVolume());
                LevelAdjustItemViewModel mic = new LevelAdjustItemViewModel(0, R.drawable.ic_mic_white_sm, audioBean.getAiRange(), audioBean.getAiVolume());
                itemViewModels.add(sound);
                itemViewModels.add(mic);
                new LevelAdjustDialogs.LevelAdjustDialog(this)
                        .setTitle(R.string.IDS_REMOTE_SETTING_SPEAKER)
                        .setItems(itemViewModels)
                        .setOnLevelChangeListener(levelAdjustListener)
                        .setOnDismissListener(new BaseDialog.OnDismissListener() {
                            @Override
                            public final void onDismiss(BaseDialog arg) {
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEvent deviceEvent) {
        Logger.info("LiveActivity", "onEvent <<RSDeviceEvent>>, type: %d", Integer.valueOf(deviceEvent.code));
        // Codes 4, 6 and 7 carry a Long device primary key in data; when it matches this channel's
        // device the page closes. This reads this.channel, so the channel must be non-null.
        if (deviceEvent.code == 4 || deviceEvent.code == 6 || deviceEvent.code == 7) {
            long primaryKey = ((Long) deviceEvent.data).longValue();
            //Device deleted
            if (primaryKey == this.channel.device.device.primaryKey.longValue()) {
                finish();
            }
        }
    }

    /**
     * Static helper so the anonymous Rx consumers above can close the global progress dialog.
     */
    public static void dismissLoading() {
        LoadingDialog.dismissProgress();
    }

}
