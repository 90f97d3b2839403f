/*
 * Runs one Robolectric test method as a way to start the app and view its screens. It builds each
 * activity that the current one started, in turn, until a screen starts nothing further. It then
 * takes the dialog that is showing, or else that screen's window. Last, it writes that view tree
 * to standard output as text and to a PNG file.
 */
package com.oblator.lenovodvr.re.hr03;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (surefire's default includes leave it out): `mvn -q test -Dtest=StartApp`
 * launches WelcomeActivity as the launcher does (permissions granted), lets the splash delay pass,
 * follows the screens it opens, prints the texts of the top window and saves target/screen.png.
 * Settings such as -Ddvr.card=... and -Dhr03.server=... pass through to the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        Activity top = Robolectric.buildActivity(WelcomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // 1500 ms of main-looper time is enough for the splash delay posted by WelcomeActivity to
        // fire.
        shadowOf(top.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        Intent next;
        // Each started intent is built as its own activity class. Only the first intent a screen
        // started is followed, and idling lets the new screen run its posted work.
        while ((next = shadowOf(top).getNextStartedActivity()) != null) {
            top = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            shadowOf(top.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog takes the place of the activity window, and the header then adds
        // "(dialog)".
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
        System.out.println("== " + top.getClass().getSimpleName() + (root != top.getWindow().getDecorView() ? " (dialog)" : "") + " ==");
        printTexts(root);
        // Width and height are kept at least 1, because a bitmap can't be zero-sized. The white
        // fill shows through wherever the views draw nothing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // The file goes to the buildDir directory under the working directory, or to target when
        // buildDir is not set.
        File out = new File(System.getProperty("user.dir"), System.getProperty("buildDir", "target") + "/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out);
    }

    private static void printTexts(View view) {
        // Hidden views are skipped along with their whole subtree. Empty texts are skipped, and
        // the other texts print depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
