package com.oblator.lenovodvr.re.hr03.wxapi;

/**
 * WeChat sharing settings. The app id is the same placeholder LoginActivity registers as WX_APP_ID.
 */
public class WechatShareUtil {
    /**
     * Passed to createWXAPI in WXEntryActivity; must equal the id the login request registers.
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
}
