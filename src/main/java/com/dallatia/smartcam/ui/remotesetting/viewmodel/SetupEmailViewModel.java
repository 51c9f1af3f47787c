/*
 * Loads the device's email setup through queryEmailSetup on an IO thread and binds it into six
 * observable fields. Edits to each field are compared with the loaded bean and recorded under keys
 * 0 to 5 through updateCheckState. save first validates the addresses, then copies the form into
 * the same loaded bean together with fixed SMTP settings and sends it to the device. A failed load
 * shows a toast and closes the activity, and every save path relies on data having been filled by
 * loadData.
 */
package com.dallatia.smartcam.ui.remotesetting.viewmodel;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.ui.remotesetting.model.EmailGsonBean;
import com.dallatia.smartcam.util.RemoteSettingUtil;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SetupEmailViewModel extends BaseSettingViewModel<EmailGsonBean> {

    private static final String TAG = "SetupEmailViewModel";

    /**
     * Bound to the email switch; the device stores it as 1 for on and 0 for off.
     */
    public final ObservableBoolean emailEnabled = new ObservableBoolean(false);
    public final ObservableField<String> senderEmail = new ObservableField<>();
    public final ObservableField<String> senderPassword = new ObservableField<>();
    public final ObservableField<String> recvEmailOne = new ObservableField<>();
    public final ObservableField<String> recvEmailTwo = new ObservableField<>();
    public final ObservableField<String> recvEmailThree = new ObservableField<>();

    public SetupEmailViewModel(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected final SparseArray<Boolean> createDefaultStates() {
        SparseArray<Boolean> array = new SparseArray<>();
        // email switch
        array.put(0, false);
        // sender email
        array.put(1, false);
        // sender password
        array.put(2, false);
        // recv email 1
        array.put(3, false);
        // recv email 2
        array.put(4, false);
        // recv email 3
        array.put(5, false);
        return array;
    }

    /**
     * A null query result is routed to onError, which dismisses the progress, shows a toast and
     * finishes the activity.
     */
    public final void loadData() {
        LoadingDialog.showProgress(activity);

        Observable.create((ObservableOnSubscribe<EmailGsonBean>) emitter -> {
            EmailGsonBean emailGsonBean1 = settingModel.queryEmailSetup(remoteData.device);
            if (emailGsonBean1 != null) {
                emitter.onNext(emailGsonBean1);
            } else {
                emitter.onError(new Throwable("get data fail"));
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmailGsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(EmailGsonBean dataBeanBaseGsonBean) {
                        data = dataBeanBaseGsonBean;
                        bindData();
                        Logger.debug(TAG, "initData" + data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismissProgress();
                        Logger.error(TAG, e.getMessage());
                        ToastUtils.showLong(R.string.IDS_REMOTE_SETTING_QUERY_FAILED);
                        activity.finish();
                    }

                    @Override
                    public void onComplete() {
                        LoadingDialog.dismissProgress();
                    }
                });
    }

    private static boolean isEmailValid(String email) {
        return StringUtils.isEmpty(email) || RegexUtils.isEmail(email);
    }

    @Override
    protected final void bindData() {
        // The freshly loaded bean matches the form, so every change flag is reset before the
        // fields are set.
        clearChecks();
        
        emailEnabled.set(data.getEmailSwitch() == 1);
        senderEmail.set(data.getSendEmail());
        senderPassword.set(data.getSendEmailPW());
        recvEmailOne.set(data.getRecvEmailOne());
        recvEmailTwo.set(data.getRecvEmailTwo());
        recvEmailThree.set(data.getRecvEmailThree());

    }

    @Override
    public final void save(boolean saveAndExit) {

        if (!RegexUtils.isMatch("^\\w+([-+.]\\w+)*@gmail.com", senderEmail.get())) {
            RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_REMOTE_SETTING_SETUP_POMPTY);
            return;
        }

        // Any non-empty receiver address that is not a valid email blocks the save. Empty
        // receivers are allowed.
        if (!isEmailValid(recvEmailOne.get()) ||
                !isEmailValid(recvEmailTwo.get()) ||
                !isEmailValid(recvEmailThree.get())) {
            RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_ACCOUNT_MANAGER_CREATE_CORRENT);
            return;
        }

        LoadingDialog.showProgress(activity);
        disposable = Observable.create((ObservableOnSubscribe<ModelEnums.ResultCode>) emitter -> {

            // The form is copied into the loaded bean on the IO thread, and it becomes the new
            // baseline for change checks. The server, SSL switch and port are fixed values, and
            // the sender address is reused as the SMTP username.
            data.setEmailSwitch(emailEnabled.get() ? 1 : 0);
            data.setSendEmail(senderEmail.get());
            data.setSendEmailPW(senderPassword.get());
            data.setRecvEmailOne(recvEmailOne.get());
            data.setRecvEmailTwo(recvEmailTwo.get());
            data.setRecvEmailThree(recvEmailThree.get());
            data.setSMTP("smtp.gmail.com");
            data.setSSLSwitch(1);
            data.setPort(465);
            data.setIntervaltime(1);
            data.setStreamType(0);
            data.setUsername(senderEmail.get());

            ModelEnums.ResultCode emailResultCode = settingModel.setEmailSetup(remoteData.device, data);
            emitter.onNext(emailResultCode);

        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultCode -> {
                    Logger.debug(TAG, "setData" + resultCode.value);

                    LoadingDialog.dismissProgress();

                    // On success, saveAndExit closes the screen. Otherwise the flags are cleared,
                    // because data already holds the values just saved.
                    if (resultCode == ModelEnums.ResultCode.rs_success) {
                        loading.set(false);
                        if (saveAndExit) {
                            activity.finish();
                        } else {
                            clearChecks();
                            RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_SAVE_SUCCESS);
                        }
                    } else {
                        RemoteSettingUtil.showErrorDialog(activity, R.string.IDS_SAVE_FAILED);
                    }
                });
    }

    /**
     * Each text field maps to its own flag (sender 1, receivers 3 to 5). A flag is true while the
     * text differs from the loaded value, so retyping the original text clears it again.
     */
    public final void onEmailTextChanged(EditText editText, String text) {
        switch (editText.getId()) {
            case R.id.et_sender_email:
                senderEmail.set(text);
                updateCheckState(1, !senderEmail.get().equals(data.getSendEmail()));
                break;
            case R.id.et_rc_email1:
                recvEmailOne.set(text);
                updateCheckState(3, !recvEmailOne.get().equals(data.getRecvEmailOne()));
                break;
            case R.id.et_rc_email2:
                recvEmailTwo.set(text);
                updateCheckState(4, !recvEmailTwo.get().equals(data.getRecvEmailTwo()));
                break;
            case R.id.et_rc_email3:
                recvEmailThree.set(text);
                updateCheckState(5, !recvEmailThree.get().equals(data.getRecvEmailThree()));
                break;
        }
    }

    /**
     * Takes no argument and reads senderPassword, so that field must already hold the new text
     * before this is called.
     */
    public final void onSenderPasswordChanged() {
        updateCheckState(2, !senderPassword.get().equals(data.getSendEmailPW()));
    }

    public final void onEmailSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only a pressed button counts, so setting emailEnabled in bindData never marks the switch
        // as changed.
        if (compoundButton.isPressed()) {
            // For example, a loaded switch of 1 that is unchecked gives 0 != 1, so flag 0 becomes
            // true.
            updateCheckState(0, (isChecked ? 1 : 0) != data.getEmailSwitch());
        }
    }

}
