/*
 * Sets up process-wide services when the app starts, then watches app visibility and network
 * changes to manage device connections. onCreate picks a policy, clears cache directories, starts
 * logging, records build and device details, then wires up the push database, crash handlers,
 * audio and network monitoring. When the process goes to the background, timed tasks release all
 * devices and then native P2P resources. Coming back to the foreground cancels any tasks still
 * pending and logs every device in again. A network change while in the foreground resets native
 * connections for some device types.
 */
package com.dallatia.smartcam;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.dallatia.common.log.Logger;
import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.c.audio.AudioHelper;
import com.dallatia.smartcam.c.policy.PolicyHolder;
import com.dallatia.smartcam.c.policy.PolicyInvocationHandler;
import com.dallatia.smartcam.c.policy.SinglePagePolicy;
import com.dallatia.smartcam.c.policy.LocalizedPolicy;
import com.dallatia.smartcam.db.PushDbHelper;
import com.dallatia.smartcam.functions.DeviceSession;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.util.CrashHandler;
import com.dallatia.smartcam.util.DeviceTypeUtil;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.util.NetworkMonitor;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.bitmap.display.config.BitmapUtilsConfig;

public class DallaTiaApplication extends Application implements LifecycleObserver {

    /**
     * Created during application construction on the main thread, so the delayed logout and
     * release tasks run on the main looper.
     */
    private Handler handler = new Handler();

    /**
     * Starts true, so network callbacks that arrive before the first ON_START are ignored.
     */
    public boolean inBackground = true;

    public String extraInfo = "";

    /**
     * Assigned at the start of onCreate; getInstance returns null before that.
     */
    private static DallaTiaApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        BitmapUtilsConfig.screenWidth = 1080;// 设置全屏显示的宽 pixel

        Utils.init(this);

        // A policy that is already set is kept. The switch compares a constant string, so its
        // first case is the one taken.
        if (PolicyHolder.policy == null) {
            switch ("com.example.smartcamlite") {
                case "com.example.smartcamlite":
                    PolicyHolder.policy = new LocalizedPolicy();
                    break;
                default:
                    PolicyHolder.policy = new SinglePagePolicy();
                    break;
            }

            PolicyInvocationHandler invocationHandler = new PolicyInvocationHandler(PolicyHolder.policy);
            Proxy.newProxyInstance(PolicyHolder.policy.getClass().getClassLoader(), PolicyHolder.policy.getClass().getInterfaces(), invocationHandler);
        }

        // Cache directories are cleared before Logger.init is given the log directory.
        FileUtil.clearCacheDirs();

