/*
 * Puts the app into the state a finished sign-in leaves and resets the static state that outlives
 * a test in the same JVM. A test calls newProcess, or signInAfresh, which also sets the guide
 * flag, before signIn. signIn mounts storage, restarts the process lifecycle, writes the
 * preferences, account and token, and opens the user's database. addCamera then writes devices
 * into that database and reloads DeviceRepository. forgetScreenStarts and resetCameras clear
 * further statics when a test asks for it.
 */
package com.dallatia.smartcam;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Environment;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.db.DeviceModel;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.util.FileUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.Credentials;

/**
 * The state that signing in leaves (stored account and token, the user's settings and database),
 * for tests of the jobs that start from there, and cameras of the camera SDK stand-in's data file
 * (stubs/cameras.json) as the user's devices.
 */
public final class SignedInApp {

    /**
     * Name and password of the account; the auth token in signIn is built from both.
     */
    public static final String EMAIL = "user@example.com";
    public static final String PASSWORD = "Camera2024";
    /**
     * Also keys the user's database and home folder, through DbHelper.init and
     * FileUtil.clearUserHome.
     */
    public static final String USER_ID = "1001";
    /** One-channel camera of stubs/cameras.json. */
    public static final String IPC = "192.168.1.64";
    public static final String IPC_PASSWORD = "Garden#2024";
    /** Four-channel recorder of stubs/cameras.json. */
    public static final String NVR = "RSNVR20240001";
    /** The cameras' uuids, as the account server stand-in knows them (cameras.json, DeviceToken). */
    public static final String IPC_UUID = "7f3c2a10-0001-4c64-9a64-192168001064";
    /**
     * addCamera gives IPC and NVR these uuids, and any other id "uuid-" followed by the id.
     */
    public static final String NVR_UUID = "7f3c2a10-0002-4c64-9a64-000020240001";

    private SignedInApp() {
    }

