/*
 * Resets a password in two stages. The code button validates the email and starts getPinThread,
 * which asks the server for a pin. The confirm button validates email, pin and new password and
 * starts checkPinThread, which first verifies the pin and sends the new password only when that
 * returns "001". The validators copy the inputs into shared fields that the threads read, and each
 * thread opens the progress dialog in its constructor, makes its network calls off the UI thread
 * and posts the toast back with runOnUiThread.
 */
package com.oblator.lenovodvr.re.hr03;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.bean.ResBody;
import com.oblator.lenovodvr.re.hr03.bean.UserBean;
import com.oblator.lenovodvr.re.hr03.http.WebServiceClient;
import com.oblator.lenovodvr.re.hr03.utils.Validator;
import com.oblator.lenovodvr.re.hr03.view.BtnEditText;

public class ResetPwdActivity extends BaseActivity {


    @Bind(R.id.id_img_back)
    ImageView id_img_back;
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.id_btn_code)
    BtnEditText id_btn_code;
    @Bind(R.id.id_btn_login)
    Button id_btn_login;
    @Bind(R.id.id_edt_mailbox)
    EditText id_edt_mailbox;
    @Bind(R.id.id_edt_new_pwd)
    EditText id_edt_new_pwd;
    @Bind(R.id.id_edt_pin)
    EditText id_edt_pin;
    /**
     * checkPinFormat or checkEmainFormat sets these on the UI thread before a thread starts;
     * getPinThread reads only mailbox.
     */
    private String mailbox,npwd,pin;
    private WebServiceClient mWebServiceClient;

    @Override
    protected void initView() {
        mWebServiceClient = new WebServiceClient();
        id_tv_title.setText(getString(R.string.reset_reset_pwd));
        // BtnEditText reports its own button press through this listener rather than through
        // @OnClick.
        id_btn_code.setBtnOnListener(new BtnEditText.BtnOnListener() {
            @Override
            public void onBtnClick() {
                if(checkEmainFormat()){
                    new getPinThread().start();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    /**
     * id_btn_login starts the verify-and-change step, not a login.
     */
    @OnClick({R.id.id_img_back, R.id.id_btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_img_back:
                ResetPwdActivity.this.finish();
                break;
            case R.id.id_btn_login:
                if(checkPinFormat()){
                    new checkPinThread().start();
                }
                break;
        }
    }

    class getPinThread extends Thread{

        private ResBody resBody;

        /**
         * The constructor runs on the UI thread, so the dialog is visible before run() starts on
         * the worker.
         */
        getPinThread(){
            startProgressDialog();
        }
        @Override
        public void run() {
            super.run();
            UserBean bean = new UserBean();
            bean.setUsername(mailbox);
            // The same gtype "2" is sent by checkPinThread, so both requests carry the same value.
            bean.setGtype("2");
            resBody = mWebServiceClient.getPin(bean);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Whatever the code, the screen stays open so the user can type in the pin
                    // they received.
                    if(resBody != null){
                        showToast(resBody.getMsg());
                        resBody.getStateCode().equals("001");
                    }else{
                        showToast(getString(R.string.live_req_failed));
                    }
                }
            });
            stopProgressDialog();
        }
    }

    class checkPinThread extends Thread{

        private ResBody resBody;

        checkPinThread(){
            startProgressDialog();
        }
        @Override
        public void run() {
            super.run();
            UserBean bean = new UserBean();
            bean.setUsername(mailbox);
            bean.setPin(pin);
            bean.setGtype("2");
            // The pin must verify before the password changes; a null or non-"001" response skips
            // modifypasswd, and that response is what the user sees.
            resBody = mWebServiceClient.checkpin(bean);
            if(resBody != null){
                if(resBody.getStateCode().equals("001")){
                    UserBean pwdBean = new UserBean();
                    pwdBean.setUsername(mailbox);
                    pwdBean.setPasswd(npwd);
                    // resBody is overwritten, so the UI reports the result of the change and not
                    // the pin check. For example, if the pin passes but this call returns null,
                    // the request-failed toast shows.
                    resBody = mWebServiceClient.modifypasswd(pwdBean);
                    LogUtil.e("result="+(resBody == null ? null : resBody.getMsg()));
                }
            }
            // The toast and finish are posted to the UI thread; the screen closes only if the last
            // response has code "001".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(resBody != null){
                        showToast(resBody.getMsg());
                        if(resBody.getStateCode().equals("001")){
                            finish();
                        }
                    }else{
                        showToast(getString(R.string.live_req_failed));
                    }
                }
            });
            stopProgressDialog();
        }
    }

    /**
     * check whether pin madeup
     */
    private boolean checkPinFormat(){
        // The checks run in order (email, pin, new password), and the first failure shows a toast
        // and returns false. The pin is only checked for being empty, so a pin such as "12" passes
        // here and is judged by the server.
        mailbox = id_edt_mailbox.getText().toString();
        npwd = id_edt_new_pwd.getText().toString();
        pin = id_edt_pin.getText().toString();
        if(TextUtils.isEmpty(mailbox)){
            showToast(getString(R.string.login_enter_mailbox_format));
            return false;
        }
        if(!Validator.isEmail(mailbox)){
            showToast(getString(R.string.login_enter_mailbox_format));
            return false;
        }
        if(TextUtils.isEmpty(pin)){
            showToast(getString(R.string.reset_enter_pin));
            return false;
        }
        if(TextUtils.isEmpty(npwd)){
            showToast(getString(R.string.reset_ple_enter_new_pwd));
            return false;
        }
        if(!Validator.isPassword(npwd)){
            showToast(getString(R.string.login_enter_pwd_format));
            return false;
        }
        return true;
    }

    /**
     * check whether email madeup
     */
    private boolean checkEmainFormat(){
        // Only the email is read, so a pin can be requested before the pin and password fields are
        // filled in.
        mailbox = id_edt_mailbox.getText().toString();
        if(TextUtils.isEmpty(mailbox)){
            showToast(getString(R.string.login_enter_mailbox_format));
            return false;
        }
        if(!Validator.isEmail(mailbox)){
            showToast(getString(R.string.login_enter_mailbox_format));
            return false;
        }
        return true;
    }
}
