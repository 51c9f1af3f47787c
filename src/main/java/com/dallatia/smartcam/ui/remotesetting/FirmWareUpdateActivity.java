/*
 * Shows a device's current and offered firmware versions and tracks a firmware upgrade on it. The
 * device arrives as a sticky EventBus EventMessage with code 6; its handler fills the version
 * texts, draws the view from the current upgradeStatus, and attaches one callback to the device's
 * upgradeStatus, upgradePos and upgradeFailed observables so later changes redraw the screen. The
 * upgrade button sends a command through JniHandler on the device's login session. Confirming an
 * ending dialog posts a sticky DeviceEvent with code 8, opens MainActivity and closes this screen;
 * onDestroy detaches the callback and unregisters from EventBus.
 */
package com.dallatia.smartcam.ui.remotesetting;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.Observable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.constraint.Group;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseToolBarSupportActivity;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.model.payload.DeviceEvent;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirmWareUpdateActivity extends BaseToolBarSupportActivity {

    /**
     * updateGroup and updatingGroup are swapped by setUpdatingVisible and httpUpgrade so that one
     * is visible while the other is gone.
     */
    private Group updateGroup;
    private TextView oldVersionText;
    private TextView newVersionText;
    private Button upgradeButton;
    Group updatingGroup;
    ProgressBar progressBar;
    /**
     * Only the most recent callback is kept, and onDestroy removes this one from all three
     * observables.
     */
    private Observable.OnPropertyChangedCallback callback;
    TextView updatingText;

    /**
     * Null until a code-6 message arrives, so the upgrade button does nothing before then.
     */
    RemoteDevice updateInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before EventBus registration, because a sticky message delivered
        // during register() writes to these views at once.
        setContentView(R.layout.remotesetting_firmware_update_aty);
        initToolbar();
        updateGroup = findViewById(R.id.group_update);
        updatingGroup = findViewById(R.id.group_updating);
        oldVersionText = findViewById(R.id.tv_old_version_code);
        newVersionText = findViewById(R.id.tv_new_version_code);
        updatingText = findViewById(R.id.tv_updating);
        progressBar = findViewById(R.id.pb_updating);
        upgradeButton = findViewById(R.id.btn_upgrade);

        upgradeButton.setOnClickListener(v -> {
            if (updateInfo != null) {
                httpUpgrade(updateInfo);
            }
        });

        // The isRegistered check avoids the exception EventBus throws when the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        RSToolBar toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        toolBar.setLeftLayoutClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EventMessage<RemoteDevice> message) {
        // The raw EventMessage class is matched, so messages with other codes also arrive here and
        // are ignored.
        if (message.code == 6) {
            RemoteDevice device = message.data;
            if (device != null) {
                this.updateInfo = device;

                String newVersionName = updateInfo.remoteFirmwareVersionEx;
                String oldVersionName = updateInfo.currentFirmwareVersionEx;
                // If either extended version string is empty, both texts switch to the plain
                // versions together; for example, an empty remote Ex with a set current Ex shows
                // the plain remote and plain current versions. A null Ex string does not match
                // this check and is shown as it is.
                if ("".equals(newVersionName) || "".equals(oldVersionName)) {
                    newVersionName = updateInfo.remoteFirmwareVersion;
                    oldVersionName = updateInfo.currentFirmwareVersion;
                }
                newVersionText.setText(newVersionName);
                oldVersionText.setText(oldVersionName);

                // The current status is drawn once here so a screen opened mid-upgrade matches the
                // device: 1 shows progress, 2 shows progress with the restarting text, 255 shows
                // the failure dialog and the details view, 0 shows the details view, and any other
                // value leaves the layout as inflated.
                int status = updateInfo.upgradeStatus.get();
                if (status == 1) {
                    setUpdatingVisible(true);
                    progressBar.setProgress(updateInfo.upgradePos.get());
                } else if (status == 2) {
                    setUpdatingVisible(true);
                    progressBar.setProgress(updateInfo.upgradePos.get());
                    updatingText.setText(R.string.IDS_REMOTE_SETTING_FIRMWARE_RESTARTING);
                } else if (status == 255) {
                    showMessageDialog(R.string.IDS_REMOTE_SETTING_FIRMWARE_DOWNLOAD_FAILED);
                    setUpdatingVisible(false);
                } else if (status == 0) {
                    setUpdatingVisible(false);
                }
                // 监听设备的升级状态的变化来更新界面显示
                callback = new Observable.OnPropertyChangedCallback() {
                    // One callback serves all three observables, and the branches tell them apart
                    // by identity against the fields of updateInfo.
                    @Override
                    public void onPropertyChanged(Observable observable, int i) {
                        if (observable == updateInfo.upgradeStatus) {
                            int status = updateInfo.upgradeStatus.get();
                            // Unlike the first draw, status 2 here also shows a toast, and status
                            // 0 falls into default and leaves the view unchanged.
                            switch (status) {
                                case 1: {// 正在升级
                                    setUpdatingVisible(true);
                                    progressBar.setProgress(updateInfo.upgradePos.get());
                                    break;
                                }
                                case 2: {// 升级完成，准备重启设备
                                    setUpdatingVisible(true);
                                    ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_FIRMWARE_DOWNLOAD_SUCCESS);
                                    progressBar.setProgress(updateInfo.upgradePos.get());
                                    updatingText.setText(R.string.IDS_REMOTE_SETTING_FIRMWARE_RESTARTING);
                                    break;
                                }
                                case 255: {// 升级失败
                                    showMessageDialog(R.string.IDS_REMOTE_SETTING_FIRMWARE_DOWNLOAD_FAILED);
                                    setUpdatingVisible(false);
                                    break;
                                }
                                default:
                                    break;
                            }
                        } else if (observable == updateInfo.upgradePos) {
                            // Position changes move the bar only while the progress view is shown
                            // and the status is 1, so once status 2 has set its position, later
                            // position changes are ignored.
                            if (updatingGroup.getVisibility() == View.VISIBLE) {
                                if (updateInfo.upgradeStatus.get() == 1) {
                                    progressBar.setProgress(updateInfo.upgradePos.get());
                                }
                            }
                        } else if (observable == updateInfo.upgradeFailed) {
                            // 重启设备失败或者重启设备成功
                            if (updateInfo.upgradeFailed.get()) {
                                // A true upgradeFailed shows a non-cancelable dialog with the
                                // update-success string; the bar is first set to 100 if the
                                // progress view is visible.
                                if (updatingGroup.getVisibility() == View.VISIBLE) {
                                    progressBar.setProgress(100);
                                }
                                ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(FirmWareUpdateActivity.this);
                                builder.setMessage(R.string.IDS_REMOTE_SETTING_FIRMWARE_UPDATE_SUCCESS)
                                        .setTitle(-1)
                                        .setPositiveText(R.string.IDS_DIALOG_BTN_OK)
                                        .setCancelable(false);
                                builder.buttonListener = new ConfirmDialog.DialogButtonListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        // These steps match the confirm in showMessageDialog; the
                                        // DeviceEvent is posted sticky so a subscriber that
                                        // registers later still receives the device name.
                                        updateInfo.upgradeFailed.set(false);
                                        DeviceEvent event = new DeviceEvent(8);
                                        event.data = updateInfo.device.devName;
                                        EventBus.getDefault().postSticky(event);
                                        Intent intent = new Intent();
                                        intent.putExtra("constant", true);
                                        intent.setClass(FirmWareUpdateActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        FirmWareUpdateActivity.this.finish();
                                    }

                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        // empty code here.
                                    }
                                };
                                builder.show();
                            } else {
                                // 重启设备失败，进行提示
                                if (updateInfo.upgradeStatus.get() == 2 || updateInfo.upgradeStatus.get() == 1) {
                                    showMessageDialog(R.string.IDS_REMOTE_SETTING_FIRMWARE_FAILED);
                                }
                            }
                        }
                    }
                };
                // 绑定事件
                updateInfo.upgradeStatus.addOnPropertyChangedCallback(callback);
                updateInfo.upgradePos.addOnPropertyChangedCallback(callback);
                updateInfo.upgradeFailed.addOnPropertyChangedCallback(callback);
            }
        }
    }

    /**
     * true shows the progress group and hides the details group; false does the reverse.
     */
    private void setUpdatingVisible(boolean isUpgrade) {
        if (isUpgrade) {
            updateGroup.setVisibility(View.GONE);
            updatingGroup.setVisibility(View.VISIBLE);
        } else {
            updateGroup.setVisibility(View.VISIBLE);
            updatingGroup.setVisibility(View.GONE);
        }
    }

    private void showMessageDialog(@StringRes int message) {
        ConfirmDialog.AlertDialogBuilder builder = new ConfirmDialog.AlertDialogBuilder(this);
        builder.setMessage(message)
                .setTitle(-1)
                .setPositiveText(R.string.IDS_DIALOG_BTN_OK)
                .setCancelable(false);
        builder.buttonListener = new ConfirmDialog.DialogButtonListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // updateInfo is read without a null check; every caller of showMessageDialog sits
                // in the code-6 handler or its callback, after updateInfo has been set.
                updateInfo.upgradeFailed.set(false);
                DeviceEvent event = new DeviceEvent(8);
                event.data = updateInfo.device.devName;
                EventBus.getDefault().postSticky(event);
                Intent intent = new Intent();
                intent.putExtra("constant", true);
                intent.setClass(FirmWareUpdateActivity.this, MainActivity.class);
                startActivity(intent);
                FirmWareUpdateActivity.this.finish();
            }

            @Override
            public void onCancel(Dialog dialog) {
                // empty code here.
            }
        };
        builder.show();
    }

    // 通过 HTTP 方式升级：向设备发送升级命令 361
    private void httpUpgrade(RemoteDevice rDevice) {
        Logger.info("HttpUpgradeUtil", "httpUpgrade id: %s", rDevice.device.address);
        // On rs_success the progress view is shown at once, without waiting for a status change.
        // Otherwise the view stays as it is and the failure string goes to ToastUtils.showShort.
        int code = JniHandler.rs_send_simple_command(rDevice.loginSession.sessionHandle, 361, 0, "");
        // fromValue maps the raw integer returned by the native call onto the ResultCode enum
        // before the comparison.
        if (ModelEnums.ResultCode.fromValue(code) == ModelEnums.ResultCode.rs_success) {
            updateGroup.setVisibility(View.GONE);
            updatingGroup.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showShort(R.string.IDS_REMOTE_SETTING_FIRMWARE_FAILED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消监听
        if (updateInfo != null && callback != null) {
            // The observables belong to the RemoteDevice, not to this screen; without removal they
            // keep a reference to this activity and call into its views after it is gone.
            updateInfo.upgradeStatus.removeOnPropertyChangedCallback(callback);
            updateInfo.upgradePos.removeOnPropertyChangedCallback(callback);
            updateInfo.upgradeFailed.removeOnPropertyChangedCallback(callback);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
