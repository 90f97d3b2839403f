/*
 * Shows the signed-in user's name and lets them sign out or change their avatar. initView reads
 * the login type and user name from the launching Intent and sets up the stored-user helper and
 * the QQ client. onViewClicked then closes the screen, clears the stored account data for the
 * current login type before closing, or opens the photo picker for one image. The picked image
 * comes back through onActivityResult, which caches a copy as icon.dat and shows it in the avatar
 * view.
 */
package com.oblator.lenovodvr.re.hr03;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.commonwidget.CircleImageView;
import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.basemodel.utils.ImageLoaderUtils;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.bean.UserShared;
import com.oblator.lenovodvr.re.hr03.photopicker.ImgSelConfig;
import com.oblator.lenovodvr.re.hr03.photopicker.PickPhotoActivity;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.util.ArrayList;

public class LogOutUserActivity extends BaseActivity {



    @Bind(R.id.id_iv_back)
    ImageView id_iv_back;
    @Bind(R.id.id_tv_name)
    TextView id_tv_name;
    @Bind(R.id.id_exit_user_layout)
    LinearLayout id_exit_user_layout;
    @Bind(R.id.avatar)
    CircleImageView avatar;
    @Bind(R.id.id_tv_username)
    TextView id_tv_username;


    /**
     * Request code given to the photo picker, and checked in onActivityResult to recognise the
     * picker's reply.
     */
    private static final int CHANGE_AVATAIR = 1;

    private Tencent mTencent;
    /**
     * Set from the "logintype" extra; it is 0, the own-account case, when the extra is absent.
     */
    private int mLogInType;
    private String mUserName;
    private UserShared mUserShared;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_out;
    }

    @Override
    protected void initView() {
        // The QQ client is only used on exit when mLogInType is 1.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        Intent intent = getIntent();
        mLogInType = intent.getIntExtra("logintype", 0);
        mUserName = intent.getStringExtra("username");
        mUserShared = new UserShared(this);

        id_tv_name.setText(getString(R.string.logout_title));
        // If the "username" extra is absent, mUserName is null and the TextView shows empty text.
        id_tv_username.setText(mUserName);
    }


    @OnClick({R.id.id_iv_back, R.id.id_exit_user_layout, R.id.avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
            case R.id.id_exit_user_layout:
                // login type: 0 own account, 1 QQ, 2 WeChat, 3 Sina
                if (mLogInType == 0) {
                    mUserShared.setUserName("");
                } else if (mLogInType == 1) {
                    mTencent.logout(this);
                } else if (mLogInType == 2) {
                    mUserShared.setWeChatUserName("");
                    mUserShared.setWeChatUserNikeName("");
                } else if (mLogInType == 3) {
                    mUserShared.setSinaUserName("");
                    mUserShared.setSinaUserNikeName("");
                }
                // This runs on every exit, including a type that matches none of the branches
                // above. For example, type 4 clears no account data but still sets the user type
                // to -1 and finishes.
                mUserShared.setUserType(-1);
                finish();
                break;
            case R.id.avatar:
                // multiSelect(false) asks for a single image, which is why only result.get(0) is
                // used later.
                PickPhotoActivity.startActivity(this,
                        new ImgSelConfig.Builder()
                                .multiSelect(false)
                                .build(), CHANGE_AVATAIR);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == CHANGE_AVATAIR && resultCode == RESULT_OK) {

            ArrayList<String> result = data.getStringArrayListExtra("result");
            LogUtil.e("result=" + FileUtil.VideoCacheFilePath());
            // An empty list skips the copy, so the cached icon and the avatar view stay as they
            // were.
            if (result.size() != 0) {
                try {
                    // Any existing icon.dat is removed first so the copy writes a fresh file at
                    // the same path.
                    if (FileUtil.fileIsExists(FileUtil.VideoCacheFilePath() + "/icon.dat")) {
                        FileUtil.deleteFile(FileUtil.VideoCacheFilePath() + "/icon.dat");
                    }
                    FileUtil.copyFile(result.get(0), FileUtil.VideoCacheFilePath() + "/icon.dat");
                    // The avatar is updated from the picked path only once the copy is cached.
                    ImageLoaderUtils.loadingImg(this, avatar, result.get(0));
                } catch (IOException e) {
                    // If the delete or copy throws IOException, the loadingImg call is skipped, so
                    // the avatar keeps its old image and a failure toast is shown.
                    e.printStackTrace();
                    showToast(getString(R.string.set_failure));
                }
            }
        }
        // The superclass receives every result, including the picker's own.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
