/*
 * Drives the three album screens under Robolectric on files written into a temporary folder that
 * becomes FileUtil.SDCARDPATH before each test. The helpers build the same Intent extras that the
 * album tabs send: "position" plus a "data" list of FileEntity. They also register media info and
 * frames with the Robolectric shadows so that MediaPlayer and MediaMetadataRetriever answer
 * without real video. After each click they run the main looper for a short while. The player
 * tests read the MediaPlayer that the shadow create listener last stored in the shared player
 * field, so they must open the screen through player(...) before using it.
 */
package com.oblator.lenovodvr.re.hr03;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.hr03.ui.bean.FileEntity;
import com.oblator.lenovodvr.re.hr03.ui.pic.ViewBigImageActivity;
import com.oblator.lenovodvr.re.hr03.ui.video.PlayerActivity;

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
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 player, J14 clip editor, J15 picture viewer: started as the album tabs start them, on real album files. */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {
    /**
     * Application context, used to build the clip editor's Intent.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Overwritten by the create listener each time the player screen builds a MediaPlayer, so an
     * identity comparison shows whether a clip was reloaded.
     */
    private MediaPlayer player;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A fresh phone storage for the album folders of each test. */
    @Before
    public void storage() {
        // The tests count the files in the album folders, such as one screenshot or no screenshot,
        // so they rely on this path moving to a new temporary root for every test.
        FileUtil.SDCARDPATH = tmp.getRoot() + "/HR03";
    }

    /** A file in an album folder; a video also gets the media info the host would give (60 s). */
    private static File file(String dir, String name) throws Exception {
        File f = new File(dir, name);
        // Three bytes are enough, because the shadows supply all the media answers and nothing
        // decodes the content.
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        // Only .mp4 names get media info: 60000 ms duration and no preparation delay, which the
        // player shows as "01:00".
        if (name.endsWith(".mp4"))
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return f;
    }

    /** The Intent the album tabs build: "position" and "data" = the list of FileEntity. */
    private static Intent intent(Class<?> cls, int position, File... files) {
        // The list keeps the order of the files passed in, so position 0 is the first file given.
        ArrayList<FileEntity> list = new ArrayList<>();
        for (File f : files) {
            FileEntity e = new FileEntity();
            e.setName(f.getName());
            e.setFilepath(f.getPath());
            list.add(e);
        }
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("position", position).putExtra("data", list);
    }

    private static Bitmap frame() {
        // A 16x9 ARGB bitmap that serves both as a video frame and as JPEG picture content.
        return Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
    }

    private static void idle() {
        // Advances the paused main looper's clock by 50 ms, which runs any tasks posted with a
        // delay that falls due in that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Worker threads answer through the main looper: idle it while waiting. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, each time 50 ms of looper time plus 20 ms of real sleep, which
        // lets worker threads finish; the final assert fails the test on timeout.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(); // lets the debounced click through again
    }

    private static void confirm() {
        // Works only if the latest dialog has a dialog_ok button; otherwise findViewById returns
        // null and the click throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private ActivityController<PlayerActivity> player(int position, File... videos) {
        // The listener is registered before the activity is built, so the MediaPlayer created
        // during setup is captured, and so is any player made later by next or last.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
        // setup() takes the activity through create, start and resume, so playback has already
        // begun when this returns.
        ActivityController<PlayerActivity> c = Robolectric.buildActivity(PlayerActivity.class, intent(PlayerActivity.class, position, videos)).setup();
        idle();
        return c;
    }

    @Test
    public void j13_player() throws Exception {
        // The two timestamps in each name lie one minute apart; the player's total time comes from
        // the 60000 ms media info registered by file().
        File v1 = file(FileUtil.VideoFilePath(), "NOR_20240101100000_20240101100100.mp4");
        File v2 = file(FileUtil.VideoFilePath(), "NOR_20240101110000_20240101110100.mp4");
        ActivityController<PlayerActivity> c = player(0, v1, v2);
        PlayerActivity a = c.get();
        assertEquals("01:00", text(a, R.id.id_tv_total_time));
        assertTrue(player.isPlaying());
        click(a, R.id.id_iv_stop);
        assertFalse(player.isPlaying());
        click(a, R.id.id_iv_play);
        assertTrue(player.isPlaying());

        // At index 0, "last" only shows the first-item toast; comparing this reference with the
        // field later proves that no new MediaPlayer was made.
        MediaPlayer first = player;
        click(a, R.id.id_iv_last);
        assertEquals(a.getString(R.string.album_video_first), ShadowToast.getTextOfLatestToast());
        assertTrue(first == player); // nothing reloaded at the bound
        // Moves to index 1; the second "next" is at the end of the list, so it shows the last-item
        // toast and the name stays on v2.
        click(a, R.id.id_iv_next);
        assertEquals(v2.getName(), text(a, R.id.id_tv_name));
        click(a, R.id.id_iv_next);
        assertEquals(a.getString(R.string.album_video_last), ShadowToast.getTextOfLatestToast());
        assertEquals(v2.getName(), text(a, R.id.id_tv_name));
        click(a, R.id.id_iv_last);
        assertEquals(v1.getName(), text(a, R.id.id_tv_name));

        SeekBar seek = a.findViewById(R.id.seekBar);
        // Progress is in milliseconds; the stop-tracking callback is called by hand because
        // setProgress alone does not end a drag, and that callback is what makes the screen seek.
        seek.setProgress(30000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        idle();
        assertTrue(player.getCurrentPosition() >= 30000);

        click(a, R.id.id_iv_stop);
        // The player is stopped first so the position stays fixed; the frame key is the position
        // times 1000, because MediaMetadataRetriever works in microseconds (30000 ms becomes
        // 30,000,000).
        ShadowMediaMetadataRetriever.addFrame(v1.getPath(), player.getCurrentPosition() * 1000L, frame());
        click(a, R.id.id_btn_shot);
        // The screenshot is saved off the main thread, so the test waits for the success toast
        // instead of checking right away.
        waitFor(() -> a.getString(R.string.album_video_screenshot_succeed).equals(ShadowToast.getTextOfLatestToast()));
        String[] shots = new File(FileUtil.PicFilePath()).list();
        assertEquals(1, shots.length);
        // Fourteen digits followed by .jpg, the same yyyyMMddHHmmss form that the rules test
        // builds from the clock.
        assertTrue(shots[0].matches("\\d{14}\\.jpg"));

        click(a, R.id.id_share_layout); // no first frame to be had: shared without a thumbnail
        ShadowDialog.getLatestDialog().findViewById(R.id.share_circle_friends).performClick();
        idle();
        ShadowMediaMetadataRetriever.addFrame(v1.getPath(), 0L, frame()); // WeChat thumbnail
        click(a, R.id.id_share_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat_friends).performClick();
        idle();
        assertNull(shadowOf(a).getNextStartedActivity()); // no WeChat app: the SDK sends nothing

        click(a, R.id.id_btn_clip);
        // The clip editor gets the current file's path and the 60000 ms duration as Intent extras.
        Intent clip = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(v1.getPath(), clip.getStringExtra("path"));
        assertEquals(60000, clip.getIntExtra("duration", 0));

        // After the confirmation only the shown clip, v1, is deleted, and the player finishes even
        // though v2 is still in the list.
        click(a, R.id.id_btn_del);
        confirm();
        assertFalse(v1.exists());
        assertTrue(v2.exists());
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
    }

    @Test
    public void j14_clipEditor() throws Exception {
        File v = file(FileUtil.VideoFilePath(), "NOR_20240102100000_20240102100100.mp4");
        // Ten frames, one every 6 s, keyed in microseconds: 0, 6,000,000 up to 54,000,000.
        for (int i = 0; i < 10; i++)
            ShadowMediaMetadataRetriever.addFrame(v.getPath(), i * 6000 * 1000L, frame());
        // The track's only sample data is 4096 bytes of value 7; the saved clip must equal it byte
        // for byte.
        byte[] samples = new byte[4096];
        Arrays.fill(samples, (byte) 7);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(v.getPath()), MediaFormat.createVideoFormat("video/avc", 1280, 720), samples);
        Intent intent = new Intent(app, VideoEditActivity.class).putExtra("path", v.getPath()).putExtra("duration", 60000);
        VideoEditActivity a = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();

        RecyclerView strip = a.findViewById(R.id.id_rv_frames);
        // The strip's adapter fills in from a worker thread; each of the ten thumbnails is also
        // cached as a .jpg in the cache directory.
        waitFor(() -> strip.getAdapter().getItemCount() == 10);
        assertEquals(10, a.getCacheDir().list((d, n) -> n.endsWith(".jpg")).length);
        // Measuring and laying out the strip at 1000x100 makes the RecyclerView create child
        // views; without this, getChildAt returns null.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 100);
        // Tapping frame 3 and then frame 1 still gives an ordered range: it starts at frame 1 (6
        // s) and ends after frame 3 (18 s + 6 s = 24 s), which shows as 00:06 to 00:24.
        strip.getChildAt(3).performClick();
        strip.getChildAt(1).performClick();
        assertEquals(a.getString(R.string.video_edit_range, "00:06", "00:24"), text(a, R.id.id_tv_range));

        a.findViewById(R.id.id_btn_save).performClick();
        // Saving runs off the main thread and finishes the editor when done.
        waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.video_edit_save_succeed), ShadowToast.getTextOfLatestToast());
        // The only file in the video folder other than the source clip is the new cut.
        File[] made = new File(FileUtil.VideoFilePath()).listFiles((d, n) -> !n.equals(v.getName()));
        assertEquals(1, made.length);
        assertTrue(made[0].getName().endsWith(".mp4"));
        assertArrayEquals(samples, Files.readAllBytes(made[0].toPath()));
    }

    private static File picture(String name) throws Exception {
        File f = new File(FileUtil.PicFilePath(), name);
        // Writes a real JPEG, so the viewer has a picture it can decode.
        try (FileOutputStream out = new FileOutputStream(f)) {
            frame().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void j15_viewer() throws Exception {
        File p1 = picture("20240103100000.jpg"), p2 = picture("20240103110000.jpg"), p3 = picture("20240103120000.jpg");
        // The SSID is set on the WifiManager's connection info; with it, sharing first asks for
        // the device Wi-Fi to be disconnected.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HR03_5A1C");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Position 1 opens the viewer on p2, the middle picture.
        ViewBigImageActivity a = Robolectric.buildActivity(ViewBigImageActivity.class, intent(ViewBigImageActivity.class, 1, p1, p2, p3)).setup().get();
        idle();
        assertEquals(p2.getName(), text(a, R.id.id_tv_name));
        ((ViewPager) a.findViewById(R.id.id_image_viewpager)).setCurrentItem(2);
        idle();
        assertEquals(p3.getName(), text(a, R.id.id_tv_name));

        // The share button first shows the disconnect dialog; confirming it opens the share
        // dialog.
        click(a, R.id.id_btn_share);
        assertEquals(a.getString(R.string.disconnect_device_wifi), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        confirm();
        Dialog share = ShadowDialog.getLatestDialog();
        // This share target closes the share dialog and reports an authorisation failure by toast.
        share.findViewById(R.id.share_qq).performClick();
        idle();
        assertFalse(share.isShowing());
        assertEquals(a.getString(R.string.login_authorise_fail), ShadowToast.getTextOfLatestToast());
        click(a, R.id.id_btn_share);
        confirm();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_sina).performClick();
        idle();
        // The expected text is a fixed literal that the sharing library shows, not a string
        // resource.
        assertEquals("未安装微博客户端", ShadowToast.getTextOfLatestToast());
        click(a, R.id.id_btn_share);
        confirm();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_circle_friends).performClick();
        idle();
        assertNull(shadowOf(a).getNextStartedActivity()); // no WeChat app: the SDK sends nothing

        // Deleting p3, the last picture, moves the viewer back to p2; deleting the other two
        // empties the list and finishes the viewer.
        click(a, R.id.id_btn_delect);
        confirm();
        assertFalse(p3.exists());
        assertEquals(p2.getName(), text(a, R.id.id_tv_name));
        click(a, R.id.id_btn_delect);
        confirm();
        click(a, R.id.id_btn_delect);
        confirm();
        assertFalse(p1.exists() || p2.exists());
        assertTrue(a.isFinishing());
    }

    /** Screenshot name and failure; the viewer deletes the shown picture before it drops it from the list. */
    @Test
    public void rules_screenshotAndDeleteOrder() throws Exception {
        File v = file(FileUtil.VideoFilePath(), "NOR_20240104100000_20240104100100.mp4");
        ActivityController<PlayerActivity> c = player(0, v);
        PlayerActivity a = c.get();
        click(a, R.id.id_iv_stop);
        click(a, R.id.id_btn_shot); // no frame at this position
        waitFor(() -> a.getString(R.string.album_video_screenshot_fail).equals(ShadowToast.getTextOfLatestToast()));
        // A failed screenshot leaves the picture folder empty.
        assertEquals(0, new File(FileUtil.PicFilePath()).list().length);
        // The expected name is formatted from the clock just before saveBitmapFile runs, in the
        // same pattern the screenshot names use.
        String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) + ".jpg";
        a.saveBitmapFile(frame());
        assertTrue(new File(FileUtil.PicFilePath(), name).exists());
        c.pause().stop().destroy();

        // Deleting p2, the middle picture, moves the viewer forward to p3, and the viewer stays
        // open because p1 and p3 remain.
        File p1 = picture("20240105100000.jpg"), p2 = picture("20240105110000.jpg"), p3 = picture("20240105120000.jpg");
        ViewBigImageActivity b = Robolectric.buildActivity(ViewBigImageActivity.class, intent(ViewBigImageActivity.class, 1, p1, p2, p3)).setup().get();
        idle();
        click(b, R.id.id_btn_delect);
        confirm();
        assertFalse(p2.exists());
        assertTrue(p1.exists() && p3.exists());
        assertEquals(p3.getName(), text(b, R.id.id_tv_name));
        assertFalse(b.isFinishing());
    }
}
