package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ open SDK's UserInfo (com.tencent.connect): get_user_info needs a QQ sign-in (no QQ app
 * on this phone gives one) and QQ's server, so it answers through onError.
 */
public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, mToken.isSessionValid() ? "无法连接QQ服务器" : "未登录QQ", null));
    }
}
