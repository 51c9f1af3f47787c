/*
 * Lets the user view and edit a device channel's weekly schedule, one schedule type at a time, and
 * write it back to the device. A sticky EventBus message with code 4 supplies the channel. Its
 * device is then queried on an IO thread for getScheduleInfo, and the reply fills the toolbar
 * spinner with the channel's types and shows the first one. The device stores each type as 7 day
 * rows of 48 half-hour slots, while SchedulesView edits a 7 by 24 hour grid, so slots are folded
 * into hours for display and doubled back into slots when collected. Edits are compared with a
 * cloned copy of the original data to enable the save button and track per-type changes, and
 * switching types first writes the visible grid back into the reply bean. Saving sends that same
 * bean, relabelled setScheduleInfo, and on success clears the change state.
 */
package com.dallatia.smartcam.ui.remotesetting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.rsuisdk.nicespinner.schedulesSpinner.OnSpinnerItemSelectedListener;
import com.dallatia.rsuisdk.nicespinner.schedulesSpinner.ScheduleItem;
import com.dallatia.rsuisdk.toolbar.ScheduleToolBar;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseToolBarSupportActivity;
import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.util.RemoteSettingUtil;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.remotesetting.model.BaseGsonBean;
import com.dallatia.smartcam.ui.remotesetting.model.RemoteSettingModel;
import com.dallatia.smartcam.ui.remotesetting.model.ScheduleGsonBean;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;
import com.dallatia.smartcam.widget.schedulesview.OnSchedulesChangeListener;
import com.dallatia.smartcam.widget.schedulesview.SchedulesView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排程设置页面
 */
public class ScheduleSettingActivity extends BaseToolBarSupportActivity implements OnSpinnerItemSelectedListener, OnSchedulesChangeListener {

