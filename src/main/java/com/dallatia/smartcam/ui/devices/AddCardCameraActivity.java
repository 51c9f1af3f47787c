/*
 * Runs the add-camera flow. It finds the NavController on the fragment host and shares
 * AddCardCameraViewModel and WifiInfoViewModel with its fragments. As their DeviceView, it turns
 * each fragment's showFragment report into the next navigation action. On a fresh start it reads
 * the intent extras and probes the device's P2P status on an io thread behind a loading dialog. It
 * skips to connect-and-bind when the device is already online. A Wi-Fi network callback feeds SSID
 * candidates into wifiInfoViewModel until onDestroy unregisters it and cancels the probe.
 */
package com.dallatia.smartcam.ui.devices;

import android.arch.lifecycle.ViewModelProviders;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.navigation.NavController;

import com.blankj.utilcode.util.GsonUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.common.util.PasswordValidator;
import com.dallatia.rsuisdk.toolbar.RSToolBar;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.base.BaseToolBarSupportActivity;
import com.dallatia.smartcam.model.alarm.ModelEnums;
import com.dallatia.smartcam.model.bean.CheckP2pStatusParam;
import com.dallatia.smartcam.util.DeviceTypeUtil;
import com.dallatia.smartcam.widget.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class AddCardCameraActivity extends BaseToolBarSupportActivity
    implements DeviceView {
  /**
   * Obtained through ViewModelProviders.of(this), so fragments that ask with their activity, as
   * AddCardCameraSetupFragment does, share this instance and its address, password and
   * connectFailed state.
   */
  AddCardCameraViewModel viewModel;
  private WifiInfoViewModel wifiInfoViewModel;
  private RSToolBar toolbar;
  NavController navController;
  /**
   * Set only after registerNetworkCallback succeeds, so onDestroy unregisters only a callback that
   * was actually registered.
   */
  private boolean networkCallbackRegistered = false;
  /**
   * Defaults to true; only the check_p2p intent extra can turn it off, and then the probe emits
   * false and no navigation happens.
   */
  boolean checkP2p = true;
  /**
   * Kept so onDestroy can cancel the probe and its onNext cannot navigate on a destroyed activity.
   */
  private Disposable probeDisposable;

  ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
    @Override
    public final void onLost(@NonNull Network network) {
    }

    @Override
    public final void onCapabilitiesChanged(@NonNull Network network,
        @NonNull NetworkCapabilities networkCapabilities) {
      // Publishes the SSID only when the network has the requested transport and the Wi-Fi
      // connection info reports a non-empty BSSID; postValue hands the value to the main thread
      // from whatever thread runs the callback.
      if (networkCapabilities.hasTransport(1) && !TextUtils.isEmpty(
          ((WifiManager) AddCardCameraActivity.this.getApplicationContext()
              .getSystemService("wifi")).getConnectionInfo()
              .getBSSID())) {
        AddCardCameraActivity.this.wifiInfoViewModel.ssidCandidate.postValue(
            ((WifiManager) AddCardCameraActivity.this.getApplicationContext()
                .getSystemService("wifi")).getConnectionInfo()
                .getSSID());
      }
    }
  };

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(R.layout.activity_add_card_camera);
    // Walk up from the host view until a view carrying a NavController tag is found.
    View view = ActivityCompat.requireViewById(this, R.id.add_card_fragment_host);
    NavController foundController;
    // Each pass reads the NavController view tag, which may hold either a WeakReference or the
    // controller itself, then climbs to the parent; when the tag sits on the host's parent, the
    // first pass finds nothing and the second returns it.
    while (true) {
      // Reset at the top of each pass, so breaking out with a null view leaves no controller from
      // an earlier pass.
      foundController = null;
      if (view == null) {
        break;
      }
      Object tag = view.getTag(androidx.navigation.R.id.nav_controller_view_tag);
      if (tag instanceof WeakReference) {
        foundController = (NavController) ((WeakReference) tag).get();
      } else if (tag instanceof NavController) {
        foundController = (NavController) tag;
      } else {
        foundController = null;
      }
      if (foundController != null) {
        break;
      }
      ViewParent parent = view.getParent();
      if (parent instanceof View) {
        view = (View) parent;
        continue;
      }
      // A parent that is not a View means the root was passed, so the next pass breaks with no
      // controller.
      view = null;
    }
    // Without a controller none of the navigate calls below could work, so the activity fails
    // fast.
    if (foundController == null) {
      throw new IllegalStateException("Activity " + this + " does not have a NavController set on 2131296339");
    }
    this.navController = foundController;
    this.viewModel = ViewModelProviders.of(this)
        .get(AddCardCameraViewModel.class);
    this.wifiInfoViewModel = ViewModelProviders.of(this)
        .get(WifiInfoViewModel.class);
    // A non-null bundle means the activity is being recreated; the flow is not resumed mid-way and
    // the activity finishes instead.
    if (bundle != null) {
      finish();
      return;
    }
    // The probe below reads this address, so it must be set before subscribing.
    if (getIntent().hasExtra("p2pId")) {
      this.viewModel.address.setValue(getIntent().getStringExtra("p2pId"));
    }
    if (getIntent().hasExtra("check_p2p")) {
      this.checkP2p = getIntent().getBooleanExtra("check_p2p", true);
    }
    Logger.info("AddCardCameraActivity", "P2pId: " + this.viewModel.address.getValue());
    initToolbar();
    // The flatMap body runs on the io scheduler because of subscribeOn, so the blocking JNI probe,
    // bounded by its 5000 ms timeout, stays off the main thread.
    Observable.just(Boolean.valueOf(this.checkP2p)).flatMap((Function) new Function<Object, ObservableSource>() {
      @Override
      public final ObservableSource apply(Object obj) {
        if (checkP2p) {
          CheckP2pStatusParam checkP2pStatusParam = new CheckP2pStatusParam();
          checkP2pStatusParam.setP2pId(viewModel.address.getValue());
          checkP2pStatusParam.setP2pType(DeviceTypeUtil.classifyDevice(viewModel.address.getValue()));
          checkP2pStatusParam.setTimeOut(5000L, TimeUnit.MILLISECONDS);
          // The native call returns an int result code; only one that maps to rs_success yields
          // true.
          int rs_check_p2p_status = JniHandler.rs_check_p2p_status(GsonUtils.toJson(checkP2pStatusParam), null);
          Logger.info("AddCardCameraActivity", "init result: %d", Integer.valueOf(rs_check_p2p_status));
          return Observable.just(Boolean.valueOf(
              ModelEnums.ResultCode.fromValue(rs_check_p2p_status) == ModelEnums.ResultCode.rs_success));
        }
        return Observable.just(Boolean.valueOf(false));
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
      @Override
      public final void onNext(Object obj) {
        Boolean bool = (Boolean) obj;
        Logger.info("AddCardCameraActivity", "onNext, is device already online: %b", bool);
        if (bool) {
          AddCardCameraActivity.this.navController.navigate(R.id.action_initialize_to_connectAndBindDevice);
        }
        // Dismisses the loading dialog right after handling the value.
        onComplete();
      }

      @Override
      public final void onSubscribe(Disposable disposable) {
        // Runs on subscription, before the io work starts, so the dialog is up while the probe
        // blocks.
        AddCardCameraActivity.this.probeDisposable = disposable;
        LoadingDialog.showProgress(AddCardCameraActivity.this);
      }

      @Override
      public final void onError(Throwable th) {
        LoadingDialog.dismissProgress();
        Logger.error("AddCardCameraActivity", "onError, message: %s", th.getMessage());
      }

      @Override
      public final void onComplete() {
        LoadingDialog.dismissProgress();
      }
    });
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
    if (connectivityManager != null) {
      NetworkRequest.Builder builder = new NetworkRequest.Builder();
      builder.addTransportType(1);
      builder.addTransportType(1);
      // Paired with the unregister in onDestroy, which checks networkCallbackRegistered.
      connectivityManager.registerNetworkCallback(builder.build(), this.networkCallback);
      this.networkCallbackRegistered = true;
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle bundle) {
    // Matches the bundle check in onCreate: restored state is never applied and the flow closes.
    finish();
  }

  @Override
  public final void initToolbar() {
    super.initToolbar();
    this.toolbar = (RSToolBar) findViewById(R.id.toolbar);
    setSupportActionBar(this.toolbar);
    // The toolbar's left button goes through onBackPressed, so the connectFailed rule applies to
    // it too.
    this.toolbar.setLeftLayoutClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        AddCardCameraActivity.this.onBackPressed();
      }
    });
  }

  @Override
  public void onAttachFragment(Fragment fragment) {
    super.onAttachFragment(fragment);
  }

  @Override
  public final void showFragment(Fragment fragment) {
    Logger.info("AddCardCameraActivity", "onNext, fragment: " + fragment.getClass().getSimpleName());
    if (fragment instanceof AddCardInitializeFragment) {
      this.navController.navigate(R.id.action_initialize_to_setupWifi);
    } else if (fragment instanceof AddCardSetupWifiFragment) {
      this.navController.navigate(R.id.action_setupWifi_to_showWifiQR);
    } else if (fragment instanceof AddCardWifiQRCodeFragment) {
      this.navController.navigate(R.id.action_showWifiQR_to_connectAndBindDevice);
    } else if (fragment instanceof AddCardConnectDeviceFragment) {
      // With an empty or invalid password the camera still needs setup, so the flow moves to the
      // setup screen; a valid password means setup is done and the activity finishes. The AP-mode
      // check is nested here, so it only affects fragments that are also
      // AddCardConnectDeviceFragment.
      if (TextUtils.isEmpty(this.viewModel.password.getValue()) || !PasswordValidator.isValid(this.viewModel.password.getValue())) {
        if (fragment instanceof AddCardAPModeConnectFragment) {
          this.navController.navigate(R.id.action_connectByAPMode_to_setupCamera);
        } else {
          this.navController.navigate(R.id.action_connectAndBindDevice_to_setupCamera);
        }
      } else {
        finish();
      }
    } else if (fragment instanceof AddCardAPModeFragment) {
      this.navController.navigate(R.id.action_apMode_to_connectByAPMode);
    } else if (fragment instanceof AddCardCameraSetupFragment) {
      finish();
    }
  }

  // Pops the current destination (inclusive) off the navigation back stack.
  @Override
  public final void showLoading() {
    NavController controller = this.navController;
    // Does nothing when the graph has no current destination.
    if (controller.getCurrentDestination() != null) {
      controller.popBackStack(controller.getCurrentDestination().getId(), true);
    }
  }

  @Override
  public final void hideLoading() {
    // NavController rejects an action that is not reachable from the current destination, so this
    // suits only the QR-code screen.
    this.navController.navigate(R.id.action_showWifiQR_to_apMode);
  }

  @Override
  public final void setTitle(String str) {
    // A null or empty title clears the toolbar text and hides the divider; any other title shows
    // both.
    if (!TextUtils.isEmpty(str)) {
      this.toolbar.setTitle(str);
      findViewById(R.id.divider).setVisibility(0);
      return;
    }
    this.toolbar.setTitle("");
    findViewById(R.id.divider).setVisibility(8);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when onCreate finished early on a recreated instance, because no probe was started
    // then.
    if (this.probeDisposable != null) {
      this.probeDisposable.dispose();
    }
    LoadingDialog.dismissProgress();
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
    if (connectivityManager != null && this.networkCallbackRegistered) {
      connectivityManager.unregisterNetworkCallback(this.networkCallback);
      this.networkCallbackRegistered = false;
    }
  }

  @Override
  public void onBackPressed() {
    // connectFailed is set by AddCardCameraSetupFragment.onCreate, so once the setup screen has
    // been created, back leaves the whole flow instead of popping one step.
    if (this.viewModel.connectFailed) {
      finish();
    } else {
      super.onBackPressed();
    }
  }
}
