/*
 * Drives the live view screen end to end against a real camera connection. openLive signs in,
 * empties the user's folders, adds the camera and resets its settings through JniHandler, then
 * returns once the picture shows. Each test clicks tool buttons of the LiveBindingBase binding and
 * checks view model fields, native state read back through JniHandler, saved files, dialogs and
 * toasts. The main looper is paused, so helpers idle it after each input and waitFor polls while
 * background work finishes.
 */
package com.dallatia.smartcam.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dallatia.rsuisdk.widget.CircleAdjustView;
import com.dallatia.rsuisdk.widget.RSImageButton;
import com.dallatia.sdkwrapper.functions.JniHandler;
import android.databinding.DataBindingUtil;

import com.dallatia.common.prefs.PreferenceHelper;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.binding.LiveAlarmViewBinding;
import com.dallatia.smartcam.c.audio.AudioRecorder;
import com.dallatia.smartcam.binding.LiveBindingBase;
import com.dallatia.smartcam.model.RecordingFiles;
import com.dallatia.smartcam.model.alarm.RecordFile;
import com.dallatia.smartcam.binding.StreamDialogBinding;
import com.dallatia.smartcam.ui.live.ptz.PtzControlModel;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayActivity;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayTest;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayViewModel;
import com.dallatia.smartcam.util.FileUtil;
import com.dallatia.smartcam.ui.live.streamdialog.StreamTypeView;
import com.dallatia.smartcam.ui.live.widget.LiveAlarmListView;
import com.dallatia.smartcam.ui.live.widget.LiveAlarmView;
import com.dallatia.smartcam.ui.live.video.LiveVideoViewModel;
import com.dallatia.smartcam.widget.opengl.OpenGLSurfaceView;

