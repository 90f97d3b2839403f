/*
 * Runs the recorder screens under Robolectric against a card folder whose path is passed through
 * the system property "dvr.card"; clearing that property is how the tests make the recorder go
 * silent. Before each test, connect() writes 12 normal clips over two days, 2 event clips and 3
 * photos from seeded random bytes, and empties the local album folders. It then resets the device
 * through ask() and stores the device status in dvrConfig. The helpers read GridView adapters
 * (header and filler cells are null items), tap cells, simulate a pull-up, and reach private
 * fields and methods by reflection. Worker threads report back through the main looper, so waitFor
 * alternates idling the looper with real sleeps.
 */
package com.oblator.lenovodvr.re.hr03;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.samntd.dvrlinker.device.tool.AVAPIs;
import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.hr03.bean.FileBean;
import com.oblator.lenovodvr.re.hr03.bean.FileListBean;
import com.oblator.lenovodvr.re.hr03.ui.file.FileVideoFragment;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5-J10: the link screen, the recorder's home, its videos (list, pages, select, download, play),
 * playback, photos and file lists, against the recorder stand-in on a temp card.
 */
@RunWith(RobolectricTestRunner.class)
public class DevScreensTest {
    /**
     * Path relative to the card; CLIP.substring(7) drops the seven characters of "Normal/" to get
     * the name that the album stores.
     */
    private static final String CLIP = "Normal/NOR_20261212101500_20261212101800.mp4";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File card;
    private String ip;

    /** A card with 12 normal clips over two days (with thumbnails), 2 locked clips and 3 photos; connected. */
    @Before
    public void connect() throws Exception {
        card = tmp.newFolder("card");
        // A fixed seed makes the file contents the same on every run; the checks still compare
        // against the bytes read back from the card.
        Random random = new Random(3);
        String[] starts = {"20261211080000", "20261211080300", "20261211080600", "20261211080900", "20261211081200",
                "20261211081500", "20261212101500", "20261212101800", "20261212102100", "20261212102400",
                "20261212102700", "20261212103000"};
        for (String s : starts) {
            // The end stamp is the start plus 300 taken as a number, which is three minutes later
            // in this digit layout (080000 becomes 080300); no start minute is high enough for
            // this to carry into the hour.
            write(random, "Normal/NOR_" + s + "_" + (Long.parseLong(s) + 300), 6000);
        }
        write(random, "Event/EVT_20261212090000_20261212090100", 3000);
        write(random, "Event/EVT_20261212091000_20261212091100", 3000);
        for (String s : new String[]{"20261212101600", "20261212101700", "20261212101900"}) {
            write(random, "Photo/" + s + ".jpg", 2000);
        }
        // These local folders are emptied so that files left by another test are not counted as
        // already downloaded.
        for (String dir : new String[]{FileUtil.getVidDir(), FileUtil.getLockDir(), FileUtil.PicFilePath(), FileUtil.getDownLoadDir()}) {
            for (File f : new File(dir).listFiles()) f.delete();
        }
        // Setting this property is what connects the recorder for the screens under test; unplug()
        // clears it after each test.
        System.setProperty("dvr.card", card.getPath());
        // The recorder address defaults to the loopback address unless "dvr.ip" is set.
        ip = System.getProperty("dvr.ip", "127.0.0.1");
        AVAPIs.getInstance().Add_Device(AVAPIs.DEVICE_ID);
        // Resets the recorder's settings, then reads its comma-separated status: field 0 is stored
        // as the resolution, field 10 as the IP and field 11 as the Wi-Fi name.
        ask(AVAPIs.NET_RESTORE_DEFAULT, "");
        String[] f = ask(AVAPIs.DEVICE_STATUS_GET, "").split(",");
        dvrConfig config = new dvrConfig(RuntimeEnvironment.getApplication());
        config.setDvrResolution(Integer.parseInt(f[0]));
        config.setDvrIP(f[10]);
        config.setDvrWiFiName(f[11]);
    }

