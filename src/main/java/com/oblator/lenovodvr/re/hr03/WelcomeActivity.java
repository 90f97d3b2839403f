/*
 * Runs the launch screen: it makes sure storage, phone-state and camera permissions are held, then
 * after a one-second delay copies bundled assets if needed and opens MainActivity. initView either
 * calls skip() directly or asks EasyPermissions for the permissions. The system result comes back
 * through onRequestPermissionsResult, which EasyPermissions turns into onPermissionsGranted or
 * onPermissionsDenied. skip() posts mRunnable on sHandler, and onDestroy removes it again. The
 * runnable shows the privacy dialog until App records consent; after that it goes straight to
 * MainActivity.
 */
package com.oblator.lenovodvr.re.hr03;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class WelcomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = "WelcomeActivity";
    /**
     * Delays mRunnable; it holds the activity only weakly, so the handler object does not keep a
     * finished activity alive.
     */
    private MyHandler sHandler = new MyHandler(this);
    public static final int PERMISSION = 100;
    /**
     * All three must be held before the welcome flow goes on; hasPermissions checks the whole
     * array at once.
     */
    private final String[] mPerms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Goes on only when all three are held; with any denied, onPermissionsDenied shows the
        // settings dialog.
        if (EasyPermissions.hasPermissions(this, mPerms))
            skip();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Reacts only to the request made in initView, and shows a dialog that points the user to
        // the app's settings screen.
        if (requestCode == PERMISSION)
            new AppSettingsDialog.Builder(this, getString(R.string.pre_hope_pass))
                    .setTitle(getString(R.string.pre_setting))
                    .setPositiveButton(getString(R.string.dev_set))
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling leaves the app, because the next screen is never opened
                            // without the permissions.
                            WelcomeActivity.this.finish();
                        }
                    })
                    .setRequestCode(PERMISSION)
                    .build()
                    .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void initView() {
        if (EasyPermissions.hasPermissions(this, mPerms)) {
            skip();
        } else {
            // Uses PERMISSION as the request code, which is the code onPermissionsDenied checks
            // for.
            EasyPermissions.requestPermissions(this, getString(R.string.pre_run), PERMISSION, mPerms);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed start, so MainActivity is not opened after this screen has
        // already been destroyed.
        sHandler.removeCallbacks(mRunnable);
    }


    @SuppressWarnings("unused")
    private static class MyHandler extends Handler {
        /**
         * A weak reference lets the activity be collected even while messages are still queued.
         */
        private final WeakReference<WelcomeActivity> mActivity;

        public MyHandler(WelcomeActivity activity) {
            mActivity = new WeakReference<WelcomeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final WelcomeActivity activity = mActivity.get();
        }
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            //初始化
            long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
            // Copies the "explain" assets only when hr03.pdf is not yet at the storage path, so
            // later launches skip the copy.
            if (!FileUtil.fileIsExists(FileUtil.SDCARDPATH + "/hr03.pdf"))
                FileUtil.copyAssetsToDst(WelcomeActivity.this, "explain", "");
            // Until the user has agreed once, a dialog with "Agree and continue" and "Exit"
            // buttons and links to the user agreement and privacy policy blocks entry.
            if (!App.getInstance().getPrivacy()) {
                ShowPrivacyMessageDialog(WelcomeActivity.this, "", "", "同意并继续", "退出", new MessageCallBack() {
                    @Override
                    public void onMessageCallBackOK() {
                        // Saves consent first, so the next launch takes the else branch and skips
                        // the dialog.
                        App.getInstance().setPrivacy(true);
                        // Starts MainActivity and closes this screen, so Back does not return to
                        // the welcome page.
                        startThenKill(MainActivity.class);
                        overridePendingTransition(R.anim.scale_in, R.anim.shrink_out);
                    }

                    @Override
                    public void onMessageCallBackNO() {
                        WelcomeActivity.this.finish();
                    }
                }, new UserPrivacyCallBack() {
                    @Override
                    public void onAgreementCallBack() {
                        Bundle bundle = new Bundle();
                        // PrivacyActivity receives the page location under "path" and its heading
                        // under "title"; the page is a bundled asset.
                        bundle.putString("path", "file:///android_asset/html/user.html");
                        bundle.putString("title", "用户协议");
                        startActivity(PrivacyActivity.class, bundle);
                    }

                    @Override
                    public void onPrivacyCallBack() {
                        Bundle bundle = new Bundle();
                        bundle.putString("path", "file:///android_asset/html/privacy.html");
                        bundle.putString("title", "隐私政策");
                        startActivity(PrivacyActivity.class, bundle);
                    }
                });
            } else {
                startThenKill(MainActivity.class);
                overridePendingTransition(R.anim.scale_in, R.anim.shrink_out);
            }
        }
    };

    private void skip() {
        // Waits 1000 ms so the welcome layout stays visible before the next screen opens.
        sHandler.postDelayed(mRunnable, 1000);
    }
}
