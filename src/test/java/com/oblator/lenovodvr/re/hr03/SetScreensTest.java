/*
 * Drives the recorder settings screens under Robolectric against the AVAPIs device, whose state
 * lives under a temporary card folder named by the dvr.card system property. Each test starts from
 * connect(), which restores the defaults and copies the comma-separated status reply into a
 * dvrConfig, the same settings the activities read and write. A test opens SetActivity, taps a row
 * to get the intent it started, and builds the next activity from that intent. It then checks that
 * the toast, the stored dvrConfig value and a fresh status reply agree. Replies arrive on worker
 * threads, so every wait idles the main looper until its condition holds.
 */
package com.oblator.lenovodvr.re.hr03;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.robolectric.RuntimeEnvironment;

import cn.samntd.dvrlinker.device.tool.AVAPIs;
import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.hr03.service.killSelfService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 recorder settings and J24 relaunch service, against the recorder stand-in on a temp card. */
@RunWith(RobolectricTestRunner.class)
public class SetScreensTest {
    /**
     * Each test gets a fresh card directory that is removed afterwards, so clips and settings
     * written in one test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    /**
     * Read again after each wait rather than cached, because the activities change the stored
     * values through their own instances and the tests expect to see those changes here.
     */
    private dvrConfig config;
    private File card;

    /** A recorder with its default settings, connected and its status read into dvrConfig as the connect does. */
    @Before
    public void connect() throws Exception {
        app = RuntimeEnvironment.getApplication();
        card = tmp.newFolder("card");
        // The Normal folder must exist before any test runs; the format test puts a clip in it and
        // expects the format to remove it.
        new File(card, "Normal").mkdirs();
        // Set before Add_Device and every ask so the device works under this test's card; the
        // failure test later points it at a missing folder, and the recorder then answers nothing.
        System.setProperty("dvr.card", card.getPath());
        AVAPIs.getInstance().Add_Device(AVAPIs.DEVICE_ID);
        // Restoring first gives every test the same start: resolution code 0, watermark on, lock
        // space 30, as the later asserts rely on.
        ask(AVAPIs.NET_RESTORE_DEFAULT, "");
        // Fields copied here are 0 resolution, 2 segment length, 3 watermark, 4 voice, 5 G-sensor,
        // 9 version, 12 frequency, 13 lock space and 14 CVBS; the other fields are ignored.
        String[] f = ask(AVAPIs.DEVICE_STATUS_GET, "").split(",");
        config = new dvrConfig(app);
        config.setDvrResolution(Integer.parseInt(f[0]));
        config.setDvrVideoDurate(Integer.parseInt(f[2]));
        config.setDvrOSD(Integer.parseInt(f[3]));
        config.setDvrVoiceState(Integer.parseInt(f[4]));
        config.setDvrGsensor(Integer.parseInt(f[5]));
        config.setDvrVersion(f[9]);
        config.setDvrFrequency(Integer.parseInt(f[12]));
        config.setDvrGsensorCapacity(f[13]);
        config.setDvrCVBS(Integer.parseInt(f[14]));
    }

    /**
     * Sends the command on channel 0 and returns the reply read back for that same command
     * unchanged; callers split it themselves.
     */
    private static String ask(int cmd, String data) {
        AVAPIs.getInstance().avSendIOCtrl(0, cmd, data, 0);
        return AVAPIs.getInstance().avRecvIOCtrl(0, cmd);
    }

    /**
     * Asks for a fresh status on each call, so asserts see the recorder's state and not the
     * dvrConfig copy; status(3) is the watermark field that connect() read from f[3].
     */
    private static String status(int field) {
        return ask(AVAPIs.DEVICE_STATUS_GET, "").split(",")[field];
    }

