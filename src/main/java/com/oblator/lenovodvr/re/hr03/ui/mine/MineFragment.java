/*
 * Shows the user's profile page: login name and avatar, app and DVR versions, cache size, and
 * links to help, product and login pages. The login type kept in UserShared (-1 none, 0 account, 1
 * QQ, 2 WeChat, 3 Sina) drives most branches. onResume uses it to pick which stored name to show,
 * usersHead to pick which cached icon file to load, and the click handler and onActivityResult to
 * pick where to go or which icon file to write. Login results arrive in two ways: as activity
 * results for request codes 1 and 2, and through the WeChat, Sina and QQ callbacks registered in
 * initView. Those callbacks store the user, update the views on the UI thread and download the
 * avatar on a new thread. The per-type file names (icon.dat, qqicon.dat, wechaticon.dat,
 * sinaicon.dat) are what tie the writers to usersHead, which reads them back.
 */
package com.oblator.lenovodvr.re.hr03.ui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.base.BaseFragment;
import com.oblator.lenovodvr.re.basemodel.commonwidget.CircleImageView;
import com.oblator.lenovodvr.re.basemodel.utils.DataCleanManager;
import com.oblator.lenovodvr.re.basemodel.utils.DownloadUtil;
import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.basemodel.utils.ImageLoaderUtils;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.App;
import com.oblator.lenovodvr.re.hr03.HelpActivity;
import com.oblator.lenovodvr.re.hr03.LogOutUserActivity;
import com.oblator.lenovodvr.re.hr03.LoginActivity;
import com.oblator.lenovodvr.re.hr03.ProductActivity;
import com.oblator.lenovodvr.re.hr03.R;
import com.oblator.lenovodvr.re.hr03.bean.UserShared;
import com.oblator.lenovodvr.re.hr03.photopicker.ImgSelConfig;
import com.oblator.lenovodvr.re.hr03.photopicker.PickPhotoActivity;
import com.oblator.lenovodvr.re.hr03.wxapi.WXEntryActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MineFragment extends BaseFragment implements WXEntryActivity.WeChatUserInfoListener, LoginActivity.SinaUserInfoListener {

    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.id_app_versiono_layout)
    RelativeLayout id_app_versiono_layout;
    @Bind(R.id.id_tv_app_version)
    TextView id_tv_app_version;
    @Bind(R.id.id_dvr_versiono_layout)
    RelativeLayout id_dvr_versiono_layout;
    @Bind(R.id.id_help_layout)
    RelativeLayout id_help_layout;
    @Bind(R.id.id_clear_layout)
    RelativeLayout id_clear_layout;
    @Bind(R.id.id_tv_clear)
    TextView id_tv_clear;

    @Bind(R.id.id_product_layout)
    RelativeLayout id_product_layout;

    @Bind(R.id.id_login_layout)
    LinearLayout id_login_layout;
    @Bind(R.id.avatar)
    CircleImageView mAvatar;
    @Bind(R.id.id_tv_username)
    TextView id_tv_username;

    @Bind(R.id.id_tv_dev_version)
    TextView id_tv_dev_version;

    /**
     * Both are created in initView. onResume, onViewClicked and onActivityResult dereference them
     * directly, so those methods rely on initView having run first.
     */
    private dvrConfig mDvrConfig;
    private UserShared mUserShared;

    /**
     * Request codes that onActivityResult dispatches on: CHANGE_AVATAIR for the photo picker and
     * USER_LOGIN_STATE for LoginActivity.
     */
    private static final int CHANGE_AVATAIR = 1;
    private static final int USER_LOGIN_STATE = 2;
    /**
     * Taken from the application context in initView and used only by disWiFiConnect to read and
     * drop the current connection.
     */
    private WifiManager wifiManager = null;

    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {

        mDvrConfig = new dvrConfig(getContext());
        mUserShared = new UserShared(getContext());

        id_tv_title.setText(getString(R.string.mine_title));
        id_tv_app_version.setText(App.getInstance().getVersionName(getContext()));
        // getCache falls back to "0B" when the size lookup throws, so the label always gets a
        // value.
        id_tv_clear.setText(getCache());
        id_tv_dev_version.setText(mDvrConfig.getDvrVersion());

        // After these two registrations, login callbacks delivered later reach this fragment
        // instance.
        WXEntryActivity.setWeChatUserInfoListener(this);

        LoginActivity.setSinaUserInfoListener(this);

        // usersHead reads the stored login type, so it has to run after mUserShared is created
        // above.
        usersHead();

        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // user type: -1 not logged in, 0 account, 1 QQ, 2 WeChat, 3 Sina
        int LoginType = mUserShared.getUserType();
        // Each logged-in branch overwrites the label only when its stored name is non-empty;
        // otherwise the label keeps its current text. Type 0 compares with equals, while the other
        // types use TextUtils.isEmpty, which also treats null as empty.
        if (LoginType == 0) {
            if (!mUserShared.getUserName().equals("")) {
                id_tv_username.setText(mUserShared.getUserName());
                id_tv_username.setTextColor(Color.parseColor("#1296db"));
            }
        } else if (LoginType == 1) {
            String uesrName = mUserShared.getQQUserName();
            if (!TextUtils.isEmpty(uesrName)) {
                id_tv_username.setText(uesrName);
                id_tv_username.setTextColor(Color.parseColor("#1296db"));
            }
        } else if (LoginType == 2) {
            String uesrName = mUserShared.getWeChatUserName();
            if (!TextUtils.isEmpty(uesrName)) {
                id_tv_username.setText(uesrName);
                id_tv_username.setTextColor(Color.parseColor("#1296db"));
            }
        } else if (LoginType == -1) {
            id_tv_username.setText(getString(R.string.mine_login_users));
            id_tv_username.setTextColor(Color.parseColor("#000000"));
            // default avatar resource
            String uri = "android.resource://" + getActivity().getPackageName() + "/2131230878";
            ImageLoaderUtils.loadingImg(getActivity(), mAvatar, uri);
        } else if (LoginType == 3) {
            String uesrName = mUserShared.getSinaUserName();
            if (!TextUtils.isEmpty(uesrName)) {
                id_tv_username.setText(uesrName);
                id_tv_username.setTextColor(Color.parseColor("#1296db"));
            }
        }
    }

    @OnClick({R.id.id_app_versiono_layout, R.id.id_dvr_versiono_layout, R.id.id_clear_layout,
            R.id.id_help_layout, R.id.avatar, R.id.id_product_layout, R.id.id_login_layout})
    public void onViewClicked(View view) {
        // The login type is read once per click and decides both the avatar action and the login
        // row action.
        int LoginType = mUserShared.getUserType();

        switch (view.getId()) {
            case R.id.id_help_layout:
                this.startActivity(HelpActivity.class);
                break;
            case R.id.id_clear_layout:
                clearCache();
                break;
            case R.id.avatar:
                // A logged-in user picks a single image as the new avatar, and the result comes
                // back under CHANGE_AVATAIR. A logged-out user is sent to LoginActivity instead.
                if (LoginType != -1) {
                    PickPhotoActivity.startActivity(MineFragment.this, new ImgSelConfig.Builder().multiSelect(false).build(), CHANGE_AVATAIR);
                } else {
                    this.startActivity(LoginActivity.class);
                }
                break;
            case R.id.id_product_layout: {
                Intent intent = new Intent(getContext(), ProductActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.id_login_layout: {
                // When logged out, the login goes through the Wi-Fi check first. When logged in,
                // LogOutUserActivity receives the type and that type's stored name under the keys
                // "logintype" and "username". A type outside -1..3 does nothing.
                if (LoginType == -1) {
                    this.disWiFiConnect();
                } else if (LoginType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("logintype", LoginType);
                    bundle.putString("username", mUserShared.getUserName());
                    this.startActivity(LogOutUserActivity.class, bundle);
                } else {
                    if (LoginType == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("logintype", LoginType);
                        bundle.putString("username", mUserShared.getQQUserName());
                        this.startActivity(LogOutUserActivity.class, bundle);
                    } else if (LoginType == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("logintype", LoginType);
                        bundle.putString("username", mUserShared.getWeChatUserName());
                        this.startActivity(LogOutUserActivity.class, bundle);
                    } else if (LoginType == 3){
                        Bundle bundle = new Bundle();
                        bundle.putInt("logintype", LoginType);
                        bundle.putString("username", mUserShared.getSinaUserName());
                        this.startActivity(LogOutUserActivity.class, bundle);
                    }
                }
            }
            break;
        }
    }

    /**
     * If the current SSID contains "HR03", the user is asked to confirm dropping that Wi-Fi. OK
     * disconnects and starts login, and cancel does nothing. Otherwise login starts directly. Both
     * paths use USER_LOGIN_STATE, so the login result lands in onActivityResult. The contains test
     * also matches the quoted form that getSSID returns.
     */
    private void disWiFiConnect() {
        String wifiSSID = wifiManager.getConnectionInfo().getSSID();
        LogUtil.e("WiFi SSID" + wifiSSID);
        if (!TextUtils.isEmpty(wifiSSID) && wifiSSID.contains("HR03")) {
            this.ShowMessageDialog(MineFragment.this.getContext(),
                    this.getString(R.string.mine_prompt),
                    this.getString(R.string.disconnect_device_wifi),
                    this.getString(R.string.ok),
                    this.getString(R.string.cancel),
                    new BaseActivity.MessageCallBack() {
                        @Override
                        public void onMessageCallBackOK() {
                            wifiManager.disconnect();
                            LoginActivity.startActivity(MineFragment.this, USER_LOGIN_STATE);
                        }

                        @Override
                        public void onMessageCallBackNO() {

                        }
                    });
        } else {
            LoginActivity.startActivity(MineFragment.this, USER_LOGIN_STATE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The type is read when the result arrives and chooses which cached icon file a newly
        // picked avatar replaces.
        int LoginType = mUserShared.getUserType();
        if (requestCode == CHANGE_AVATAIR && resultCode == Activity.RESULT_OK) {
            // The picker returns paths in the "result" list, and only the first is used, which
            // matches the single-select request.
            ArrayList<String> result = intent.getStringArrayListExtra("result");
            if (result.size() != 0) {
                LogUtil.e("result1=" + result.get(0));
                File file = new File(result.get(0));
                // A missing file stops here with a toast, before either the avatar view or the
                // cached icon changes.
                if (!file.exists()) {
                    Toast.makeText(getContext(), "图片加载失败", Toast.LENGTH_LONG).show();
                    return;
                }
                String uriName = result.get(0);
                ImageLoaderUtils.loadingImg(getActivity(), mAvatar, uriName);
                // The name chosen here must match the one usersHead reads for the same type; that
                // match is what makes the picked image appear again the next time initView runs.
                String localIconName = "";
                try {
                    if (LoginType == 0) {
                        localIconName = "/icon.dat";
                    } else if (LoginType == 1) {
                        localIconName = "/qqicon.dat";
                    } else if (LoginType == 2) {
                        localIconName = "/wechaticon.dat";
                    } else if (LoginType == 3) {
                        localIconName = "/sinaicon.dat";
                    }
                    // Any old icon is deleted before the copy. An IOException from either step is
                    // only logged, and the avatar view has already been updated.
                    if (FileUtil.fileIsExists(FileUtil.VideoCacheFilePath() + localIconName)) {
                        FileUtil.deleteFile(FileUtil.VideoCacheFilePath() + localIconName);
                    }
                    FileUtil.copyFile(result.get(0), FileUtil.VideoCacheFilePath() + localIconName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == USER_LOGIN_STATE && resultCode == Activity.RESULT_OK) {
            // The login result carries "head_qq_url". It is shown at once and downloaded in the
            // background to qqicon.dat, the file usersHead loads for type 1.
            final String strHeadUrl = intent.getStringExtra("head_qq_url");
            ImageLoaderUtils.loadingImg(getActivity(), mAvatar, strHeadUrl);
            // The download runs on its own thread to keep it off the main thread.
            new Thread() {
                public void run() {
                    super.run();
                    DownloadUtil.download(strHeadUrl, FileUtil.getVidCacheDir(), "/qqicon.dat");
                }
            }.start();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        // The progress dialog wraps a clear that runs synchronously on the calling thread.
        // Afterwards the size is recomputed so the label shows what remains, including after a
        // logged failure.
        startProgressDialog();
        try {
            DataCleanManager.clearAllCache(this.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopProgressDialog();
        id_tv_clear.setText(getCache());
    }

    /**
     * 获取缓存
     */
    private String getCache() {
        String cache = "0B";
        try {
            cache = DataCleanManager.getTotalCacheSize(this.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cache;
    }

    /**
     * 用户头像获取
     */
    private void usersHead() {
        // Logged-in types map to their cached icon file and -1 maps to the bundled resource URI.
        // Any other type leaves the path empty, and that empty path is passed to the loader.
        String iconPath = "";
        int iLoginType = mUserShared.getUserType();
        if (iLoginType == 0) {
            iconPath = FileUtil.VideoCacheFilePath() + "/icon.dat";
        } else if (iLoginType == 1) {
            iconPath = FileUtil.VideoCacheFilePath() + "/qqicon.dat";
        } else if (iLoginType == 2) {
            iconPath = FileUtil.VideoCacheFilePath() + "/wechaticon.dat";
        } else if (iLoginType == -1) {
            iconPath = "android.resource://" + getActivity().getPackageName() + "/2131230878";
        } else if (iLoginType == 3) {
            iconPath = FileUtil.VideoCacheFilePath() + "/sinaicon.dat";
        }
        LogUtil.d("QQ Head Img=" + iconPath);
        ImageLoaderUtils.loadingImg(getActivity(), mAvatar, iconPath);
    }

    /**
     * Left empty because all data is loaded in initView and refreshed in onResume.
     */
    @Override
    protected void lazyFetchData() {

    }

    @Override
    public void WeChatUserCallback(final String nickname, int sex, final String headimgurl) {
        // The type, name, nickname and head URL are stored before any view work. That way onResume
        // shows this user later even if the UI update below is skipped.
        LogUtil.e("WeChat User Info nickname= " + nickname + ",sex=" + sex + ",headimgurl=" + headimgurl);
        mUserShared.setUserType(2);
        mUserShared.setWeChatUserName(nickname);
        mUserShared.setWeChatUserNikeName(nickname);
        mUserShared.setWeChatUserHeadUrl(headimgurl);

        // The callback may arrive on a background thread, so view updates are posted to the UI
        // thread. A detached fragment only stores the user, which onResume shows.
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                id_tv_username.setText(nickname);
                id_tv_username.setTextColor(Color.parseColor("#1296db"));
                ImageLoaderUtils.loadingImg(getActivity(), mAvatar, headimgurl);
            }
        });

        // This writes wechaticon.dat, which usersHead loads for type 2. It runs whether or not the
        // fragment is attached.
        new Thread() {
            public void run() {
                super.run();
                DownloadUtil.download(headimgurl, FileUtil.getVidCacheDir(), "/wechaticon.dat");
            }
        }.start();
    }

    @Override
    public void SinaUserCallback(final String nickname, final String headimgurl) {
        // An empty head URL returns before anything is stored, so the previous type and name stay
        // in UserShared.
        if(TextUtils.isEmpty(headimgurl)){
            return;
        }
        mUserShared.setUserType(3);
        mUserShared.setSinaUserName(nickname);
        mUserShared.setSinaUserNikeName(nickname);
        mUserShared.setSinaUserHeadUrl(headimgurl);

        // The same guard as in the WeChat callback applies: views are touched only on the UI
        // thread, and only while an activity is attached.
        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                id_tv_username.setText(nickname);
                id_tv_username.setTextColor(Color.parseColor("#1296db"));
                ImageLoaderUtils.loadingImg(getActivity(), mAvatar, headimgurl);
            }
        });

        // This writes sinaicon.dat, the file usersHead loads for type 3.
        new Thread() {
            public void run() {
                super.run();
                DownloadUtil.download(headimgurl, FileUtil.getVidCacheDir(), "/sinaicon.dat");
            }
        }.start();
    }

    @Override
    public void QQUserCallBack(final String nickname, final String headurl) {
        // As with Sina, an empty head URL leaves the stored user untouched.
        if(TextUtils.isEmpty(headurl)){
            return;
        }
        mUserShared.setUserType(1);
        mUserShared.setQQUserName(nickname);
        mUserShared.setQQUserNikeName(nickname);
        mUserShared.setQQUserHeadUrl(headurl);

        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                id_tv_username.setText(nickname);
                id_tv_username.setTextColor(Color.parseColor("#1296db"));
                ImageLoaderUtils.loadingImg(getActivity(), mAvatar, headurl);
            }
        });

        // This writes qqicon.dat, the same file the USER_LOGIN_STATE result path downloads into.
        new Thread() {
            public void run() {
                super.run();
                DownloadUtil.download(headurl, FileUtil.getVidCacheDir(), "/qqicon.dat");
            }
        }.start();
    }
}
