/*
 * Opens the live page under Robolectric against signed-in test cameras and checks what it refuses
 * to do: stream an offline channel, take a talk line already in use, obey PTZ input in trace or
 * privacy mode, fail on a missing channel, or keep an over-long preset name. Each test drives the
 * page through its binding's buttons or through the touch helpers from LiveActivityTest. It then
 * drains the main looper with idle, or polls with waitFor, before asserting, because the page's
 * reactions are posted or arrive asynchronously.
 */
package com.dallatia.smartcam.ui.live;

import static com.dallatia.smartcam.ui.live.LiveActivityTest.drag;
import static com.dallatia.smartcam.ui.live.LiveActivityTest.idle;
import static com.dallatia.smartcam.ui.live.LiveActivityTest.openLive;
import static com.dallatia.smartcam.ui.live.LiveActivityTest.surfaceOf;
import static com.dallatia.smartcam.ui.live.LiveActivityTest.touch;
import static com.dallatia.smartcam.ui.live.LiveActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.binding.LiveBindingBase;
import com.dallatia.smartcam.functions.ChannelTalk;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.live.ptz.PtzControlModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Rules and error paths of the live view: offline channels, a busy talk line, PTZ locked by
 * privacy and trace mode, preset names the camera cannot take.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

    @Test
    public void offlineChannelShowsWhyAndStartsNoPreview() throws Exception {
        SignedInApp.signIn();
        RemoteDevice nvr = SignedInApp.addCamera(SignedInApp.NVR, "Warehouse", "admin");
        // Login is asynchronous, so both the four channels and the connected flag must be in place
        // before index 2 can be read.
        waitFor("login", () -> nvr.channels.size() == 4 && nvr.connected.get());
        // Index 2 of the four channels is the one the test camera reports as offline.
        ChannelViewModel offline = nvr.channels.get(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("ChannelPrimaryKey", offline.channel.primaryKey);
        // setup() runs the full create, start and resume path, so any preview the page would start
        // has already been requested when the asserts run.
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
        idle();
        assertTrue(a.liveViewModel.videoViewModel.messageVisible.get());
        assertEquals(a.getString(R.string.IDS_EVENT_DEVICE_OFFLINE), a.liveViewModel.videoViewModel.messageText.get());
        assertFalse(a.liveViewModel.videoViewModel.connecting.get());
        // A null render surface shows that no preview was started, not just that one is hidden.
        assertNull(surfaceOf(a));
    }

    @Test
    public void busyTalkLineIsClosedWithANotice() throws Exception {
        LiveActivity a = openLive(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD, 0).get();
        // The microphone permission is granted first, so the refusal below can only come from the
        // busy line and not from a missing permission.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Someone else already talks to this camera.
        new ChannelTalk().startTalk(a.channel, null);
        ((LiveBindingBase) a.binding).liveTool.buttonThree.performClick();
        // buttonThree is the talk button; the earlier startTalk holds the line, so the page's own
        // request must fail, reset talking and show the busy toast.
        idle();
        waitFor("talk closed", () -> !a.liveViewModel.talking);
        assertEquals(a.getString(R.string.IDS_LIVE_CHANNEL_TALKER_BUSY), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ptzIsLockedByPrivacyAndTraceMode() throws Exception {
        LiveActivity a = openLive("192.168.1.65", "Nursery", "Nursery#2024", 0).get();
        LiveBindingBase b = (LiveBindingBase) a.binding;
        PtzControlModel ptz = a.liveViewModel.ptzControl;
        View toolBar = b.liveToolBar.getRoot();
        // buttonFour opens the PTZ panel, which holds the arrow looked up next.
        b.liveTool.buttonFour.performClick();
        idle();
        View up = b.ptzArrowLayout.getRoot().findViewById(R.id.ib_up);

        b.liveToolBar.trackingButton.performClick();
        // Trace mode counts as on once channel.muted turns true; that is the flag this test reads
        // for it.
        waitFor("trace on", () -> a.channel.muted.get());
        // In trace mode the camera follows on its own: a drag over the picture moves nothing.
        b.livePtzView.homeButton.performClick();
        // renderListener is the video view itself, cast here to find where it sits in the window.
        View video = (View) a.liveViewModel.videoViewModel.renderListener;
        int[] at = new int[2];
        video.getLocationInWindow(at);
        // A 60-pixel horizontal drag that starts 10 px in from the left edge and 180 px down
        // inside the video view.
        drag(a, at[0] + 10, at[1] + 180, at[0] + 70, at[1] + 180);
        // The sleep gives asynchronous camera replies time to arrive before idle drains the looper
        // and the assert runs.
        Thread.sleep(300);
        idle();
        // presetOneSelected still being true after the home press means the drag did not move the
        // camera off that preset.
        assertTrue(ptz.presetOneSelected.get());

        toolBar.findViewById(R.id.iv_ptz_privacy).performClick();
        // Privacy mode counts as on once channel.wifiEnabled turns true.
        waitFor("privacy on", () -> a.channel.wifiEnabled.get());
        // Privacy mode stops the arrows too, and trace mode cannot be changed.
        assertFalse(a.liveViewModel.ptzEnabled.get());
        // A down then up on the up arrow, a press that would move the camera if PTZ were enabled.
        touch(up, MotionEvent.ACTION_DOWN);
        touch(up, MotionEvent.ACTION_UP);
        b.liveToolBar.trackingButton.performClick();
        Thread.sleep(300);
        idle();
        // Both values are unchanged: the arrow did not move the camera, and the tracking press did
        // not switch trace mode off.
        assertTrue(ptz.presetOneSelected.get());
        assertTrue(a.channel.muted.get());
    }

    @Test
    public void pageWithoutItsChannelTakesADrag() throws Exception {
        SignedInApp.signIn();
        // As after the process was killed: the page comes back with a key that no loaded channel has.
        LiveActivity a = Robolectric.buildActivity(LiveActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveActivity.class).putExtra("ChannelPrimaryKey", 987654L)).setup().get();
        idle();
        // Key 987654 matches no loaded channel, so the page runs on with channel null.
        assertNull(a.channel);
        View video = (View) a.liveViewModel.videoViewModel.renderListener;
        int[] at = new int[2];
        video.getLocationInWindow(at);
        drag(a, at[0] + 10, at[1] + 180, at[0] + 70, at[1] + 180);
        // The test passes only if the drag neither throws nor makes the page finish.
        assertFalse(a.isFinishing());
    }

    @Test
    public void presetNameMustFitTheCamera() throws Exception {
        LiveActivity a = openLive(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD, 0).get();
        LiveBindingBase b = (LiveBindingBase) a.binding;
        b.liveTool.buttonFour.performClick();
        b.livePtzView.settingButton.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picks the preset slot ib_ptz_point3 to rename.
        dialog.findViewById(R.id.ib_ptz_point3).performClick();
        EditText name = dialog.findViewById(R.id.et_point_name);
        name.setText("");
        // An empty name disables the confirm button btn_pos.
        assertFalse(dialog.findViewById(R.id.btn_pos).isEnabled());
        // Longer names are cut to the camera's 12 characters.
        name.setText("Front gate and drive");
        // The field caps input at 12: "Front gate and drive" keeps only its first 12 characters,
        // "Front gate a".
        assertEquals(12, name.length());
        dialog.findViewById(R.id.btn_pos).performClick();
        // The saved name comes back through channel.username, which is polled until it equals the
        // cut text.
        waitFor("named", () -> "Front gate a".equals(a.channel.username.get()));
    }
}
