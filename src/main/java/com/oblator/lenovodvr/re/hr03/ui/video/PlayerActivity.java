/*
 * Plays one video from a list passed in the launching intent and offers controls to step through
 * the list, pause, seek, take a screenshot, open an editor, delete the file or share it. initView
 * reads the list and index, sizes the preview to 16:9 of the screen width and creates the player.
 * onResume loads the current file, and onPause stops playback, the progress timer and any pending
 * handler messages. When the player reports onPlay, the duration sets the total time and seek bar
 * range, and a one-second timer moves the seek bar. Each control press posts a reset to MyHandler,
 * which schedules a hide of the controls five seconds later while they are visible.
 */
package com.oblator.lenovodvr.re.hr03.ui.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.dialog.ShareDialogTools;
import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.basemodel.utils.SettingUtil;
import com.oblator.lenovodvr.re.hr03.R;
import com.oblator.lenovodvr.re.hr03.VideoEditActivity;
import com.oblator.lenovodvr.re.hr03.ijkplayer.common.PlayerManager;
import com.oblator.lenovodvr.re.hr03.ui.bean.FileEntity;
import com.oblator.lenovodvr.re.hr03.utils.VideoTools;
import com.oblator.lenovodvr.re.hr03.view.TSeekBar;
import com.oblator.lenovodvr.re.hr03.wxapi.WechatShareUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Video player
 */
public class PlayerActivity extends BaseActivity implements PlayerManager.PlayerStateListener {
    /**
     * Delay in milliseconds before visible controls hide themselves.
     */
    private static final long MENU_HIDE_DEFAULT_TIME = 5000;//menu hide time
    /**
     * Message codes handled by MyHandler: MENU_HIDE hides the controls, and MENU_HIDE_RESET starts
     * a new hide countdown.
     */
    private static final int MENU_HIDE = 0;
    private static final int MENU_HIDE_RESET = 1;
    /**
     * The handler is created with the activity and bound to the looper of the thread that
     * constructs it.
     */
    private MyHandler myHandler = new MyHandler(this);
    private PlayerManager player;
    @Bind(R.id.id_iv_back)
    ImageView mIvBack;
    @Bind(R.id.id_tv_name)
    TextView mTvName;
    @Bind(R.id.id_video_layout)
    RelativeLayout id_video_layout;
    @Bind(R.id.id_iv_last)
    ImageView id_iv_last;
    @Bind(R.id.id_iv_play)
    ImageView id_iv_play;
    @Bind(R.id.id_iv_stop)
    ImageView id_iv_stop;
    @Bind(R.id.id_iv_next)
    ImageView id_iv_next;
    @Bind(R.id.id_btn_shot)
    Button id_btn_shot;
    @Bind(R.id.id_btn_clip)
    Button id_btn_clip;
    @Bind(R.id.id_btn_del)
    Button id_btn_del;
    @Bind(R.id.id_previeew_layout)
    RelativeLayout id_previeew_layout;
    @Bind(R.id.seekBar)
    TSeekBar seekBar;//seek progress bar
    @Bind(R.id.id_tv_total_time)
    TextView id_tv_total_time;//total time of video
    @Bind(R.id.id_seek_layout)
    RelativeLayout id_seek_layout;
    @Bind(R.id.id_control_layout)
    LinearLayout id_control_layout;
    @Bind(R.id.id_share_layout)
    LinearLayout id_share_layout;
    /**
     * The list comes from the intent extra "data", and mPosition indexes it. The previous and next
     * buttons keep mPosition between 0 and size - 1.
     */
    private List<FileEntity> mItems;
    private int mPosition;
    private IWXAPI mWXApi;
    private int width, tvWidth;
    private float scrollDistance, currentPosition;
    private int status = 100;
    private int currentStatue;
    /**
     * Player duration, also used as the seek bar maximum and passed to the editor. It stays 0
     * until the first onPlay.
     */
    private int duration;
    /**
     * Null whenever no progress timer is running. startVideoTime and stopVideoTime rely on this.
     */
    private Timer timer;

    /**
     * Once playback starts, show the total time and start the progress timer
     */
    @Override
    public void onPlay() {
        // The same unit feeds the seek bar's maximum and, from the timer, its progress, so the two
        // scales match.
        duration = player.getDuration();
        id_tv_total_time.setText(VideoTools.msToMinutes(duration));
        seekBar.setMax(duration);
        // Does nothing if a timer is already running, so switching videos does not stack a second
        // timer.
        startVideoTime();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onError() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected void initView() {
        // Must come first because the next line reads mItems and mPosition.
        initData();
        mTvName.setText(mItems.get(mPosition).getName());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) id_previeew_layout.getLayoutParams();
        layoutParams.width = SettingUtil.getScreenWidth(this);
        // Integer arithmetic gives a 16:9 box; for a 1080-pixel-wide screen the height is 1080 * 9
        // / 16 = 607.
        layoutParams.height = SettingUtil.getScreenWidth(this) * 9 / 16;
        id_previeew_layout.setLayoutParams(layoutParams);
        player = new PlayerManager(this);
        player.setScaleType("16:9");
        player.playInFullScreen(false);
        // Registers this activity so the player's onPlay, onComplete, onLoading and onError
        // callbacks arrive here.
        player.setPlayerStateListener(this);
        mTvName.setText(mItems.get(mPosition).getName());

        /**
         * Add current progress monitor
         */
        seekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
    }