    /**
     * Raw type names as the device reports them; a name's position here is its index into
     * timeBarColors, and getTypeIndex returns -1 for anything not listed.
     */
    private static final String[] scheduleTypeNames = new String[] { "Motion", "Normal", "Human", "Audio", "SoundDetection", "Pir", "IO", "Smart" };
    /**
     * Grid colours parallel to scheduleTypeNames, so Audio (index 3) and SoundDetection (index 4)
     * both draw in the audio colour.
     */
    @ColorRes
    static final int[] timeBarColors = {
            R.color.timebar_time_color_motion, R.color.timebar_time_color_normal,
            R.color.timebar_time_color_human, R.color.timebar_time_color_audio,
            R.color.timebar_time_color_audio, R.color.timebar_time_color_pir,
            R.color.timebar_time_color_io, R.color.timebar_time_color_intell };
    /**
     * Channel taken from the EventBus message; its device is the target of both the query and the
     * save.
     */
    private ChannelViewModel settingData;
    private RemoteSettingModel remoteModel;
    /**
     * Schedule category from the launching intent, sent as scheduleType on both the query and the
     * save.
     */
    private String scheduleType;
    // 查询到的原始排程数据，用于判断是否被修改
    ScheduleGsonBean.DataBean.ChannelBean.TypeDataBean originalTypeData;
    private SchedulesView schedulesView;
    ScheduleToolBar toolBar;
    /**
     * Holds whichever subscription was made last, the query or a save, so onDestroy can dispose
     * it.
     */
    Disposable disposable;
    /**
     * Raw device type name currently shown in the grid, not the localized label;
     * collectSelectedPoints writes into this type.
     */
    private String currentType;
    // 每个排程类型是否有未保存的修改，1 表示已修改
    int[] changedFlags;
    /**
     * The query reply; it also serves as the save request and is edited in place, so it must be
     * set before any grid callback or save.
     */
    BaseGsonBean<ScheduleGsonBean.DataBean> scheduleBean;
    /**
     * Spinner position last chosen, used as the index into changedFlags.
     */
    private int selectedPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remotesetting_schedule_activity);
        initToolbar();
        scheduleType = getIntent().getStringExtra("scheduleType");
        remoteModel = new RemoteSettingModel();
        // Registration comes last because EventBus delivers sticky events during register, so the
        // toolbar, grid view, scheduleType and remoteModel must already exist when onChannel runs.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        toolBar = (ScheduleToolBar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        toolBar.setSpinnerListener(this);
        // Save stays disabled until onSchedulePointsChanged finds a difference from the original
        // data.
        toolBar.setRightButtonEnable(false);
        toolBar.setRightClickListener(this::onRightButtonClicked);
        toolBar.setLeftLayoutClickListener(this::onLeftButtonClicked);
        schedulesView = (SchedulesView) findViewById(R.id.schedules);
        // Grid edits report back through onSchedulePointsChanged.
        schedulesView.setDataChangeListener(this);
    }

    private void onRightButtonClicked(View view) {
        // Saves and stays on the page; the success message is shown instead of closing.
        saveSchedule(false);
    }

    private void onLeftButtonClicked(View view) {
        onBackPressed();
    }

    /**
     * Only code 4 is handled, and a message without data is ignored; the message carries the
     * channel whose schedule this page edits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChannel(EventMessage<ChannelViewModel> msg) {
        if (msg.code == 4) {
            ChannelViewModel data = msg.data;
            if(data == null) {
                return;
            }
            settingData = data;
            DialogInterface.OnCancelListener cancelListener = this::onCancelDialog;
            LoadingDialog.showBlankProgress(this);
            // queryScheduleInfo runs on the IO scheduler and its result is handled on the main
            // thread.
            Observable<BaseGsonBean<ScheduleGsonBean.DataBean>> observable = Observable.create(this::queryScheduleInfo);
            observable.subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Observer<BaseGsonBean<ScheduleGsonBean.DataBean>>() {
                          @Override
                          public void onSubscribe(Disposable d) {
                              // Kept so onDestroy can cancel the query if the page closes first.
                              disposable = d;
                          }

                          @Override
                          public void onNext(BaseGsonBean<ScheduleGsonBean.DataBean> action) {
                              scheduleBean = action;
                              Logger.info("ScheduleSettingActivity", "onNext: " + scheduleBean);
                              ScheduleGsonBean.DataBean.ChannelBean channel = null;
                              // A missing or empty channel list leaves nothing to edit, so the
                              // page closes; the onComplete from queryScheduleInfo still dismisses
                              // the loading dialog.
                              if(scheduleBean.getData().getChannel() == null || scheduleBean.getData().getChannel().isEmpty()) {
                                  ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
                                  finish();
                                  return;
                              }
                              // Only the first channel in the reply is used, here and in every
                              // later read or write.
                              channel = scheduleBean.getData().getChannel().get(0);
                              if(channel == null) {
                                  ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
                                  finish();
                                  return;
                              }
                              int length = channel.getType().size();
                              // One flag per type the device reports, including any type left out
                              // of the spinner below.
                              changedFlags = new int[length];
                              try {
                                  // A clone is kept as the unchanged baseline because the live
                                  // typeData is overwritten by collectSelectedPoints.
                                  originalTypeData = (ScheduleGsonBean.DataBean.ChannelBean.TypeDataBean) channel.getTypeData().clone();
                              } catch (CloneNotSupportedException e) {
                                  e.printStackTrace();
                              }
                              List<ScheduleItem> list = new ArrayList<>(length);
                              for (int i = 0; i < length; i++) {
                                  String type = channel.getType().get(i);
                                  // Human is listed only when the policy reports human detection
                                  // as supported; all other types are always considered.
                                  if(PolicyHolder.policy.isHumanDetectionSupported() || !"Human".equals(type)) {
                                      int index = getTypeIndex(type);
                                      // A type missing from scheduleTypeNames aborts setup before
                                      // the spinner is filled.
                                      if(index == -1) {
                                          ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
                                          finish();
                                          return;
                                      }
                                      // Swaps the raw name for its localized label; Audio and
                                      // SoundDetection share one label.
                                      switch (type) {
                                          case "Normal":
                                              type = StringUtils.getString(R.string.IDS_REMOTE_SETTING_SCHEDULE_NORMAL);
                                              break;
                                          case "Motion":
                                              type = StringUtils.getString(R.string.IDS_REMOTE_SETTING_SCHEDULE_MOTION);
                                              break;
                                          case "Human":
                                              type = StringUtils.getString(R.string.IDS_REMOTE_SETTING_SCHEDULE_HUMAN);
                                              break;
                                          case "Audio":
                                              type = StringUtils.getString(R.string.IDS_REMOTE_SETTING_SCHEDULE_AUDIO);
                                              break;
                                          case "SoundDetection":
                                              type = StringUtils.getString(R.string.IDS_REMOTE_SETTING_SCHEDULE_AUDIO);
                                              break;
                                          case "Pir":
                                              type = StringUtils.getString(R.string.IDS_REMOTE_SETTING_SCHEDULE_PIR);
                                              break;
                                          case "IO":
                                              type = StringUtils.getString(R.string.IDS_REMOTE_SETTING_SCHEDULE_IO);
                                              break;
                                          case "Smart":
                                              type = StringUtils.getString(R.string.IDS_REMOTE_SETTING_SCHEDULE_SMART);
                                              break;
                                      }
                                      // The colour is looked up with the index computed from the
                                      // raw name before the label swap.
                                      int color = timeBarColors[index];
                                      list.add(new ScheduleItem(type, color));
                                  }
                              }
                              toolBar.setSpinnerData(list);
                              // Position 0 is used directly as an index into the channel's type
                              // list.
                              showScheduleType(0);
                          }

                          @Override
                          public void onError(Throwable e) {
                              // Any failure, including a reply with the wrong message type, closes
                              // the page.
                              LoadingDialog.dismissProgress();
                              Logger.warn("ScheduleSettingActivity", e.getMessage());
                              ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
                              finish();
                          }

                          @Override
                          public void onComplete() {
                              LoadingDialog.dismissProgress();
                          }
                      });
        }
    }

    private void onCancelDialog(DialogInterface dialogInterface) {
        finish();
    }

    /**
     * Runs on an IO thread: sends a getScheduleInfo request for scheduleType to the channel's
     * device and emits the reply only if it comes back with the same message type; a null reply or
     * any other type becomes an error.
     */
    private void queryScheduleInfo(ObservableEmitter<? super BaseGsonBean<ScheduleGsonBean.DataBean>> emitter) {
        BaseGsonBean<ScheduleGsonBean.DataBean> scheduleBean = new BaseGsonBean<>();
        scheduleBean.setMsgType("getScheduleInfo");
        ScheduleGsonBean.DataBean data = new ScheduleGsonBean.DataBean();
        data.setScheduleType(scheduleType);
        scheduleBean.setData(data);
        BaseGsonBean<ScheduleGsonBean.DataBean> gson = remoteModel.queryRemoteDataByJson(settingData.device, scheduleBean, ScheduleGsonBean.DataBean.class);
        if (gson != null && gson.getMsgType().equals("getScheduleInfo")) {
            emitter.onNext(gson);
        } else {
            emitter.onError(new Throwable("init data error!"));
        }
        emitter.onComplete();
    }

    /**
     * Loads one type's slot data into the grid. Hour j reads slots 2j and 2j+1, so a day starting
     * [0,1,0,0,…] shows hour 0 selected and hour 1 clear. Returns without touching the view when
     * getTypeList has no list for the type.
     */
    private void showScheduleType(int position) {
        ScheduleGsonBean.DataBean.ChannelBean channel = scheduleBean.getData().getChannel().get(0);
        // currentType changes here, which is why onItemSelected must collect the grid before
        // calling this.
        currentType = channel.getType().get(position);

        List<List<Integer>> list = getTypeList(channel.getTypeData(), currentType);
        if(list == null) {
            return;
        }

        // 每小时对应两个半小时段，任一段被选中即视为该小时被选中
        int[][] selectData = new int[7][24];
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 24; j++) {
                if(list.get(i).get(j * 2) == 1) {
                    selectData[i][j] = 1;
                } else if(list.get(i).get(j * 2 + 1) == 1) {
                    selectData[i][j] = 1;
                }
            }
        }
        // The grid colour follows the type's position in scheduleTypeNames.
        schedulesView.setSelectedColor(timeBarColors[getTypeIndex(currentType)]);
        schedulesView.setSelectPoint(selectData);
    }

    /**
     * Writes the grid for currentType back into the live typeData, expanding each hour into two
     * equal half-hour slots: a selected hour j sets slots 2j and 2j+1 to 1, giving 7 lists of 48
     * values. A type name with no matching case leaves the data unchanged.
     */
    private void collectSelectedPoints() {
        ScheduleGsonBean.DataBean.ChannelBean channel = scheduleBean.getData().getChannel().get(0);
        int[][] selectPoint = schedulesView.getSelectPoint();
        List<List<Integer>> lists = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            List<Integer> list = new ArrayList<>();
            for (int j = 0; j < 24; j++) {
                list.add(selectPoint[i][j]);
                list.add(selectPoint[i][j]);
            }
            lists.add(list);
        }

        switch (currentType) {
            case "Human":
                channel.getTypeData().setHuman(lists);
                break;
            case "Motion":
                channel.getTypeData().setMotion(lists);
                break;
            case "Normal":
                channel.getTypeData().setNormal(lists);
                break;
            case "Audio":
                channel.getTypeData().setAudio(lists);
                break;
            case "SoundDetection":
                channel.getTypeData().setSoundDetection(lists);
                break;
            case "IO":
                channel.getTypeData().setIO(lists);
                break;
            case "Pir":
                channel.getTypeData().setPir(lists);
                break;
            case "Smart":
                channel.getTypeData().setSmart(lists);
                break;
        }
    }

    /**
     * Linear search of scheduleTypeNames that returns -1 for null or unknown names; for example,
     * "Motion" gives 0 and "Smart" gives 7.
     */
    private static int getTypeIndex(String type) {
        if(type == null) {
            return -1;
        }
        for (int i = 0; i < scheduleTypeNames.length; i++) {
            if(type.equals(scheduleTypeNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Picks the slot list for a raw type name from the given type data; an unknown name yields
     * null, which callers treat as nothing to show or compare.
     */
    private static List<List<Integer>> getTypeList(ScheduleGsonBean.DataBean.ChannelBean.TypeDataBean typeDataBean, String type) {
        List<List<Integer>> list = null;
        switch (type) {
            case "Normal":
                list = typeDataBean.getNormal();
                break;
            case "Motion":
                list = typeDataBean.getMotion();
                break;
            case "Human":
                list = typeDataBean.getHuman();
                break;
            case "Audio":
                list = typeDataBean.getAudio();
                break;
            case "SoundDetection":
                list = typeDataBean.getSoundDetection();
                break;
            case "Pir":
                list = typeDataBean.getPir();
                break;
            case "IO":
                list = typeDataBean.getIO();
                break;
            case "Smart":
                list = typeDataBean.getSmart();
                break;
        }
        return list;
    }

    /**
     * 保存数据
     * @param finishPage 是否到关闭页面
     */
    private void saveSchedule(final boolean finishPage) {
        DialogInterface.OnCancelListener cancelListener = dialog -> {
            if(disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        };
        LoadingDialog.showBlankProgress(this);
        // doSave runs on the IO scheduler and its result is handled on the main thread by
        // onSaveResult.
        Observable<ModelEnums.ResultCode> observable4Save = Observable.create(this::doSave);
        // Replaces the query subscription in disposable, so onDestroy cancels the save instead.
        disposable = observable4Save.subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(action -> onSaveResult(finishPage, action));
    }

    /**
     * Turns the query reply into the save request in place: relabels it setScheduleInfo, resets
     * scheduleType, folds the visible grid into it, then sends it to the device and emits the
     * result code. Collecting here includes edits to the type on screen, which have not yet gone
     * through onItemSelected.
     */
    private void doSave(ObservableEmitter<? super ModelEnums.ResultCode> emitter) {
        scheduleBean.setMsgType("setScheduleInfo");
        scheduleBean.getData().setScheduleType(scheduleType);
        collectSelectedPoints();
        Logger.info("ScheduleSettingActivity", "saveData: " + scheduleBean);
        emitter.onNext(remoteModel.setRemoteDataByJson(settingData.device, 2000, scheduleBean, ScheduleGsonBean.DataBean.class));
    }

    /**
     * On failure the change flags and save button are left as they were, so the user can retry. On
     * success both are cleared, then the page either closes or shows the success message through
     * the same dialog helper.
     */
    private void onSaveResult(boolean finishPage, ModelEnums.ResultCode code) {
        LoadingDialog.dismissProgress();
        if(code != ModelEnums.ResultCode.rs_success) {
            Logger.error("ScheduleSettingActivity", "saveData: " + code.value);
            RemoteSettingUtil.showErrorDialog(ScheduleSettingActivity.this, R.string.IDS_SAVE_FAILED);
            return;
        }
        toolBar.setRightButtonEnable(false);
        for (int i = 0; i < changedFlags.length; i++) {
            changedFlags[i] = 0;
        }
        if(finishPage) {
            finish();
            return;
        }
        RemoteSettingUtil.showErrorDialog(ScheduleSettingActivity.this, R.string.IDS_SAVE_SUCCESS);
    }

    @Override
    public final void onSchedulePointsChanged(int[][] selectedPoints) {
        List<List<Integer>> list = getTypeList(originalTypeData, currentType);
        if(list == null) {
            return;
        }
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 24; j++) {
                if(list.get(i).get(j * 2) != selectedPoints[i][j]) {
                    toolBar.setRightButtonEnable(true);
                    changedFlags[selectedPosition] = 1;
                    return;
                }
            }
        }
        changedFlags[selectedPosition] = 0;
        for (int i = 0; i < changedFlags.length; i++) {
            if(i != selectedPosition && changedFlags[i] == 1) {
                toolBar.setRightButtonEnable(true);
                return;
            }
        }
        toolBar.setRightButtonEnable(false);
    }

    @Override
    public final void onItemSelected(int position) {
        Logger.debug("ScheduleSettingActivity", "onItemSelected: " + position);
        selectedPosition = position;
        collectSelectedPoints();
        showScheduleType(position);
    }

    @Override
    public void onBackPressed() {
        // 如果数据被修改，提示用户要保存修改
        if(toolBar.getRightButton().isEnabled()) {
            ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this)
                    .setMessage(R.string.IDS_REMOTE_SETTING_MESSAGE_BACK)
                    .setPositiveText(R.string.IDS_DIALOG_BTN_OK)
                    .setNegativeText(R.string.IDS_DIALOG_BTN_CANCEL)
                    .setTitle(-1);
            builder.buttonListener = new ConfirmDialog.DialogButtonListener() {
                @Override
                public final void onConfirm(Dialog dialog) {
                    // Saves with finishPage true, so the page closes only after a successful save.
                    saveSchedule(true);
                }

                @Override
                public final void onCancel(Dialog dialog) {
                    // Cancel discards the edits and closes.
                    finish();
                }
            };
            builder.show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog still open and cancels the in-flight query or save before
        // unregistering.
        LoadingDialog.dismissProgress();
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public enum ScheduleType {
        CaptureType, RecordType, EventType, SmartRecordType, ReportedType
    }

}
