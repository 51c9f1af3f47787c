/*
 * Shows the camera setup form where the user names the device and sets its password, then applies
 * the change in three steps. Apply stays disabled until name, password and confirmation are all
 * non-empty after trimming. A click checks that the passwords match, that PasswordValidator
 * accepts the password and that the device is connected. It then writes name and password to the
 * camera, updates the local RemoteDevice and repository on the main thread, and sends a
 * modify-device request to the account API. On success it reports to the host DeviceView, whose
 * showFragment finishes the activity. Creating the fragment also sets connectFailed, so back exits
 * the flow.
 */
package com.dallatia.smartcam.ui.devices;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.error.AccountException;
import com.dallatia.account.model.DeviceInfo;
import com.dallatia.account.model.ModifyDeviceRequests;
import com.dallatia.common.log.Logger;
import com.dallatia.common.util.CharFilters;
import com.dallatia.common.util.PasswordValidator;
import com.dallatia.rsuisdk.widget.PasswordEditText;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.functions.DeviceParams;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.PasswordRulesActivity;
import com.dallatia.smartcam.ui.remotesetting.model.CameraBaseInfoBean;
import com.dallatia.smartcam.util.Utf8LengthFilter;
import com.dallatia.smartcam.c.prefs.UserPrefs;
import com.dallatia.smartcam.widget.dialog.DialogHelper;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class AddCardCameraSetupFragment extends Fragment {
  private static final String TAG = "AddCardCameraSetupFragment";
  /**
   * Set in onAttach and cleared in onDetach; every use checks for null, since completion can
   * arrive after detach.
   */
  private DeviceView listener;
  /**
   * Looked up by the view model's deviceUuid in onActivityCreated and may be null; onApply refuses
   * to run without a connected device.
   */
  private RemoteDevice device;
  private String deviceName = "";
  private AddCardCameraViewModel viewModel;
  private Disposable disposable;
  @BindView(R.id.btn_apply) Button mBtnApply;
  @BindView(R.id.et_device_password) PasswordEditText mEtPassword;
  @BindView(R.id.et_device_name) EditText mEtDeviceName;
  @BindView(R.id.tv_device_confirm_password) PasswordEditText mEtConfirmPassword;
  @BindView(R.id.et_username) EditText mEtUserName;
  @BindView(R.id.tbtn_pwd_visible) ToggleButton mTbtnPwdVisible;
  @BindView(R.id.tv_rules) TextView mTvRules;

  /**
   * Ignores the body: any response that arrives counts as success, while failures reach the chain
   * as errors.
   */
  private static Boolean toSuccessResult(ResponseBody responseBody) {
    return Boolean.valueOf(true);
  }

  @Override
  public void onCreate(Bundle bundle) {
    Logger.info(TAG, "onCreate");
    super.onCreate(bundle);
    // Scoped to the activity, so this is the same instance AddCardCameraActivity holds.
    this.viewModel = ViewModelProviders.of(getActivity())
        .get(AddCardCameraViewModel.class);
    // Makes the activity's onBackPressed finish the flow from this screen onward.
    this.viewModel.connectFailed = true;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    View inflate = layoutInflater.inflate(R.layout.fragment_add_card_modify_pwd, viewGroup, false);
    ButterKnife.bind(this, inflate);
    return inflate;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle bundle) {
    super.onActivityCreated(bundle);
    Logger.info(TAG, "onActivityCreated");
    DeviceView deviceView = this.listener;
    if (deviceView != null) {
      deviceView.setTitle(getString(R.string.IDS_DEVICE_ADD_TITLE_CAMERA_SETUP));
    }
    this.device = DeviceRepository.INSTANCE.findDeviceByUuid(this.viewModel.deviceUuid.getValue());
    RemoteDevice remoteDevice = this.device;
    if (remoteDevice != null) {
      this.deviceName = remoteDevice.device.devName;
    }
    this.mEtUserName.setFilters(new InputFilter[]{new CharFilters.CharInputFilter(new CharFilters.CharPredicate() {
      @Override
      public final boolean accept(char c) {
        // Only letters and digits are accepted for the user name.
        return CharFilters.isLetter(c) || CharFilters.isDigit(c);
      }
    })});
    TextWatcher textWatcher = new TextWatcher() {
      @Override
      public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      }

      @Override
      public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      }

      @Override
      public final void afterTextChanged(Editable editable) {
        // Fields are trimmed first, so one holding only spaces counts as empty and keeps Apply
        // disabled; the user name field is not part of this check.
        String name = mEtDeviceName.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        String confirmPassword = mEtConfirmPassword.getText().toString().trim();
        mBtnApply.setEnabled(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword));
      }
    };
    this.mEtDeviceName.addTextChangedListener(textWatcher);
    this.mEtDeviceName.setFilters(new InputFilter[]{new Utf8LengthFilter()});
    this.mEtPassword.addTextChangedListener(textWatcher);
    this.mEtConfirmPassword.addTextChangedListener(textWatcher);
    // One toggle switches visibility on both password fields together.
    this.mTbtnPwdVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        AddCardCameraSetupFragment.this.mEtPassword.setPasswordVisible(z);
        AddCardCameraSetupFragment.this.mEtConfirmPassword.setPasswordVisible(z);
      }
    });
    // Starts disabled because the watcher runs only after the first edit.
    this.mBtnApply.setEnabled(false);
    this.mTvRules.getPaint().setFlags(8);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof DeviceView) {
      this.listener = (DeviceView) context;
      return;
    }
    throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (this.listener != null) {
      this.listener = null;
    }
  }

  /**
   * The Integer argument is unused. The body carries the device's current devName, address and
   * port; in the apply chain updateLocalDevice runs first, so devName is already the new name.
   */
  private ObservableSource createModifyDeviceRequest(Integer num) {
    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.deviceName = this.device.device.devName;
    deviceInfo.address = this.device.device.address;
    deviceInfo.port = this.device.device.port;
    ModifyDeviceRequests.ModifyDeviceInfo modifyDeviceInfo = new ModifyDeviceRequests.ModifyDeviceInfo(this.device.device.uuid, deviceInfo);
    ModifyDeviceRequests.ModifyDeviceBody modifyDeviceBody = new ModifyDeviceRequests.ModifyDeviceBody(modifyDeviceInfo);
    String userName = UserPrefs.getUserName(getActivity());
    // Without a stored user name, or without a cached auth token for that account, the chain fails
    // with an error Observable; the toast appears only in the missing-token case.
    if (!TextUtils.isEmpty(userName)) {
      Account account = new Account(userName, "com.dallatia.smartcamlive");
      String peekAuthToken = AccountManager.get(getActivity()).peekAuthToken(account, "Full access");
      if (!TextUtils.isEmpty(peekAuthToken)) {
        getActivity();
        return AccountApiFactory.createWithToken(peekAuthToken).modifyDevice(modifyDeviceBody);
      }
      ToastUtils.showShort(R.string.IDS_TOAST_CONTENT_REQUEST_FAILED);
    }
    return Observable.error(new Exception("modifyDevice failed"));
  }

  @OnClick({2131296359})
  public void onApply(View view) {
    String name = this.mEtDeviceName.getText().toString().trim();
    String password = this.mEtPassword.getText().toString().trim();
    if (!password.equals(this.mEtConfirmPassword.getText().toString().trim())) {
      DialogHelper.showDialog(getActivity(), getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_ERROR), getString(R.string.IDS_DIALOG_BTN_OK), true, null);
      return;
    } else if (!PasswordValidator.isValid(password)) {
      DialogHelper.showDialog(getActivity(), getString(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK), getString(R.string.IDS_DIALOG_BTN_OK), true, null);
      return;
    } else {
      RemoteDevice remoteDevice = this.device;
      if (remoteDevice == null || !remoteDevice.connected.get()) {
        ToastUtils.showShort(R.string.IDS_EVENT_DEVICE_OFFLINE);
        Logger.debug(TAG, "mDevice is Offline");
        return;
      }
      // The camera write runs on io, the local update on the main thread and the account request
      // on io again, with the subscriber back on main. A failed camera write skips both later
      // steps, so the local record changes only after the camera accepted the new values.
      Observable.create((ObservableOnSubscribe<Object>) emitter -> setCameraBaseInfo(name, password, emitter))
          .subscribeOn(Schedulers.io())
          // The local update re-logs the device in, which Home's tiles observe: main thread.
          .observeOn(AndroidSchedulers.mainThread())
          .flatMap((Function) ((Function<Boolean, ObservableSource>) result -> updateLocalDevice(name, password, result)))
          .observeOn(Schedulers.io())
          .flatMap((Function) ((Function<Boolean, ObservableSource>) this::modifyDeviceChain))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer() {
            @Override
            public final void onNext(Object obj) {
              // Each step upstream emits only true, so a value reaching here always leads to
              // onComplete.
              Boolean bool = (Boolean) obj;
              Logger.info(TAG, "onNext: %b", bool);
              if (bool.booleanValue()) {
                onComplete();
              }
            }

            @Override
            public final void onSubscribe(Disposable newDisposable) {
              AddCardCameraSetupFragment.this.disposable = newDisposable;
              LoadingDialog.showProgress(AddCardCameraSetupFragment.this.getActivity());
            }

            @Override
            public final void onError(Throwable th) {
              // Dismisses the dialog and disposes the chain. AccountException codes
              // DevicesNotBelongTheUser and InvalidParam get their own toast; any other code, and
              // any other error, falls through to the generic request-failed toast.
              LoadingDialog.dismissProgress();
              if (!(AddCardCameraSetupFragment.this.disposable == null || AddCardCameraSetupFragment.this.disposable.isDisposed())) {
                AddCardCameraSetupFragment.this.disposable.dispose();
              }
              if (th instanceof AccountException) {
                AccountException accountException = (AccountException) th;
                String str = accountException.errorCode;
                Logger.error(TAG, "modifyDevice failed, errorCode: %s", str);
                if ("DevicesNotBelongTheUser".equals(str)) {
                  ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_NOT_OWNER);
                  return;
                } else if ("InvalidParam".equals(str)) {
                  ToastUtils.showShort(R.string.IDS_ACCOUNT_MANAGER_INVALID_PARAM);
                  return;
                }
              } else {
                Logger.error(TAG, "modifyDevice failed, message: %s", th.getMessage());
              }
              ToastUtils.showShort(R.string.IDS_TOAST_CONTENT_REQUEST_FAILED);
            }

            @Override
            public final void onComplete() {
              Logger.info(TAG, "onComplete");
              LoadingDialog.dismissProgress();
              // The host maps this fragment to finish(), so success closes the add flow.
              if (AddCardCameraSetupFragment.this.listener != null) {
                AddCardCameraSetupFragment.this.listener.showFragment(AddCardCameraSetupFragment.this);
              }
            }
          });
    }
  }

  private void setCameraBaseInfo(String str, String str2, ObservableEmitter emitter) {
    // Name and password travel to the camera as the bean's JSON.
    CameraBaseInfoBean cameraBaseInfoBean = new CameraBaseInfoBean();
    cameraBaseInfoBean.setData(new CameraBaseInfoBean.RequestParam(str, str2));
    String json = cameraBaseInfoBean.toJson();
    // Emits true only when DeviceParams reports rs_success; any other result code becomes an error
    // that stops the chain before the local update.
    if (DeviceParams.setParameter(this.device, 429, 2000, json) == ModelEnums.ResultCode.rs_success) {
      emitter.onNext(Boolean.valueOf(true));
    } else {
      emitter.onError(new Exception("setCameraBaseInfo failed"));
    }
  }

  /**
   * The Boolean argument is unused. The name is written to both the observable deviceName field
   * and the device bean, then the device is persisted.
   */
  private ObservableSource updateLocalDevice(String str, String str2, Boolean bool) {
    this.device.deviceName.set(str);
    this.device.device.devName = str;
    this.device.device.password = str2;
    DeviceRepository.INSTANCE.updateDevice(this.device);
    if (this.device.channels != null) {
      // Each channel is given the updated device again, so the channels hold the new name and
      // password.
      for (ChannelViewModel channel : this.device.channels) {
        channel.setDevice(this.device);
      }
    }
    return Observable.just(Boolean.valueOf(true));
  }

  @OnClick({2131297006})
  public void showPasswordRules(View view) {
    ActivityUtils.startActivity(PasswordRulesActivity.class);
  }

  private ObservableSource modifyDeviceChain(Boolean bool) {
    // The starting 1 only seeds the flatMap; the request's ResponseBody is then mapped to true, so
    // the subscriber sees a Boolean whichever way the token lookup went.
    return Observable.just(Integer.valueOf(1))
        .flatMap((Function) ((Function<Integer, ObservableSource>) this::createModifyDeviceRequest))
        .map((Function<ResponseBody, Boolean>) AddCardCameraSetupFragment::toSuccessResult);
  }
}