    /** Worker threads answer through the main looper: idle it while waiting. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 20 ms, about six seconds, so a condition that never holds fails the
        // assert below instead of hanging the run.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs main-thread work posted after the last check, such as a toast queued
        // just after the stored value changed.
        shadowOf(getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static void waitToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private String s(int id) {
        return app.getString(id);
    }

    /**
     * Adapter items are the row label strings; the first equal one wins, and a missing label
     * throws an AssertionError that names it.
     */
    private static int row(ListAdapter adapter, String label) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (label.equals(adapter.getItem(i))) return i;
        }
        throw new AssertionError(label);
    }

    private static View rowView(ListView list, String label) {
        // Passing no recycled view makes the adapter inflate and bind a new row, so the row always
        // reflects the current stored values.
        return list.getAdapter().getView(row(list.getAdapter(), label), null, list);
    }

    private static String value(ListView list, String label) {
        return ((TextView) rowView(list, label).findViewById(R.id.tv_select_value)).getText().toString();
    }

    /** Taps a row of SetActivity's list; returns the intent it started. */
    private static Intent tap(Activity set, String label) {
        ListView list = set.findViewById(R.id.id_lv_set_list);
        int pos = row(list.getAdapter(), label);
        // The row view, position and id passed to the item click are the same as what a real tap
        // on that row would give.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        shadowOf(getMainLooper()).idle();
        return shadowOf(set).getNextStartedActivity();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle(); // lets the debounced click through again
    }

    private static ListView settings() {
        // A new SetActivity binds its list from the values stored now, so codes changed earlier
        // show up as their labels.
        return Robolectric.setupActivity(SetActivity.class).findViewById(R.id.id_lv_set_list);
    }

    @Test
    public void settingsListShowsRecorderValuesAndTogglesKeepNewState() throws Exception {
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        ListView list = set.findViewById(R.id.id_lv_set_list);
        ListAdapter adapter = list.getAdapter();
        int[] rows = {R.string.video_and_audio, R.string.video_resolution, R.string.video_segmentation,
                R.string.time_watermark, R.string.recording, R.string.setting_of_equipment, R.string.wifi_pwd,
                R.string.power_frequency, R.string.cvbs, R.string.space_title, R.string.gsensor,
                R.string.format_the_TF_card, R.string.synchronization_of_phone_time,
                R.string.restore_the_default_value, R.string.version_number};
        // The list has exactly these 15 rows, in this order.
        assertEquals(rows.length, adapter.getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(s(rows[i]), adapter.getItem(i));
        }
        // Rows 0 and 5 use view type 1, unlike the value rows checked below.
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(5));
        // These are the labels for the restored defaults, e.g. resolution code 0 shows as 1080p
        // and lock space 30 as "30%".
        assertEquals(s(R.string.resolution1080p), value(list, s(R.string.video_resolution)));
        assertEquals(s(R.string.three_min), value(list, s(R.string.video_segmentation)));
        assertEquals(s(R.string.frequency_50), value(list, s(R.string.power_frequency)));
        assertEquals("30%", value(list, s(R.string.space_title)));
        assertEquals(s(R.string.middle), value(list, s(R.string.gsensor)));
        assertEquals("V1.0.0", value(list, s(R.string.version_number)));
        // scrolling binds the watermark row's toggle (on) to the CVBS row (off): no command goes out
        View recycled = rowView(list, s(R.string.time_watermark));
        // Rebinding must switch the toggle to the CVBS value without sending; the missing dialog
        // below is the check for that.
        adapter.getView(row(adapter, s(R.string.cvbs)), recycled, list);
        assertFalse(((ToggleButton) recycled.findViewById(R.id.mTogBtn)).isChecked());
        assertNull(ShadowDialog.getLatestDialog());

        ToggleButton osd = rowView(list, s(R.string.time_watermark)).findViewById(R.id.mTogBtn);
        assertTrue(osd.isChecked());
        // Turning the watermark off must reach both places: dvrConfig reads 0 and status field 3
        // reads "0".
        osd.performClick();
        waitFor(() -> config.getDvrOSD() == 0);
        assertEquals("0", status(3));
        assertEquals(s(R.string.set_success), ShadowToast.getTextOfLatestToast());
        ToggleButton cvbs = rowView(list, s(R.string.cvbs)).findViewById(R.id.mTogBtn);
        assertFalse(cvbs.isChecked());
        // CVBS goes from 0 to 1 the same way, and status field 14 confirms it.
        cvbs.performClick();
        waitFor(() -> config.getDvrCVBS() == 1);
        assertEquals("1", status(14));
        ToggleButton voice = rowView(list, s(R.string.recording)).findViewById(R.id.mTogBtn);
        voice.performClick();
        waitFor(() -> config.getDvrVoiceState() == 0);
        assertEquals("0", status(4));
        // A newly bound recording row is unchecked, so the toggle state comes from the stored
        // value and not from the clicked view.
        assertFalse(((ToggleButton) rowView(list, s(R.string.recording)).findViewById(R.id.mTogBtn)).isChecked());

        // The back button finishes SetActivity.
        click(set.findViewById(R.id.id_img_back));
        assertTrue(set.isFinishing());
    }

    @Test
    public void resolutionListMarksCurrentAndChangesIt() throws Exception {
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        // The resolution row opens SetCommonActivity and finishes SetActivity at the same time.
        Intent intent = tap(set, s(R.string.video_resolution));
        assertEquals(SetCommonActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(set.isFinishing());
        SetCommonActivity common = Robolectric.buildActivity(SetCommonActivity.class, intent).setup().get();
        assertEquals(s(R.string.video_resolution), ((TextView) common.findViewById(R.id.id_tv_title)).getText().toString());
        ListView list = common.findViewById(R.id.id_lv_set_conmon);
        // Row 0 carries the mark because the restored resolution code is 0.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_select).getVisibility());

        // Picking row 1 stores code 1 in dvrConfig and on the recorder, and its toast asks for a
        // restart.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitToast(s(R.string.set_success_and_restart));
        assertEquals(1, config.getDvrResolution());
        assertEquals("1", status(0));
        // The mark moves from row 0 to row 1 once the reply has arrived.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.iv_select).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_select).getVisibility());

        // the current one again: nothing is sent, no toast
        ShadowToast.reset();
        // Picking the marked row again only opens and closes the dialog; with the toasts reset,
        // none appears.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Back from the option list starts SetActivity again.
        click(common.findViewById(R.id.id_img_set_back));
        assertEquals(SetActivity.class.getName(), shadowOf(common).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockSpaceIsSentStoredAndShown() throws Exception {
        Intent intent = tap(Robolectric.setupActivity(SetActivity.class), s(R.string.space_title));
        SpaceDistributionActivity space = Robolectric.buildActivity(SpaceDistributionActivity.class, intent).setup().get();
        ((EditText) space.findViewById(R.id.id_et_space)).setText("40");
        // Saving "40" stores the bare number in dvrConfig and status field 13, then closes the
        // screen.
        click(space.findViewById(R.id.id_tv_sava));
        waitToast(s(R.string.set_success));
        assertEquals("40", config.getDvrGsensorCapacity());
        assertEquals("40", status(13));
        assertTrue(space.isFinishing());
        Intent back = shadowOf(space).getNextStartedActivity();
        // The SetActivity started on return shows the new value with a percent sign.
        ListView list = Robolectric.buildActivity(SetActivity.class, back).setup().get().findViewById(R.id.id_lv_set_list);
        assertEquals("40%", value(list, s(R.string.space_title)));
    }

    @Test
    public void wifiPasswordTypedTwiceIsSent() throws Exception {
        Intent intent = tap(Robolectric.setupActivity(SetActivity.class), s(R.string.wifi_pwd));
        WiFiPwdActivity wifi = Robolectric.buildActivity(WiFiPwdActivity.class, intent).setup().get();
        ((EditText) wifi.findViewById(R.id.wifi_pwd)).setText("abcd_1234");
        ((EditText) wifi.findViewById(R.id.wifi_pwd_ok)).setText("abcd_1234");
        // Both fields hold the same password, so the check passes and the password is sent.
        click(wifi.findViewById(R.id.id_tv_select));
        waitToast(s(R.string.wifi_password_take_effect));
        // The sent password is checked on AVAPIs' static wifiPwd field, read by reflection.
        java.lang.reflect.Field pwd = AVAPIs.class.getDeclaredField("wifiPwd");
        pwd.setAccessible(true);
        assertEquals("abcd_1234", pwd.get(null));
        assertTrue(wifi.isFinishing());
        assertEquals(SetActivity.class.getName(), shadowOf(wifi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void formatSyncAndRestoreReachTheRecorder() throws Exception {
        // A clip on the card shows that the format reached the recorder, because the clip is gone
        // afterwards.
        File clip = new File(card, "Normal/NORM_20240101120000_20240101120300.mp4");
        assertTrue(clip.createNewFile());
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        tap(set, s(R.string.format_the_TF_card));
        assertTrue(clip.exists()); // only after the confirm
        // Confirming in the format dialog sends the command; the clip is removed before the
        // success toast.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        waitToast(s(R.string.set_success));
        assertFalse(clip.exists());

        ShadowToast.reset();
        tap(set, s(R.string.synchronization_of_phone_time));
        waitToast(s(R.string.set_success));

        // Resolution 2 is set on the recorder and in dvrConfig, so the restore has something to
        // undo; afterwards both read 0.
        ask(AVAPIs.SET_VIDEO_RESOLUTION, "2");
        config.setDvrResolution(2);
        ShadowToast.reset();
        tap(set, s(R.string.restore_the_default_value));
        waitToast(s(R.string.set_success));
        assertEquals("0", status(0));
        assertEquals(0, config.getDvrResolution());
    }

    @Test
    public void relaunchServiceStartsTheLauncherAfterTheDelay() {
        // The service gets the package to start and a 500 ms delay as extras.
        Intent start = new Intent(app, killSelfService.class)
                .putExtra("PackageName", app.getPackageName()).putExtra("Delayed", 500L);
        killSelfService service = Robolectric.buildService(killSelfService.class, start).create().startCommand(0, 1).get();
        // Nothing is started before the delay has passed.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Advancing the main looper clock by the delay runs the posted launch, which starts
        // WelcomeActivity and stops the service.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".WelcomeActivity", launched.getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    // ---- rules ----

    @Test
    public void optionRowsCarryTheirCodeMaps() throws Exception {
        // Each case lists a row label, the "item" extra the row sends, and the option labels
        // expected in the "data" extra.
        Object[][] cases = {
                {R.string.video_segmentation, 2, new int[]{R.string.one_min, R.string.three_min, R.string.five_min}},
                {R.string.power_frequency, 7, new int[]{R.string.frequency_50, R.string.frequency_60}},
                {R.string.gsensor, 9, new int[]{R.string.close, R.string.low, R.string.middle, R.string.high}},
        };
        for (Object[] c : cases) {
            Intent intent = tap(Robolectric.setupActivity(SetActivity.class), s((Integer) c[0]));
            assertEquals(c[1], intent.getIntExtra("item", 0));
            int[] ids = (int[]) c[2];
            String[] labels = new String[ids.length];
            for (int i = 0; i < ids.length; i++) labels[i] = s(ids[i]);
            assertArrayEquals(labels, intent.getStringArrayExtra("data"));
            // the last row is picked
            SetCommonActivity common = Robolectric.buildActivity(SetCommonActivity.class, intent).setup().get();
            ListView list = common.findViewById(R.id.id_lv_set_conmon);
            int last = ids.length - 1;
            ShadowToast.reset();
            // Picking the last option gives the largest code of each row; any toast ends the wait,
            // and the mark must then be on that row.
            list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(View.VISIBLE, list.getAdapter().getView(last, null, list).findViewById(R.id.iv_select).getVisibility());
        }
        // stored codes: minutes, 5/6 for 50/60 Hz, the G-sensor row index; the recorder has the same
        assertEquals(5, config.getDvrVideoDurate());
        assertEquals("5", status(2));
        assertEquals(6, config.getDvrFrequency());
        assertEquals("6", status(12));
        assertEquals(3, config.getDvrGsensor());
        assertEquals("3", status(5));
        // A new list maps the stored codes back: 5 to five_min, 6 to frequency_60 and 3 to high.
        ListView list = settings();
        assertEquals(s(R.string.five_min), value(list, s(R.string.video_segmentation)));
        assertEquals(s(R.string.frequency_60), value(list, s(R.string.power_frequency)));
        assertEquals(s(R.string.high), value(list, s(R.string.gsensor)));
    }

    @Test
    public void inputChecksToastTheirMessage() throws Exception {
        SpaceDistributionActivity space = Robolectric.setupActivity(SpaceDistributionActivity.class);
        // Empty input, letters and a lone sign are refused, and so are 29 and 51, which lie on
        // either side of the values accepted elsewhere (30, 40, 45).
        for (String bad : new String[]{"", "abc", "+", "29", "51"}) {
            ShadowToast.reset();
            ((EditText) space.findViewById(R.id.id_et_space)).setText(bad);
            click(space.findViewById(R.id.id_tv_sava));
            // The bad input is the assert message, so a failure names the value that slipped
            // through.
            assertEquals(bad, s(R.string.space_format), ShadowToast.getTextOfLatestToast());
        }
        // No refused input changes the stored value, and the screen stays open.
        assertEquals("30", config.getDvrGsensorCapacity());
        assertFalse(space.isFinishing());

        WiFiPwdActivity wifi = Robolectric.setupActivity(WiFiPwdActivity.class);
        // An empty entry and a mismatch are refused. Seven characters are refused where the
        // nine-character abcd_1234 passes, and a hyphen is refused where an underscore passes.
        String[][] cases = {
                {"", "", s(R.string.enter_the_password)},
                {"abcd_1234", "abcd_12345", s(R.string.wifi_password_checking)},
                {"abc1234", "abc1234", s(R.string.wifi_password_ok_format)},
                {"abc-12345", "abc-12345", s(R.string.wifi_password_format)},
        };
        for (String[] c : cases) {
            ((EditText) wifi.findViewById(R.id.wifi_pwd)).setText(c[0]);
            ((EditText) wifi.findViewById(R.id.wifi_pwd_ok)).setText(c[1]);
            click(wifi.findViewById(R.id.id_tv_select));
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(wifi.isFinishing());
    }

    @Test
    public void otherRepliesFailAndKeepTheStoredValue() throws Exception {
        // The options intent and this SetActivity are both created while the card still points at
        // the live folder.
        Intent options = tap(Robolectric.setupActivity(SetActivity.class), s(R.string.video_resolution));
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        ListView list = set.findViewById(R.id.id_lv_set_list);
        System.setProperty("dvr.card", new File(card, "gone").getPath()); // the recorder answers nothing now

        ToggleButton osd = rowView(list, s(R.string.time_watermark)).findViewById(R.id.mTogBtn);
        osd.performClick();
        waitToast(s(R.string.set_failure));
        // After the failed send, dvrConfig keeps the watermark on.
        assertEquals(1, config.getDvrOSD());

        SetCommonActivity common = Robolectric.buildActivity(SetCommonActivity.class, options).setup().get();
        ListView choices = common.findViewById(R.id.id_lv_set_conmon);
        ShadowToast.reset();
        // Picking row 2 fails, so the stored code stays 0 and the mark stays on row 0.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        waitToast(s(R.string.set_failure));
        assertEquals(0, config.getDvrResolution());
        assertEquals(View.VISIBLE, choices.getAdapter().getView(0, null, choices).findViewById(R.id.iv_select).getVisibility());

        SpaceDistributionActivity space = Robolectric.setupActivity(SpaceDistributionActivity.class);
        ((EditText) space.findViewById(R.id.id_et_space)).setText("45");
        ShadowToast.reset();
        click(space.findViewById(R.id.id_tv_sava));
        waitToast(s(R.string.set_failure));
        // The lock space keeps 30 and the screen stays open for another try.
        assertEquals("30", config.getDvrGsensorCapacity());
        assertFalse(space.isFinishing());

        WiFiPwdActivity wifi = Robolectric.setupActivity(WiFiPwdActivity.class);
        ((EditText) wifi.findViewById(R.id.wifi_pwd)).setText("abcd_1234");
        ((EditText) wifi.findViewById(R.id.wifi_pwd_ok)).setText("abcd_1234");
        ShadowToast.reset();
        click(wifi.findViewById(R.id.id_tv_select));
        waitToast(s(R.string.set_failure));
        // The password screen stays open after the failed send.
        assertFalse(wifi.isFinishing());

        ShadowToast.reset();
        // Time sync reports failure in the same way as the other sends.
        tap(set, s(R.string.synchronization_of_phone_time));
        waitToast(s(R.string.set_failure));
    }
}
