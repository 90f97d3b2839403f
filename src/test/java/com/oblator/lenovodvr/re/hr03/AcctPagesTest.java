/*
 * Robolectric tests for the account page, the photo picker, the help list, the product manual and
 * the agreement and privacy pages, each checked through its views or the intents it starts.
 * picture() writes a small JPEG with a chosen modification time, giving the picker's file scan
 * known content. The account test feeds a picked file back as an activity result and checks the
 * stored avatar. The picker test taps the first grid cell and reads the path returned. The help
 * test flattens the list rows into headers and entries and compares them with the string
 * resources.
 */
package com.oblator.lenovodvr.re.hr03;

import static com.oblator.lenovodvr.re.hr03.AcctAccountTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.hr03.bean.UserShared;
import com.oblator.lenovodvr.re.hr03.photopicker.ImgSelConfig;
import com.oblator.lenovodvr.re.hr03.photopicker.PickPhotoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** J19 account page, J20 picker, J21 help, J22 manual, J3 privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class AcctPagesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        AcctAccountTest.startServer(); // LoginActivity's WebServiceClient reads hr03.server once
    }

    /**
     * Creates the parent folders, writes an 8×8 JPEG at quality 90 and sets its last-modified time
     * in milliseconds.
     */
    private static File picture(File file, long modified) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void accountPageSignsOutAndChangesAvatar() throws Exception {
        UserShared user = new UserShared(context);
        user.setUserType(0);
        user.setUserName("j19@example.com");
        Intent intent = new Intent(context, LogOutUserActivity.class).putExtra("logintype", 0).putExtra("username", "j19@example.com");
        LogOutUserActivity page = Robolectric.buildActivity(LogOutUserActivity.class, intent).setup().get();
        assertEquals("j19@example.com", page.id_tv_username.getText().toString());

        click(page.avatar);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PickPhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is not run; its result is faked as a one-item "result" list, the same extra
        // the picker returns in pickerReturnsTheTappedPicture.
        File picked = picture(new File(FileUtil.PicFilePath(), "20240102030405.jpg"), 1000);
        ArrayList<String> result = new ArrayList<>(Arrays.asList(picked.getPath()));
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        // The avatar is stored byte for byte as icon.dat in the video cache folder.
        assertArrayEquals(Files.readAllBytes(picked.toPath()),
                Files.readAllBytes(new File(FileUtil.VideoCacheFilePath(), "icon.dat").toPath()));

        click(page.id_exit_user_layout);
        // Signing out clears the stored user: an empty name and type -1.
        assertEquals("", user.getUserName());
        assertEquals(-1, user.getUserType());
        assertTrue(page.isFinishing());
    }

    @Test
    public void pickerReturnsTheTappedPicture() throws Exception {
        // Two pictures in different folders, the app's one newer (2000 s against 1000 s), plus a
        // non-image file that must not appear.
        File album = picture(new File(FileUtil.PicFilePath(), "20240102030405.jpg"), 2000_000);
        picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_1.png"), 1000_000);
        new File(FileUtil.PicFilePath(), "notes.txt").createNewFile();
        Activity host = Robolectric.setupActivity(Activity.class);
        PickPhotoActivity.startActivity(host, new ImgSelConfig.Builder().multiSelect(false).build(), 1);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        PickPhotoActivity picker = Robolectric.buildActivity(PickPhotoActivity.class, intent).setup().get();

        GridView grid = (GridView) picker.findViewById(R.id.id_grid_photo);
        // A count of 2: both images are found and notes.txt is left out.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Position 0 holds the newer picture from the app's folder.
        assertEquals(Arrays.asList(album.getAbsolutePath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("result"));
    }

    @Test
    public void helpShowsEachHeaderWithItsEntries() {
        HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
        Resources res = help.getResources();
        // Each row is a title string, an entry array and how many of its entries appear; section 5
        // is not expected.
        int[][] sections = {{R.string.help_title1, R.array.help_cause1, 3}, {R.string.help_title2, R.array.help_cause2, 1},
                {R.string.help_title3, R.array.help_cause3, 1}, {R.string.help_title4, R.array.help_cause4, 2},
                {R.string.help_title6, R.array.help_cause6, 2}};
        List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (int[] section : sections) {
            expected.add("# " + res.getString(section[0]));
            // Only the first n entries of each array are expected, for example 3 for the first
            // section.
            expected.addAll(Arrays.asList(res.getStringArray(section[1])).subList(0, section[2]));
        }
        ListAdapter adapter = help.id_lv_help_list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, help.id_lv_help_list);
            TextView header = (TextView) row.findViewById(R.id.item_header);
            // A row with an item_header view is a section header, written as "# title"; any other
            // row is an entry, read from id_tv_name.
            shown.add(header != null ? "# " + header.getText() : ((TextView) row.findViewById(R.id.id_tv_name)).getText().toString());
        }
        assertEquals(expected, shown);
        assertEquals(res.getString(R.string.mine_app_help), help.id_tv_title.getText().toString());
    }

    @Test
    public void manualShowsPageOfPages() {
        // Copied before the manual is built, so the expected "1/4" depends on what the "explain"
        // assets hold.
        FileUtil.copyAssetsToDst(context, "explain", ""); // what WelcomeActivity does on a first run
        ProductActivity manual = Robolectric.buildActivity(ProductActivity.class, new Intent(context, ProductActivity.class)).setup().get();
        assertEquals("1/4", manual.id_tv_pages.getText().toString());
    }

    @Test
    public void privacyLinksShowTheirAssetPages() throws IOException {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        for (View link : new View[]{login.id_tv_agreement, login.id_tv_privacy}) {
            click(link);
            // Each link starts PrivacyActivity with "title" and "path" extras, and the page is
            // built from that same intent.
            Intent intent = shadowOf(login).getNextStartedActivity();
            PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            String title = intent.getStringExtra("title"), url = intent.getStringExtra("path");
            assertEquals(title, page.id_tv_title.getText().toString());
            assertEquals(url, shadowOf((WebView) page.findViewById(R.id.id_web_privacy)).getLastLoadedUrl());
            InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()));
            // The \A delimiter makes next() return the whole stream as one string.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            // The page's HTML title must equal the title shown, which ties each link to its own
            // asset.
            assertTrue(html, html.contains("<title>" + title + "</title>"));
        }
    }
}