    @After
    public void unplug() {
        System.clearProperty("dvr.card");
    }

    private void write(Random random, String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        random.nextBytes(bytes);
        // A .jpg name makes a single file; any other name makes a .mp4 plus a thumbnail .jpg made
        // of the first third of the bytes (6000 bytes give a 2000-byte thumbnail).
        String[] files = name.endsWith(".jpg") ? new String[]{name} : new String[]{name + ".mp4", name + ".jpg"};
        for (String file : files) {
            File f = new File(card, file);
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(file.endsWith(".mp4") ? bytes : Arrays.copyOf(bytes, size / 3));
            }
        }
    }

    private static String ask(int cmd, String data) {
        // Sends the command on channel 0, then reads that channel's reply to the same command and
        // returns it as a string.
        AVAPIs.getInstance().avSendIOCtrl(0, cmd, data, 0);
        return AVAPIs.getInstance().avRecvIOCtrl(0, cmd);
    }

    /** Waits (really: workers run) until the condition holds, running the main looper meanwhile. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 50 ms, about 15 s in total; the last idle lets results posted at the
        // very end reach the views before the assert.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Null items are date headers or filler cells, so they are skipped and only file beans are
     * returned.
     */
    private static List<FileBean> beans(GridView grid) {
        List<FileBean> beans = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) beans.add((FileBean) adapter.getItem(i));
        }
        return beans;
    }

    /** Grid position (headers and fillers included) of the item whose name contains part. */
    private static int cell(GridView grid, String part) {
        // Returns the first match; if nothing matches, it throws an AssertionError that names the
        // part searched for.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item != null && ((FileBean) item).getName().contains(part)) return i;
        }
        throw new AssertionError(part);
    }

    private static FileBean bean(GridView grid, String part) {
        return (FileBean) grid.getAdapter().getItem(cell(grid, part));
    }

    private static View tap(GridView grid, String part) {
        int cell = cell(grid, part);
        // The GridView is never laid out, so the cell view is built fresh from the adapter and
        // passed to performItemClick, which runs the item click listener.
        View view = grid.getAdapter().getView(cell, null, grid);
        grid.performItemClick(view, cell, grid.getAdapter().getItemId(cell));
        shadowOf(getMainLooper()).idle();
        return view;
    }

    /** Pulls up at the bottom of the pull view's grid and lets the 300 ms before its fetch pass. */
    private static void pullUp(View pull) {
        // Drags upward from y=300 to y=50 over 200 ms; the 400 ms idle that follows covers the 300
        // ms delay before the fetch.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 150, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static boolean toast(int id) {
        return RuntimeEnvironment.getApplication().getString(id).equals(ShadowToast.getTextOfLatestToast());
    }

    private byte[] card(String path) throws Exception {
        return Files.readAllBytes(new File(card, path).toPath());
    }

    private static byte[] local(String dir, String name) throws Exception {
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    private static Object call(Object target, String method, Object... args) throws Exception {
        // Matches by name and number of arguments only, so the first overload with that arity
        // wins; only methods declared on the runtime class itself are searched.
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    private static Object field(Object target, String name) throws Exception {
        // Looks only at fields declared on the runtime class itself, not on its superclasses.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void linkScreenConnectsSyncsAndOpensHomeOrClosesWithoutRecorder() throws Exception {
        LinkCameraActivity link = Robolectric.buildActivity(LinkCameraActivity.class).setup().get();
        waitFor(link::isFinishing); // the worker starts LiveActivity, then finishes
        assertEquals(LiveActivity.class.getName(), shadowOf(link).getNextStartedActivity().getComponent().getClassName());
        assertEquals("同步系统时间成功", text(link, R.id.tv_link_state));
        dvrConfig config = new dvrConfig(link);
        // The link screen overwrites the settings from connect() with the IP and Wi-Fi name it
        // reads itself.
        assertEquals(ip, config.getDvrIP());
        assertEquals("HR03_DVR", config.getDvrWiFiName());

        // With the recorder silent, the link screen finishes without starting any screen.
        System.clearProperty("dvr.card");
        LinkCameraActivity none = Robolectric.buildActivity(LinkCameraActivity.class).setup().get();
        waitFor(none::isFinishing);
        assertNull(shadowOf(none).getNextStartedActivity());

        int[] polls = {0}; // the recorder answers only the last of the six polls: its status is still read
        Logger.addLogAdapter(new LogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            @Override
            public void log(int priority, String tag, String message) {
                // Counts the log lines that start with "linkSte:0"; the card returns on the fifth,
                // so the sixth poll gets an answer.
                if (message.startsWith("linkSte:0") && ++polls[0] == 5) System.setProperty("dvr.card", card.getPath());
            }
        });
        LinkCameraActivity late = Robolectric.buildActivity(LinkCameraActivity.class).setup().get();
        waitFor(late::isFinishing);
        // Removes the counting adapter so that it does not outlive this test.
        Logger.clearLogAdapters();
        assertEquals(LiveActivity.class.getName(), shadowOf(late).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveActivityShowsRecorderNameAndOpensEachScreen() {
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity live = controller.get();
        assertEquals("HR03_DVR", text(live, R.id.id_tv_title));
        int[] entries = {R.id.id_live_videos, R.id.id_live_photos, R.id.id_live_file_list, R.id.id_live_file_list1, R.id.id_live_set};
        Class<?>[] screens = {DevFileListActivity.class, DevPicFileListActivity.class, FileListActivity.class,
                DevFileList1Activity.class, SetActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Each entry is tried on a fresh LiveActivity, because the first three entries finish
            // the screen.
            live = Robolectric.buildActivity(LiveActivity.class).setup().get();
            click(live, entries[i]);
            assertEquals(screens[i].getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
            // the file lists come back with startThenKill; DevFileList1Activity and the settings finish onto it
            assertEquals(i < 3, live.isFinishing());
        }
        // The controller's activity is still the first one, which no click has finished, so back
        // alone finishes it.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void videosListPageSelectDownloadAndPlay() throws Exception {
        DevFileListActivity videos = Robolectric.buildActivity(DevFileListActivity.class).setup().get();
        GridView grid = (GridView) videos.findViewById(R.id.loop_grid);
        // The first page holds 10 of the 12 normal clips.
        waitFor(() -> beans(grid).size() == 10);
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Date headers are null items whose views have children; filler cells are null items
            // with empty views and are skipped.
            if (grid.getAdapter().getItem(i) == null && cell instanceof ViewGroup && ((ViewGroup) cell).getChildCount() > 0)
                headers.add(text(cell, R.id.header));
        }
        // One header for each day found in the clip names.
        assertEquals(Arrays.asList("2026-12-11", "2026-12-12"), headers);
        View item = grid.getAdapter().getView(cell(grid, CLIP), null, grid);
        // The start stamp 101500 shows as 10:15:00; from 101500 to 101800 is three minutes, shown
        // as "03:00".
        assertEquals("10:15:00", text(item, R.id.id_tv_time_title));
        assertEquals("03:00", text(item, R.id.tv_pic_time));

        // pulling up at the bottom of the grid adds the next page, fetched off the main thread
        grid.setSelection(grid.getAdapter().getCount() - 1);
        shadowOf(getMainLooper()).idle();
        pullUp(videos.findViewById(R.id.loop_pull_refresh));
        // Right after the pull the grid still holds 10 clips, because the next page is fetched off
        // the main thread.
        assertEquals(10, beans(grid).size());
        waitFor(() -> beans(grid).size() == 12);
        assertNull(shadowOf(videos).peekNextStartedActivity());

        GridView events = (GridView) videos.findViewById(R.id.gsensor_grid);
        // Tab 1 is the event grid, which holds the two event clips.
        videos.getTabHost().setCurrentTab(1);
        waitFor(() -> beans(events).size() == 2);
        videos.getTabHost().setCurrentTab(0);

        // select mode: a tap selects; select all, then cancel
        click(videos, R.id.id_tv_select);
        // Select mode shows the download bar.
        assertEquals(View.VISIBLE, videos.findViewById(R.id.rl_dev_video_download).getVisibility());
        tap(grid, CLIP);
        assertTrue(bean(grid, CLIP).isSelect());
        click(videos, R.id.id_btn_all_select);
        for (FileBean b : beans(grid)) assertTrue(b.isSelect());
        assertEquals("取消全选", text(videos, R.id.id_btn_all_select));
        click(videos, R.id.id_btn_all_select);
        for (FileBean b : beans(grid)) assertFalse(b.isSelect());

        // download two clips into the album
        String second = "NOR_20261212101800_20261212102100.mp4";
        tap(grid, CLIP);
        tap(grid, second);
        click(videos, R.id.id_btn_download);
        confirm();
        // Waits until the second clip is complete at 6000 bytes and both beans are marked as
        // already on the phone.
        waitFor(() -> new File(FileUtil.VideoFilePath(), second).length() == 6000 && bean(grid, second).isExist()
                && bean(grid, CLIP).isExist());
        // The dialog shown during the download contains a progress bar.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.mProgressBar) != null);
        assertTrue(toast(R.string.download_successful));
        assertArrayEquals(card(CLIP), local(FileUtil.VideoFilePath(), CLIP.substring(7)));
        assertArrayEquals(card("Normal/" + second), local(FileUtil.VideoFilePath(), second));
        assertEquals(View.GONE, videos.findViewById(R.id.rl_dev_video_download).getVisibility());

        // Pressing download again with nothing selected shows the select-a-file toast instead.
        click(videos, R.id.id_btn_download);
        assertTrue(toast(R.string.album_select_file));

        // with the recorder silent, a tap ends its loading and says so
        System.clearProperty("dvr.card");
        tap(grid, CLIP);
        waitFor(() -> toast(R.string.back_play_info_fail) && !ShadowDialog.getLatestDialog().isShowing());
        // Restores the card so that the play tap below gets an answer.
        System.setProperty("dvr.card", card.getPath());

        // a tap outside select mode plays the clip
        tap(grid, CLIP);
        waitFor(() -> shadowOf(videos).peekNextStartedActivity() != null);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(BackPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(CLIP, play.getStringExtra("path"));
        // Width and height reach the player as strings taken from the recorder's reply.
        assertEquals("1920", play.getStringExtra("width"));
        assertEquals("1080", play.getStringExtra("height"));

        videos.onBackPressed();
        // Back from the video list starts LiveActivity.
        assertEquals(LiveActivity.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playbackStreamsPausesAndSeeks() throws Exception {
        String clip = "Normal/NOR_20261212110000_20261212110010.mp4"; // 10 s, 250 frames of 40 bytes
        // write() adds the .mp4 itself, so the extension is removed from the name first.
        write(new Random(5), clip.replace(".mp4", ""), 10000);
        // Fields 1 and 2 of the stream reply give the width and height that the player expects as
        // extras.
        String[] stream = ask(AVAPIs.NET_GET_VIDEO_STREAM, clip).split(",");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackPlayActivity.class)
                .putExtra("path", clip).putExtra("width", stream[1]).putExtra("height", stream[2]);
        ActivityController<BackPlayActivity> controller = Robolectric.buildActivity(BackPlayActivity.class, intent).setup();
        BackPlayActivity play = controller.get();
        assertEquals("00:10", text(play, R.id.id_tv_total_time));
        // the host's part: the window hands the preview its surface
        SurfaceView preview = (SurfaceView) play.findViewById(R.id.id_sv_preview);
        final Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // The registered callbacks are copied so the same ones can be replayed later for each
        // surface destroy and re-create.
        List<SurfaceHolder.Callback> callbacks = new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks());
        for (SurfaceHolder.Callback callback : callbacks) callback.surfaceCreated(holder);

        // the clip streams in real time: time and seek bar advance
        TextView time = (TextView) play.findViewById(R.id.id_tv_current_time);
        SeekBar seekBar = (SeekBar) play.findViewById(R.id.seekBar);
        // The seek bar counts milliseconds; comparing "mm:ss" strings works because the format has
        // a fixed width.
        waitFor(() -> seekBar.getProgress() >= 2000 && time.getText().toString().compareTo("00:02") >= 0);

        // pause holds the time; play goes on from there
        click(play, R.id.id_switch_layout);
        // Half a second lets the pause take effect; the time must then stay the same over another
        // 1.5 s.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        String held = time.getText().toString();
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        assertEquals(held, time.getText().toString());
        click(play, R.id.id_switch_layout);
        waitFor(() -> time.getText().toString().compareTo(held) > 0);

        // paused, the surface goes and comes back (the user leaves and returns): the waiting
        // decoder ends, and play streams the clip again
        click(play, R.id.id_switch_layout);
        Thread.sleep(500);
        // The decoder thread is read from a private field; WAITING means it is blocked while
        // playback is paused.
        Thread decoder = (Thread) field(play, "mVideoMediaThread");
        waitFor(() -> decoder.getState() == Thread.State.WAITING);
        String before = time.getText().toString();
        for (SurfaceHolder.Callback callback : callbacks) callback.surfaceDestroyed(holder);
        // Destroying the surface must end the waiting decoder; a new surface starts a new decoder
        // thread that waits in the same way until play is pressed.
        waitFor(() -> !decoder.isAlive());
        for (SurfaceHolder.Callback callback : callbacks) callback.surfaceCreated(holder);
        Thread next = (Thread) field(play, "mVideoMediaThread");
        waitFor(() -> next.getState() == Thread.State.WAITING);
        click(play, R.id.id_switch_layout);
        waitFor(() -> !before.equals(time.getText().toString()));

        // a seek jumps ahead and play goes on from there to the end
        seekBar.setProgress(7000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Seeking sets the shown time to the target at once, before any frame is streamed.
        assertEquals("00:07", time.getText().toString());
        waitFor(() -> {
            // Advances the looper's clock on each poll, so that delayed updates to the time can
            // run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return !"00:07".equals(time.getText().toString());
        });
        assertTrue(time.getText().toString(), time.getText().toString().compareTo("00:08") >= 0);
        // Playback must reach the end: "00:10" and progress 10000, the full 10 s.
        waitFor(() -> "00:10".equals(time.getText().toString()) && seekBar.getProgress() == 10000);

        // Releases the surface and takes the activity through its lifecycle so the decoder ends
        // before the next test.
        for (SurfaceHolder.Callback callback : callbacks) callback.surfaceDestroyed(holder);
        controller.pause().stop().destroy();
        surface.release();
    }

    @Test
    public void photosListDownloadAndBigImage() throws Exception {
        DevPicFileListActivity photos = Robolectric.buildActivity(DevPicFileListActivity.class).setup().get();
        GridView grid = (GridView) photos.findViewById(R.id.pic_grid);
        waitFor(() -> beans(grid).size() == 3);

        click(photos, R.id.id_tv_select);
        tap(grid, "20261212101600");
        click(photos, R.id.id_btn_download);
        confirm();
        waitFor(() -> bean(grid, "20261212101600").isExist() && toast(R.string.download_successful));
        assertArrayEquals(card("Photo/20261212101600.jpg"), local(FileUtil.PicFilePath(), "20261212101600.jpg"));

        tap(grid, "20261212101900");
        Intent open = shadowOf(photos).getNextStartedActivity();
        assertEquals(PicBigImageActivity.class.getName(), open.getComponent().getClassName());
        // Position 2 is the tapped photo's index in the list sent to the big-image screen.
        assertEquals(2, open.getIntExtra("position", -1));

        PicBigImageActivity big = Robolectric.buildActivity(PicBigImageActivity.class, open).setup().get();
        assertEquals("20261212101900.jpg", text(big, R.id.id_tv_name));
        ((android.support.v4.view.ViewPager) big.findViewById(R.id.id_image_viewpager)).setCurrentItem(1, false);
        shadowOf(getMainLooper()).idle();
        assertEquals("20261212101700.jpg", text(big, R.id.id_tv_name));
        click(big, R.id.id_rl_download_layout);
        waitFor(() -> toast(R.string.download_successful));
        assertArrayEquals(card("Photo/20261212101700.jpg"), local(FileUtil.PicFilePath(), "20261212101700.jpg"));
        // Only the photo on the page shown is downloaded.
        assertFalse(new File(FileUtil.PicFilePath(), "20261212101900.jpg").exists());

        photos.onBackPressed();
        assertEquals(LiveActivity.class.getName(), shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }

    /** The recorder is silent for the first pages; a pull then adds the next page to the empty grids. */
    @Test
    public void pullAfterEmptyFirstPageFillsTheGrid() throws Exception {
        // Eight more photos, 20261212111000 to 20261212111700, make 11 in total; with 10 per page,
        // page 2 holds 1 photo and 2 of the 12 clips.
        for (int i = 0; i < 8; i++) write(new Random(i), "Photo/2026121211" + (10 + i) + "00.jpg", 2000);
        System.clearProperty("dvr.card");
        DevFileListActivity videos = Robolectric.buildActivity(DevFileListActivity.class).setup().get();
        DevPicFileListActivity photos = Robolectric.buildActivity(DevPicFileListActivity.class).setup().get();
        // The first pages get no answer; the test waits until every loading dialog has closed.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        System.setProperty("dvr.card", card.getPath());
        GridView[] grids = {(GridView) videos.findViewById(R.id.loop_grid), (GridView) photos.findViewById(R.id.pic_grid)};
        View[] pulls = {videos.findViewById(R.id.loop_pull_refresh), photos.findViewById(R.id.pic_pull_refresh)};
        for (int i = 0; i < 2; i++) {
            GridView grid = grids[i];
            int next = i == 0 ? 2 : 1; // page 2 of 12 clips, of 11 photos
            pullUp(pulls[i]);
            assertEquals(0, beans(grid).size()); // fetched off the main thread
            waitFor(() -> beans(grid).size() == next);
        }
    }

    /** Downloads the recorder breaks off or stops answering: no partial file stays or moves on, the dialog ends. */
    @Test
    public void brokenOffDownloadsLeaveNoPartialFile() throws Exception {
        InetAddress host = InetAddress.getByName(ip);
        // Port 0 picks free ports; the silent socket accepts connections into its backlog but
        // never answers.
        ServerSocket drops = new ServerSocket(0, 50, host), silent = new ServerSocket(0, 50, host);
        Thread dropper = new Thread(() -> { // sends the head and a part of the file, then resets
            try {
                while (true) {
                    try (Socket s = drops.accept()) {
                        // The header promises 6000 bytes but only 100 follow; a linger of zero
                        // makes the close send a reset instead of a normal end of stream.
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 6000\r\n\r\n".getBytes());
                        s.getOutputStream().write(new byte[100]);
                        Thread.sleep(300);
                        s.setSoLinger(true, 0);
                    }
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        dropper.setDaemon(true);
        dropper.start();
        String broken = "http://" + ip + ":" + drops.getLocalPort() + "/";

        // a clip broken off, then another downloaded: only the whole one reaches the album
        DevFileListActivity videos = Robolectric.buildActivity(DevFileListActivity.class).setup().get();
        GridView grid = (GridView) videos.findViewById(R.id.loop_grid);
        waitFor(() -> beans(grid).size() == 10);
        // Only CLIP's bean is pointed at the breaking server; the second clip still comes from the
        // recorder.
        bean(grid, CLIP).setVideourl(broken + CLIP);
        String second = "NOR_20261212101800_20261212102100.mp4";
        View bar = videos.findViewById(R.id.rl_dev_video_download);
        for (String clip : new String[]{CLIP, second}) {
            click(videos, R.id.id_tv_select);
            tap(grid, clip);
            click(videos, R.id.id_btn_download);
            confirm();
            waitFor(() -> bar.getVisibility() == View.GONE);
            // After the failure the download length counter is back at 0.
            if (clip.equals(CLIP)) assertTrue(toast(R.string.download_failure) && field(videos, "DownFileLength").equals(0));
        }
        assertArrayEquals(card("Normal/" + second), local(FileUtil.VideoFilePath(), second));
        assertFalse(new File(FileUtil.VideoFilePath(), CLIP.substring(7)).exists());
        // The download folder holds nothing afterwards, so no partial file is left behind.
        assertEquals(0, new File(FileUtil.getDownLoadDir()).list().length);

        // a photo broken off, then one the recorder never answers: each ends the dialog, saves nothing
        FileBean cut = new FileBean(), mute = new FileBean();
        cut.setName("20261212101600.jpg");
        cut.setVideourl(broken + "Photo/20261212101600.jpg");
        mute.setName("20261212101700.jpg");
        mute.setVideourl("http://" + ip + ":" + silent.getLocalPort() + "/Photo/20261212101700.jpg");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PicBigImageActivity.class)
                .putExtra("position", 0).putExtra("data", new ArrayList<>(Arrays.asList(cut, mute)));
        PicBigImageActivity big = Robolectric.buildActivity(PicBigImageActivity.class, open).setup().get();
        for (int i = 0; i < 2; i++) {
            ((android.support.v4.view.ViewPager) big.findViewById(R.id.id_image_viewpager)).setCurrentItem(i, false);
            shadowOf(getMainLooper()).idle();
            click(big, R.id.id_rl_download_layout);
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing() && toast(R.string.download_failure));
        }
        assertEquals(0, new File(FileUtil.PicFilePath()).list().length);
        // Closing the sockets makes the dropper's accept throw, which ends its loop.
        drops.close();
        silent.close();
    }

    private static FileVideoFragment videoFragment(FragmentActivity activity) {
        // The support fragment manager's list can be null, so null is treated as empty; the first
        // FileVideoFragment found is returned.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments)
            if (f instanceof FileVideoFragment) return (FileVideoFragment) f;
        return null;
    }

    @Test
    public void fileListsShowTodayHeaderAndEachClip() throws Exception {
        // The sorted card names are compared with the rows in order.
        String[] names = new File(card, "Normal").list((d, n) -> n.endsWith(".mp4"));
        Arrays.sort(names);
        for (Class<? extends FragmentActivity> screen : Arrays.asList(FileListActivity.class, DevFileList1Activity.class)) {
            FragmentActivity activity = Robolectric.buildActivity(screen).setup().get();
            waitFor(() -> videoFragment(activity) != null && videoFragment(activity).getView() != null
                    && ((RecyclerView) videoFragment(activity).getView().findViewById(R.id.id_auto_recycler)).getAdapter() != null);
            FileVideoFragment videos = videoFragment(activity);
            @SuppressWarnings("unchecked")
            List<FileListBean> rows = (List<FileListBean>) field(videos, "mdata");
            // Twelve rows: a title row of type 1, a row of type 2, then the first ten clips as
            // type 0 rows, each with a .jpg thumbnail URL on port 9000.
            assertEquals(12, rows.size());
            assertEquals(1, rows.get(0).getType());
            assertEquals("今天", rows.get(0).getTitle());
            assertEquals(2, rows.get(1).getType());
            for (int i = 0; i < 10; i++) {
                assertEquals(0, rows.get(i + 2).getType());
                assertEquals("http://" + ip + ":9000/Normal/" + names[i].replace(".mp4", ".jpg"), rows.get(i + 2).getIcon());
                assertEquals(names[i], field(rows.get(i + 2), "name"));
            }
        }
    }

    /** List and count replies, length from the name, files already on the phone, the download messages. */
    @Test
    public void rulesRepliesLengthsExistingFilesAndDownloadMessages() throws Exception {
        String first = "NOR_20261211080000_20261211080300.mp4";
        // An empty file with the first clip's name is enough for the list to mark that clip as
        // already on the phone.
        new FileOutputStream(new File(FileUtil.VideoFilePath(), first)).close();
        DevFileListActivity videos = Robolectric.buildActivity(DevFileListActivity.class).setup().get();
        GridView grid = (GridView) videos.findViewById(R.id.loop_grid);
        waitFor(() -> beans(grid).size() == 10);
        // Ten clips shown out of twelve on the card.
        assertEquals(10, field(videos, "mCurrentNum"));
        assertEquals(12, field(videos, "mTotalNum"));
        // page 3 is past the end: "list:0:12;" adds nothing and counts as no files
        Field page = DevFileListActivity.class.getDeclaredField("mPage");
        page.setAccessible(true);
        page.set(videos, 3);
        // RequestData is called directly by reflection with argument 0, on page 3.
        assertEquals(0, ((List<?>) call(videos, "RequestData", 0)).size());
        assertTrue((Boolean) field(videos, "mNoFiles"));

        // a clip already on the phone is marked, shows so, and is not selectable
        assertTrue(bean(grid, first).isExist());
        assertFalse(bean(grid, CLIP).isExist());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(cell(grid, first), null, grid).findViewById(R.id.id_tv_exist).getVisibility());
        click(videos, R.id.id_tv_select);
        tap(grid, first);
        assertTrue(toast(R.string.play_is_download_file_exists));
        assertFalse(bean(grid, first).isSelect());

        // a clip gone from the card fails to download
        new File(card, CLIP).delete();
        tap(grid, CLIP);
        click(videos, R.id.id_btn_download);
        confirm();
        waitFor(() -> toast(R.string.download_failure));
        assertFalse(new File(FileUtil.VideoFilePath(), CLIP.substring(7)).exists());

        // length from the name (seconds borrow a minute, minutes wrap the hour), counts and names per entry
        String wrap = "Normal/NOR_20261211235930_20261212000015.mp4";
        // From 23:59:30 to 00:00:15 is 30 s plus 15 s, which gives 45000 ms.
        assertEquals(45000, call(videos, "getVideoTotalTime", wrap));
        // 180000 ms is three minutes, shown as "03:00".
        assertEquals("03:00", call(videos, "getVideoTime", 180000));
        FileVideoFragment fragment = FileVideoFragment.getInstance();
        assertEquals(45000, call(fragment, "getVideoTotalTime", wrap));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackPlayActivity.class)
                .putExtra("path", wrap).putExtra("width", "1920").putExtra("height", "1080");
        // create() alone is enough for the total time to be shown; the activity is never started,
        // so no streaming begins.
        BackPlayActivity play = Robolectric.buildActivity(BackPlayActivity.class, intent).create().get();
        assertEquals(45000, call(play, "getVideoTotalTime", wrap));
        assertEquals("00:45", text(play, R.id.id_tv_total_time));

        // a photo already saved is not fetched again
        DevPicFileListActivity photos = Robolectric.buildActivity(DevPicFileListActivity.class).setup().get();
        GridView pics = (GridView) photos.findViewById(R.id.pic_grid);
        waitFor(() -> beans(pics).size() == 3);
        assertEquals(3, field(photos, "mCurrentNum"));
        assertEquals(3, field(photos, "mTotalNum"));
        // An empty file with the photo's name makes the big-image screen report the file as
        // existing instead of fetching it again.
        new FileOutputStream(new File(FileUtil.PicFilePath(), "20261212101600.jpg")).close();
        tap(pics, "20261212101600");
        PicBigImageActivity big = Robolectric.buildActivity(PicBigImageActivity.class, shadowOf(photos).getNextStartedActivity()).setup().get();
        click(big, R.id.id_rl_download_layout);
        assertTrue(toast(R.string.play_file_exists));
    }
}
