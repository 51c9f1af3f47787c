/*
 * Robolectric tests for the local file screens. makeFiles first produces files through the remote
 * playback screen, plus a copy back-dated one day, giving four files. filesPage signs in, makes
 * the files and clicks the drawer entry at index 2, which reaches the FileListFragment tagged
 * "file". The tests then act through its view model and binding, and rebuild the viewer and player
 * activities from the Intents they record. galleryStreams captures gallery saves by registering
 * output streams on the shadow content resolver. drag, release and touch send MotionEvents to the
 * player's SeekBar.
 */
package com.dallatia.smartcam.ui.filelist;

import static com.dallatia.smartcam.ui.remoteplayback.RemotePlayTest.click;
import static com.dallatia.smartcam.ui.remoteplayback.RemotePlayTest.idle;
import static com.dallatia.smartcam.ui.remoteplayback.RemotePlayTest.second;
import static com.dallatia.smartcam.ui.remoteplayback.RemotePlayTest.waitFor;
import static com.dallatia.smartcam.ui.local.LocalSettingsTest.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.base.BaseFragment;
import com.dallatia.smartcam.binding.FileListBinding;
import com.dallatia.smartcam.binding.RecordPlayBaseBinding;
import com.dallatia.smartcam.binding.SnapShotDisPlayBinding;
import com.dallatia.smartcam.model.RecordingFiles;
import com.dallatia.smartcam.model.alarm.RecordFile;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayActivity;
import com.dallatia.smartcam.ui.remoteplayback.RemotePlayTest;
import com.dallatia.smartcam.util.FileUtil;
import com.blankj.utilcode.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Local files: the snapshots and recordings made on the remote playback screen, listed under the
 * drawer's Files, viewed in the snapshot pager and played in the local player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class FilesTest {

    @Test
    public void listsSelectsSharesSavesAndDeletesFiles() throws InterruptedException {
        MainActivity main = filesPage();
        FileListFragment page = (FileListFragment) main.getSupportFragmentManager().findFragmentByTag("file");
        FileListViewModel model = (FileListViewModel) page.viewModel;
        FileListBinding binding = (FileListBinding) page.binding;
        RecyclerView list = binding.recyclerView;
        // Four rows are expected: the two snapshots and the recording from makeFiles, plus the
        // back-dated copy.
        waitFor("rows", () -> list.getChildCount() == 4);
        // Newest first, grouped by day: three files of today, then yesterday's snapshot.
        assertTrue(model.files.get(1).isVideo());
        // Rows 0 and 3 open day groups and row 2 does not, so the back-dated copy starts its own
        // group, whose name differs from today's.
        assertTrue(model.itemDecoration.isGroupHeader(0));
        assertFalse(model.itemDecoration.isGroupHeader(2));
        assertTrue(model.itemDecoration.isGroupHeader(3));
        assertNotEquals(model.itemDecoration.getGroupName(0), model.itemDecoration.getGroupName(3));

        // The toolbar's right icon toggles between grid and linear layouts; clicking it twice
        // brings back the list, which later steps index by child.
        binding.toolbar.findViewById(com.dallatia.rsuisdk.R.id.right_iv).performClick();
        idle();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        binding.toolbar.findViewById(com.dallatia.rsuisdk.R.id.right_iv).performClick();
        idle();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);

        // Rows 0 and 3 select the newest snapshot and the back-dated copy.
        list.getChildAt(0).findViewById(R.id.select_button).performClick();
        list.getChildAt(3).findViewById(R.id.select_button).performClick();
        second();
        binding.ibShare.performClick();
        // The started Intent is a chooser; the real ACTION_SEND_MULTIPLE Intent is its
        // EXTRA_INTENT and carries one stream per selected file.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // The streams must be registered before the save so that the MediaStore inserts write into
        // them.
        ByteArrayOutputStream[] gallery = galleryStreams(main);
        binding.ibMode.performClick();
        waitFor("saved", () -> main.getString(R.string.IDS_SAVE_SUCCESS).equals(ShadowToast.getTextOfLatestToast()));
        // Each stream is as long as its source file, so both selected files were copied whole, in
        // selection order.
        assertEquals(new File(model.files.get(0).filePath.get()).length(), gallery[0].size());
        assertEquals(new File(model.files.get(3).filePath.get()).length(), gallery[1].size());

        // Delete asks for confirmation, and its positive button removes the two selected files
        // from disk, leaving two of four.
        binding.ibDelete.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deletion finishes asynchronously, so the test polls the files on disk before checking
        // the rows and fileItems.
        waitFor("deleted", () -> RecordingFiles.listRecordFiles().size() == 2);
        assertEquals(2, list.getChildCount());
        assertEquals(2, model.fileItems.get().size());
    }

    @Test
    public void searchOpensTheFileFound() throws InterruptedException {
        MainActivity main = filesPage();
        FileListFragment page = (FileListFragment) main.getSupportFragmentManager().findFragmentByTag("file");
        FileListViewModel model = (FileListViewModel) page.viewModel;
        RecyclerView list = ((FileListBinding) page.binding).recyclerView;
        waitFor("rows", () -> list.getChildCount() == 4);
        // Index 3 is the back-dated copy, and no other file shares its dateTime, so the search
        // should leave exactly one row.
        RecordFile oldest = model.files.get(3);
        ((FileListBinding) page.binding).etSearch.setText(oldest.dateTime.get());
        idle();
        assertEquals(1, list.getChildCount());
        second();
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.fl_cover)).getChildAt(0).performClick();
        SnapShotDisPlayActivity viewer = Robolectric.buildActivity(SnapShotDisPlayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SnapShotDisPlayViewModel viewerModel = (SnapShotDisPlayViewModel) viewer.viewModel;
        assertEquals(oldest.filePath.get(), viewerModel.items.get(viewerModel.currentPosition).filePath.get());
    }

    @Test
    public void viewsRotatesSharesSavesAndDeletesASnapshot() throws InterruptedException {
        MainActivity main = filesPage();
        FileListFragment page = (FileListFragment) main.getSupportFragmentManager().findFragmentByTag("file");
        RecyclerView list = ((FileListBinding) page.binding).recyclerView;
        waitFor("rows", () -> list.getChildCount() == 4);
        second();
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.fl_cover)).getChildAt(0).performClick();
        SnapShotDisPlayActivity viewer = Robolectric.buildActivity(SnapShotDisPlayActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        SnapShotDisPlayViewModel model = (SnapShotDisPlayViewModel) viewer.viewModel;
        SnapShotDisPlayBinding binding = (SnapShotDisPlayBinding) viewer.binding;
        ViewGroup menu = binding.menuLayout;
        assertEquals(4, binding.viewPager.getAdapter().getCount());
        assertEquals(0, binding.viewPager.getCurrentItem());

        // By index, menu children are 0 share, 1 save, 2 and 3 rotate, and 4 delete. Child 3 turns
        // the photo by 90 and child 2 by -90, so 90 - 90 - 90 gives -90.
        menu.getChildAt(3).performClick();
        assertEquals(90f, photo(model).getRotation(), 0f);
        menu.getChildAt(2).performClick();
        menu.getChildAt(2).performClick();
        assertEquals(-90f, photo(model).getRotation(), 0f);

        second();
        menu.getChildAt(0).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());

        // Registered before the save, so the single gallery insert lands in gallery[0].
        ByteArrayOutputStream[] gallery = galleryStreams(viewer);
        menu.getChildAt(1).performClick();
        waitFor("saved", () -> gallery[0].size() > 0);
        assertEquals(new File(model.items.get(0).filePath.get()).length(), gallery[0].size());

        // The recording's page cannot be rotated and offers its player.
        binding.viewPager.setCurrentItem(1);
        idle();
        assertFalse(model.rotatable.get());
        assertFalse(menu.getChildAt(3).isEnabled());
        // The recording's page shows its play button, which the playback test uses to open the
        // player.
        assertEquals(View.VISIBLE, model.pagerAdapter.currentView.findViewById(R.id.video_play).getVisibility());

        // The path is read before deleting, because the item list shifts once the page is removed.
        String deleted = model.items.get(1).filePath.get();
        menu.getChildAt(4).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The pager drops to three pages at once, while the file itself is removed asynchronously,
        // hence the poll.
        assertEquals(3, binding.viewPager.getAdapter().getCount());
        waitFor("deleted", () -> !new File(deleted).exists());
    }

    @Test
    public void playsARecordingWithSpeedSeekPreviewSnapshotAndSound() throws InterruptedException {
        RemotePlayTest.signIn();
        makeFiles();
        RecordFile recording = RecordingFiles.listRecordFiles().get(1);
        // Position 1 opens the viewer on the recording, the same index at which listRecordFiles
        // returned it above.
        SnapShotDisPlayActivity viewer = Robolectric.buildActivity(SnapShotDisPlayActivity.class,
                new Intent().putExtra("position", 1)).setup().get();
        second();
        View page = ((SnapShotDisPlayViewModel) viewer.viewModel).pagerAdapter.currentView;
        page.findViewById(R.id.video_play).performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        // The play button passes the recording's path as the filePath extra. The controller is
        // kept so the player can be paused, stopped and destroyed at the end.
        assertEquals(recording.filePath.get(), play.getStringExtra("filePath"));
        ActivityController<RecordPlayActivity> controller = Robolectric.buildActivity(RecordPlayActivity.class, play).setup();
        RecordPlayActivity player = controller.get();
        RecordPlayViewModel model = player.viewModel2;
        RecordPlayBaseBinding binding = (RecordPlayBaseBinding) player.binding;
        assertEquals("Front Door", model.titleText.get());
        String start = model.timeText.get();
        // Playback counts as advancing once progress is positive and the shown time differs from
        // its first value.
        waitFor("progress", () -> model.progress.get() > 0 && !start.equals(binding.timeText.getText().toString()));

        // fast, snapshot, single frame, slow, pause and sound
        ViewGroup bar = binding.bottomBar;
        // The speed text reads x2 after fast and 1/2 after slow. The first press of child 4 clears
        // it, and the second press shows the pause label.
        bar.getChildAt(0).performClick();
        assertEquals("x2", model.playback.speedText.get());
        bar.getChildAt(3).performClick();
        assertEquals("1/2", model.playback.speedText.get());
        bar.getChildAt(4).performClick();
        assertEquals("", model.playback.speedText.get());
        bar.getChildAt(4).performClick();
        assertEquals(player.getString(R.string.IDS_PLAYBACK_PLAYMODE_PAUSE), model.playback.speedText.get());

        // Dragging the bar previews frames of the file; the player goes on from where it stops.
        SeekBar seekBar = binding.progressBar;
        // The target is the bar's midpoint in progress units. drag presses at progress 0 and moves
        // there without lifting, which is what brings up a preview frame.
        int target = seekBar.getMax() / 2;
        drag(seekBar, target);
        waitFor("preview", () -> model.frameBitmap.get() != null);
        release(seekBar, target);
        // Releasing the bar resumes play, which clears the pause label from the speed text.
        assertEquals("", model.playback.speedText.get());
        // A tolerance of 1500 progress units allows for playback having moved on since the
        // release.
        waitFor("playing from the new place", () -> Math.abs(model.progress.get() - target) < 1500);

        int images = new File(FileUtil.getImagesDir(SignedInApp.USER_ID)).list().length;
        bar.getChildAt(1).performClick();
        // The snapshot button adds exactly one image to the user's images dir.
        assertEquals(images + 1, new File(FileUtil.getImagesDir(SignedInApp.USER_ID)).list().length);

        bar.getChildAt(5).performClick();
        assertFalse(model.audioEnabled.get());
        bar.getChildAt(5).performClick();
        assertTrue(model.audioEnabled.get());
        // The player is taken through pause, stop and destroy, so the test ends with it torn down.
        controller.pause().stop().destroy();
    }

    // ---- helpers ----

    /**
     * Makes files as a user does on the remote playback screen: a snapshot, a recording (played
     * 16 times faster, so a second of it spans the record), another snapshot. A copy of the first
     * snapshot dated a day earlier stands for one taken yesterday.
     */
    static void makeFiles() throws InterruptedException {
        // The short sleeps separate the files' timestamps, so newest first they sort as snapshot,
        // recording, snapshot.
        RemotePlayActivity playback = RemotePlayTest.openPlayback(RemotePlayTest.signedInCamera());
        click(playback, R.id.iv_capture);
        for (int i = 0; i < 4; i++) {
            click(playback, R.id.iv_fast);
        }
        Thread.sleep(20);
        click(playback, R.id.iv_record);
        Thread.sleep(1000);
        click(playback, R.id.iv_record);
        Thread.sleep(20);
        click(playback, R.id.iv_capture);
        playback.finish();
        idle();
        // Index 2 of the newest-first list is the first snapshot taken. Its name ends in "%^%", a
        // millisecond time and the extension. For example, "a%^%1716199200000.jpeg" yields
        // 1716199200000, and the copy is named "a%^%1716112800000.jpeg", 86400000 ms earlier. The
        // copy is always given ".jpeg".
        File first = new File(RecordingFiles.listRecordFiles().get(2).filePath.get());
        String name = first.getName();
        long time = Long.parseLong(name.substring(name.lastIndexOf("%^%") + 3, name.lastIndexOf('.')));
        String yesterday = name.substring(0, name.lastIndexOf("%^%") + 3) + (time - 86400000L) + ".jpeg";
        assertTrue(FileUtils.copyFile(first, new File(first.getParent(), yesterday)));
    }

    /** Home, then the drawer's Files entry. */
    static MainActivity filesPage() throws InterruptedException {
        RemotePlayTest.signIn();
        makeFiles();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // frames lets the drawer finish opening before the click; position 2 is the Files entry,
        // after which the fragment tagged "file" must exist.
        main.mDrawerLayout.openDrawer(GravityCompat.START);
        frames(main);
        ListView nav = main.findViewById(R.id.nav_list);
        nav.performItemClick(nav.getChildAt(2), 2, 2);
        frames(main);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("file"));
        return main;
    }

    /** The gallery (MediaStore) entries the next two saves get. */
    static ByteArrayOutputStream[] galleryStreams(Activity activity) {
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Starting ids at 1 makes the next inserts return media/1 and media/2, the URIs the
        // streams are registered on. The first save therefore writes into streams[0] and the
        // second into streams[1].
        resolver.setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream[] streams = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};
        for (int i = 0; i < streams.length; i++) {
            resolver.registerOutputStream(Uri.parse("content://media/external/images/media/" + (i + 1)), streams[i]);
        }
        return streams;
    }

    private static View photo(SnapShotDisPlayViewModel model) {
        return model.pagerAdapter.currentView.findViewById(R.id.photo_view);
    }

    private static void drag(SeekBar seekBar, int progress) {
        touch(seekBar, MotionEvent.ACTION_DOWN, 0);
        touch(seekBar, MotionEvent.ACTION_MOVE, progress);
        idle();
    }

    private static void release(SeekBar seekBar, int progress) {
        touch(seekBar, MotionEvent.ACTION_UP, progress);
        idle();
    }

    private static void touch(SeekBar seekBar, int action, int progress) {
        // progress maps to an x inside the padding: x = left padding + track width * progress /
        // max. For example, width 300, left padding 16 and max 1000 put progress 500 at 16 + 150 =
        // 166. y is the vertical middle.
        float width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        float x = seekBar.getPaddingLeft() + width * progress / seekBar.getMax();
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, seekBar.getHeight() / 2f, 0));
    }
}
