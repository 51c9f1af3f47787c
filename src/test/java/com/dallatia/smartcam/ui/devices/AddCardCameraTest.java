/*
 * Walks the add-camera flow under Robolectric. A camera is reached by scanning its code or by
 * tapping its offline tile; AddCardCameraActivity then moves through its navigation steps
 * (initialize, phone Wi-Fi, Wi-Fi QR code or AP mode, connect, setup). Each test checks the step
 * shown, the dialogs, and what ends up bound on the account server and in DeviceRepository. setUp
 * adds the signed-in user to the server, signs in, grants camera and location permissions and puts
 * the phone on a WPA2 network; tearDown resets the cameras so that one test's changes do not reach
 * the next. The static helpers are shared by all the tests: current finds the step shown,
 * wifiSteps and setUpCamera play the common stretches, homeWifi and joinHotspot script the phone's
 * Wi-Fi, and qr and read draw and decode QR codes so that what the screen shows can be handed to
 * JniHandler.showToCamera.
 */
package com.dallatia.smartcam.ui.devices;

import static com.dallatia.account.AccountJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.account.AccountJobs;
import com.dallatia.account.api.AccountApiFactory;
import com.dallatia.account.model.DeviceListResponses;
import com.dallatia.scanner.ScannerActivity;
import com.dallatia.sdkwrapper.functions.JniHandler;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.db.ChannelModel;
import com.dallatia.smartcam.db.DbHelper;
import com.dallatia.smartcam.db.DeviceModel;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.home.HomeFragmentTest;
import com.dallatia.smartcam.util.WifiUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/** Job 3: adding a new camera (stubs/cameras.json "RSVC240500010001", on its own hotspot at first). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the Wi-Fi QR code is drawn for real, for the camera to read
public class AddCardCameraTest extends AccountJobs {

    /**
     * The camera's code, passed to the screen as the "p2pId" extra; CARD_UUID is the key the
     * account server lists it under in boundNames.
     */
    static final String CARD = "RSVC240500010001";
    static final String CARD_UUID = "7f3c2a10-0003-4c64-9a64-240500010001";

    @Before
    public void setUp() throws Exception {
        // The user must exist on the server before SignedInApp signs in with the same e-mail and
        // password.
        server.addUser(SignedInApp.EMAIL, SignedInApp.PASSWORD);
        SignedInApp.signInAfresh();
        // Android lets an app read the Wi-Fi network name only with location permission and
        // location turned on, which homeWifi does next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        homeWifi();
        // Screen frames come as the clock goes (not all at once, which runs a countdown out).
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // The cameras as the data file has them, for the next test.
        SignedInApp.resetCameras();
    }

    /** Home "+" beside a camera, scan the new camera's code, Wi-Fi QR code for it, name it: it is on Home and bound. */
    @Test
    public void addByScanAndWifiQrCode() throws Exception {
        // A camera already on the account, so Home has a tile and shows the "+" button beside it.
        bind(SignedInApp.EMAIL, SignedInApp.PASSWORD, "front-door-bind-token", "Front Door", SignedInApp.IPC);
        SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home loads its tiles asynchronously; tiles lists the names shown, in order.
        waitFor(() -> HomeFragmentTest.tiles(main).equals(List.of("Front Door")));
        assertTrue(main.findViewById(R.id.ib_add_device).isShown());
        tap(main, R.id.ib_add_device);
        Intent scan = nextStarted(main);
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // aiming at the code
        // Hands the scanner a frame holding the camera's code, just as the camera would give it; a
        // successful decode finishes the scanner with a result.
        scanner.getCaptureHelper().decodeFrame(qr(CARD));
        assertTrue(scanner.isFinishing());
        // Main gets the scanner's result by hand and starts the add-camera screen for the scanned
        // code.
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AddCardCameraActivity add = Robolectric.buildActivity(AddCardCameraActivity.class, nextStarted(main)).setup().get();

        // Not on a network yet: the Wi-Fi steps.
        waitFor(() -> current(add) instanceof AddCardInitializeFragment);
        // The camera is not on a network yet, so the flow goes through the phone's Wi-Fi steps.
        wifiSteps(add);
        ImageView code = add.findViewById(R.id.iv_wifi_qrcode);
        waitFor(() -> code.getDrawable() != null);
        // The code drawn on screen is read back from the bitmap's pixels, so the test checks what
        // a camera would actually see.
        String wifi = read(((BitmapDrawable) code.getDrawable()).getBitmap());
        // The network is the one homeWifi set up, with the password that wifiSteps typed and
        // WPA-PSK security.
        assertEquals("{\"T\":\"WIFI\",\"D\":{\"S\":\"HomeNet\",\"P\":\"wifi-secret\",\"M\":\"WPAPSK\"}}", wifi);
        // The camera takes the code and joins the network; connectTimesOutAndRetries shows the
        // connect step failing when this is skipped.
        assertTrue(JniHandler.showToCamera(CARD, wifi));
        tap(add, R.id.btn_next);

        setUpCamera(add);
        // The server lists the new camera under the name typed in setUpCamera.
        assertEquals("Garage", boundNames().get(CARD_UUID));
        // The new camera is added after the existing one.
        waitFor(() -> HomeFragmentTest.tiles(main).equals(List.of("Front Door", "Garage")));
    }

    /** From the Wi-Fi QR page to AP mode: the phone joins the camera's hotspot and gives it the Wi-Fi. */
    @Test
    public void addInApMode() throws Exception {
        // No camera is bound in this test, so Home ends with only the new camera.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens the screen the way a scan result would, with the camera code as "p2pId".
        Intent intent = new Intent(main, AddCardCameraActivity.class).putExtra("p2pId", CARD);
        AddCardCameraActivity add = Robolectric.buildActivity(AddCardCameraActivity.class, intent).setup().get();
        waitFor(() -> current(add) instanceof AddCardInitializeFragment);
        wifiSteps(add);
        tap(add, R.id.tv_ap_mode);
        waitFor(() -> current(add) instanceof AddCardAPModeFragment);
        // The dialog names the camera's hotspot: "CARD_" followed by the camera code.
        assertEquals(add.getString(R.string.IDS_DEVICE_ADD_AP_MODE_CONNECT_TO_WIFI, "CARD_" + CARD), dialogMessage());
        tapDialog(add.getString(R.string.IDS_DIALOG_BTN_OK));
        // The phone joins that hotspot, so the app can reach the camera there and give it the
        // Wi-Fi.
        joinHotspot("CARD_" + CARD);

        setUpCamera(add);
        assertEquals("Garage", boundNames().get(CARD_UUID));
        waitFor(() -> HomeFragmentTest.tiles(main).equals(List.of("Garage")));
    }

    /** Job 4: a camera off its network shows Offline; its tile leads through the Wi-Fi set-up again. */
    @Test
    public void reconfigureOfflineCamera() throws Exception {
        // The camera is bound on the server under its code, but it is still on its own hotspot, so
        // it never answers at that address.
        bind(SignedInApp.EMAIL, SignedInApp.PASSWORD, "card-camera-bind-token", "Garage", CARD);
        // Stored locally as well, with the default password "admin", so the repository loads it as
        // a known camera.
        DeviceModel stored = new DeviceModel();
        stored.uuid = CARD_UUID;
        stored.devName = "Garage";
        stored.address = CARD;
        stored.password = "admin";
        DbHelper.saveDevice(stored);
        ChannelModel channel = new ChannelModel(); // it was on line before
        // The channel is saved after the device and is keyed by the device's primaryKey.
        channel.deviceKey = stored.primaryKey;
        channel.channelName = "Channel01";
        DbHelper.getChannelBox().put(channel);
        // Reloads the repository so it picks up the device and channel rows just written.
        DeviceRepository.INSTANCE.reload();
        RemoteDevice camera = DeviceRepository.INSTANCE.findDeviceByUuid(CARD_UUID);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moving the looper clock 31 s past the login lets the app give up waiting and mark the
        // camera Offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31)); // no answer from the camera
        assertEquals("Offline", camera.statusText.get());
        waitFor(() -> main.findViewById(R.id.tv_status).isShown());
        assertEquals(main.getString(R.string.IDS_DEVICE_CONNECT_CHECK_POWER_AND_NET),
                ((TextView) main.findViewById(R.id.tv_status)).getText().toString());

        // Tapping the offline area starts the add-camera screen for this camera's code.
        tap(main, R.id.layout_offline);
        Intent intent = nextStarted(main);
        assertEquals(CARD, intent.getStringExtra("p2pId"));
        AddCardCameraActivity add = Robolectric.buildActivity(AddCardCameraActivity.class, intent).setup().get();
        waitFor(() -> current(add) instanceof AddCardInitializeFragment);
        wifiSteps(add);
        ImageView code = add.findViewById(R.id.iv_wifi_qrcode);
        waitFor(() -> code.getDrawable() != null);
        assertTrue(JniHandler.showToCamera(CARD, read(((BitmapDrawable) code.getDrawable()).getBitmap())));
        tap(add, R.id.btn_next);
        waitFor(() -> current(add) instanceof AddCardCameraSetupFragment);
        waitFor(camera.connected::get);
        // Reconfiguring reuses the existing RemoteDevice: the repository still holds just this one
        // object, not a second copy.
        assertEquals(List.of(camera), DeviceRepository.INSTANCE.devices);
    }

    /** A camera already on a network skips the Wi-Fi steps; the setup step checks the password. */
    @Test
    public void cameraOnNetworkSkipsWifiSetup() throws Exception {
        // The NVR is already on a network, so the screen opens straight at the setup step.
        AddCardCameraActivity add = start(SignedInApp.NVR);
        waitFor(() -> current(add) instanceof AddCardCameraSetupFragment);
        // The camera being added is the repository's first entry here.
        RemoteDevice nvr = DeviceRepository.INSTANCE.devices.get(0);
        waitFor(nvr.connected::get);
        type(add, R.id.et_device_name, "Store");
        type(add, R.id.et_device_password, "Store#2024");
        // Mismatched confirmation: the create error dialog, and nothing is sent.
        type(add, R.id.tv_device_confirm_password, "Store#2025");
        tap(add, R.id.btn_apply);
        assertEquals(add.getString(R.string.IDS_ACCOUNT_MANAGER_CREATE_ERROR), dialogMessage());
        tapDialog(add.getString(R.string.IDS_DIALOG_BTN_OK));
        // Matching but too weak: the weak-password dialog.
        type(add, R.id.et_device_password, "Store#1");
        type(add, R.id.tv_device_confirm_password, "Store#1");
        tap(add, R.id.btn_apply);
        assertEquals(add.getString(R.string.IDS_ACCOUNT_MANAGER_PASSWORD_WEAK), dialogMessage());
        tapDialog(add.getString(R.string.IDS_DIALOG_BTN_OK));
        // Neither rejected attempt changed the password stored for the camera.
        assertEquals("admin", nvr.device.password);
        type(add, R.id.et_device_password, "Store#2024");
        type(add, R.id.tv_device_confirm_password, "Store#2024");
        tap(add, R.id.btn_apply);
        // A valid name and password finish the screen, and the server then lists the camera under
        // the new name.
        waitFor(add::isFinishing);
        assertEquals("Store", boundNames().get(SignedInApp.NVR_UUID));
    }

    /**
     * A camera whose password is not the default asks for it, then is bound and done (its password
     * is kept). A camera on another account is refused with its message.
     */
    @Test
    public void connectErrors() throws Exception {
        // The IPC's password is not the default, so logging in with the default fails and the app
        // asks for the password.
        AddCardCameraActivity add = start(SignedInApp.IPC);
        waitFor(() -> add.getString(R.string.IDS_HOMEPAGE_DEVICE_CONNECT_USER_ERROR).equals(dialogMessage()));
        // Back does not dismiss the password dialog; it stays showing until a password is given.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog's first text field, found by walking its view tree with edits.
        edits(ShadowDialog.getLatestDialog().getWindow().getDecorView()).get(0).setText(SignedInApp.IPC_PASSWORD);
        tapDialog(add.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        waitFor(add::isFinishing);
        assertTrue(boundNames().containsKey(SignedInApp.IPC_UUID));
        // The password typed in the dialog is kept for the device, not replaced by the default.
        assertEquals(SignedInApp.IPC_PASSWORD, DeviceRepository.INSTANCE.findDeviceByUuid(SignedInApp.IPC_UUID).device.password);

        // A second user binds the NVR first, so it now belongs to another account.
        server.addUser("bob@example.com", "Bob#2024x");
        bind("bob@example.com", "Bob#2024x", "warehouse-bind-token", "Bob's", SignedInApp.NVR);
        AddCardCameraActivity taken = start(SignedInApp.NVR);
        // The failure text view may not exist until the connect step is inflated, hence the null
        // check before isShown.
        waitFor(() -> taken.findViewById(R.id.tv_connect_failed) != null && taken.findViewById(R.id.tv_connect_failed).isShown());
        assertEquals(taken.getString(R.string.IDS_ACCOUNT_MANAGER_DEVICE_HAS_BEEN_ADDED),
                ((TextView) taken.findViewById(R.id.tv_connect_failed)).getText().toString());
        // The refused camera is not added: only the IPC from the first half remains.
        assertEquals(1, DeviceRepository.INSTANCE.devices.size());
    }

    /** A camera that never answers fails the connect step when the dial runs out; Retry goes back a step. */
    @Test
    public void connectTimesOutAndRetries() throws Exception {
        AddCardCameraActivity add = start(CARD);
        waitFor(() -> current(add) instanceof AddCardInitializeFragment);
        wifiSteps(add);
        tap(add, R.id.btn_next); // the camera has not read the code: it is not on the network
        waitFor(() -> current(add) instanceof AddCardConnectDeviceFragment);
        // 121 s of looper clock runs the connect step's countdown past its end, with frames
        // arriving as the clock moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        TextView failed = add.findViewById(R.id.tv_connect_failed);
        assertTrue(failed.isShown());
        assertEquals(add.getString(R.string.IDS_DEVICE_ADD_CONNECTING_FAILED), failed.getText().toString());
        tap(add, R.id.btn_retry);
        // Retry returns to the Wi-Fi QR step rather than restarting the flow.
        waitFor(() -> current(add) instanceof AddCardWifiQRCodeFragment);
        ImageView code = add.findViewById(R.id.iv_wifi_qrcode);
        waitFor(() -> code.getDrawable() != null);
        assertTrue(JniHandler.showToCamera(CARD, read(((BitmapDrawable) code.getDrawable()).getBitmap())));
        // This time the camera has read the code, so connecting reaches the setup step.
        tap(add, R.id.btn_next);
        waitFor(() -> current(add) instanceof AddCardCameraSetupFragment);
    }

    /** The phone fails to join the camera's hotspot: the failure dialog's Retry asks again. */
    @Test
    public void hotspotJoinFailsThenRetries() throws Exception {
        AddCardCameraActivity add = start(CARD);
        waitFor(() -> current(add) instanceof AddCardInitializeFragment);
        wifiSteps(add);
        tap(add, R.id.tv_ap_mode);
        waitFor(() -> current(add) instanceof AddCardAPModeFragment);
        tapDialog(add.getString(R.string.IDS_DIALOG_BTN_OK));
        // WifiUtils keeps the pending network request in a private static field; it is read by
        // reflection once the app has made the request.
        waitFor(() -> ReflectionHelpers.getStaticField(WifiUtils.class, "networkCallback") != null);
        ConnectivityManager.NetworkCallback request = ReflectionHelpers.getStaticField(WifiUtils.class, "networkCallback");
        // The field is cleared before the failure so that joinHotspot, which waits for it to be
        // set, waits for the request made by Retry and not this old one.
        ReflectionHelpers.setStaticField(WifiUtils.class, "networkCallback", null);
        // The system reports that the hotspot could not be joined.
        request.onUnavailable();
        waitFor(() -> add.getString(R.string.IDS_DEVICE_ADD_WIFI_QRCODE_WIFI_CONFIG_FAILED).equals(dialogMessage()));
        tapDialog(add.getString(R.string.IDS_DEVICE_ADD_CONNECTING_BTN_RETRY));
        // Retry makes a new request, and this time the phone joins.
        joinHotspot("CARD_" + CARD);
        waitFor(() -> current(add) instanceof AddCardCameraSetupFragment);
    }

    /** Next waits for the Wi-Fi password, which is kept for that network; with Wi-Fi off the step asks for it. */
    @Test
    public void wifiStepRules() throws Exception {
        AddCardCameraActivity add = start(CARD);
        waitFor(() -> current(add) instanceof AddCardInitializeFragment);
        // Next is disabled on the phone's Wi-Fi step until a password is typed, because homeWifi's
        // network is WPA2.
        tap(add, R.id.btn_next);
        waitFor(() -> current(add) instanceof AddCardSetupWifiFragment);
        assertFalse(add.findViewById(R.id.btn_next).isEnabled());
        type(add, R.id.password_edit, "wifi-secret");
        assertTrue(add.findViewById(R.id.btn_next).isEnabled());
        tap(add, R.id.btn_next);
        // Confirms that the network is 2.4 GHz.
        tapDialog(add.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        waitFor(() -> current(add) instanceof AddCardWifiQRCodeFragment);

        // A second screen on the same network finds the password already filled in and Next
        // enabled.
        AddCardCameraActivity again = start(CARD);
        waitFor(() -> current(again) instanceof AddCardInitializeFragment);
        tap(again, R.id.btn_next);
        waitFor(() -> current(again) instanceof AddCardSetupWifiFragment);
        assertEquals("wifi-secret", ((TextView) again.findViewById(R.id.password_edit)).getText().toString());
        assertTrue(again.findViewById(R.id.btn_next).isEnabled());

        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // With Wi-Fi turned off, Next on the initialize step shows the Wi-Fi disabled dialog, and
        // Cancel closes the screen.
        AddCardCameraActivity off = start(CARD);
        waitFor(() -> current(off) instanceof AddCardInitializeFragment);
        tap(off, R.id.btn_next);
        assertEquals(off.getString(R.string.IDS_DEVICE_ADD_DIALOG_CONTENT_WIFI_DISABLED), dialogMessage());
        tapDialog(off.getString(R.string.IDS_DIALOG_BTN_CANCEL));
        assertTrue(off.isFinishing());
    }

    @Test
    public void openWifiNeedsNoPassword() throws Exception {
        // A scan result for "HomeNet" with only "[ESS]" in its capabilities names no WPA or WEP
        // security, so the app treats it as open and enables Next with the password field empty.
        ScanResult open = new ScanResult();
        open.SSID = "HomeNet";
        open.BSSID = "00:11:22:33:44:55";
        open.capabilities = "[ESS]";
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Collections.singletonList(open));
        AddCardCameraActivity add = start(CARD);
        waitFor(() -> current(add) instanceof AddCardInitializeFragment);
        tap(add, R.id.btn_next);
        waitFor(() -> current(add) instanceof AddCardSetupWifiFragment);
        assertTrue(add.findViewById(R.id.btn_next).isEnabled());
    }

    /** Back from the Wi-Fi settings on another network: the step shows that network. */
    @Test
    public void switchedNetworkIsShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCardCameraActivity.class).putExtra("p2pId", CARD);
        // The controller is kept so the test can pause and resume the activity, as leaving for the
        // system Wi-Fi settings and coming back does.
        ActivityController<AddCardCameraActivity> controller = Robolectric.buildActivity(AddCardCameraActivity.class, intent).setup();
        AddCardCameraActivity add = controller.get();
        waitFor(() -> current(add) instanceof AddCardInitializeFragment);
        tap(add, R.id.btn_next);
        waitFor(() -> current(add) instanceof AddCardSetupWifiFragment);
        // The step's SSID view is held once; the same view must show the new name after resume.
        TextView ssid = ((AddCardSetupWifiFragment) current(add)).binding.mSsidText;
        waitFor(() -> ssid.getText().toString().equals("HomeNet"));
        tap(add, R.id.tv_switch_network);
        controller.pause();
        // The phone's connection is changed while the activity is paused; on resume the step reads
        // the network again and shows "Cafe".
        WifiInfo cafe = ShadowWifiInfo.newInstance();
        shadowOf(cafe).setSSID("Cafe");
        shadowOf(cafe).setBSSID("66:77:88:99:aa:bb");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(cafe);
        controller.resume();
        waitFor(() -> ssid.getText().toString().equals("Cafe"));
    }

    /** The add-camera screen for a camera code, as a scan opens it. */
    static AddCardCameraActivity start(String code) {
        // Each call builds a new activity; earlier ones in the same test stay as they are.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCardCameraActivity.class).putExtra("p2pId", code);
        return Robolectric.buildActivity(AddCardCameraActivity.class, intent).setup().get();
    }

    /**
     * Collects EditText views depth-first: the view itself comes before its children, and children
     * are taken in index order. Views that are not ViewGroups add no children, because the loop's
     * condition checks this on every pass. connectErrors uses this to find the password field
     * inside the dialog's decor view.
     */
    static List<EditText> edits(View view) {
        List<EditText> out = new java.util.ArrayList<>();
        if (view instanceof EditText) {
            out.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(edits(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Initialize, Next, the phone's Wi-Fi with its password, "2.4 GHz" confirmed: the Wi-Fi QR page. */
    static void wifiSteps(AddCardCameraActivity add) throws InterruptedException {
        // Must start on the initialize step. The password typed here is the one the Wi-Fi QR code
        // is expected to carry.
        tap(add, R.id.btn_next);
        waitFor(() -> current(add) instanceof AddCardSetupWifiFragment);
        type(add, R.id.password_edit, "wifi-secret");
        tap(add, R.id.btn_next);
        tapDialog(add.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        waitFor(() -> current(add) instanceof AddCardWifiQRCodeFragment);
    }

    /** Connected and bound, the last step: name and admin password; the camera takes them. */
    static void setUpCamera(AddCardCameraActivity add) throws InterruptedException {
        // Waits for the setup step, then for the camera's login to complete, before typing;
        // applying earlier would have no connected camera to send the name and password to.
        waitFor(() -> current(add) instanceof AddCardCameraSetupFragment);
        RemoteDevice camera = DeviceRepository.INSTANCE.findDeviceByUuid(CARD_UUID);
        waitFor(camera.connected::get);
        type(add, R.id.et_device_name, "Garage");
        type(add, R.id.et_device_password, "Garage#2024");
        type(add, R.id.tv_device_confirm_password, "Garage#2024");
        tap(add, R.id.btn_apply);
        waitFor(add::isFinishing);
        waitFor(camera.connected::get); // logged in again with the new password
        // The camera's stored password is now the new one, which the app used to log in again.
        assertEquals("Garage#2024", camera.device.password);
    }

    /** The step shown. */
    static Fragment current(AddCardCameraActivity activity) {
        // The navigation host holds the steps in its child fragment manager, whose primary
        // navigation fragment is the destination shown; before the host exists this gives null, so
        // the waitFor checks simply fail and retry.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.add_card_fragment_host);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The user's cameras on the account server: uuid to name. */
    public static Map<String, String> boundNames() {
        Map<String, String> names = new HashMap<>();
        // Asks the account server directly, with SignedInApp's credentials, blocking for the first
        // reply, so the result does not depend on what the app has cached.
        DeviceListResponses.DeviceListBody body = AccountApiFactory.createWithCredentials(SignedInApp.EMAIL, SignedInApp.PASSWORD)
                .getDevList().blockingFirst().response().body();
        for (DeviceListResponses.DeviceItem item : body.devList) {
            // A uuid listed twice keeps the last name.
            names.put(item.uuid, item.linkageInfo.deviceName);
        }
        return names;
    }

    /** The phone is on the 2.4 GHz WPA2 network "HomeNet", with location on. */
    static void homeWifi() {
        // Both the connection info and a matching scan result are set: the name and BSSID come
        // from the first, and the "[WPA2-PSK-CCMP]" capabilities that make the app ask for a
        // password come from the second.
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HomeNet");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult result = new ScanResult();
        result.SSID = "HomeNet";
        result.BSSID = "00:11:22:33:44:55";
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** The phone joins the hotspot the app asked for: the system answers the app's network request. */
    static void joinHotspot(String ssid) throws InterruptedException {
        // Does nothing until the app has made its network request, so it can be called as soon as
        // the hotspot step is shown.
        waitFor(() -> ReflectionHelpers.getStaticField(WifiUtils.class, "networkCallback") != null);
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:00:00:10");
        // The connection info is changed before onAvailable, so when the app reacts to the
        // callback it already sees the phone on the hotspot.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectivityManager.NetworkCallback request = ReflectionHelpers.getStaticField(WifiUtils.class, "networkCallback");
        // The network handed over is simply the connectivity manager's active one.
        request.onAvailable(((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetwork());
    }

    /** The text of the QR code in the picture. */
    static String read(Bitmap bitmap) throws Exception {
        // getPixels fills ARGB ints row by row (stride = width), which is the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // QRCodeReader throws when no code is found, so a blank or unreadable picture fails the
        // test at this point rather than returning text.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** A QR code picture of the text. */
    public static Bitmap qr(String text) throws Exception {
        // The matrix is asked for 300×300 so it maps one to one onto the bitmap's pixels; a true
        // cell is a dark module and is drawn black.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