    /**
     * Set the progress monitor
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Releasing the thumb while paused restarts playback before seeking, so a drag always
            // ends with the video playing at the chosen point.
            if (!player.isPlaying()) {
                player.start();
            }
            player.seekTo(seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground. Because onPause stops the player, the current
        // file is loaded again here.
        loadVideo(mItems.get(mPosition).getFilepath());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the progress timer; the next onPlay creates a new one.
        stopVideoTime();
        if (player != null) {
            player.stop();
        }
        // A null token removes all pending messages, so no queued hide or reset runs after the
        // pause.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Accepted parameters
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without a "position" extra, playback starts at index 0.
            mPosition = intent.getIntExtra("position", 0);
            mItems = (List<FileEntity>) intent.getSerializableExtra("data");

        }
    }

    /**
     * Click on events
     */
    @OnClick({R.id.id_iv_back, R.id.id_share_layout, R.id.id_btn_clip, R.id.id_iv_stop, R.id.id_btn_shot, R.id.id_iv_play, R.id.id_btn_del, R.id.id_iv_next, R.id.id_iv_last, R.id.id_video_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
            case R.id.id_video_layout:
                if (id_control_layout.getVisibility() == View.VISIBLE) {
                    isShowMenu(false);
                } else {
                    isShowMenu(true);
                }
                break;
            case R.id.id_iv_play:

                // The reset comes before the guard, so even an ignored press keeps the controls on
                // screen for another five seconds.
                sendMsgResetHideMenu();

                // The current button is invalid when the current video is playing
                if (player.isPlaying()) {
                    return;
                }
                player.start();
                break;
            case R.id.id_iv_stop:
                sendMsgResetHideMenu();

                // If the current video is not playing, it will return, and the button will be invalid at this time.
                if (!player.isPlaying()) {
                    return;
                }
                player.pause();
                break;
            case R.id.id_iv_last:

                sendMsgResetHideMenu();

                // At index 0 there is no earlier video, so only a toast is shown and mPosition
                // stays unchanged.
                if (mPosition == 0) {
                    showToast(getString(R.string.album_video_first));
                    return;
                }
                mPosition--;
                loadVideo(mItems.get(mPosition).getFilepath());
                mTvName.setText(mItems.get(mPosition).getName());
                break;
            case R.id.id_iv_next:
                sendMsgResetHideMenu();

                // With three items, index 2 is the last, so pressing next there only shows a
                // toast.
                if (mPosition == mItems.size() - 1) {
                    showToast(getString(R.string.album_video_last));
                    return;
                }
                mPosition++;
                loadVideo(mItems.get(mPosition).getFilepath());
                mTvName.setText(mItems.get(mPosition).getName());
                break;
            case R.id.id_btn_shot:
                // The thread's constructor runs here on the UI thread and shows the progress
                // dialog before frame extraction starts in the background.
                new screensHotThread().start();
                break;
            case R.id.id_btn_clip:
                Bundle bundle = new Bundle();
                bundle.putString("path", mItems.get(mPosition).getFilepath());
                // Passes 0 if onPlay has not yet reported a duration for this video.
                bundle.putInt("duration", duration);
                startActivity(VideoEditActivity.class, bundle);
                break;
            case R.id.id_btn_del:
                // The file is deleted, and the screen closed, only on the confirm button. Cancel
                // leaves everything unchanged.
                ShowMessageDialog(this, getString(R.string.mine_prompt), getString(R.string.album_delete_file), getString(R.string.ok), getString(R.string.cancel), new MessageCallBack() {
                    @Override
                    public void onMessageCallBackOK() {
                        FileUtil.deleteFile(mItems.get(mPosition).getFilepath());
                        finish();
                    }

                    @Override
                    public void onMessageCallBackNO() {

                    }
                });
                break;
            case R.id.id_share_layout:
                // Read once when the dialog opens, so sharing uses the video that was current at
                // that moment.
                final String vpath = mItems.get(mPosition).getFilepath();
                showShareDialog(new ShareDialogTools.ShareBtnListener() {
                    @Override
                    public void circleFriendsOnClick() {
                        // Flag 1 selects the timeline scene in shareVidToWX, and flag 0 selects a
                        // chat session.
                        shareVidToWX(vpath, "", "", 1);
                    }

                    @Override
                    public void weChatFriendsOnClick() {
                        shareVidToWX(vpath, "", "", 0);
                    }

                    @Override
                    public void qqOnClick() {

                    }

                    @Override
                    public void sinaOnClick() {

                    }
                });
                break;
        }
    }