        Logger.init(this, "SmartCamLite", FileUtil.getLogDir());
        // On API 21 and later all supported ABIs are used. Older devices fall back to CPU_ABI,
        // plus CPU_ABI2 when it is not empty.
        String[] abis = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            abis = Build.SUPPORTED_ABIS;
        } else {
            if (TextUtils.isEmpty(Build.CPU_ABI2)) {
                abis = new String[]{Build.CPU_ABI};
            } else {
                abis = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
            }
        }
        StringBuilder abi = new StringBuilder();
        // For ["arm64-v8a","armeabi-v7a"] the loop builds "arm64-v8a,armeabi-v7a," and the
        // trailing comma is then removed. The length check matters because on an empty array
        // lastIndexOf returns -1 and deleteCharAt(-1) would throw.
        if (abis != null && abis.length > 0) {
            int len = abis.length;
            for (int i = 0; i < len; i++) {
                abi.append(abis[i]).append(",");
            }
            abi.deleteCharAt(abi.lastIndexOf(","));
        }
        // The model has all whitespace stripped, so "Pixel 3 XL" is logged as "Pixel3XL".
        Logger.info("DallaTiaApplication", "onCreate, AppVersion: %s, Device Manufacturer: %s, Model: %s", "1.3.2", Build.MANUFACTURER, Build.MODEL == null ? "" : Build.MODEL.trim().replaceAll("\\s*", ""));
        Logger.info("DallaTiaApplication", "onCreate, ABIs: [%s]", abi.toString());
        Logger.info("DallaTiaApplication", "onCreate, APP svn version: [%s]", "46ba9b46");
        Logger.info("DallaTiaApplication", "onCreate, SDK svn version: [%s]", JniHandler.getSdkVersion());

        PushDbHelper.init(this, "pushdb");
        CrashHandler.getInstance().init(this);

        // A global RxJava error handler means errors that reach RxJavaPlugins are logged instead
        // of being rethrown to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error("DallaTiaApplication", throwable, throwable.getMessage());
            }
        });
        initCrashLib();

        AudioHelper.getInstance().init(getApplicationContext());

        // Registering here is what makes the ON_START and ON_STOP methods below receive
        // process-wide visibility events.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        NetworkMonitor.INSTANCE.init(getApplicationContext());
        // The first non-null state seen in the foreground is only recorded. For later ones, a
        // change such as "wifi" to "mobile" resets connections, while a repeat of the same state
        // or a change to "unknown" does not.
        NetworkMonitor.INSTANCE.getStateLiveData().observeForever(networkState -> {
            if (!inBackground && networkState != null) {
                if ("".equals(lastNetworkState)) {
                    Logger.info("DallaTiaApplication", "NetWork init state [%s] ", networkState.state);
                    lastNetworkState = networkState.state;
                } else {
                    Logger.info("DallaTiaApplication", "NetWork changed pre state [%s] changed state [%s] ", lastNetworkState, networkState.state);
                    if (lastNetworkState.equals(networkState.state)) {
                        //do nothing
                    } else if (networkState.state.equals("unknown")) {
                    } else {
                        Logger.info("DallaTiaApplication", "NetWork changed pre state [%s], call resetConnection", lastNetworkState);
                        List<RemoteDevice> devices = DeviceRepository.INSTANCE.getDevices();
                        for (RemoteDevice remoteDevice : devices) {
                            if (remoteDevice.loginSession != null) {
                                DeviceSession session = remoteDevice.loginSession;
                                // A handle of -1 marks a session with no open native connection,
                                // so there is nothing to reset.
                                if (session.sessionHandle != -1L) {
                                    if (remoteDevice == null) {
                                        continue;
                                    }
                                    // Only devices whose address classifies as one of these four
                                    // prefixes get a native connection reset.
                                    String prefix = DeviceTypeUtil.classifyDevice(remoteDevice.device.address);
                                    if (prefix.equals("tutk") || prefix.equals("lorex") || prefix.equals("vv") ||prefix.equals("rsvv")) {
                                        JniHandler.rs_reset_connection(session.sessionHandle);
                                    }
                                }
                            }
                        }
                    }
                    // Runs for every non-initial state, including "unknown". So "wifi" to
                    // "unknown" to "wifi" triggers a reset on the second change.
                    lastNetworkState = networkState.state;
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded.
        MultiDex.install(this);
    }

    public static DallaTiaApplication getInstance() {
        return instance;
    }

    /**
     * Finishes every activity first, then kills the process.
     */
    public static void exitApp() {
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
    }

    /**
     * Going to the background schedules a device logout after 60 s and a native P2P release after
     * 120 s. Returning sooner cancels whichever has not yet run.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Logger.debug("DallaTiaApplication", "App in background");
        inBackground = true;
        handler.postDelayed(logoutTask, 60 * 1000L);
        handler.postDelayed(releaseP2PTask, 2 * 60 * 1000L);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // App in foreground
        inBackground = false;
        Logger.debug("DallaTiaApplication", "App in foreground");
        // Cancels only tasks still pending. After a background period longer than 60 s, devices
        // have already been released, and the login loop below reconnects them.
        handler.removeCallbacks(logoutTask);
        handler.removeCallbacks(releaseP2PTask);

        // The preference defaults to true when absent, so no logins happen until something stores
        // false for it.
        if (!PreferenceHelper.getBoolean(getApplicationContext(), "firstInstallApp", true)) {
            Logger.warn("DallaTiaApplication", "loginAllDevices");
            List<RemoteDevice> devices = DeviceRepository.INSTANCE.getDevices();
            for (RemoteDevice remote : devices) {
                remote.login();
            }
        }
    }


    /**
     * Releases every device held by the repository.
     */
    private Runnable logoutTask = new Runnable() {
        @Override
        public void run() {
            Logger.warn("DallaTiaApplication", "logoutAllDevices");
            DeviceRepository.INSTANCE.releaseAll();
        }
    };

    /**
     * Frees native P2P resources; it is scheduled a minute after the logout task.
     */
    private Runnable releaseP2PTask = new Runnable() {
        @Override
        public void run() {
            Logger.warn("DallaTiaApplication", "releaseP2P");
            JniHandler.rs_destroy_p2p_resource_enter_background();
        }
    };

    /**
     * An empty value means no network state has been seen yet; only the network observer reads or
     * writes it.
     */
    String lastNetworkState = "";

    /**
     * Configures the crash reporter with a release channel and a callback that writes crash
     * details to the local log.
     */
    private void initCrashLib(){
        Logger.debug("DallaTiaApplication", "initCrashLib");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel("SmartCamLite_release");
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                       String errorMessage, String errorStack) {

                String typeString;
                // Maps numeric crash types to labels; any code other than 0, 1, 2, 4 or 7 becomes
                // "Unknown Crash".
                switch (crashType) {
                    case 1:
                        typeString = "Java Caught Exception";
                        break;
                    case 0:
                        typeString = "Java Crash";
                        break;
                    case 2:
                        typeString = "Native Crash";
                        break;
                    case 4:
                        typeString = "ANR";
                        break;
                    case 7:
                        typeString = "Block";
                        break;
                    default:
                        typeString = "Unknown Crash";
                }

                StringBuilder log = new StringBuilder();
                log.append("onCrashHandleStart, crashType: ").append(typeString);
                log.append("\n");
                log.append("onCrashHandleStart: errorMessage: ").append(errorMessage);
                log.append("\n");
                log.append("errorStack: ").append(errorStack);
                Logger.warn("DallaTiaApplication", log.toString());
                // The log is flushed and closed so the crash details reach disk before the process
                // may die. Returning null adds no extra data to the report.
                Logger.flush();
                Logger.close();
                return null;
            }
        });
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy);
        // Reports carry the stored user id, or an empty string if none is saved.
        String userId = PreferenceHelper.getString(this, "UserId", "");
        CrashReport.setUserId(userId);
        CrashReport.setIsDevelopmentDevice(this, false);
        // 30 * 1024 gives a 30720-byte custom log cache.
        BuglyLog.setCache(30 * 1024);
        // Reporting stays disabled unless the "enableBugly" preference is true; its default is
        // false.
        CrashReport.enableBugly(PreferenceHelper.getBoolean(this, "enableBugly", false));
    }

}