import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.model.alarm.ChannelViewModel;
import com.dallatia.smartcam.model.alarm.RemoteDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    @Test
    public void watchLive() throws Exception {
        ActivityController<LiveActivity> c = openLive(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD, 0);
        LiveActivity a = c.get();
        LiveVideoViewModel video = a.liveViewModel.videoViewModel;
        // The session id of the open stream. Later checks use it to show that pause closed this
        // stream and resume opened a new one.
        long session = video.functions.getSessionId();
        assertTrue(session > 0);
        OpenGLSurfaceView surface = surfaceOf(a);
        // The renderer is tied to the stream through its userParam, which carries the session id.
        assertEquals(session, surface.getRender().userParam);
        assertEquals(View.VISIBLE, surface.getVisibility());
        assertFalse(video.connecting.get());

        c.pause();
        idle();
        // Pause removes the surface from the video view, and the native layer no longer reports
        // the session.
        assertNull(surfaceOf(a));
        assertNull(JniHandler.rs_get_net_stream_info(session));

        c.resume();
        waitFor("live again", () -> video.liveVisible.get());
        // The new session id is larger than the old one, so the surface now renders a new stream,
        // not the closed one.
        assertTrue(surfaceOf(a).getRender().userParam > session);

        // After the qualifiers change, the activity is told of the new configuration directly. It
        // then rebuilds the binding as LiveBindingImpl.
        RuntimeEnvironment.setQualifiers("+land");
        a.onConfigurationChanged(a.getResources().getConfiguration());
        idle();
        assertTrue(a.binding instanceof com.dallatia.smartcam.binding.LiveBindingImpl);
        // The existing video view must be moved into the new binding's videoContainer. The check
        // passes only if renderListener is a view whose parent is that container.
        assertSame(((LiveBindingBase) a.binding).videoContainer, video.renderListener instanceof View ? ((View) video.renderListener).getParent() : null);
        c.pause().stop().destroy();
    }

    @Test
    public void switchStreamQuality() throws Exception {
        ActivityController<LiveActivity> c = openLive(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD, 0);
        LiveActivity a = c.get();
        LiveVideoViewModel video = a.liveViewModel.videoViewModel;
        long session = video.functions.getSessionId();
        // The session's stream info contains 512000 at first; after the switch, the same session
        // must contain 2048000.
        assertTrue(JniHandler.rs_get_net_stream_info(session).contains("512000"));

        ((LiveBindingBase) a.binding).liveTool.buttonFive.performClick();
        idle();
        // The quality panel is added to the overlay layout and found by type; its data binding
        // comes from the panel's first child.
        StreamTypeView panel = find(((LiveBindingBase) a.binding).overlayLayout, StreamTypeView.class);
        StreamDialogBinding dialog = DataBindingUtil.getBinding(panel.getChildAt(0));
        assertTrue(dialog.snapshotButton.isSelected());
        assertEquals(View.VISIBLE, ((View) dialog.playButton.getParent()).getVisibility());
        dialog.playButton.performClick();
        idle();

        // The switch changes the same session's stream, so no reopen is needed. The quality icon
        // turns to the HQ one and the panel is removed from the overlay.
        assertTrue(JniHandler.rs_get_net_stream_info(session).contains("2048000"));
        assertEquals(R.drawable.ic_quality_hq_white, a.liveViewModel.qualityIcon.get().intValue());
        assertNull(find(((LiveBindingBase) a.binding).overlayLayout, StreamTypeView.class));
        c.pause().stop().destroy();

        // With "last used" as the stream setting the channel reopens on the chosen stream.
        PreferenceHelper.putInt(RuntimeEnvironment.getApplication(), "configMaxSizeStreamType", 2);
        // Built from the first activity's intent, so it opens the same channel after the old
        // activity was destroyed.
        LiveActivity again = Robolectric.buildActivity(LiveActivity.class, a.getIntent()).setup().get();
        waitFor("live", () -> again.liveViewModel.videoViewModel.liveVisible.get());
        assertTrue(JniHandler.rs_get_net_stream_info(again.liveViewModel.videoViewModel.functions.getSessionId()).contains("2048000"));
    }

    @Test
    public void listenAndMute() throws Exception {
        LiveActivity a = openLive(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD, 0).get();
        LiveVideoViewModel video = a.liveViewModel.videoViewModel;
        RSImageButton sound = ((LiveBindingBase) a.binding).liveTool.buttonSeven;
        // The camera's sound is on once the picture is up.
        assertTrue(video.capturing.get());
        assertEquals(R.drawable.ic_volume_white, a.liveViewModel.volumeIcon.get().intValue());

        // Each tap flips capturing and the volume icon together, so two taps return to the
        // starting state.
        sound.performClick();
        idle();
        assertFalse(video.capturing.get());
        assertEquals(R.drawable.ic_volume_close_white, a.liveViewModel.volumeIcon.get().intValue());

        sound.performClick();
        idle();
        assertTrue(video.capturing.get());
        assertEquals(R.drawable.ic_volume_white, a.liveViewModel.volumeIcon.get().intValue());
    }

    @Test
    public void twoWayTalk() throws Exception {
        LiveActivity a = openLive(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD, 0).get();
        // Talk needs the microphone, so the permission is granted before the talk button is
        // pressed.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LiveBindingBase b = (LiveBindingBase) a.binding;
        LiveViewModel vm = a.liveViewModel;

        b.liveTool.buttonThree.performClick();
        idle();
        // Talk mode: the talk is open and the hold-to-talk button shows.
        assertTrue(vm.talking);
        assertEquals(View.VISIBLE, b.talkButton.getVisibility());
        assertEquals(R.drawable.shape_oval_orange_press_bg, vm.talkBackground.get().intValue());

        // Releasing the hold-to-talk button closes the talk, and the close is waited for. Pressing
        // the button again reopens the talk at once.
        touch(b.talkButton, MotionEvent.ACTION_UP);
        waitFor("talk closed", () -> !vm.talking);
        assertEquals(R.drawable.shape_oval_orange_bg, vm.talkBackground.get().intValue());
        touch(b.talkButton, MotionEvent.ACTION_DOWN);
        assertTrue(vm.talking);

        // The talk action button leaves talk mode.
        b.talkActionButton.performClick();
        waitFor("talk mode left", () -> !vm.talking && b.talkButton.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, b.playbackButton.getVisibility());
    }

    @Test
    public void ptzByArrowsAndDrag() throws Exception {
        LiveActivity a = openLive(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD, 0).get();
        LiveBindingBase b = (LiveBindingBase) a.binding;
        PtzControlModel ptz = a.liveViewModel.ptzControl;
        b.liveTool.buttonFour.performClick();
        idle();
        assertEquals(View.VISIBLE, b.ptzArrowLayout.getRoot().getVisibility());
        assertEquals(View.VISIBLE, b.livePtzView.getRoot().getVisibility());

        // Going home selects it; a move the camera accepts clears the selection.
        b.livePtzView.homeButton.performClick();
        // Home selects preset one at once. The deselection after a move depends on the camera's
        // answer, so it is waited for.
        assertTrue(ptz.presetOneSelected.get());
        View up = b.ptzArrowLayout.getRoot().findViewById(R.id.ib_up);
        // touch presses at (1, 1) inside the arrow; the release follows only after the move was
        // seen.
        touch(up, MotionEvent.ACTION_DOWN);
        waitFor("moved up", () -> !ptz.presetOneSelected.get());
        touch(up, MotionEvent.ACTION_UP);

        // A drag over the picture, clear of the arrows, moves the camera too.
        b.livePtzView.homeButton.performClick();
        int[] at = new int[2];
        View video = (View) a.liveViewModel.videoViewModel.renderListener;
        video.getLocationInWindow(at);
        // The drag starts 10 px right of and 180 px below the video view's top left and moves 60
        // px to the right, a horizontal drag that must move the camera.
        float x = at[0] + 10, y = at[1] + 180;
        drag(a, x, y, x + 60, y);
        waitFor("dragged", () -> !ptz.presetOneSelected.get());
    }

    @Test
    public void namePtzPreset() throws Exception {
        LiveActivity a = openLive(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD, 0).get();
        LiveBindingBase b = (LiveBindingBase) a.binding;
        PtzControlModel ptz = a.liveViewModel.ptzControl;
        b.liveTool.buttonFour.performClick();
        idle();
        // Preset one starts disabled because openLive blanked all preset names.
        assertFalse(b.livePtzView.preset1Button.isEnabled());

        b.livePtzView.settingButton.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ib_ptz_point2).performClick();
        idle();
        // Picking a point keeps the dialog open so the point can be named.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_point_name)).setText("Gate");
        dialog.findViewById(R.id.btn_pos).performClick();
        // The name reaches the channel's address field only after the camera answers, so it is
        // waited for. Then the dialog closes and a save toast shows.
        waitFor("preset named", () -> "Gate".equals(a.channel.address.get()));
        assertFalse(dialog.isShowing());
        assertEquals("Gate", ptz.presetName.get());
        assertEquals(a.getString(R.string.IDS_SAVE_SUCCESS), ShadowToast.getTextOfLatestToast());
        assertTrue(b.livePtzView.preset1Button.isEnabled());

        // Going home and back to the named preset.
        b.livePtzView.homeButton.performClick();
        // Home blanks the shown preset name, and choosing preset one shows its name again.
        assertEquals("", ptz.presetName.get());
        b.livePtzView.preset1Button.performClick();
        idle();
        assertTrue(b.livePtzView.preset1Button.isSelected());
        assertEquals("Gate", ptz.presetName.get());
    }

    @Test
    public void takeSnapshot() throws Exception {
        LiveActivity a = openLive(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD, 0).get();
        ((LiveBindingBase) a.binding).liveTool.buttonOne.performClick();
        idle();
        // openLive empties the user's folders, so the snapshot must be the only file.
        List<RecordFile> files = RecordingFiles.listRecordFiles();
        assertEquals(1, files.size());
        assertFalse(files.get(0).isVideo());
        assertEquals(a.channel.device.deviceName.get(), files.get(0).deviceName.get());
        // The new picture is shown over the live view.
        assertSame(((LiveBindingBase) a.binding).rootLayout, a.getContainer().getParent());
        assertTrue(a.getContainer().getChildAt(0) instanceof android.widget.ImageView);
    }

    @Test
    public void recordClip() throws Exception {
        LiveActivity a = openLive(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD, 0).get();
        RSImageButton record = ((LiveBindingBase) a.binding).liveTool.buttonTwo;
        record.performClick();
        idle();
        assertTrue(record.isSelected());
        assertEquals(a.getString(R.string.IDS_RECORD_START), ShadowToast.getTextOfLatestToast());
        // The 300 ms pause gives the recording real time to run before the stop. The saved file
        // must then be a video with a non-empty thumbnail.
        Thread.sleep(300);
        record.performClick();
        idle();
        assertFalse(record.isSelected());
        assertEquals(a.getString(R.string.IDS_RECORD_END), ShadowToast.getTextOfLatestToast());

        List<RecordFile> files = RecordingFiles.listRecordFiles();
        assertEquals(1, files.size());
        assertTrue(files.get(0).isVideo());
        assertTrue(new File(files.get(0).thumbnail.get()).length() > 0);
    }

    @Test
    public void cameraToggles() throws Exception {
        // Uses a different camera from the other tests; the toggles below are checked on this one.
        LiveActivity a = openLive("192.168.1.65", "Nursery", "Nursery#2024", 0).get();
        LiveBindingBase b = (LiveBindingBase) a.binding;
        View toolBar = b.liveToolBar.getRoot();
        ChannelViewModel ch = a.channel;

        // Privacy mode: the camera confirms, the picture is masked and the controls go off.
        toolBar.findViewById(R.id.iv_ptz_privacy).performClick();
        // The privacy state is read back on the channel through wifiEnabled, so the wait lasts
        // until the camera's answer sets it.
        waitFor("privacy on", () -> ch.wifiEnabled.get());
        assertEquals(a.getString(R.string.IDS_CMD_SUCCESS), ShadowToast.getTextOfLatestToast());
        assertTrue(a.liveViewModel.states.showPrivacyMask.get());
        // The snapshot button, buttonOne, is disabled while privacy is on and enabled again once
        // it is off.
        assertFalse(b.liveTool.buttonOne.isEnabled());
        toolBar.findViewById(R.id.iv_ptz_privacy).performClick();
        waitFor("privacy off", () -> !ch.wifiEnabled.get());
        assertTrue(b.liveTool.buttonOne.isEnabled());

        // Trace mode from the tracking button.
        b.liveToolBar.trackingButton.performClick();
        // Trace mode shows on the channel through muted, and the screen's showMute state follows
        // it.
        waitFor("trace on", () -> ch.muted.get());
        assertTrue(a.liveViewModel.states.showMute.get());

        // Speaker and microphone levels.
        toolBar.findViewById(R.id.iv_setting).performClick();
        waitFor("levels", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog levels = ShadowDialog.getLatestDialog();
        CircleAdjustView speaker = find(levels.getWindow().getDecorView(), CircleAdjustView.class);
        long login = ch.device.loginSession.sessionHandle;
        // A getVideoControl query in the header format the camera takes; its answer carries the
        // speaker level as AoVolume, which starts at 50.
        String query = "{\"message\":429,\"type\":900,\"data\":\"{\\\"msgType\\\":\\\"getVideoControl\\\"}\"}";
        assertTrue(JniHandler.rs_query_param(login, query).contains("\"AoVolume\":50"));
        // A press and release at (1, 1), the view's top left, sets a new level; any value other
        // than the old one will do.
        touch(speaker, MotionEvent.ACTION_DOWN);
        touch(speaker, MotionEvent.ACTION_UP);
        // The negative lookahead matches any AoVolume that does not begin with 50. For example, 0
        // or 25 pass, while 50 fails.
        waitFor("speaker saved", () -> JniHandler.rs_query_param(login, query).matches(".*\"AoVolume\":(?!50)\\d+.*"));

        // The device's settings menu.
        levels.dismiss();
        toolBar.findViewById(R.id.iv_menu).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The menu must be a new dialog, not the dismissed levels dialog still reported as the
        // latest.
        assertTrue(ShadowDialog.getLatestDialog() != levels);
    }

    @Test
    public void sirens() throws Exception {
        LiveActivity a = openLive(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD, 0).get();
        LiveBindingBase b = (LiveBindingBase) a.binding;
        // On this camera button six opens the siren panel; the camera in alarmAudioList gets an
        // audio list instead.
        b.liveTool.buttonSix.performClick();
        idle();
        LiveAlarmView panel = find(b.overlayLayout, LiveAlarmView.class);
        LiveAlarmViewBinding sirens = DataBindingUtil.getBinding(panel.getChildAt(0));

        sirens.policeSirenButton.performClick();
        // Selection follows the camera's answer, so each step waits. Choosing one siren deselects
        // the one before it.
        waitFor("police siren", () -> sirens.policeSirenButton.isSelected());
        assertFalse(sirens.alarmSirenButton.isSelected());
        sirens.dogBarkingButton.performClick();
        waitFor("dog barking", () -> sirens.dogBarkingButton.isSelected() && !sirens.policeSirenButton.isSelected());
        sirens.alarmSirenButton.performClick();
        waitFor("alarm siren", () -> sirens.alarmSirenButton.isSelected() && !sirens.dogBarkingButton.isSelected());
        sirens.cancelButton.performClick();
        waitFor("cancelled", () -> !sirens.alarmSirenButton.isSelected());
        // Cancel stops the siren but leaves the channel's alarm enabled.
        assertTrue(a.channel.alarmEnabled.get());
    }

    @Test
    public void alarmAudioList() throws Exception {
        LiveActivity a = openLive("192.168.1.65", "Nursery", "Nursery#2024", 0).get();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LiveBindingBase b = (LiveBindingBase) a.binding;
        b.liveTool.buttonSix.performClick();
        idle();
        LiveAlarmListView list = find(b.overlayLayout, LiveAlarmListView.class);
        assertNotNull(list);
        ChannelViewModel ch = a.channel;
        // The list has no size until it is laid out, and an unlaid RecyclerView binds no rows, so
        // a search by text would find nothing.
        layout(list);
        assertNotNull(RemotePlayTest.find(list, "Rain"));

        // Play all and stop.
        View playAll = list.findViewById(R.id.image_view);
        playAll.performClick();
        // getIsPlayAudio turns 1 while all the clips play and back to 0 after the second click.
        waitFor("playing", () -> ch.audioInfo.get().getIsPlayAudio() == 1);
        playAll.performClick();
        waitFor("stopped", () -> ch.audioInfo.get().getIsPlayAudio() == 0);
        // A row plays its own sound.
        layout(list);
        ((View) RemotePlayTest.find(list, "Rain").getParent()).performClick();
        // Rain is entry 1 of the camera's list, and its getBuse turns 1 when it plays.
        waitFor("rain playing", () -> ch.audioInfo.get().getListInfo().get(1).getBuse() == 1);

        // Record a clip and upload it under a name; the microphone gives 8 kHz 16-bit samples in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // At 8 kHz and 2 bytes per sample the microphone yields 16 bytes per ms. A
                    // read of size bytes therefore sleeps size / 16 ms, so 3200 bytes take 200 ms.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // The list is laid out again before each search, because its rows change after every list
        // update.
        layout(list);
        ((View) RemotePlayTest.find(list, a.getString(R.string.layout_add_more)).getParent()).performClick();
        idle();
        Dialog record = ShadowDialog.getLatestDialog();
        record.findViewById(R.id.iv_record).performClick();
        // About 1.2 s of recording, roughly 19200 bytes at the rate above.
        Thread.sleep(1200);
        record.findViewById(R.id.iv_record).performClick();
        idle();
        // The clip is encoded once the microphone's last read returns, while the user types a name.
        String encoded = AudioRecorder.InstanceHolder.get().encodedPath;
        // The path is read right after the stop, and the wait lasts until something has been
        // written there.
        waitFor("clip encoded", () -> new File(encoded).length() > 0);
        ((EditText) record.findViewById(R.id.et_alarm_name)).setText("Bark");
        record.findViewById(R.id.btn_pos).performClick();
        // The upload adds a third entry to the camera's list and closes the dialog.
        waitFor("uploaded", () -> ch.audioInfo.get().getListInfo().size() == 3);
        assertFalse(record.isShowing());

        // Rename it with a long press.
        layout(list);
        View clip = (View) RemotePlayTest.find(list, "Bark").getParent();
        clip.performLongClick();
        idle();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.tv_dialog_input_message)).setText("Woof");
        rename.findViewById(R.id.btn_pos).performClick();
        // The new clip is entry 2 of the list, so its new name is read there.
        waitFor("renamed", () -> "Woof".equals(ch.audioInfo.get().getListInfo().get(2).getName()));

        // Delete it.
        layout(list);
        ((View) RemotePlayTest.find(list, "Woof").getParent()).findViewById(R.id.play_button).performClick();
        idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button of the confirm dialog deletes the clip, which brings the list back
        // to two entries.
        waitFor("deleted", () -> ch.audioInfo.get().getListInfo().size() == 2);
    }

    static void layout(View v) {
        // A fixed 320 by 480 size, exact in both directions, so the list lays out the same way in
        // every call.
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 320, 480);
        idle();
    }

    @Test
    public void openPlaybackOfChannel() throws Exception {
        LiveActivity a = openLive(SignedInApp.IPC, "Garden", SignedInApp.IPC_PASSWORD, 0).get();
        // BaseActivity drops a start within 500 ms of the clock's start as a double click.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ((LiveBindingBase) a.binding).playbackButton.performClick();
        idle();
        // Robolectric only records the start, so the playback activity is built from that intent
        // by hand.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RemotePlayActivity.class.getName(), next.getComponent().getClassName());
        RemotePlayActivity play = Robolectric.buildActivity(RemotePlayActivity.class, next).setup().get();
        idle();
        // Playback must get the same channel object as live view, not a copy.
        assertSame(a.channel, ((RemotePlayViewModel) play.viewModel).channel);
    }

    static void drag(LiveActivity a, float x, float y, float toX, float toY) {
        // One gesture at times 0, 10 and 20 ms. The down and move are drained together before the
        // up is sent.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent move = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0);
        MotionEvent up = MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0);
        // Sent to the activity, not to a view, so the touches pass through the window and whatever
        // lies over the video.
        a.dispatchTouchEvent(down);
        a.dispatchTouchEvent(move);
        idle();
        a.dispatchTouchEvent(up);
        idle();
    }

    static void touch(View v, int action) {
        // Every touch lands at (1, 1) in the view's own coordinates, near its top left.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        v.dispatchTouchEvent(e);
        // The event is recycled after dispatch, and the idle then runs what the view's handler
        // posted.
        e.recycle();
        idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, starting with the root itself: it returns the first match in layout order,
        // or null if there is none.
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs in, adds the camera, waits for its channel to come online and opens its live view as the home tile does. */
    public static ActivityController<LiveActivity> openLive(String id, String name, String password, int channel) throws Exception {
        SignedInApp.signIn();
        // The app's start makes its folders, signing in the user's (empty) ones.
        FileUtil.clearCacheDirs();
        FileUtil.clearUserHome(SignedInApp.USER_ID);
        FileUtil.clearUserDirs(SignedInApp.USER_ID);
        RemoteDevice device = SignedInApp.addCamera(id, name, password);
        // The size check keeps get(channel) from failing before the channel list has arrived.
        waitFor("online", () -> device.channels.size() > channel && device.channels.get(channel).online.get());
        ChannelViewModel ch = device.channels.get(channel);
        // The camera keeps its modes and preset names between tests: start from plain settings.
        String header = "{\"message\":429,\"type\":2000}";
        long login = device.loginSession.sessionHandle;
        JniHandler.rs_set_param(login, header, "{\"msgType\":\"setPrivacyMode\",\"data\":{\"channelInfo\":[{\"channel\":0,\"PrivacyMode\":\"Off\"}]}}");
        JniHandler.rs_set_param(login, header, "{\"msgType\":\"setTraceMode\",\"data\":{\"channelInfo\":[{\"channel\":0,\"TraceMode\":\"Off\"}]}}");
        JniHandler.rs_set_param(login, header, "{\"msgType\":\"PresetName\",\"data\":{\"preset1\":\"\",\"preset2\":\"\",\"preset3\":\"\",\"preset4\":\"\"}}");
        // The channel reflects these settings in wifiEnabled, muted and groupName, so the wait
        // lasts until all three read plain.
        waitFor("plain settings", () -> !ch.wifiEnabled.get() && !ch.muted.get() && "".equals(ch.groupName.get()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class)
                .putExtra("ChannelPrimaryKey", ch.channel.primaryKey);
        ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class, intent).setup();
        // Returned only once the picture is up, so every test starts with a live stream.
        waitFor("live", () -> c.get().liveViewModel.videoViewModel.liveVisible.get());
        return c;
    }

    static OpenGLSurfaceView surfaceOf(LiveActivity a) {
        // The render listener is the video view, a ViewGroup. The surface is its first
        // OpenGLSurfaceView child, or null once pause has removed it.
        ViewGroup viewer = (ViewGroup) a.liveViewModel.videoViewModel.renderListener;
        for (int i = 0; i < viewer.getChildCount(); i++) {
            if (viewer.getChildAt(i) instanceof OpenGLSurfaceView) {
                return (OpenGLSurfaceView) viewer.getChildAt(i);
            }
        }
        return null;
    }

    static void idle() {
        // Runs the main looper's tasks that are due now without moving the clock; delayed tasks
        // stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds. Each round drains the looper so results
        // posted from other threads land, then checks, then sleeps.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // The message names what was awaited, so a timeout shows which step hung.
        throw new AssertionError("timed out waiting for " + what);
    }
}
