package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's WbShareHandler (com.sina.weibo.sdk.share). No Weibo app is on this phone, so a
 * share does not start and says so (the caller takes no share callback).
 */
public class WbShareHandler {
    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void setProgressColor(int color) {
    }

    /**
     * Ignores message and clientOnly and only shows a toast; the SDK's handler starts a share.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Toast.makeText(mActivity, "未安装微博客户端", Toast.LENGTH_SHORT).show();
    }
}
