/*
 * Finds the phone's current Wi-Fi network and fills the activity-wide WifiInfoViewModel with its
 * name, a security label and any password saved earlier for that name. It enables Next only when a
 * required password is present. On API 27 and up, each resume first checks the location service
 * and then goes through LocationPermissionHelper, which calls refreshWifiInfo back once both
 * location permissions are held; below 27, refreshWifiInfo runs directly. The helper and this
 * class both write gpsDialog, so some prompt paths can see that another prompt is up. Next saves
 * the password under the network name and, after a 2.4 GHz confirmation, hands this fragment to
 * the host's showFragment.
 */
package com.dallatia.smartcam.ui.devices;

import android.Manifest;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.WifiInfoBinding;
import com.dallatia.smartcam.widget.dialog.ConfirmDialog;
import com.dallatia.smartcam.widget.dialog.DialogHelper;

import java.util.List;

public class AddCardSetupWifiFragment extends android.support.v4.app.Fragment {

    /**
     * Labels written to the view model's security value, which becomes the QR payload's mode.
     * securityIndex picks the entry: 0 for an open network, 1 for WEP or enterprise, 2 for WPA.
     */
    private static final String[] SECURITY_TYPES = new String[]{"NONE", "WEP", "WPAPSK", "WPANONE"};

    WifiInfoBinding binding;
    WifiInfoViewModel wifiViewModel;
    private AddCardCameraViewModel cameraViewModel;
    DeviceView listener;

    /**
     * Starts at 2 (WPAPSK) and is not reset per refresh. Below API 29, a matched configuration
     * with none of the checked key-management flags reuses the last index.
     */
    private int securityIndex = 2;
    /**
     * Reset to true at the start of each refreshWifiInfo and cleared only when the matched network
     * needs no key. The text watcher and onNextStep both read it.
     */
    boolean passwordRequired = true;
    /**
     * Extra gate on Next: the text watcher enables Next only while this is true, and
     * refreshWifiInfo disables Next after rebinding when it is false.
     */
    private boolean nextEnabled = true;
    /**
     * The refill in refreshWifiInfo runs only when the current name differs from this one, so text
     * the user typed survives repeated resumes on the same network. Because it starts empty, the
     * first valid name fills the fields.
     */
    private String lastSsid = "";

