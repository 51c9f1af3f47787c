/*
 * Holds the add-camera flow's shared state as LiveData fields plus a connection-failed flag.
 * Fragments fetch it scoped to the host activity, so every step reads and writes the same
 * instance.
 */
package com.dallatia.smartcam.ui.devices;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class AddCardCameraViewModel extends ViewModel {

  /**
   * 设备uuid
   */
  MutableLiveData<String> deviceUuid = new MutableLiveData<>();

  /**
   * 设备的P2P Id/IP/Domain
   */
  MutableLiveData<String> address = new MutableLiveData<>();

  /**
   * 登陆设备的用户名
   */
  MutableLiveData<String> userName = new MutableLiveData<>();

  /**
   * 登陆设备的用户密码
   */
  MutableLiveData<String> password = new MutableLiveData<>();

  /**
   * 设备是否连接失败
   */
  boolean connectFailed = false;

}
