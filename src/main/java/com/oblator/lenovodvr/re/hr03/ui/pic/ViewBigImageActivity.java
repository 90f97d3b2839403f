/*
 * Shows a swipeable full-screen viewer over a list of local image files passed in the starting
 * Intent, and lets the user delete or share the image on screen. initView reads the list and start
 * index, builds the pager adapter and then the Wi-Fi helpers. The adapter loads each page with
 * Glide and, as the front page changes, keeps mPosition, mPicPath and the title in step, so the
 * delete and share handlers act on whatever page is showing. Sharing first offers to drop a Wi-Fi
 * link whose SSID matches a fixed marker, then opens a dialog whose choices send the current path
 * to WeChat, Weibo or QQ.
 */
package com.oblator.lenovodvr.re.hr03.ui.pic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.dialog.ShareDialogTools;
import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.R;
import com.oblator.lenovodvr.re.hr03.ui.bean.FileEntity;
import com.oblator.lenovodvr.re.hr03.ui.pic.widget.HackyViewPager;
import com.oblator.lenovodvr.re.hr03.ui.pic.widget.PhotoView;
import com.oblator.lenovodvr.re.hr03.ui.pic.widget.PhotoViewAttacher;
import com.oblator.lenovodvr.re.hr03.utils.LinkWifi;
import com.oblator.lenovodvr.re.hr03.wxapi.WechatShareUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewBigImageActivity extends BaseActivity implements PhotoViewAttacher.OnPhotoTapListener, ViewPager.OnPageChangeListener {

    @Bind(R.id.id_image_viewpager)
    HackyViewPager mHackyViewPager;
    @Bind(R.id.id_iv_back)
    ImageView mIvBack;
    @Bind(R.id.id_tv_name)
    TextView mTvName;
    @Bind(R.id.id_btn_delect)
    Button id_btn_delect;
    @Bind(R.id.id_btn_share)
    Button id_btn_share;
    /**
     * Created and registered in initView, before any share button can be tapped.
     */
    private WbShareHandler shareHandler;
    /**
     * Index of the page on screen: taken from the Intent, then updated by setPrimaryItem and used
     * by delete.
     */
    private int mPosition;
    /**
     * The same list the adapter counts, so removing an entry on delete shrinks the pager after
     * notifyDataSetChanged.
     */
    List<FileEntity> imageuri;
    private IWXAPI mWXApi;
    /**
     * Path every share target reads; setPrimaryItem moves it with the visible page.
     */
    private String mPicPath;
    /**
     * Replaced on each QQ share and read back by BaseUiListener when authorisation completes.
     */
    private Tencent mTencent;
    private UserInfo mUserInfo;
    private MyPageAdapter mPageAdapter;
    private WifiManager wifiManager = null;
    private LinkWifi linkWifi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_very_image;
    }

    @Override
    protected void initView() {
        //实例化微博对象
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        shareHandler.setProgressColor(0xff33B5E5);
        //初始化数据
        initData();
        mPageAdapter = new MyPageAdapter();
        mHackyViewPager.setAdapter(mPageAdapter);
        // Opens on the tapped image, e.g. position 3 starts on the fourth entry.
        mHackyViewPager.setCurrentItem(mPosition);
        // Sets the title at once instead of waiting for the first setPrimaryItem call.
        mTvName.setText(imageuri.get(mPosition).getName());
        // wifiManager is only assigned here, so the share path depends on initView having run.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        linkWifi = new LinkWifi(ViewBigImageActivity.this);
    }

    /**
     * If the current SSID contains the marker, the user must confirm a disconnect before the share
     * dialog opens, and cancelling ends the share; on any other or empty SSID the dialog opens
     * straight away.
     */
    private void disWiFiConnect() {
        String ssid = wifiManager.getConnectionInfo().getSSID();
        LogUtil.e("WiFi SSID" + ssid);
        if (!TextUtils.isEmpty(ssid) && ssid.contains("HR03")) {
            ShowMessageDialog(ViewBigImageActivity.this, getString(R.string.mine_prompt), getString(R.string.disconnect_device_wifi), getString(R.string.ok), getString(R.string.cancel), new MessageCallBack() {
                @Override
                public void onMessageCallBackOK() {
                    // The share dialog follows the disconnect at once, without waiting for another
                    // network.
                    wifiManager.disconnect();
                    showShareDialog();
                }

                @Override
                public void onMessageCallBackNO() {
                }
            });
        } else {
            showShareDialog();
        }
    }

    private void showShareDialog() {
        // Each choice reads mPicPath when tapped, so it shares the page showing at that moment; 1
        // selects the WeChat timeline and 0 a chat.
        showShareDialog(new ShareDialogTools.ShareBtnListener() {
            @Override
            public void circleFriendsOnClick() {
                sharePicToWX(mPicPath, 1);
            }

            @Override
            public void weChatFriendsOnClick() {
                sharePicToWX(mPicPath, 0);
            }

            @Override
            public void sinaOnClick() {
                shareImgToSina(mPicPath);
            }

            @Override
            public void qqOnClick() {
                shareImgToQQ(mPicPath);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // With no "position" extra the viewer starts on the first image.
            mPosition = intent.getIntExtra("position", 0);
            imageuri = (List<FileEntity>) intent.getSerializableExtra("data");
            // Sets the path for the start page so sharing works before any swipe.
            mPicPath = imageuri.get(mPosition).getFilepath();
        }
    }

    /**
     * Builds one zoomable page per list entry and tracks which one is in front.
     */
    class MyPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null or empty list yields zero pages.
            if (imageuri == null || imageuri.size() == 0) {
                return 0;
            }
            return imageuri.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching; the page is added to the container by hand below.
            View root_view = getLayoutInflater().inflate(R.layout.viewpager_very_image, container, false);
            final PhotoView mPhotoView = (PhotoView) root_view.findViewById(R.id.zoom_image_view);
            //加载进度条
            final ProgressBar spinner = (ProgressBar) root_view.findViewById(R.id.loading);
            // The value is the entry's local file path, which Glide loads directly.
            String url = (String) getItem(position);
            spinner.setVisibility(View.VISIBLE);
            spinner.setClickable(false);
            // New pages fade in over 700 ms; the spinner stays up until Glide reports success or
            // failure.
            Glide.with(ViewBigImageActivity.this)
                    .load(url)
                    .crossFade(700)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean b) {
                            spinner.setVisibility(View.GONE);
                            // Returning false leaves Glide's own handling in place, so it still
                            // fills the view or its error state.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                            spinner.setVisibility(View.GONE);
                            // An image taller than the screen, e.g. 3000 px on a 1920 px display,
                            // is cropped to fill; a shorter one is fitted whole.
                            if (glideDrawable.getIntrinsicHeight() > getWindowManager().getDefaultDisplay().getHeight()) {
                                mPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                            return false;
                        }
                    }).into(mPhotoView);
            mPhotoView.setOnPhotoTapListener(ViewBigImageActivity.this);
            // The returned view is also the page key, which isViewFromObject compares by identity.
            container.addView(root_view, 0);
            return root_view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        Object getItem(int position) {
            return imageuri.get(position).getFilepath();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // On an empty list the last position, path and title are left as they were.
            if (imageuri != null && imageuri.size() == 0) {
                return;
            }
            mPosition = position;
            String name = imageuri.get(position).getName();
            mTvName.setText(name);
            mPicPath = imageuri.get(position).getFilepath();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so pages shift to match the list after a delete.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Taps on and around a photo are received from each PhotoView but do nothing.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {

    }

    @Override
    public void onOutsidePhotoTap() {

    }

    /**
     * Page-change callbacks are empty; page tracking is done in the adapter's setPrimaryItem.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.id_btn_delect, R.id.id_btn_share, R.id.id_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
            case R.id.id_btn_delect:
                ShowMessageDialog(ViewBigImageActivity.this, getString(R.string.mine_prompt), getString(R.string.album_delete_file), getString(R.string.ok), getString(R.string.cancel), new MessageCallBack() {
                    @Override
                    public void onMessageCallBackOK() {
                        // The file path is read before the entry is removed; both use mPosition,
                        // the page on screen.
                        FileUtil.deleteFile(imageuri.get(mPosition).getFilepath());
                        imageuri.remove(mPosition);
                        // Deleting the last image closes the viewer; otherwise, e.g. removing
                        // index 2 of 3, the pages are rebuilt over the two left and setPrimaryItem
                        // moves mPosition to the one shown.
                        if (imageuri != null && imageuri.size() == 0) {
                            finish();
                        } else {
                            mPageAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onMessageCallBackNO() {

                    }
                });
                break;
            case R.id.id_btn_share:
                // Sharing goes through the Wi-Fi check before the dialog.
                LogUtil.e("pic path=" + mPicPath);
                disWiFiConnect();
                break;
        }
    }

    /**
     * 分享到微信,支持聊天页面和朋友圈页面
     *
     * @param flag 0:聊天页面,其他:朋友圈
     */
    private void sharePicToWX(String picPath, int flag) {
        // The API object is made once and kept, but registered again on each share.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(ViewBigImageActivity.this, WechatShareUtil.WECHAT_APP_ID, true);
        }
        mWXApi.registerApp(WechatShareUtil.WECHAT_APP_ID);
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(picPath); // 设置本地的图片
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj; // 图片数据
        //thumbData为缩略图的二进制数据
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        // A 120 by 120 thumbnail is made from the fully decoded image.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
        msg.setThumbImage(thumbBmp); // 设置缩略图
        // The full-size bitmap was needed only to make the thumbnail, so it is freed once that
        // exists.
        bitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis()); // 创建事务唯一标识
        req.message = msg;
        // flag 0 sends to a chat; any other value, such as 1, posts to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        mWXApi.sendReq(req);
    }

    /**
     * 回调处理类
     */
    private class BaseUiListener implements IUiListener {

        /**
         * Casts the response to JSONObject and stores its openid, access_token and expires_in on
         * mTencent; a missing key throws JSONException, which is caught and shown as a toast.
         */
        @Override
        public void onComplete(Object response) {
            showToast(getString(R.string.login_authorise_success));
            JSONObject values = (JSONObject) response;
            try {
                String openId = values.getString("openid");
                String accessToken = values.getString("access_token");
                String expires = values.getString("expires_in");
                mTencent.setOpenId(openId);
                mTencent.setAccessToken(accessToken, expires);
                QQToken mQQToken = mTencent.getQQToken();
                mUserInfo = new UserInfo(getApplicationContext(), mQQToken);
                // The user-info request's handlers only log failure or cancellation; a success
                // result is ignored.
                mUserInfo.getUserInfo(new IUiListener() {

                    @Override
                    public void onComplete(Object response) {
                    }

                    @Override
                    public void onError(UiError e) {
                        LogUtil.e("登录失败");
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.e("登录取消");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                showToast(e.toString());
            }
        }

        @Override
        public void onError(UiError e) {
            showToast(getString(R.string.login_authorise_fail));
        }

        @Override
        public void onCancel() {
            showToast(getString(R.string.login_authorise_cancel));
        }
    }

    /**
     * 分享本地图片到QQ
     */
    private void shareImgToQQ(final String imagePath) {
        // A new Tencent instance is made on every QQ share.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        final Bundle params = new Bundle();
        params.putInt("req_type", 5);
        // The image is passed by its local path rather than as decoded pixels.
        params.putString("imageLocalUrl", imagePath);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Called from the click path, which is already on the UI thread, so runOnUiThread
                // runs this at once.
                mTencent.shareToQQ(ViewBigImageActivity.this, params, new BaseUiListener());
            }
        });
    }

    /**
     * 分享图片到新浪微博
     */
    private void shareImgToSina(String picPath) {
        //分享图片
        Bitmap image = BitmapFactory.decodeFile(picPath);

        // Makes a new bitmap the same size as the decoded one, which then goes into the Weibo
        // image object.
        Bitmap bitmap = Bitmap.createScaledBitmap(image, image.getWidth(), image.getHeight(), true);

        ImageObject imageObject = new ImageObject();
        if (bitmap != null) {
            imageObject.setImageObject(bitmap);
        }
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // The message carries an empty text part alongside the image.
        textObject.text = "";
        weiboMessage.textObject = textObject;
        weiboMessage.imageObject = imageObject;
        //发送请求消息到微博，唤起微博分享界面
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * Returns null when the file is missing or cannot be decoded; any exception is printed and
     * also yields null.
     */
    public Bitmap getBitmapFromPath(String path) {
        // 如果文件不存在，直接返回null
        File file = new File(path);
        if (!file.exists()) {
            System.err.println("getBitmapFromPath: file not exists");
            return null;
        }
        byte[] buffer = new byte[1024 * 1024];
        Bitmap bm = null;
        try (FileInputStream in = new FileInputStream(path)) {
            // A single read fills at most the 1 MiB buffer, so the decoder sees only those bytes;
            // on an empty file read returns -1, decodeByteArray throws, and the catch leaves bm
            // null.
            int length = in.read(buffer, 0, buffer.length);
            bm = BitmapFactory.decodeByteArray(buffer, 0, length);
            if (bm == null) {
                System.out.println("len= " + length);
                System.err.println("path: " + path + "  could not be decode!!!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bm;
    }
}
