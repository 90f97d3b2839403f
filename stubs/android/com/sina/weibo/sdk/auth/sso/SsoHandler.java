package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

/**
 * Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso). No Weibo app is on this phone, so
 * authorize answers through the listener's onFailure, and no result comes back to authorizeCallBack.
 */
public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    /**
     * This stub always fails, whatever is installed; the SDK's authorize opens a Weibo sign-in
     * screen instead.
     */
    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("未安装微博客户端"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
