/*
 * Constant settings for authorising against Sina Weibo: the app key and secret, the callback page
 * and the requested permissions.
 */
package com.oblator.lenovodvr.re.hr03.sina;

public interface SinaConstants {
    // 填入在新浪微博应用开放平台开发者中心获得的应用APPKEY
     String APP_KEY 		 = "YOUR_APP_KEY";
    // 填入在新浪微博应用开放平台开发者中心获得的应用SECRET（安全码）
     String APP_SECRET 	 = "YOUR_APP_SECRET";
    // 此处定义的重定向页 为用户登录授权后的回调页面，第三方应用可以隐藏该页面，让用户感觉是在没有离开过应用的情况下完成了登录和分享等功能。
     String REDIRECT_URL 	 = "http://www.weibo.com"; 	// 应用回调页
    // SCOPE 应用申请的高级权限
     String SCOPE			 = "email,direct_messages_read,direct_messages_write,"
                                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                                        + "follow_app_official_microblog," + "invitation_write";

}
