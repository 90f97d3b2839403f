/*
 * Lets the user set a new Wi-Fi password on the camera. sava checks the two inputs: both filled,
 * equal, 8 to 20 characters and only letters, digits or underscore. It then stores the value and
 * starts CameraWiFiPwdThread. The thread sends the value through AVAPIs, reads the reply and
 * returns to the UI thread to report the outcome. On success, and on Back, the screen is replaced
 * by SetActivity.
 */
package com.oblator.lenovodvr.re.hr03;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.samntd.dvrlinker.device.tool.AVAPIs;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;

import java.util.regex.Pattern;

public class WiFiPwdActivity extends BaseActivity {
    @Bind(R.id.id_img_back)
    ImageView id_img_back;
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.id_tv_select)
    TextView id_tv_select;
    @Bind(R.id.wifi_pwd)
    EditText wifi_pwd;
    @Bind(R.id.wifi_pwd_ok)
    EditText wifi_pwd_ok;
    /**
     * Filled by sava just before the thread starts and read by that thread, so the two must run in
     * that order.
     */
    private String WiFi_PWD = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_pwd;
    }

    @Override
    protected void initView() {
        id_tv_title.setText(R.string.set_item_wifi_pwd);
        id_tv_select.setText(R.string.set_item_dev_save);
    }

    @OnClick({R.id.id_img_back, R.id.id_tv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_img_back:
                // Replaces this screen with the settings screen instead of only popping back.
                startThenKill(SetActivity.class);
                break;
            case R.id.id_tv_select:
                sava();
                break;
        }
    }

    private void sava() {
        String pwd = wifi_pwd.getText().toString().trim();
        String pwdConfirm = wifi_pwd_ok.getText().toString().trim();
        // Trimmed values are checked, so an input made only of spaces counts as empty.
        if (pwd.equals("") || pwdConfirm.equals("")) {
            showToast(getString(R.string.enter_the_password));
            return;
        }
        if (pwd.equals("") && pwdConfirm.equals("")) {
            showToast(getString(R.string.enter_the_password));
            return;
        }
        if (!pwd.equals(pwdConfirm)) {
            showToast(getString(R.string.wifi_password_checking));
            return;
        }
        // A separate length check with its own message, before the character check, which enforces
        // the same 8 to 20 range.
        if (pwd.length() < 8 || pwd.length() > 20) {
            showToast(getString(R.string.wifi_password_ok_format));
            return;
        }
        if (!IsPassword(pwd)) {
            showToast(getString(R.string.wifi_password_format));
            return;
        }
        // The value sent is the password with a leading semicolon, for example "abcd1234" becomes
        // ";abcd1234".
        WiFi_PWD = ";" + pwd;
        new CameraWiFiPwdThread().start();
    }

    class CameraWiFiPwdThread extends Thread {

        private String result;

        CameraWiFiPwdThread() {
            // The constructor runs on the UI thread that calls new, so the progress dialog is
            // shown before run starts on the worker thread.
            startProgressDialog();
        }

        @Override
        public void run() {
            LogUtil.d("WiFi_PWD");
            // Sends the value over channel 0 with the Wi-Fi password command code.
            AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.NET_SET_CAMERA_WIFI_PWD, WiFi_PWD, 0);
            try {
                // Waits briefly before reading the reply for the same command code.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            result = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.NET_SET_CAMERA_WIFI_PWD);
            LogUtil.e("result=" + result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Counts the change as applied only when the reply is exactly "115"; any other
                    // text, or an empty or null reply, shows the failure toast.
                    if (!TextUtils.isEmpty(result) && result.equals("115")) {
                        showToast(getString(R.string.wifi_password_take_effect));
                        startThenKill(SetActivity.class);
                    } else {
                        showToast(getString(R.string.set_failure));
                    }
                    // The dialog is closed in both branches, so a failure does not leave it on
                    // screen.
                    stopProgressDialog();
                }
            });
        }
    }

    /**
     * Pattern.matches checks the whole text, so "abc_1234" passes, while "abc-1234" (hyphen) and
     * "abc123" (six characters) fail.
     */
    public static boolean IsPassword(CharSequence src) {
        String patternStr = "[A-Za-z0-9_]{8,20}";
        if (Pattern.matches(patternStr, src)) {
            return true;
        }
        return false;
    }


    /**
     * Like IsPassword, but it also allows a hyphen and accepts 1 to 24 characters, so "cam-01"
     * passes.
     */
    public static boolean IsSSID(CharSequence src) {
        String patternStr = "[A-Za-z0-9_-]{1,24}";
        if (Pattern.matches(patternStr, src)) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Finishes through the default Back handling, then also opens SetActivity, so Back goes to
        // the settings screen.
        super.onBackPressed();
        startThenKill(SetActivity.class);
    }
}
