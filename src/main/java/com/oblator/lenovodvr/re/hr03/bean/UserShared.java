/*
 * Stores login details in the app's default SharedPreferences: a login type as an int, plus a
 * name, a head-image url and a NikeName for each of three account kinds, each under its own fixed
 * key. One editor, made in the constructor, serves every setter, and each setter puts one value
 * and commits at once, so a read right after a set sees it. Getters fall back to -1 for the type
 * and to an empty string for text when no value is stored.
 */
package com.oblator.lenovodvr.re.hr03.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * shared保存用户信息文件
 */
public class UserShared {

    /**
     * The stored key is the string value, user_logon_type, not the constant's name; changing the
     * string would leave values saved under the old key unread.
     */
    private final String USER_LOGIN_TYPE = "user_logon_type";
    private final String USER_NAME = "user_name";
    private final String USER_QQ_NAME = "user_qq_name";
    private final String USER_QQ_URL = "user_qq_url";
    private final String USER_QQ_NIKE_NAME = "user_qq_nike_name";
    private final String USER_WECHAT_NAME = "user_wechat_name";
    private final String USER_WECHAT_URL = "user_wechat_url";
    private final String USER_WECHAT_NIKE_NAME = "user_wechat_nike_name";
    private final String USER_SINA_NAME = "user_sina_name";
    private final String USER_SINA_URL = "user_sina_url";
    private final String USER_SINA_NIKE_NAME = "user_sina_nike_name";

    /**
     * The default preferences file is open to any other code in the app that uses it, so these key
     * strings must not clash with keys stored there.
     */
    private SharedPreferences mPreference;
    private SharedPreferences.Editor mEditor;

    public UserShared(Context context) {
        mPreference = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mPreference.edit();
    }

    public void setUserType(int nType) {
        mEditor.putInt(USER_LOGIN_TYPE, nType);
        // commit() writes to storage synchronously on the calling thread, so a setter called on
        // the main thread waits for the disk write.
        mEditor.commit();
    }

    public int getUserType() {
        // -1 means no type has been stored; a caller cannot tell it apart from a stored -1.
        return mPreference.getInt(USER_LOGIN_TYPE, -1);
    }

    public void setUserName(String strName) {
        mEditor.putString(USER_NAME, strName);
        mEditor.commit();
    }

    public String getUserName() {
        // Returns an empty string rather than null when no name is stored, as the other text
        // getters do.
        return mPreference.getString(USER_NAME, "");
    }

    public void setQQUserName(String strName) {
        mEditor.putString(USER_QQ_NAME, strName);
        mEditor.commit();
    }

    public String getQQUserName() {
        return mPreference.getString(USER_QQ_NAME, "");
    }

    public void setQQUserHeadUrl(String strUrl) {
        mEditor.putString(USER_QQ_URL, strUrl);
        mEditor.commit();
    }

    public String getQQUserHeadUrl() {
        return mPreference.getString(USER_QQ_URL, "");
    }

    public String getQQUserNikeName() {
        return mPreference.getString(USER_QQ_NIKE_NAME, "");
    }

    public void setQQUserNikeName(String strName) {
        mEditor.putString(USER_QQ_NIKE_NAME, strName);
        mEditor.commit();
    }

    public void setWeChatUserName(String strName) {
        mEditor.putString(USER_WECHAT_NAME, strName);
        mEditor.commit();
    }

    public String getWeChatUserName() {
        return mPreference.getString(USER_WECHAT_NAME, "");
    }

    public void setWeChatUserHeadUrl(String strUrl) {
        mEditor.putString(USER_WECHAT_URL, strUrl);
        mEditor.commit();
    }

    public String getWeChatUserHeadUrl() {
        return mPreference.getString(USER_WECHAT_URL, "");
    }

    public String getWeChatUserNikeName() {
        return mPreference.getString(USER_WECHAT_NIKE_NAME, "");
    }

    public void setWeChatUserNikeName(String strName) {
        mEditor.putString(USER_WECHAT_NIKE_NAME, strName);
        mEditor.commit();
    }

    public void setSinaUserName(String strName) {
        mEditor.putString(USER_SINA_NAME, strName);
        mEditor.commit();
    }

    public String getSinaUserName() {
        return mPreference.getString(USER_SINA_NAME, "");
    }

    public void setSinaUserHeadUrl(String strUrl) {
        mEditor.putString(USER_SINA_URL, strUrl);
        mEditor.commit();
    }

    public String getSinaUserHeadUrl() {
        return mPreference.getString(USER_SINA_URL, "");
    }

    public String getSinaUserNikeName() {
        return mPreference.getString(USER_SINA_NIKE_NAME, "");
    }

    public void setSinaUserNikeName(String strName) {
        mEditor.putString(USER_SINA_NIKE_NAME, strName);
        mEditor.commit();
    }
}
