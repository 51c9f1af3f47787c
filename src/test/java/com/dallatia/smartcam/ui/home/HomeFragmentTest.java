/*
 * Exercises Home against the account server that AccountJobs provides. Each test registers the
 * user, signs in afresh, binds cameras on the server and/or adds them on the device, then builds
 * MainActivity and waits for its list. A refresh syncs the list with what the account has bound,
 * so the server state set before a pull decides which tiles stay. pull, tiles, cover and
 * drawFrames are shared helpers: they trigger a refresh, read the shown titles, write a cover
 * picture and step the drawer's animation while waiting.
 */
package com.dallatia.smartcam.ui.home;

import static com.dallatia.account.AccountJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.FragmentUtils;
import com.dallatia.account.AccountJobs;
import com.dallatia.smartcam.R;
import com.dallatia.smartcam.SignedInApp;
import com.dallatia.smartcam.model.DeviceRepository;
import com.dallatia.smartcam.model.alarm.RemoteDevice;
import com.dallatia.smartcam.ui.MainActivity;
import com.dallatia.smartcam.ui.about.AboutFragment;
import com.dallatia.smartcam.ui.event.EventFragment;
import com.dallatia.smartcam.ui.filelist.FileListFragment;
import com.dallatia.smartcam.ui.help.HelpFragment;
import com.dallatia.smartcam.ui.local.LocalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends AccountJobs {

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh user, and the cameras bound later belong to this account.
        server.addUser(SignedInApp.EMAIL, SignedInApp.PASSWORD);
        SignedInApp.signInAfresh();
    }

    /** Job 1: tiles, pull to refresh from the account, grid mode, the drawer, and Back to exit. */
    @Test
    public void homeShowsTheAccountsCameras() throws Exception {
        bind(SignedInApp.EMAIL, SignedInApp.PASSWORD, "front-door-bind-token", "Front Door", SignedInApp.IPC);
        bind(SignedInApp.EMAIL, SignedInApp.PASSWORD, "warehouse-bind-token", "Warehouse NVR", SignedInApp.NVR);
        RemoteDevice ipc = SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD);
        waitFor(ipc.connected::get);
        // Written before the activity starts, so the first tile has a picture to load from disk.
        cover(ipc); // the last picture live view took
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.channel_rv);
        // Until the first pull, only the camera added on the device has a tile; the bound NVR
        // appears after the pull.
        waitFor(() -> list.getChildCount() == 1 && "Connected".equals(ipc.statusText.get()));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.play_icon).getVisibility());
        android.widget.ImageView coverView = list.getChildAt(0).findViewById(R.id.iv_cover);
        waitFor(() -> coverView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        SwipeRefreshLayout swipe = pull(main);
        // The pull brings in the NVR bound on the account, listed after the existing tile.
        waitFor(() -> tiles(main).equals(List.of("Front Door", "Warehouse NVR")));
        assertTrue(!swipe.isRefreshing());

        tap(main, R.id.layout_devices);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        tap(main, R.id.layout_devices);
        assertTrue(!(list.getLayoutManager() instanceof GridLayoutManager));

        // The drawer's sections, each from Home (Back returns there); events from Home's button.
        Class<?>[] sections = {LocalFragment.class, FileListFragment.class, HelpFragment.class, AboutFragment.class};
        for (int i = 0; i < sections.length; i++) {
            main.findViewById(R.id.toolbar).findViewById(R.id.left_layout).performClick();
            drawFrames(main, () -> main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
            // Position i + 1 matches sections[i], so position 3 is the Help entry that HelpTest
            // opens too.
            shadowOf((ListView) main.findViewById(R.id.nav_list)).performItemClick(i + 1);
            Class<?> section = sections[i];
            // Each wait steps the drawer so its animation can finish and the chosen fragment can
            // come to the top.
            drawFrames(main, () -> section.isInstance(FragmentUtils.getTopShow(main.getSupportFragmentManager())));
            main.onBackPressed();
            waitFor(() -> FragmentUtils.getTopShow(main.getSupportFragmentManager()) instanceof HomeFragment);
        }
        tap(main, R.id.btn_events);
        waitFor(() -> FragmentUtils.getTopShow(main.getSupportFragmentManager()) instanceof EventFragment);
        main.onBackPressed();
        waitFor(() -> FragmentUtils.getTopShow(main.getSupportFragmentManager()) instanceof HomeFragment);

        // Back on Home asks before exiting. Confirming kills the process, which ShadowProcess
        // records instead of ending the test.
        main.onBackPressed();
        assertEquals(main.getString(R.string.IDS_DIALOG_CONTENT_EXIT_APPLICATION), dialogMessage());
        tapDialog(main.getString(R.string.IDS_DIALOG_BTN_CONFIRM));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A pull drops cameras unbound elsewhere; with the server out of reach the spinner stops and all stays. */
    @Test
    public void refreshDropsCamerasUnboundElsewhere() throws Exception {
        bind(SignedInApp.EMAIL, SignedInApp.PASSWORD, "warehouse-bind-token", "Warehouse NVR", SignedInApp.NVR);
        // The front door camera exists only on the device and is never bound on the account, so a
        // refresh treats it as unbound elsewhere.
        SignedInApp.addCamera(SignedInApp.IPC, "Front Door", SignedInApp.IPC_PASSWORD);
        SignedInApp.addCamera(SignedInApp.NVR, "Warehouse NVR", "admin");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> tiles(main).size() == 2);
        pull(main);
        waitFor(() -> tiles(main).equals(List.of("Warehouse NVR")));
        // Both the repository and the device table lose the camera, not just the tile.
        assertEquals(null, DeviceRepository.INSTANCE.findDeviceByUuid(SignedInApp.IPC_UUID));
        assertEquals(1, com.dallatia.smartcam.db.DbHelper.getDeviceBox().getAll().size());

        // The account host is remapped through the HostMap property so that the next refresh
        // cannot reach the server.
        System.setProperty(com.dallatia.common.util.HostMap.PROPERTY, "us.cloud-account.example=http://127.0.0.1:9");
        SwipeRefreshLayout swipe = pull(main);
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(List.of("Warehouse NVR"), tiles(main));
    }

    /** A cover picture for the camera's first channel, where live view leaves it. */
    public static java.io.File cover(RemoteDevice camera) throws java.io.IOException {
        // The path comes from FileUtil.buildMediaName for the first channel with the IMAGE kind,
        // so Home finds it where live view would put it. The parent folders may not exist yet in a
        // fresh test, so they are created first.
        java.io.File file = new java.io.File(com.dallatia.smartcam.util.FileUtil.buildMediaName(camera.channels.get(0), "IMAGE"));
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // A blank 64 by 36 JPEG at quality 90; any decodable file will do, whatever it shows.
            android.graphics.Bitmap.createBitmap(64, 36, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returned so a caller can later check that the file was deleted along with its camera.
        return file;
    }

    /** The user pulls the list down: its spinner turns and it tells its listener. */
    static SwipeRefreshLayout pull(MainActivity main) {
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeLayout);
        // setRefreshing only moves the spinner and does not call the listener. The listener is
        // therefore read from the private mListener field and called directly, as a user's pull
        // would.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        return swipe;
    }

    /** The titles of the tiles shown, in order (none while the list is hidden). */
    public static List<String> tiles(MainActivity main) {
        // The layout's children: a tile leaving in an animation is not one of them.
        RecyclerView view = main.findViewById(R.id.channel_rv);
        RecyclerView.LayoutManager list = view.getLayoutManager();
        List<String> titles = new ArrayList<>();
        // The isShown check in the loop condition makes a hidden list give an empty result instead
        // of stale rows.
        for (int i = 0; view.isShown() && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title_text)).getText().toString());
        }
        return titles;
    }

    /** Waits while the drawer animates (Robolectric draws no frames, so they are run here). */
    public static void drawFrames(MainActivity main, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // computeScroll advances the drawer's scroller one step per poll. Without it the drawer
        // would stay mid-animation, and the open drawer or the fragment switch would never be
        // seen.
        waitFor(() -> {
            main.mDrawerLayout.computeScroll();
            return condition.getAsBoolean();
        });
    }
}
