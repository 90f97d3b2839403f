/*
 * Signs the user in by mailbox and password against the app's web service, or through QQ, WeChat
 * or Sina Weibo authorization. onViewClicked validates input and starts a worker thread for the
 * password path, or hands off to the matching SDK, whose results return through onActivityResult
 * and listener callbacks. A password login with state code "001" stores the user in UserShared. QQ
 * and Weibo profile data go to a static SinaUserInfoListener shared by every instance, and QQ
 * login ends in exit, which returns the avatar URL to the caller. initView must run before any
 * click, since it creates the SDK handles and the web client.
 */
package com.oblator.lenovodvr.re.hr03;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.bean.QQUserBean;
import com.oblator.lenovodvr.re.hr03.bean.ResBody;
import com.oblator.lenovodvr.re.hr03.bean.UserBean;
import com.oblator.lenovodvr.re.hr03.bean.UserShared;
import com.oblator.lenovodvr.re.hr03.http.HttpUtils;
import com.oblator.lenovodvr.re.hr03.http.WebServiceClient;
import com.oblator.lenovodvr.re.hr03.utils.Validator;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {


    @Bind(R.id.id_btn_login)
    Button id_btn_login;
    @Bind(R.id.id_btn_forgot_pwd)
    Button id_btn_forgot_pwd;
    @Bind(R.id.id_btn_register)
    Button id_btn_register;
    @Bind(R.id.id_tv_agreement)
    TextView id_tv_agreement;
    @Bind(R.id.id_tv_privacy)
    TextView id_tv_privacy;
    @Bind(R.id.id_edt_mailbox)
    EditText id_edt_mailbox;
    @Bind(R.id.id_edt_pwd)
    EditText id_edt_pwd;
    @Bind(R.id.id_img_qq_login)
    ImageView id_img_qq_login;
    @Bind(R.id.id_img_wechat)
    ImageView id_img_wechat;
    @Bind(R.id.id_img_sina)
    ImageView id_img_sina;

    /**
     * Created in initView and used both to start Weibo authorization and to receive its activity
     * result.
     */
    private SsoHandler mSsoHandler;

    /**
     * 封装了 "access_token"，"expires_in"，"refresh_token"，
     * 并提供了他们的管理功能
     */
    private Oauth2AccessToken mAccessToken;

    private WebServiceClient mWebServiceClient;
    /**
     * Filled by checkformat on the UI thread and read by loginThread, so each login request uses
     * the text as it was when the button was pressed.
     */
    private String mailbox;
    private String pwd;
    /**
     * Request code that, together with RESULT_OK, makes onActivityResult call exit and pass the
     * result back to this screen's caller.
     */
    private static final int USER_LOGIN_STATE = 2;
    private UserShared mUserShared;
    /**
     * Static, so one listener set through setSinaUserInfoListener serves every LoginActivity
     * instance and stays set after this one finishes; the Weibo and QQ paths both null-check it
     * before calling.
     */
    private static SinaUserInfoListener mSinaUserInfoListener;
    private Tencent mTencent;
    private UserInfo mUserInfo;
    private BaseUiListener mIUiListener;
    /**
     * Set only by the QQ profile callback; exit adds it to the result when it is non-empty.
     */
    private String headQQUrl;

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Result extra key under which exit stores the QQ avatar URL.
     */
    public static final String HEAD_QQ_URL_KEY = "head_qq_url";
    /**
     * Starting from a fragment routes the result to that fragment's onActivityResult under the
     * given requestCode, where exit's RESULT_OK and optional HEAD_QQ_URL_KEY extra arrive.
     */
    public static void startActivity(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(),LoginActivity.class), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        mAccessToken = new Oauth2AccessToken();
        // The SsoHandler is bound to this activity so that Weibo's authorization result can be fed
        // back through onActivityResult.
        mSsoHandler = new SsoHandler(LoginActivity.this);
        mWebServiceClient = new WebServiceClient();
        mUserShared = new UserShared(this);
        mTencent = Tencent.createInstance(QQ_APP_ID, this.getApplicationContext());
    }

    @OnClick({R.id.id_btn_login, R.id.id_btn_forgot_pwd, R.id.id_btn_register, R.id.id_tv_agreement, R.id.id_tv_privacy, R.id.id_img_qq_login, R.id.id_img_wechat, R.id.id_img_sina})
    public void onViewClicked(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.id_btn_login://登录
                //验证格式
                if (checkformat()) {
                    // The thread's constructor shows the progress dialog on this UI thread before
                    // the network work starts.
                    new loginThread().start();
                }
                break;
            case R.id.id_btn_forgot_pwd://忘记密码
                startActivity(ResetPwdActivity.class);
                break;
            case R.id.id_btn_register://注册
                startActivity(RegisterActivity.class);
                break;
            case R.id.id_tv_agreement://用户协议

                bundle = new Bundle();
                bundle.putString("path","file:///android_asset/html/user.html");
                bundle.putString("title",getString(R.string.login_privacy_agreement));
                startActivity(PrivacyActivity.class,bundle);

                break;
            case R.id.id_tv_privacy://隐私政策
                bundle = new Bundle();
                bundle.putString("path","file:///android_asset/html/privacy.html");
                bundle.putString("title",getString(R.string.login_privacy_policy));
                startActivity(PrivacyActivity.class,bundle);
                break;
            case R.id.id_img_qq_login://qq
                // A fresh listener is made for each click and the QQ SDK reports to it;
                // onActivityResult forwards the QQ request codes to another new BaseUiListener.
                mIUiListener = new BaseUiListener();
                mTencent.login(this, "all", mIUiListener);

                break;
            case R.id.id_img_wechat://微信
                loginToWeiXin();
                break;
            case R.id.id_img_sina://新浪
                loginToSina();
                break;
        }
    }

    /**
     * 验证登录信息格式
     */

    private boolean checkformat() {
        mailbox = id_edt_mailbox.getText().toString();
        pwd = id_edt_pwd.getText().toString();


        // Checks run in this order: empty mailbox, malformed mailbox, empty password, malformed
        // password. The first failure shows a toast and returns false, so only one message
        // appears; both mailbox cases share one message, as do both password cases.
        if (TextUtils.isEmpty(mailbox)) {
            showToast(getString(R.string.login_enter_mailbox_format));
            return false;
        }

        if (!Validator.isEmail(mailbox)) {
            showToast(getString(R.string.login_enter_mailbox_format));
            return false;
        }else if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.login_enter_pwd_format));
            return false;
        }

        else if (!Validator.isPassword(pwd)) {
            showToast(getString(R.string.login_enter_pwd_format));
            return false;
        }
        return true;
    }

    /**
     * 请求网络进行登录
     */

    class loginThread extends Thread {
        private ResBody resBody;

        loginThread() {
            // Runs in the constructor, so on the thread that creates the object, which is the UI
            // thread for clicks.
            startProgressDialog();
        }

        @Override
        public void run() {
            super.run();
            UserBean userBean = new UserBean();
            //新建一个Bean封装信息
            userBean.setUsername(mailbox);
            userBean.setPasswd(pwd);

            // Blocking network call, which is why it runs on this worker thread rather than on the
            // UI thread.
            resBody = mWebServiceClient.logIn(userBean);
            //根据状态码判断登录情况
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (resBody != null) {
                        showToast(resBody.getMsg());

                        // Any other state code only shows the server's message and leaves the
                        // screen open for another try; "001" also records user type 0 and the
                        // mailbox before closing.
                        if (resBody.getStateCode().equals("001")) {
                            mUserShared.setUserType(0);
                            mUserShared.setUserName(mailbox);
                            finish();
                        }
                    } else {
                        showToast(getString(R.string.login_req_fail));
                    }
                }
            });
            stopProgressDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录 / QQ 应用栏的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Tencent parses the returned intent and reports to a new listener, whose onComplete
            // starts the QQ profile request.
            Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        }

        if (requestCode == USER_LOGIN_STATE && resultCode == RESULT_OK) {
            LogUtil.e("22222222222222222222222");
            exit();
        }

        // mSsoHandler is set in initView, so this runs for every result that reaches the activity:
        // Weibo's handler gets the data and the activity then finishes.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 生成当前 Token 信息的文本。
     *
     * @param hasExisted 配置文件中是否已存在 token 信息并且合法
     */
    private void updateTokenView(boolean hasExisted) {
        // The expiry time is passed to Date as epoch milliseconds and formatted as year/month/day
        // hour:minute:second in the default time zone.
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(mAccessToken.getExpiresTime()));
        String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
        String message = String.format(format, mAccessToken.getToken(), date);
        if (hasExisted) {
            message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
        }

    }

    /**
     * 微信授权登录
     */

    private void loginToWeiXin() {
        // The true argument asks the SDK to check the app signature; registerApp runs before the
        // installed check, so registration happens even when WeChat is missing.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        if (api != null && api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // scope asks for profile access; state is a fixed string sent along with the request.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            api.sendReq(req);
            // The screen closes right after the request is sent; the authorization reply is not
            // handled in this class.
            finish();
        } else {
            Toast.makeText(LoginActivity.this, "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 新浪授权登录
     */
    private void loginToSina() {
        // The SSO flow may start another activity; its result comes back through onActivityResult,
        // which calls authorizeCallBack so that this listener fires.
        mSsoHandler.authorize(new SelfWbAuthListener());
    }

    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    if (mAccessToken.isSessionValid()) {
                        showToast("授权成功");
                        new Thread(){
                           @Override
                           public void run() {
                               super.run();
                               try {
                                   // Sends access_token and uid to the Weibo users/show endpoint
                                   // through HttpUtils.sendGetRequest with UTF-8.
                                   final String URL="https://api.weibo.com/2/users/show.json";

                                   Map<String,String> postMap = new HashMap<>();

                                   postMap.put("access_token",mAccessToken.getToken());
                                   postMap.put("uid",mAccessToken.getUid());
                                   String result = HttpUtils.sendGetRequest(URL, postMap, "UTF-8");
                                   LogUtil.e("22222222result=" + result);
                                   String name, avatar_large;
                                   // Any network or JSON error, including a missing "name" or
                                   // "avatar_hd" key, lands in the catch and is only logged, so
                                   // the listener is not called.
                                   JSONObject jobj2 = new JSONObject(result);
                                   name = jobj2.getString("name").toString().trim();
                                   avatar_large = jobj2.getString("avatar_hd").toString().trim();
                                   LogUtil.e("name=" + name + ",url=" + avatar_large);
                                   // The listener is called on this worker thread, not the UI
                                   // thread, with the avatar_hd URL passed as the avatarLarge
                                   // argument.
                                   if (mSinaUserInfoListener!=null){
                                       mSinaUserInfoListener.SinaUserCallback(name,avatar_large);
                                   }
                               }catch (Exception e){
                                   LogUtil.e("22222222result="+e.toString());
                                   e.printStackTrace();
                               }

                           }
                       }.start();

                    }
                }
            });
        }

        @Override
        public void cancel() {
            // Cancel and failure only show a toast; the screen stays open.
            showToast("授权取消");
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(LoginActivity.this, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero enter animation with push_down_out as the exit animation, applied to every finish,
        // including those from exit and from a successful login.
        overridePendingTransition(0, R.anim.push_down_out);
    }
    private void exit() {
        Intent intent = new Intent();
        // The extra is added only for a non-empty QQ avatar URL; otherwise the caller gets
        // RESULT_OK with an empty intent.
        if (!TextUtils.isEmpty(headQQUrl)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(HEAD_QQ_URL_KEY, headQQUrl);
            intent.putExtras(bundle);
        }
        setResult(RESULT_OK, intent);
        finish();
    }
    public static void setSinaUserInfoListener(SinaUserInfoListener sinaUserInfoListener) {
        mSinaUserInfoListener = sinaUserInfoListener;
    }

    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            showToast(getString(R.string.login_authorise_success));
            // The response is cast straight to JSONObject; a missing openid, access_token or
            // expires_in key throws JSONException, which is printed and shown as a toast.
            JSONObject obj = (JSONObject) response;

            try {
                String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                mTencent.setOpenId(openID);
                // The session must be set on mTencent before getQQToken, since the UserInfo
                // request is built from that token.
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), qqToken);
                mUserInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        try {

                            JSONObject json = (JSONObject) response;
                            // ret, nickname and gender must be present, or JSONException skips the
                            // callback and exit; the full JSON text is then mapped onto QQUserBean
                            // by Gson.
                            int ret = json.getInt("ret");
                            System.out.println("json=" + json);
                            String nickName = json.getString("nickname");
                            String gender = json.getString("gender");



                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.disableHtmlEscaping().create();
                            QQUserBean qqUserBean =gson.fromJson(String.valueOf(json),QQUserBean.class);

                            if (mSinaUserInfoListener!=null){
                                mSinaUserInfoListener.QQUserCallBack(qqUserBean.getNickname(),qqUserBean.getFigureurl_qq_2());
                            }
                            headQQUrl = qqUserBean.getFigureurl_qq_2();
                            exit();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(UiError uiError) {
                        // Profile errors and cancel are only logged; the screen stays open with no
                        // toast.
                        LogUtil.e("登录失败");
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("登录取消");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(e.toString());
            }
        }


        @Override
        public void onError(UiError e) {
            // An authorization failure or cancel shows a toast and leaves the screen open.
            showToast(getString(R.string.login_authorise_fail));

        }

        @Override
        public void onCancel() {
            showToast(getString(R.string.login_authorise_cancel));
        }
    }

    /**
     * Implemented by the caller to receive a display name and an avatar URL. SinaUserCallback
     * comes from the Weibo path on a worker thread, and QQUserCallBack comes from the QQ profile
     * callback.
     */
    public interface SinaUserInfoListener {
        void SinaUserCallback(String name, String avatarLarge);

        void QQUserCallBack(String name, String avatarLarge);
    }

}
