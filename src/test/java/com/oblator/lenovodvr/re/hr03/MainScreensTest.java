/*
 * Robolectric tests that start the app's screens the way the launcher does and drive them by
 * clicks: the welcome flow, the four main tabs, the recorder connection, the video and picture
 * albums, and the account tab, followed by the login-type and day-header rules. Each test writes
 * its own media files, builds the activity it needs and then reads what the user would see:
 * dialogs, toasts, grid cells, label texts and the intents of started activities. The small
 * helpers are shared by every test. Each click is followed by idling the main looper, so posted
 * work has run before the asserts. The @Before step clears the static listener relays and the
 * album folders, and the @After step clears the "dvr.card" property, so tests do not see each
 * other's state.
 */
package com.oblator.lenovodvr.re.hr03;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.hr03.bean.UserBean;
import com.oblator.lenovodvr.re.hr03.bean.UserShared;
import com.oblator.lenovodvr.re.hr03.http.WebServiceClient;
import com.oblator.lenovodvr.re.hr03.ui.bean.FileEntity;
import com.oblator.lenovodvr.re.hr03.ui.mine.MineFragment;
import com.oblator.lenovodvr.re.hr03.ui.pic.PicModeAction;
import com.oblator.lenovodvr.re.hr03.ui.pic.ViewBigImageActivity;
import com.oblator.lenovodvr.re.hr03.ui.video.FragmentAction;
import com.oblator.lenovodvr.re.hr03.ui.video.PlayerActivity;
import com.oblator.lenovodvr.re.hr03.ui.video.VideoModeAction;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.AccountServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J1 launch, J2 main tabs, J4/J5 recorder tab, J12 video tab, J15 picture tab, J16 mine tab, all reached
 * through WelcomeActivity / MainActivity as the launcher reaches them; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {
    /**
     * Milliseconds in one day: 24 * 3600 * 1000 = 86,400,000. The 1000L literal makes the final
     * product a long, and the tests use this to date files whole days back.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * The three runtime permissions the welcome screen asks for. j1 first grants only the first
     * one, then grants all three.
     */
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
    /**
     * A fresh folder for each test, deleted afterwards. j4j5 points "dvr.card" at a folder made
     * here, and with that set the recorder connection succeeds.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Today's date as yyyy-MM-dd, computed when the test instance is built. The rules test parses
     * it back to get local midnight.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * The header text expected for files dated three days back. Today's files are instead headed
     * 今天 in the expected grid contents.
     */
    private final String otherDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 3 * DAY));

    /**
     * Every test starts with empty video, locked-video and picture folders, so each grid shows
     * only the files that test writes.
     */
    @Before
    public void emptyAlbum() {
        // the relays are static: drop what the previous test's screens left registered in this sandbox
        VideoModeAction.setVideoModeListener(null);
        VideoModeAction.setUrgencyVideoModeListener(null);
        FragmentAction.setGeneralCallback(null);
        FragmentAction.setUrgencyCallback(null);
        PicModeAction.setPicModeListener(null);
        // These three folders feed the general video grid, the urgent video grid and the picture
        // grid.
        for (String dir : new String[]{FileUtil.VideoFilePath(), FileUtil.VideoLockFilePath(), FileUtil.PicFilePath()})
            for (File f : new File(dir).listFiles()) f.delete();
    }

    /**
     * j4j5 sets "dvr.card" to make the recorder answer. Clearing it here puts later tests back
     * where no recorder answers.
     */
    @After
    public void unplug() {
        System.clearProperty("dvr.card");
    }

    /**
     * Runs every task already due on the main looper, so UI work posted by a click or a broadcast
     * has happened before the next assert.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Idling after the click lets anything the click posted, such as a dialog, toast or page
     * change, take effect first.
     */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Polls at most 200 times with 25 ms sleeps, about 5 seconds in all, idling the main looper
     * each round so results posted from background threads are delivered. The last idle and assert
     * fail the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }

    private String str(int id) {
        return app.getString(id);
    }

    /**
     * The view must be a TextView; any other view type makes the cast throw.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Writes a three-byte file and sets its modification time. The tests date files only through
     * this time, so the day headers they expect follow from the value passed here.
     */
    private static File file(String dir, String name, long time) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        f.setLastModified(time);
        return f;
    }

    /**
     * Builds WelcomeActivity with the app's own launch intent and runs it through setup. It then
     * advances the main looper clock by 1100 ms so delayed steps due within that window run, for
     * example showing the privacy dialog.
     */
    private WelcomeActivity launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        return welcome;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so two calls in a row read two
     * different starts. Returns null when nothing was started.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The page fragment of the main pager, or of a page's own pager. */
    private static Fragment page(MainActivity main, int... path) {
        // Pager fragments are found by the "android:switcher:<pager id>:<position>" tag. Main
        // positions are 0 recorder, 1 video, 2 picture and 3 mine. With a second index, the lookup
        // goes into the video page's own pager, so page(main, 1, 0) is the general video list and
        // page(main, 1, 1) the urgent one.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_main_viewPager + ":" + path[0]);
        return path.length == 1 ? f : f.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_video_viewPager + ":" + path[1]);
    }

    private static GridView grid(Fragment f) {
        return (GridView) f.getView().findViewById(R.id.id_header_grid);
    }

    /** The grid as the user reads it: header texts and item names in order. */
    private static List<String> shown(GridView grid) {
        // Items with a non-null adapter item are files, listed by name. Null items are laid out,
        // and if the view has children, its header text is added in brackets, as in "[今天]". Null
        // items whose view is empty are skipped. A grid with no adapter reads as an empty list,
        // which prints as "[]".
        List<String> cells = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null) {
                cells.add(((FileEntity) item).getName());
            } else {
                View cell = adapter.getView(i, null, grid);
                if (cell instanceof ViewGroup && ((ViewGroup) cell).getChildCount() > 0)
                    cells.add("[" + text(cell, R.id.header) + "]");
            }
        }
        return cells;
    }

    /**
     * Clicks the first cell whose file name matches, through the grid's item-click path, so the
     * fragment reacts as it would to a touch. If no cell has that name, it throws AssertionError
     * carrying the name.
     */
    private static View tap(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item != null && ((FileEntity) item).getName().equals(name)) {
                View view = grid.getAdapter().getView(i, null, grid);
                grid.performItemClick(view, i, grid.getAdapter().getItemId(i));
                idle();
                return view;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Presses OK on the most recently created dialog, which is the delete or Wi-Fi confirmation
     * shown just before.
     */
    private static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
    }

    @Test
    public void j1_launchAsksPermissionsAndPrivacyOnce() {
        // No permission has been granted in this sandbox yet, so setup makes the activity request
        // them. The recorded request is reused for each result below.
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        // All three denied: the screen shows an alert with the pre_hope_pass message, and its
        // negative button finishes the activity.
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{denied, denied, denied});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.pre_hope_pass), shadowOf(settings).getMessage().toString());
        click(settings.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(welcome.isFinishing());
        // Drops any start intents queued so far, so a later started() check cannot pick one up
        // from this attempt.
        shadowOf(welcome).clearNextStartedActivities();

        shadowOf(app).grantPermissions(PERMS[0]); // one granted, two denied: the settings dialog only
        welcome = Robolectric.setupActivity(WelcomeActivity.class);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, denied, denied});
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After 1100 ms the latest dialog is still that alert, so with two permissions denied no
        // other dialog, such as the privacy one, was shown after it.
        assertEquals(ShadowAlertDialog.getLatestAlertDialog(), ShadowDialog.getLatestDialog());
        shadowOf(welcome).clearNextStartedActivities();

        shadowOf(app).grantPermissions(PERMS);
        welcome = launch();
        // With every permission granted, the launch writes hr03.pdf under SDCARDPATH before the
        // privacy dialog.
        assertTrue(new File(FileUtil.SDCARDPATH, "hr03.pdf").isFile());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Declining privacy finishes the welcome screen without starting any activity.
        click(privacy.findViewById(R.id.dialog_cancel));
        assertTrue(welcome.isFinishing());
        assertNull(started(welcome));

        // Privacy was declined before, so the dialog shows again. Accepting stores the consent and
        // opens MainActivity.
        welcome = launch();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        assertTrue(App.getInstance().getPrivacy());
        assertEquals(MainActivity.class.getName(), started(welcome));
        assertTrue(welcome.isFinishing());

        // Counts the dialogs shown so far. A third launch after consent adds none and goes
        // straight to MainActivity, so privacy is asked only once.
        int dialogs = ShadowDialog.getShownDialogs().size();
        welcome = launch();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), started(welcome));
    }

    @Test
    public void j2_tabsBottomBarAndBack() throws IOException {
        // One video and one picture, so the video and picture tabs each have an item when their
        // select buttons are used below.
        file(FileUtil.VideoFilePath(), "a.mp4", System.currentTimeMillis());
        file(FileUtil.PicFilePath(), "p.jpg", System.currentTimeMillis());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) main.findViewById(R.id.id_main_viewPager);
        int[] tabs = {R.id.id_btn_dev, R.id.id_btn_video, R.id.id_btn_pic, R.id.id_btn_mine};
        // Clicks the tabs from last to first. After each click the pager shows page i and only
        // button i is selected.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(main.findViewById(tabs[i]));
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < tabs.length; j++)
                assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
        }
        View bar = main.id_bottom_menu_layout;
        click(main.findViewById(R.id.id_btn_video));
        View videos = page(main, 1).getView();
        // The select button toggles edit mode: the first click shows the bottom bar and turns its
        // text to cancel, and the second click hides the bar.
        click(videos.findViewById(R.id.id_tv_select));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(str(R.string.cancel), text(videos, R.id.id_tv_select));
        click(videos.findViewById(R.id.id_tv_select));
        assertEquals(View.GONE, bar.getVisibility());

        click(main.findViewById(R.id.id_btn_pic));
        click(page(main, 2).getView().findViewById(R.id.id_tv_select));
        assertEquals(View.VISIBLE, bar.getVisibility());
        click(main.findViewById(R.id.id_btn_mine)); // leaving the picture tab leaves its edit mode
        assertEquals(View.GONE, bar.getVisibility());

        // A single back press only shows the press-again toast and leaves the activity open.
        main.onBackPressed();
        assertEquals(str(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void j4j5_recorderTabShowsNetworkAndConnects() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Fake Wi-Fi connection info carrying the recorder's SSID, read whenever the tab refreshes
        // its label.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HR03_DVR");
        shadowOf(wm).setConnectionInfo(info);
        TextView label = (TextView) main.findViewById(R.id.id_tv_wifi_name);

        // No active network plus a connectivity broadcast makes the label read offline. Tapping
        // connect in that state opens the system Wi-Fi picker.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(str(R.string.offline), label.getText().toString());
        click(main.findViewById(R.id.id_rl_connect));
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(main).getNextStartedActivity().getAction());

        // A connected Wi-Fi network makes the label show the SSID exactly as WifiManager returns
        // it. The check only needs that value to contain the name.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        String ssid = wm.getConnectionInfo().getSSID();
        assertTrue(ssid.contains("HR03_DVR"));
        assertEquals(ssid, label.getText().toString());

        // no recorder answers
        click(main.findViewById(R.id.id_rl_connect));
        // On Wi-Fi, connect first shows a dialog titled with current_wifi_name formatted with the
        // SSID, and btn_consistent goes on to contact the recorder.
        assertEquals(String.format(str(R.string.current_wifi_name), ssid), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_title));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_consistent));
        // With "dvr.card" unset, the attempt ends with the connect-failed toast from background
        // work, and no screen is started.
        waitFor(() -> str(R.string.failed_read_dev_connect_fails).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());

        System.setProperty("dvr.card", tmp.newFolder("card").getPath());
        click(main.findViewById(R.id.id_rl_connect));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_consistent));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LiveActivity.class.getName(), started(main));
        dvrConfig config = new dvrConfig(app);
        assertEquals("V1.0.0", config.getDvrVersion());
        assertEquals("HR03_DVR", config.getDvrWiFiName());
        assertEquals(System.getProperty("dvr.ip", "127.0.0.1"), config.getDvrIP());

        // a status reply with its fields out of place: the failure is shown and the spinner closes
        String ip = config.getDvrIP();
        // Appending a comma to the address is what puts the reply's fields out of place here. The
        // finally block sets "dvr.ip" back to the address read before.
        System.setProperty("dvr.ip", ip + ",");
        try {
            click(main.findViewById(R.id.id_rl_connect));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_consistent));
            waitFor(() -> str(R.string.failed_read_dev_err).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("dvr.ip", ip);
        }
    }

    @Test
    public void j12_videoTabGroupsSelectsDeletesAndPlays() throws Exception {
        long now = System.currentTimeMillis();
        // a and b are dated today, one minute apart, and c three days back. The general grid lists
        // newest first within each day, so a comes before b.
        File a = file(FileUtil.VideoFilePath(), "a.mp4", now);
        file(FileUtil.VideoFilePath(), "b.mp4", now - 60000);
        file(FileUtil.VideoFilePath(), "c.mp4", now - 3 * DAY);
        file(FileUtil.VideoLockFilePath(), "lock.mp4", now);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main.findViewById(R.id.id_btn_video));
        View videos = page(main, 1).getView();
        GridView general = grid(page(main, 1, 0));
        assertEquals("[[今天], a.mp4, b.mp4, [" + otherDay + "], c.mp4]", shown(general).toString());
        // The urgency tab shows the locked folder, with its own day header.
        click(videos.findViewById(R.id.id_tv_urgency));
        assertEquals("[[今天], lock.mp4]", shown(grid(page(main, 1, 1))).toString());
        click(videos.findViewById(R.id.id_tv_general));

        // The all-select button reads album_all_select until everything is selected. With only
        // a.mp4 tapped it still reads album_all_select. Two clicks select all and then clear all,
        // which is why the following delete only toasts album_select_file.
        TextView all = main.id_btn_all_select;
        click(videos.findViewById(R.id.id_tv_select));
        tap(general, "a.mp4");
        assertEquals(str(R.string.album_all_select), all.getText().toString());
        click(all);
        assertEquals(str(R.string.album_cancel_select), all.getText().toString());
        click(all);
        assertEquals(str(R.string.album_all_select), all.getText().toString());
        click(main.id_btn_delect);
        assertEquals(str(R.string.album_select_file), ShadowToast.getTextOfLatestToast());
        // With a.mp4 selected again, delete plus confirm removes the file from disk and from the
        // grid, and leaves edit mode.
        tap(general, "a.mp4");
        click(main.id_btn_delect);
        confirm();
        assertFalse(a.exists());
        assertEquals("[[今天], b.mp4, [" + otherDay + "], c.mp4]", shown(general).toString());
        assertEquals(View.GONE, main.id_bottom_menu_layout.getVisibility());
        assertEquals(str(R.string.mine_select), text(videos, R.id.id_tv_select));

        // Outside edit mode, a tap plays the file. The position counts files only, not headers: of
        // the remaining b.mp4 and c.mp4, c.mp4 is index 1 in a list of 2.
        tap(general, "c.mp4");
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) play.getSerializableExtra("data")).size());

        // deleting every video of a tab empties its grid
        for (int tab = 0; tab < 2; tab++) {
            click(videos.findViewById(tab == 0 ? R.id.id_tv_general : R.id.id_tv_urgency));
            click(videos.findViewById(R.id.id_tv_select));
            click(all);
            click(main.id_btn_delect);
            confirm();
            assertEquals("[]", shown(grid(page(main, 1, tab))).toString());
        }
    }

    @Test
    public void j15_pictureTabGroupsSelectsDeletesAndViews() throws Exception {
        long now = System.currentTimeMillis();
        file(FileUtil.PicFilePath(), "p1.jpg", now);
        file(FileUtil.PicFilePath(), "p2.jpg", now - 3 * DAY);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main.findViewById(R.id.id_btn_pic));
        View pics = page(main, 2).getView();
        GridView grid = grid(page(main, 2));
        assertEquals("[[今天], p1.jpg, [" + otherDay + "], p2.jpg]", shown(grid).toString());

        // p2.jpg is the older of the two pictures, so it opens the viewer at index 1 of a two-item
        // list.
        tap(grid, "p2.jpg");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewBigImageActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(1, view.getIntExtra("position", -1));
        assertEquals(2, ((List<?>) view.getSerializableExtra("data")).size());

        // In the picture tab, edit mode turns the select text to mine_cancel.
        click(pics.findViewById(R.id.id_tv_select));
        assertEquals(str(R.string.mine_cancel), text(pics, R.id.id_tv_select));
        TextView all = main.id_btn_all_select;
        click(all);
        assertEquals(str(R.string.album_cancel_select), all.getText().toString());
        click(main.id_btn_delect);
        confirm();
        // Deleting everything empties the folder on disk, hides the bottom bar and shows the
        // empty-state layout in place of the grid.
        assertEquals(0, new File(FileUtil.PicFilePath()).listFiles().length);
        assertEquals(View.GONE, main.id_bottom_menu_layout.getVisibility());
        assertEquals(View.VISIBLE, pics.findViewById(R.id.id_layout_null).getVisibility());
        assertEquals("[]", shown(grid).toString());
    }

    @Test
    public void j16_mineTabVersionsCacheLinksLoginAndQQ() throws Exception {
        // Unless "hr03.server" is already given, a local AccountServer is started on a free port
        // (0), and the client's base URL points at it.
        if (System.getProperty("hr03.server") == null)
            System.setProperty("hr03.server", "http://127.0.0.1:" + AccountServer.start(0) + "/smart");
        UserBean user = new UserBean();
        user.setUsername("j16@example.com");
        user.setPasswd("abc123");
        user.setPin("YOUR_REGISTER_PIN");
        // Registers the account first, so the login below has credentials that succeed.
        new WebServiceClient().register(user);
        new dvrConfig(app).setDvrVersion("V1.0.0");
        // 2048 bytes in the cache directory show as "2.00KB" on the tab, and clearing the cache
        // brings that to "0B".
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "c.tmp"))) {
            out.write(new byte[2048]);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main.findViewById(R.id.id_btn_mine));
        View mine = page(main, 3).getView();
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(mine, R.id.id_tv_app_version));
        assertEquals("V1.0.0", text(mine, R.id.id_tv_dev_version));
        assertEquals("2.00KB", text(mine, R.id.id_tv_clear));
        click(mine.findViewById(R.id.id_clear_layout));
        assertEquals("0B", text(mine, R.id.id_tv_clear));
        click(mine.findViewById(R.id.id_help_layout));
        assertEquals(HelpActivity.class.getName(), started(main));
        click(mine.findViewById(R.id.id_product_layout));
        assertEquals(ProductActivity.class.getName(), started(main));

        // login entry: on the recorder's Wi-Fi it asks to leave it first
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("HR03_DVR");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals(str(R.string.mine_login_users), text(mine, R.id.id_tv_username));
        click(mine.findViewById(R.id.id_login_layout));
        assertEquals(str(R.string.disconnect_device_wifi), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
        confirm();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // LoginActivity is built from the intent the tab sent. The login runs off the main thread,
        // so the test waits until the screen finishes.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.id_edt_mailbox.setText("j16@example.com");
        login.id_edt_pwd.setText("abc123");
        click(login.id_btn_login);
        waitFor(login::isFinishing);
        // Pausing and resuming the main screen makes the mine tab read the stored user again and
        // show the mailbox.
        controller.pause().resume();
        assertEquals("j16@example.com", text(mine, R.id.id_tv_username));
        // Once signed in, the login row opens the account screen, passing login type 0 and the
        // user name.
        click(mine.findViewById(R.id.id_login_layout));
        Intent account = shadowOf(main).getNextStartedActivity();
        assertEquals(LogOutUserActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(0, account.getIntExtra("logintype", -1));
        assertEquals("j16@example.com", account.getStringExtra("username"));

        ((MineFragment) page(main, 3)).QQUserCallBack("qq-nick", "http://127.0.0.1:1/qq.png");
        idle();
        UserShared shared = new UserShared(app);
        assertEquals(1, shared.getUserType());
        assertEquals("qq-nick", shared.getQQUserName());
        assertEquals("qq-nick", shared.getQQUserNikeName());
        assertEquals("", shared.getSinaUserNikeName());
        assertEquals("qq-nick", text(mine, R.id.id_tv_username));

        // a WeChat login that completes once the main screen is gone is still stored
        MineFragment mineTab = (MineFragment) page(main, 3);
        controller.pause().stop().destroy();
        mineTab.WeChatUserCallback("wx-nick", 1, "http://127.0.0.1:1/wx.png");
        assertEquals(2, shared.getUserType());
        assertEquals("wx-nick", shared.getWeChatUserName());
    }

    @Test
    public void rules_loginTypeBranchesAndDayHeaders() throws Exception {
        // Stores one name per login type. The names array maps types 0 to 3 to mail, QQ, WeChat
        // and Sina in that order.
        UserShared shared = new UserShared(app);
        shared.setUserName("mail@example.com");
        shared.setQQUserName("qq");
        shared.setWeChatUserName("wx");
        shared.setSinaUserName("wb");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View mine = page(main, 3).getView();
        String[] names = {"mail@example.com", "qq", "wx", "wb"};
        // For each type, resuming refreshes the label, the login row passes that type and name,
        // and the avatar of a signed-in user opens the photo picker.
        for (int type = 0; type < names.length; type++) {
            shared.setUserType(type);
            controller.pause().resume();
            assertEquals(names[type], text(mine, R.id.id_tv_username));
            click(mine.findViewById(R.id.id_login_layout));
            Intent account = shadowOf(main).getNextStartedActivity();
            assertEquals(type, account.getIntExtra("logintype", -1));
            assertEquals(names[type], account.getStringExtra("username"));
            click(mine.findViewById(R.id.avatar)); // a signed-in user's avatar opens the picker
            assertEquals("com.oblator.lenovodvr.re.hr03.photopicker.PickPhotoActivity", started(main));
        }
        // Type -1 counts as signed out: the label shows mine_login_users and the avatar opens
        // LoginActivity.
        shared.setUserType(-1);
        controller.pause().resume();
        assertEquals(str(R.string.mine_login_users), text(mine, R.id.id_tv_username));
        click(mine.findViewById(R.id.avatar)); // signed out: the avatar opens login
        assertEquals(LoginActivity.class.getName(), started(main));

        // days: one header a day, newest first; a file just after midnight is today, one just before is not
        long midnight = new SimpleDateFormat("yyyy-MM-dd").parse(today).getTime();
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(midnight - 1000));
        file(FileUtil.VideoFilePath(), "late.mp4", midnight - 1000);
        file(FileUtil.VideoFilePath(), "early.mp4", midnight + 1000);
        file(FileUtil.VideoFilePath(), "old.mp4", midnight - 5 * DAY);
        main = Robolectric.setupActivity(MainActivity.class);
        click(main.findViewById(R.id.id_btn_video));
        assertEquals("[[今天], early.mp4, [" + yesterday + "], late.mp4, ["
                        + new SimpleDateFormat("yyyy-MM-dd").format(new Date(midnight - 5 * DAY)) + "], old.mp4]",
                shown(grid(page(main, 1, 0))).toString());
    }
}
