/*
 * Collects an email, a password and a confirmation, checks them on the device, and then sends a
 * registration request on a worker thread. A click on the register button runs checkformat, which
 * copies the three inputs into fields that registerThread later reads. A thread is started only
 * when every check passes. The thread posts the server's message back to the UI thread and closes
 * the screen when the state code is "001".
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
import com.oblator.lenovodvr.re.hr03.bean.ResBody;
import com.oblator.lenovodvr.re.hr03.bean.UserBean;
import com.oblator.lenovodvr.re.hr03.http.WebServiceClient;
import com.oblator.lenovodvr.re.hr03.utils.Validator;

public class RegisterActivity extends BaseActivity {


    @Bind(R.id.id_img_back)
    ImageView id_img_back;
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.id_btn_registe)
    Button id_btn_registe;
    @Bind(R.id.id_edt_mailbox)
    EditText id_edt_mailbox;
    @Bind(R.id.id_edt_pwd)
    EditText id_edt_pwd;
    @Bind(R.id.id_edt_check_pwd)
    EditText id_edt_check_pwd;

    private String mBaseUrl = "http://203.0.113.10/smart";
    private WebServiceClient mWebServiceClient;
    /**
     * checkformat writes these on the UI thread and registerThread reads them, so they must be set
     * before the thread starts.
     */
    private String mailbox,pwd,check_pwd;

    @Override
    protected void initView() {
        id_tv_title.setText(getString(R.string.register_title));
        mWebServiceClient = new WebServiceClient();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Both ids come here: back closes the screen, and register validates first and starts a
     * request only on success, so invalid input never reaches the network.
     */
    @OnClick({R.id.id_img_back, R.id.id_btn_registe})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_img_back:
                finish();
                break;
            case R.id.id_btn_registe:
                if(checkformat()){
                    new registerThread().start();
                }
                break;
        }
    }


    /**
     * The constructor runs on the UI thread that creates the thread, so the progress dialog opens
     * before start() hands run() to the worker.
     */
    class registerThread extends Thread{

        private ResBody resBody;

        registerThread(){
            startProgressDialog();
        }
        @Override
        public void run() {
            super.run();
            UserBean userBean = new UserBean();
            userBean.setUsername(mailbox);
            userBean.setPasswd(pwd);
            // fixed pin sent along with every registration
            userBean.setPin("YOUR_REGISTER_PIN");
            // This is a blocking network call kept off the UI thread; a null result is treated as
            // a failed request below.
            resBody = mWebServiceClient.register(userBean);
            // Toasts and finish must run on the UI thread, so the result is posted there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(resBody != null){
                        showToast(resBody.getMsg());
                        // Only "001" closes the screen; any other code shows the server message
                        // and keeps the inputs for another try.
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
     * check info
     */
    private boolean checkformat(){
        // The checks run in order and stop at the first failure, so only one toast shows. For
        // example, a valid email with an empty password fails at the empty-password check and
        // shows the password hint. An empty email and a badly formed one get the same message.
        mailbox = id_edt_mailbox.getText().toString();
        pwd = id_edt_pwd.getText().toString();
        check_pwd = id_edt_check_pwd.getText().toString();
        if(TextUtils.isEmpty(mailbox)){
            showToast(getString(R.string.login_enter_mailbox_format));
            return false;
        }
        if(!Validator.isEmail(mailbox)){
            showToast(getString(R.string.login_enter_mailbox_format));
            return false;
        }
        if(TextUtils.isEmpty(pwd)){
            showToast(getString(R.string.login_enter_pwd_format));
            return false;
        }
        if(!Validator.isPassword(pwd)){
            showToast(getString(R.string.login_enter_pwd_format));
            return false;
        }
        if(TextUtils.isEmpty(check_pwd)){
            showToast(getString(R.string.wifi_password_checking));
            return false;
        }
        // This is an exact, case-sensitive comparison, so "abc" and "ABC" fail and show the
        // password-check message.
        if(!pwd.equals(check_pwd)){
            showToast(getString(R.string.wifi_password_checking));
            return false;
        }
        return true;
    }
}
