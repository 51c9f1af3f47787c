/*
 * Activity-scoped holder shared by the setup and QR fragments: the setup fragment writes name,
 * password and security, and the QR fragment reads them.
 */
package com.dallatia.smartcam.ui.devices;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class WifiInfoViewModel extends ViewModel {
    public MutableLiveData<String> ssid = new MutableLiveData<>();
    public MutableLiveData<String> password = new MutableLiveData<>();
    MutableLiveData<String> security = new MutableLiveData<>();
    MutableLiveData<String> ssidCandidate = new MutableLiveData<>();
}