    /**
     * Expects a reset process: with a database already open for a user, DbHelper.init does not
     * switch to this one.
     */
    public static void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        // A phone's external storage is mounted; Robolectric starts each test with it removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The lifecycle restarts before the preferences and account are written, so the app
        // already observes foreground changes when a test's activities start.
        startLifecycle(app);
        PreferenceHelper.put(app, "UserName", EMAIL);
        PreferenceHelper.put(app, "UserId", USER_ID);
        // false marks the app as started before.
        PreferenceHelper.putBoolean(app, "firstInstallApp", false);
        // The user id is also set on the application instance, apart from the stored preference.
        DallaTiaApplication.getInstance().extraInfo = USER_ID;
        AccountManager accountManager = AccountManager.get(app);
        Account account = new Account(EMAIL, "com.dallatia.smartcamlive");
        accountManager.addAccountExplicitly(account, PASSWORD, null);
        // The account is stored with its password, and its token under the type "Full access" as
        // an HTTP Basic credential built from email and password.
        accountManager.setAuthToken(account, "Full access", Credentials.basic(EMAIL, PASSWORD));
        // The database opens last, once the user id has been written everywhere else.
        DbHelper.init(app, USER_ID);
    }

    /**
     * A device creates the app's providers at process start (Robolectric on first use): the
     * lifecycle one starts ProcessLifecycleOwner, which tells the app when it goes to the
     * foreground and background. Its state is static, so first it is set as a new process has it:
     * no activity counted and only this app observing.
     */
    private static void startLifecycle(Application app) {
        android.arch.lifecycle.LifecycleOwner owner = android.arch.lifecycle.ProcessLifecycleOwner.get();
        // Both counters are 0 and pause and stop are marked as sent, so the owner counts no
        // started activity.
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        // A new registry drops the observers that earlier tests added, leaving the app as the only
        // one.
        android.arch.lifecycle.LifecycleRegistry registry = new android.arch.lifecycle.LifecycleRegistry(owner);
        ReflectionHelpers.setField(owner, "mRegistry", registry);
        // The cast requires the application to implement LifecycleObserver; otherwise it throws
        // ClassCastException.
        registry.addObserver((android.arch.lifecycle.LifecycleObserver) app);
        ((java.util.concurrent.atomic.AtomicBoolean) ReflectionHelpers.getStaticField(
                ReflectionHelpers.loadClass(SignedInApp.class.getClassLoader(), "android.arch.lifecycle.LifecycleDispatcher"),
                "sInitialized")).set(false);
        // Acquiring the client makes Robolectric create the lifecycle provider; sInitialized was
        // cleared just before, so its start is not treated as done. The client is closed at once,
        // as only that creation is wanted.
        app.getContentResolver().acquireContentProviderClient("com.dallatia.smartcam.lifecycle-trojan").close();
    }

    /** A signed-in user as a new process has it, past the guide (for the tests that start at Main). */
    public static void signInAfresh() {
        newProcess();
        signIn();
        // Set after signIn, so the main screen opens without the guide.
        PreferenceHelper.putBoolean(RuntimeEnvironment.getApplication(), "guideShown", true);
    }

    /** What a new process starts with: no events' subscribers, devices, open database or user files of earlier tests. */
    public static void newProcess() {
        // With EventBus's default instance set to null, the next getDefault builds a new bus that
        // has no subscribers.
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // Devices are released before the list is replaced, so nothing they hold is left once they
        // are no longer listed.
        DeviceRepository.INSTANCE.releaseAll();
        DeviceRepository.INSTANCE.devices = new java.util.ArrayList<>();
        closeUserData();
    }

    /**
     * Earlier tests leave the user's database open (DbHelper.init then ignores another user) and the
     * user's files stay on disk within the JVM: both go.
     */
    public static void closeUserData() {
        if (DbHelper.isOpen()) {
            DbHelper.close();
        }
        // Runs whether or not a database was open, so an earlier test's files are always removed.
        FileUtil.clearUserHome(USER_ID);
    }

    /**
     * BaseActivity drops a start that follows the previous one within 500 ms, keeping the times in
     * a static array. Robolectric keeps statics from test to test but restarts the clock, so the
     * array is set to the time given (0 as a new process has it).
     */
    public static void forgetScreenStarts(long time) {
        // Every slot gets the given time, e.g. 0, so a start is compared with that value instead
        // of a time from an earlier test's clock.
        java.util.Arrays.fill((long[]) ReflectionHelpers.getStaticField(
                com.dallatia.smartcam.base.BaseActivity.class, "clickTimes"), time);
    }

    /** The camera SDK stand-in's cameras outlive a test: the next test starts with those of the data file. */
    public static void resetCameras() {
        // The cameras are set to null while the lock on the JniHandler class is held, so code
        // synchronized on that class does not see the change halfway.
        synchronized (com.dallatia.sdkwrapper.functions.JniHandler.class) {
            ReflectionHelpers.setStaticField(com.dallatia.sdkwrapper.functions.JniHandler.class, "cams", null);
        }
    }

    /** Stores the camera as the user's device and loads the device list, which logs it in. */
    public static RemoteDevice addCamera(String id, String name, String password) {
        DeviceModel model = new DeviceModel();
        // E.g. id "RSVC240500010001" gets the uuid "uuid-RSVC240500010001".
        model.uuid = IPC.equals(id) ? IPC_UUID : NVR.equals(id) ? NVR_UUID : "uuid-" + id;
        model.devName = name;
        // The id is stored as the address, whether it is an IP or a serial.
        model.address = id;
        model.password = password;
        DbHelper.saveDevice(model);
        // reload reads the devices back from the database; the result is looked up by uuid in the
        // reloaded list and is null if it is not there.
        DeviceRepository.INSTANCE.reload();
        return DeviceRepository.INSTANCE.findDeviceByUuid(model.uuid);
    }
}
