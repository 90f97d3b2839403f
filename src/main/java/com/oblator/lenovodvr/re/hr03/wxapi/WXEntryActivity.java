/*
 * Receives WeChat's replies through the SDK: onCreate and onNewIntent hand the intent to the
 * IWXAPI, which calls back onReq or onResp. A successful SendAuth response starts a thread that
 * exchanges the code for an access token and openid, then fetches the profile and passes nickname,
 * sex and avatar URL to a static listener. Every path ends with finish(), and failures are only
 * logged.
 */
package com.oblator.lenovodvr.re.hr03.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.http.HttpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's callback page: WeChat starts it with its answer to LoginActivity's SendAuth request.
 * An authorisation code is turned into the user's nickname, sex and avatar through WeChat's web
 * API and handed to the registered listener (on a worker thread); the page always finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String USER_URL = "https://api.weixin.qq.com/sns/userinfo";

    /**
     * Static, so a listener set before WeChat opens this page is found here; it is called from the
     * worker thread, not the main thread.
     */
    private static WeChatUserInfoListener mWeChatUserInfoListener;
    private IWXAPI api;

    public static void setWeChatUserInfoListener(WeChatUserInfoListener listener) {
        mWeChatUserInfoListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WechatShareUtil.WECHAT_APP_ID, false);
        // handleIntent returns false for an intent the SDK cannot use; no callback would then
        // close the page, so it finishes here.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the latest intent delivered to a reused instance.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            final String code = ((SendAuth.Resp) resp).code;
            // The network calls run off the main thread; the thread keeps the code and outlives
            // the finish() below.
            new Thread() {
                @Override
                public void run() {
                    getUserInfo(code);
                }
            }.start();
        } else {
            LogUtil.e("WeChat response type=" + resp.getType() + ",errCode=" + resp.errCode);
        }
        finish();
    }

    /**
     * code → access_token and openid → the user's nickname, sex and headimgurl.
     */
    private void getUserInfo(String code) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appid", WechatShareUtil.WECHAT_APP_ID);
            params.put("secret", WX_APP_SECRET);
            params.put("code", code);
            params.put("grant_type", "authorization_code");
            // The code, app id and secret give a JSON reply; getString throws if access_token or
            // openid is absent, which skips the profile request.
            JSONObject token = new JSONObject(HttpUtils.sendGetRequest(TOKEN_URL, params, "UTF-8"));

            params = new HashMap<>();
            params.put("access_token", token.getString("access_token"));
            params.put("openid", token.getString("openid"));
            JSONObject user = new JSONObject(HttpUtils.sendGetRequest(USER_URL, params, "UTF-8"));
            if (mWeChatUserInfoListener != null) {
                mWeChatUserInfoListener.WeChatUserCallback(user.getString("nickname"), user.getInt("sex"),
                        user.getString("headimgurl"));
            }
        } catch (Exception e) {
            // Any HTTP, JSON or listener failure ends here, so the listener is not called.
            LogUtil.e("WeChat user info failed: " + e);
        }
    }

    public interface WeChatUserInfoListener {
        void WeChatUserCallback(String nickname, int sex, String headimgurl);
    }
}