    /**
     * Location prompt on screen, also assigned by LocationPermissionHelper. Each dismiss handler
     * sets it back to null so a later check can show a new prompt.
     */
    Dialog gpsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifiViewModel = ViewModelProviders.of(getActivity()).get(WifiInfoViewModel.class);
        cameraViewModel = ViewModelProviders.of(getActivity()).get(AddCardCameraViewModel.class);
        cameraViewModel.connectFailed = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_card_setup_wifi, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setViewModel(wifiViewModel);
        if (listener != null) {
            listener.setTitle(getString(R.string.IDS_DEVICE_ADD_TITLE_SETUP_WIFI));
        }
        // On API 27 and up, Wi-Fi settings open only with location on and fine location granted.
        // Otherwise the tap asks for the permission or for the location service.
        binding.mSwitchNetworkText.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= 27) {
                if (isLocationEnabled()) {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    } else {
                        LocationPermissionHelper.requestLocationPermission(AddCardSetupWifiFragment.this);
                    }
                } else {
                    showLocationServiceDialog();
                }
            } else {
                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
            }

        });
        binding.mPasswordVisibleToggle.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            binding.mPasswordEdit.setPasswordVisible(isChecked);
        }));
        binding.mPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as empty, so typing only spaces on a secured network disables
                // Next. When no password is required, any text, including none, enables Next if
                // nextEnabled is true.
                if (passwordRequired && TextUtils.isEmpty(s.toString().trim())) {
                    binding.mNextButton.setEnabled(false);
                } else if (nextEnabled) {
                    binding.mNextButton.setEnabled(true);
                }
            }
        });
        binding.mNextButton.setOnClickListener(v -> onNextStep());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from Wi-Fi or location settings re-reads the
        // network. If the permissions are already held, requestLocationPermission calls
        // refreshWifiInfo at once.
        if (Build.VERSION.SDK_INT >= 27) {
            if (isLocationEnabled()) {
                LocationPermissionHelper.requestLocationPermission(this);
            } else {
                showLocationServiceDialog();
            }
        } else {
            refreshWifiInfo();
        }
    }

    private boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gps || isNetworkEnabled;
    }

    private void showLocationServiceDialog() {
        // Shows a dialog only when none is tracked or the tracked one has closed, since both
        // resume and the tap handler can reach this method.
        if (gpsDialog == null || !gpsDialog.isShowing()) {
            gpsDialog = DialogHelper.showDialog(getActivity(),
                    getString(R.string.IDS_DIALOG_CONTENT_NEED_GPS_SERVICE),
                    getString(R.string.IDS_DIALOG_BTN_SETTING),
                    getString(R.string.IDS_DIALOG_BTN_CANCEL),
                    false,
                    new ConfirmDialog.DialogButtonListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            dialog.dismiss();
                            gpsDialog = null;
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            gpsDialog = null;
                        }
                    });
        }
    }

    /**
     * Reads the connected network and its security, then updates the view model and the Next
     * button; if Wi-Fi is off, it shows a dialog instead. On API 27 and up it is reached through
     * the location checks.
     */
    void refreshWifiInfo() {
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int networkId = wifiInfo.getNetworkId();
            String ssid = "";
            passwordRequired = true;
            // API 29 and up: security comes from the scan result whose BSSID matches the
            // connection. If none matches, security is left as it was and a password stays
            // required.
            if (Build.VERSION.SDK_INT >= 29) {
                // With an empty BSSID the method stops and updates nothing, except that
                // passwordRequired is now true.
                if (TextUtils.isEmpty(wifiInfo.getBSSID())) {
                    return;
                }
                ssid = wifiInfo.getSSID();
                List<ScanResult> results = wifiManager.getScanResults();
                for (ScanResult result : results) {
                    if (wifiInfo.getBSSID().equals(result.BSSID)) {
                        Logger.i("AddCardSetupWifiFragment", "capabilities: %s", result.capabilities);
                        // The checks run in order. For example, [WPA2-PSK-CCMP][ESS] gives 2,
                        // [WEP] alone gives 1, and a string with none of WPA, RSN or WEP counts as
                        // open, needing no password.
                        if (result.capabilities.contains("WPA2")) {
                            securityIndex = 2;
                        } else if (result.capabilities.contains("WPA") || result.capabilities.contains("RSN")) {
                            securityIndex = 2;
                        } else if (result.capabilities.contains("WEP")) {
                            securityIndex = 1;
                        } else {
                            passwordRequired = false;
                            securityIndex = 0;
                        }
                        wifiViewModel.security.setValue(SECURITY_TYPES[securityIndex]);
                        break;
                    }
                }
            } else {
                List<WifiConfiguration> configurationList = wifiManager.getConfiguredNetworks();
                for (WifiConfiguration configuration : configurationList) {
                    if (configuration.networkId == networkId) {
                        ssid = configuration.SSID;
                        // security type
                        if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                            securityIndex = 2;
                        } else if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                                || configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                            // Enterprise networks (EAP or 802.1X) also get index 1, the WEP label.
                            securityIndex = 1;
                        } else if (configuration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                            // A NONE network with a first WEP key is treated as WEP and needs a
                            // password; without that key it is open.
                            passwordRequired = configuration.wepKeys[0] != null;
                            securityIndex = passwordRequired ? 1 : 0;
                        }
                        wifiViewModel.security.setValue(SECURITY_TYPES[securityIndex]);
                        break;
                    }
                }
            }

            // The length check keeps a quoted name from becoming empty. The quoted name "Home" (6
            // characters) becomes Home, while a bare pair of quotes is skipped and nothing is
            // updated.
            if (!TextUtils.isEmpty(ssid) && ssid.length() > 2) {
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                Logger.d("AddCardSetupWifiFragment", "WiFi info: %s", wifiInfo.toString());
                if (!ssid.equals(lastSsid)) {
                    wifiViewModel.ssid.setValue(ssid);
                    String password = PreferenceHelper.getString(getActivity(), ssid, "");
                    // For example, a new WPA network with no saved password leaves Next disabled
                    // until the user types, while an open network enables it.
                    if (passwordRequired && TextUtils.isEmpty(password)) {
                        binding.mNextButton.setEnabled(false);
                    } else {
                        binding.mNextButton.setEnabled(true);
                    }
                    wifiViewModel.password.setValue(password);
                    // The binding reads the network name and password only when it rebinds.
                    binding.invalidateAll();
                    // Applied last, so nextEnabled overrides the enable decision above.
                    if (!nextEnabled) {
                        binding.mNextButton.setEnabled(false);
                    }
                }
                lastSsid = ssid;

            }

        } else {
            // Wi-Fi off: Setting opens the Wi-Fi settings, and the next resume runs this check
            // again. Cancel closes the hosting activity.
            DialogHelper.showDialog(getActivity(),
                    getString(R.string.IDS_DEVICE_ADD_DIALOG_CONTENT_WIFI_DISABLED),
                    getString(R.string.IDS_DIALOG_BTN_SETTING),
                    getString(R.string.IDS_DIALOG_BTN_CANCEL),
                    false,
                    new ConfirmDialog.DialogButtonListener() {

                        @Override
                        public void onConfirm(Dialog dialog) {
                            startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
        }

    }

    /**
     * Rechecks the password held in the view model, saves it under the network name so
     * refreshWifiInfo can prefill it later, and asks the user to confirm a 2.4 GHz network. Only
     * Confirm passes this fragment to showFragment.
     */
    private void onNextStep() {
        Logger.d("AddCardSetupWifiFragment", "onNextStep");
        if (passwordRequired && TextUtils.isEmpty(wifiViewModel.password.getValue())) {
            ToastUtils.showShort(R.string.IDS_DEVICE_WIFI_PASSWORD_EMPTY);
        } else {
            PreferenceHelper.putString(getActivity(), wifiViewModel.ssid.getValue(), wifiViewModel.password.getValue());
            DialogHelper.showDialog(getActivity(),
                    getString(R.string.IDS_DEVICE_ADD_DIALOG_CONTENT_MAKESURE_WIFI_IS_2_4_FREQ),
                    getString(R.string.IDS_DIALOG_BTN_CONFIRM),
                    getString(R.string.IDS_DIALOG_BTN_CANCEL),
                    true,
                    new ConfirmDialog.DialogButtonListener() {

                        @Override
                        public void onConfirm(Dialog dialog) {
                            if (listener != null) {
                                listener.showFragment(AddCardSetupWifiFragment.this);
                            }
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                        }
                    });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement DeviceView; any other host makes attach throw.
        if (context instanceof DeviceView) {
            listener = (DeviceView) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Every use of listener in this class checks for null first, so callbacks after detach
        // skip it.
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper handles only request code 0, which is the code it uses when asking.
        LocationPermissionHelper.onLocationPermissionResult(this, requestCode, grantResults);
    }
}