    /**
     * Whether to display the operation layout
     */
    private void isShowMenu(boolean flag) {
        if (flag) {
            id_seek_layout.setVisibility(View.VISIBLE);
            id_control_layout.setVisibility(View.VISIBLE);
            sendMsgResetHideMenu();
        } else {
            id_seek_layout.setVisibility(View.GONE);
            id_control_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Send Hide Menu message
     */
    private void sendMsgHideMenu() {
        // Only schedules a hide while the controls are shown, so a reset that arrives while they
        // are hidden posts nothing.
        if (id_control_layout.getVisibility() == View.VISIBLE) {
            myHandler.sendEmptyMessageDelayed(MENU_HIDE, MENU_HIDE_DEFAULT_TIME);
        }
    }

    /**
     * Reset Hide Menu message
     */
    private void sendMsgResetHideMenu() {
        // Removing any pending hide first leaves at most one countdown running. The reset goes
        // through the queue, so the visibility check in sendMsgHideMenu runs after the current
        // click has finished.
        myHandler.removeMessages(MENU_HIDE);
        myHandler.sendEmptyMessage(MENU_HIDE_RESET);
    }

    /**
     * Play video
     */
    private void loadVideo(String path) {
        try {
            // Any exception from the player is printed and swallowed, so a file that cannot be
            // played leaves the screen open.
            player.play(path);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save a screenshot as JPEG in the picture folder; false when it could not be written
     */
    public boolean saveBitmapFile(Bitmap bitmap) {
        // The name has one-second resolution, so a second screenshot taken within the same second
        // gets the same name and replaces the first file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        File file = new File(FileUtil.PicFilePath() + "/" + str + ".jpg");
        // Try-with-resources closes the stream on both paths, and quality 100 is the highest JPEG
        // setting.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Update the playback progress every second
     */
    private void startVideoTime() {
        if (timer == null) {
            timer = new Timer();
            // The first run comes after 1000 ms and then every 1000 ms, on the timer's own
            // background thread, not the UI thread.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (player != null) {
                        final int currentTime = player.getCurrentPosition();
                        seekBar.setProgress(currentTime);
                        //Running in UI thread
                        PlayerActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // If it is playing near the end, the total length is not displayed
                                if (duration - currentTime <= 5000) {
                                    id_tv_total_time.setVisibility(View.GONE);
                                } else {
                                    id_tv_total_time.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * Stop video counting timer
     */
    private void stopVideoTime() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared and
            // startVideoTime builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Share video to WeChat
     */
    private void shareVidToWX(String vidUrl, String title, String description, int flag) {

        // The API object is created once per activity and reused, but registerApp runs on every
        // share.
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(this,
                    WechatShareUtil.WECHAT_APP_ID, true);
        }
        mWXApi.registerApp(WechatShareUtil.WECHAT_APP_ID);

        WXVideoObject video = new WXVideoObject();
        video.videoUrl = vidUrl;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = video;
        // Use the first frame of the video as the thumbnail
        Bitmap temp = VideoTools.getBitmapsFromVideo(vidUrl, 0);
        // The thumbnail is scaled to 120 x 120 pixels before the source frame is recycled, so the
        // frame must not be used after that point. Without a first frame, no thumbnail is sent.
        if (temp != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(temp, 120, 120, true));
            temp.recycle();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        // Flag 0 sends to a chat session; any other value sends to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        mWXApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Prefixes the current milliseconds with the type, giving a transaction label such as
        // "video" followed by the time. A null type gives the bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    class screensHotThread extends Thread {
        private Bitmap bitmap = null;

        screensHotThread() {
            // The constructor runs on the creating thread, here the UI thread from the click, so
            // the dialog is visible before run starts.
            startProgressDialog();
        }

        @Override
        public void run() {
            super.run();

            if (player != null) {
                // Takes the frame of the current item at the player's current position, off the UI
                // thread.
                bitmap = VideoTools.getBitmapsFromVideo(mItems.get(mPosition).getFilepath(), player.getCurrentPosition());
            }
            // Saving the file and both toasts happen on the UI thread, and the progress dialog is
            // dismissed after either outcome.
            PlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null bitmap, whether the player was missing or extraction failed, or a
                    // file that could not be written is reported as a failed screenshot.
                    if (bitmap != null && saveBitmapFile(bitmap)) {
                        showToast(getString(R.string.album_video_screenshot_succeed));
                    } else {
                        showToast(getString(R.string.album_video_screenshot_fail));
                    }
                    stopProgressDialog();
                }
            });
        }
    }

    private class MyHandler extends Handler {
        /**
         * Holds the activity weakly, so queued messages do not keep a finished activity in memory.
         */
        private final WeakReference<PlayerActivity> mActivity;

        public MyHandler(PlayerActivity activity) {
            mActivity = new WeakReference<PlayerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerActivity activity = mActivity.get();
            // Messages that arrive after the activity has been collected are ignored.
            if (activity != null) {
                switch (msg.what) {
                    case MENU_HIDE:
                        isShowMenu(false);
                        break;
                    case MENU_HIDE_RESET:
                        // A reset only schedules a new delayed hide, and sendMsgHideMenu does that
                        // only while the controls are visible.
                        sendMsgHideMenu();
                        break;
                }
            }

        }
    }
}
