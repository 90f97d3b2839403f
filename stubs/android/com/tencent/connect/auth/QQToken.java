package com.tencent.connect.auth;

/** Stand-in for the QQ open SDK's QQToken (com.tencent.connect.auth): the signed-in user's open id and access token. */
public class QQToken {
    private String mOpenId;
    private String mAccessToken;
    private long mExpiresAt;

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        mAccessToken = accessToken;
        mExpiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
    }

    public boolean isSessionValid() {
        return mAccessToken != null && System.currentTimeMillis() < mExpiresAt;
    }
}
