/*
 * Plays back a recorded clip streamed from a connected device. startVideoThread, started in
 * onStart, waits until the surface callback has made a Surface and a frame queue. startVideoStream
 * then opens a socket, sends a fixed request, reads 32-byte headers and their payloads, and
 * repacks each frame with a 16-byte prefix into mRecordQueue. videoMediaThread polls that queue,
 * feeds payloads to the dvrDecode decoder and posts the playback time to MyHandler, which updates
 * the seek bar on the UI thread. Pause and seek go to the device through AVAPIs, while mPause,
 * mVideoWait, mStartDecodeThread and the lock object coordinate the threads.
 */
package com.oblator.lenovodvr.re.hr03;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.samntd.dvrlinker.device.tool.AVAPIs;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.decode.dvrDecode;
import com.oblator.lenovodvr.re.hr03.utils.VideoTools;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BackPlayActivity extends BaseActivity {
    /**
     * Message codes for MyHandler: MENU_HIDE hides the controls, MENU_HIDE_RESET reschedules that
     * hide, and CURRENT_TIME carries the playback position in milliseconds in arg1.
     */
    private static final int CURRENT_TIME = 0X02;
    /**
     * Delay in milliseconds before visible controls hide themselves (5 s).
     */
    private static final long MENU_HIDE_DEFAULT_TIME = 5000L;
    private static final int MENU_HIDE = 0X00;
    private static final int MENU_HIDE_RESET = 0X01;
    /**
     * TCP port on the device's IP that startVideoStream connects to for the frame stream.
     */
    private static final int dstPort = 9002;
    /**
     * Starting size of a payload buffer. Larger frames grow it by doubling until it reaches the
     * length given in the frame header.
     */
    private static final int FRAME_BUFFER_INITIAL_SIZE = 64 * 1024;
    @Bind(R.id.id_switch_layout)
    RelativeLayout id_switch_layout;
    @Bind(R.id.id_img_switch)
    ImageView id_img_switch;
    @Bind(R.id.id_img_back)
    ImageView id_img_back;
    @Bind(R.id.id_sv_preview)
    SurfaceView id_sv_preview;
    @Bind(R.id.id_tv_name)
    TextView id_tv_name;
    @Bind(R.id.id_tv_current_time)
    TextView id_tv_current_time;
    @Bind(R.id.id_tv_total_time)
    TextView id_tv_total_time;
    @Bind(R.id.seekBar)
    SeekBar mSeekBar;
    @Bind(R.id.id_title_layout)
    RelativeLayout id_title_layout;
    @Bind(R.id.id_bottom_layout)
    LinearLayout id_bottom_layout;
    private dvrDecode mDvrDecode;
    private String mPath;
    /**
     * Repacked frames waiting to be decoded. surfaceCreated creates the queue and surfaceDestroyed
     * sets it to null. The network thread adds to it and the decode thread polls it, hence the
     * concurrent queue.
     */
    private ConcurrentLinkedQueue<byte[]> mRecordQueue = null;
    private int mVideoDuration;
    /**
     * Toggled by the switch button; while it is true the decode thread blocks on object.
     */
    private boolean mPause;
    private int mRemainTime = 6;
    private Socket mSocket = null;
    /**
     * Gate for decoding. It is set once enough frames are buffered or a seek succeeds, and cleared
     * by clearBuf and when the last second of the clip has played.
     */
    private boolean mStartDecodeThread;
    private Surface mSurface;
    private videoMediaThread mVideoMediaThread;
    private startVideoThread mStartVideoThread;
    public String mName;
    public String mVideoWidth;
    public String mVideoHeight;
    public String mVideoState;
    private int mVideoDurationTime;
    /**
     * Set by the decode thread just before it waits on object, so the seek listener can tell the
     * thread is actually parked.
     */
    private boolean mVideoWait;
    /**
     * Monitor the decode thread waits on while paused; resuming and a successful seek call
     * notifyAll on it.
     */
    Object object = new Object();
    /**
     * Becomes true after the first decode pass with decoding enabled; seeks are ignored until
     * then.
     */
    private boolean mIsPlay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_back_play;
    }

    /**
     * Built while the activity is constructed on the main thread. Worker threads therefore reach
     * the UI through it.
     */
    private MyHandler mHandler = new MyHandler(BackPlayActivity.this);

    /**
     * Holds the activity weakly and drops a message once the activity has been collected.
     */
    private class MyHandler extends Handler {

        private final WeakReference<BackPlayActivity> mActivity;

        public MyHandler(BackPlayActivity activity) {
            mActivity = new WeakReference<BackPlayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BackPlayActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case MENU_HIDE:
                        isShowMenu(false);
                        break;
                    // Together with sendMsgResetHideMenu this makes the hide timer. An interaction
                    // removes the pending MENU_HIDE and sends MENU_HIDE_RESET, which queues a new
                    // MENU_HIDE 5 s later only if the title bar is visible.
                    case MENU_HIDE_RESET:
                        sendMsgHideMenu();
                        break;
                    case CURRENT_TIME:
                        // arg1 is a frame timestamp in ms and drives both the label and the seek
                        // bar, whose maximum is the clip length in ms.
                        String videoTime = VideoTools.msToMinutes(msg.arg1);
                        LogUtil.d("current:" + videoTime);
                        id_tv_current_time.setText(videoTime);
                        mSeekBar.setProgress(msg.arg1);
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features have to be requested before any content view is set, which is why this
        // runs ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Reads the clip path and the video size from the intent, derives the name and duration from
     * the file name, and routes touches on the bottom bar to the seek bar. Width and height stay
     * strings until the decoder is created.
     */
    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            mPath = intent.getStringExtra("path");
            mVideoWidth = intent.getStringExtra("width");
            mVideoHeight = intent.getStringExtra("height");
            // The duration comes only from the file name, so the path must follow the pattern
            // getVideoTotalTime parses or the parse throws.
            mVideoDuration = getVideoTotalTime(mPath);
            // The shown name is the text after the last slash; with no slash, lastIndexOf gives -1
            // and the whole path is used.
            mName = mPath.substring(mPath.lastIndexOf("/") + 1, mPath.length());
            id_tv_name.setText(mName);
        }

        // For example, a result of 105000 ms is turned into the total-time label by
        // VideoTools.msToMinutes.
        mVideoDurationTime = getVideoTotalTime(mPath);
        id_tv_total_time.setText(VideoTools.msToMinutes(mVideoDurationTime));
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        // Seek-bar units are milliseconds, the same units the CURRENT_TIME messages use for
        // progress.
        mSeekBar.setMax(mVideoDuration);

         /*底部布局触摸监听*/
        id_bottom_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /*有触摸事件时重置隐藏控制栏的Message*/
                sendMsgResetHideMenu();
                /*判断y坐标是否在拖动条范围内*/
                Rect rect = new Rect();
                mSeekBar.getHitRect(rect);
                // A touch counts if its y lies within 50 px above or below the seek bar's hit
                // rectangle. The event is then rebuilt at the bar's vertical centre, with x made
                // relative to the bar's left edge and clamped to [0, width]. For example, with
                // left 100 and width 600, a touch at x 750 gives 650, which is clamped to 600, so
                // the thumb jumps to the end.
                if (event.getY() >= (rect.top - 50) && event.getY() <= (rect.bottom + 50)) {
                    /*将x坐标限制在拖动条范围内*/
                    float y = rect.top + rect.height() / 2;
                    float x = event.getX() - rect.left;
                    if (x < 0) {
                        x = 0;
                    } else if (x > rect.width()) {
                        x = rect.width();
                    }
                    /*将点击位置的坐标转换为滑块可移到的坐标*/
                    MotionEvent event2 = MotionEvent.obtain(event.getDownTime(),
                            event.getEventTime(), event.getAction(), x, y,
                            event.getMetaState());
                    return mSeekBar.onTouchEvent(event2);
                } else {
                    return false;
                }
            }
        });

        // Controls start hidden; tapping the preview surface shows them.
        isShowMenu(false);
    }


    /**
     * Handles the back, preview and play/pause views; the click listeners set in the ViewBinder
     * deliver the calls.
     */
    @OnClick({R.id.id_img_back, R.id.id_sv_preview, R.id.id_switch_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_img_back:
                finish();
                break;
            case R.id.id_sv_preview:
                if (id_title_layout.getVisibility() == View.VISIBLE) {
                    isShowMenu(false);
                } else {
                    isShowMenu(true);
                }
                break;
            case R.id.id_switch_layout:
                sendMsgResetHideMenu();
                // The flag is flipped first. On resume, notifyAll wakes the decode thread waiting
                // on object. The icon shows play while paused and stop while playing.
                mPause = !mPause;
                if (mPause) {
                    id_img_switch.setBackgroundResource(R.drawable.music_item_play);
                } else {
                    id_img_switch.setBackgroundResource(R.drawable.music_item_stop);
                    synchronized (object) {
                        object.notifyAll();
                    }
                }
                // The same NET_PLAYBACK_PAUSE command is sent for both pause and resume. The reply
                // is read 300 ms later and discarded, all on a worker thread so the wait stays off
                // the UI thread.
                new Thread(){
                    @Override
                    public void run() {
                        AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.NET_PLAYBACK_PAUSE, "", 0);
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.NET_PLAYBACK_PAUSE);
                    }
                }.start();
                break;
        }
    }

    /*
    *
    * 显示或隐藏menu
    * */
    private void isShowMenu(boolean b) {
        // Showing also restarts the hide timer. Hiding cancels nothing, so a pending MENU_HIDE
        // simply hides again.
        if (b) {
            id_title_layout.setVisibility(View.VISIBLE);
            id_bottom_layout.setVisibility(View.VISIBLE);
            id_switch_layout.setVisibility(View.VISIBLE);
            sendMsgResetHideMenu();
        } else {
            id_title_layout.setVisibility(View.GONE);
            id_bottom_layout.setVisibility(View.GONE);
            id_switch_layout.setVisibility(View.GONE);
        }
    }

    /*
    *
    * 发送隐藏消息
    * */
    private void sendMsgHideMenu() {
        // Schedules a hide only while the bars are visible, so resets that arrive while they are
        // hidden do nothing.
        if (id_title_layout.getVisibility() == View.VISIBLE) {
            mHandler.sendEmptyMessageDelayed(MENU_HIDE, MENU_HIDE_DEFAULT_TIME);
        } else {
            return;
        }
    }

    /*
    *
    * 恢复隐藏消息
    *
    * **/
    private void sendMsgResetHideMenu() {
        // The pending hide is removed first; otherwise an earlier hide could fire before the
        // rescheduled one.
        mHandler.removeMessages(MENU_HIDE);
        mHandler.sendEmptyMessage(MENU_HIDE_RESET);
    }

    /*
   *
   * 播放进度改变
   *
   * **/
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            sendMsgResetHideMenu();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A seek is dropped while paused unless the decode thread is already parked, and
            // before the first decode pass. clearBuf stops decoding and discards queued frames;
            // SeekVideoThread sends the new position and turns decoding back on if it succeeds.
            if (mPause && !mVideoWait)
            //暂停状态不允许快进
            {
                return;
            } else {
                if (!mIsPlay) {
                    return;
                }
                clearBuf();
                final int progress = seekBar.getProgress();
                id_tv_current_time.setText(VideoTools.msToMinutes(progress));
                new SeekVideoThread(progress).start();
            }
        }
    };

    /*
    *
    * 清空缓冲区
    *
    * */
    private void clearBuf() {
        // The queue may be null between surfaceDestroyed and the next surfaceCreated, hence the
        // check.
        if (mRecordQueue != null) {
            mRecordQueue.clear();
        }
        mStartDecodeThread = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created at most once per start; onStop interrupts it and sets the field to null, so the
        // next onStart makes a fresh thread.
        if (mStartVideoThread == null) {
            mStartVideoThread = new startVideoThread();
            mStartVideoThread.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The surface callbacks create and destroy the queue, the decoder and the decode thread.
        id_sv_preview.getHolder().addCallback(mCallback);
        id_sv_preview.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        id_sv_preview.getHolder().setFormat(PixelFormat.TRANSPARENT); //translucent半透明 transparent透明
    }

    private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // A new queue replaces any earlier one each time. The decoder and decode thread are
            // only created if absent, and parseInt throws if the width or height extras aren't
            // numeric.
            mSurface = holder.getSurface();
            mRecordQueue = new ConcurrentLinkedQueue<>();
            if (mDvrDecode == null) {
                mDvrDecode = new dvrDecode();
                mDvrDecode.initVideoDecode(mSurface, Integer.parseInt(mVideoWidth), Integer.parseInt(mVideoHeight));
            }

            if (mVideoMediaThread == null) {
                mVideoMediaThread = new videoMediaThread();
                mVideoMediaThread.start();
            }

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Teardown runs in this order: stop the decode thread, release the decoder, drop the
            // queue, then close the socket. Closing the socket ends a read blocked in
            // startVideoStream. With the queue gone, startVideoThread then idles until a new
            // surface arrives.
            if (mVideoMediaThread != null) {
                mVideoMediaThread.interrupt();
                mVideoMediaThread = null;
            }

            if (mDvrDecode != null) {
                mDvrDecode.releaseVideoDecode();
                mDvrDecode = null;
            }

            if (mRecordQueue != null) {
                mRecordQueue.clear();
                mRecordQueue = null;
            }
            try {
                if (null != mSocket) {
                    mSocket.shutdownInput();
                    mSocket.shutdownOutput();
                    mSocket.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSocket = null;
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        stopRedProgressDialog();
        // Removes every pending hide, reset and time message, so none reaches the views after
        // pausing.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An interrupt only stops the outer loop at its next check; a blocking socket read is not
        // woken by it.
        if (mStartVideoThread != null) {
            mStartVideoThread.interrupt();
            mStartVideoThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The name is cut between the first '_' at index 1 or later and the first '.', then split on
     * '_' into a start stamp and an end stamp. In each stamp, chars 10 to 11 are minutes and chars
     * 12 to end are seconds. Example: "A_00000000000530_00000000000715.ts" gives 05:30 to 07:15.
     * Since 15 < 30, this becomes 06:75, then (6-5)*60+45 = 105 s, returned as 105000 ms. Hours
     * are not read; if the end minute is below the start minute, 60 is added.
     */
    private int getVideoTotalTime(String path) {
        String name = path.substring(path.lastIndexOf("/") + 1, path.length());
        String startTime = name.substring(name.indexOf('_', 1) + 1, name.indexOf("."));
        String[] split = startTime.split("_");
        int startMinute = Integer.parseInt(split[0].substring(10, split[0].length() - 2));
        int startSecond = Integer.parseInt(split[0].substring(12, split[0].length()));
        int endMinute = Integer.parseInt(split[1].substring(10, split[1].length() - 2));
        int endSecond = Integer.parseInt(split[1].substring(12, split[1].length()));

        if (endSecond < startSecond) {
            endSecond += 60;
            endMinute -= 1;
        }
        if (endMinute < startMinute) {
            endMinute += 60;
        }
        return ((endMinute - startMinute) * 60 + (endSecond - startSecond)) * 1000;
    }

    /**
     * The constructor runs on the caller's thread, so the progress dialog shows before the request
     * starts.
     */
    class SeekVideoThread extends Thread {
        private String result;
        private int progress = 0;

        public SeekVideoThread(int progress) {
            startRedProgressDialog();
            this.progress = progress;
        }

        @Override
        public void run() {
            try {
                // The command carries the path, ':' and whole seconds; for example, progress 95500
                // sends ":95". The loop stops on reply "8" or "9" or after i == 3, so at most four
                // attempts run. Only "8" counts as success below; "9" stops retrying but still
                // ends in the failure toast.
                for (int i = 0; i < 5; i++) {
                    AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.NET_PLAYBACK_SEEK, mPath + ":" + progress / 1000, 0);
                    Thread.sleep(300);
                    result = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.NET_PLAYBACK_SEEK);
                    if (result != null && (result.equals("8") || result.equals("9"))) {
                        break;
                    } else if (i == 3) {
                        break;
                    }
                }

                BackPlayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ((result != null) && (result.equals("8"))) {
                            // After success it waits 1 s on the UI thread. It then discards frames
                            // queued before the seek, re-enables decoding, and if paused restores
                            // the stop icon and wakes the decode thread with the pause flags reset
                            // under the lock.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    clearBuf();
                                    mStartDecodeThread = true;
                                    if (mPause) {
                                        id_img_switch.setBackgroundResource(R.drawable.music_item_stop);
                                        synchronized (object) {
                                            object.notifyAll();
                                            mPause = false;
                                            mVideoWait = false;
                                        }
                                    }
                                }
                            }, 1000);
                        } else {
                            showToast(getString(R.string.back_play_get_fail));
                        }
                        stopRedProgressDialog();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The constructor shows the progress dialog on the UI thread; it is dismissed once a frame has
     * been handed to the decoder.
     */
    class videoMediaThread extends Thread {
        videoMediaThread() {
            startRedProgressDialog();
        }

        @Override
        public void run() {

            byte[] tsByte = new byte[8];
            byte[] typeByte = new byte[4];
            byte[] indexByte = new byte[4];

            long pre_pts = 0;
            try {
                while (!currentThread().isInterrupted()) {

                    // While paused, it marks mVideoWait and blocks on object until a resume or a
                    // successful seek notifies. An interrupt during the wait re-sets the interrupt
                    // flag so the loop ends.
                    if (mPause) {
                        synchronized (object) {
                            mVideoWait = true;
                            try {
                                object.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                currentThread().interrupt();
                            }
                        }
                    }
                    if ((mStartDecodeThread) && (mDvrDecode != null)) {
                        int queueSize = mRecordQueue.size();
                        int videoCnt = mRemainTime;
                        long start = System.currentTimeMillis();
                        final byte[] bytes = mRecordQueue.poll();
                        if (bytes != null && mDvrDecode != null) {
                            // Unpacks the 16-byte prefix written by startVideoStream: an 8-byte
                            // little-endian timestamp, a 4-byte type and a 4-byte index. The
                            // remainder is the payload given to the decoder.
                            System.arraycopy(bytes, 0, tsByte, 0, tsByte.length);
                            System.arraycopy(bytes, 8, typeByte, 0, typeByte.length);
                            System.arraycopy(bytes, 12, indexByte, 0, indexByte.length);
                            long pts = bytes2Long(tsByte);
                            long batchType = ByteToInt(typeByte, 0);
                            long batchIndex = ByteToInt(indexByte, 0);
                            byte[] data = new byte[bytes.length - 16];
                            System.arraycopy(bytes, 16, data, 0, data.length);

                            mDvrDecode.startVideoDecode(data, data.length);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stopRedProgressDialog();
                                }
                            });

                            // pre_pts holds the last reported time, and a progress message goes
                            // out only when the whole second increases. For example, 12999 then
                            // 13010 posts 13010. A backwards jump, as after a seek, just resets
                            // pre_pts without posting.
                            if (pre_pts == 0) {
                                pre_pts = pts;
                            }
                            if (pre_pts / 1000 > (pts / 1000)) {
                                pre_pts = pts;
                            }
                            if (pre_pts / 1000 < (pts / 1000)) {
                                pre_pts = pts;
                                LogUtil.d("p_pts=" + (int) (pre_pts / 1000));
                                /*发送拖动条进度*/
                                Message msg = Message.obtain();
                                msg.what = CURRENT_TIME;
                                msg.arg1 = (int) pre_pts;
                                mHandler.sendMessage(msg);
                            }
                            /*如果播放到结束，停止播放*/
                            if (pts / 1000 == mVideoDurationTime / 1000) {
                                mStartDecodeThread = false;
                                continue;
                            }
                            // A 32 ms delay per frame paces output at roughly 31 frames per
                            // second.
                            this.sleep(32);
                        }
                        // Set after any pass with decoding enabled, even when the poll found the
                        // queue empty.
                        mIsPlay = true;

                    } else {
                        // Idle wait while decoding is disabled or no decoder exists.
                        this.sleep(32);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each pass calls startVideoStream, which only does work when mSocket is null, until a surface
     * and queue exist and the thread is not interrupted.
     */
    class startVideoThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                while (!currentThread().isInterrupted()) {
                    if ((mSurface != null) && (mRecordQueue != null)) {
                        // alive is true unless the thread was already interrupted when the call
                        // was made.
                        startVideoStream(!currentThread().isInterrupted());
                    } else {
                        this.sleep(1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Connects once and then loops: it reads a 32-byte header, then a payload of the length the
     * header gives, and queues the repacked frame. The socket persists across calls until
     * surfaceDestroyed closes it and sets the field to null.
     */
    private void startVideoStream(boolean alive) {
        try {
            int realRecv = 0;
            if (mSocket == null) {
                mSocket = new Socket(AVAPIs.getInstance().IOCTL_GET_DeviceIp(), dstPort);
                OutputStream out = mSocket.getOutputStream();
                // Fixed eight-byte request written one byte at a time before the device starts
                // sending frames.
                byte[] byteData = new byte[8];
                byteData[0] = (byte) 0x53;
                byteData[1] = (byte) 0x5A;
                byteData[2] = (byte) 0x42;
                byteData[3] = (byte) 0x5A;
                byteData[4] = (byte) 0x00;
                byteData[5] = (byte) 0x00;
                byteData[6] = (byte) 0x00;
                byteData[7] = (byte) 0x00;
                out.write(byteData[0]);
                out.write(byteData[1]);
                out.write(byteData[2]);
                out.write(byteData[3]);
                out.write(byteData[4]);
                out.write(byteData[5]);
                out.write(byteData[6]);
                out.write(byteData[7]);
                out.flush();

                DataInputStream in = new DataInputStream(mSocket.getInputStream());
                byte[] buf = new byte[32];
                int recvSize = 0;

                int dataCnt = 0;
                int dataLen = 0;
                int batchType = 0;
                byte[] tts = new byte[8];
                int len = 0;
                // Partial reads are gathered until 32 bytes have arrived. With alive false, a
                // partial header is parsed anyway. Header fields are little-endian: payload length
                // at offset 4, frame count at 12, timestamp at 16 to 23, and type in byte 25.
                while ((len = in.read(buf, realRecv, buf.length - realRecv)) != -1) {
                    realRecv += len;
                    if (realRecv == buf.length) {
                        realRecv = 0;
                    } else if (alive) {
                        continue;
                    }
                    dataLen = ByteToInt(buf, 4);
                    dataCnt = ByteToInt(buf, 12);
                    batchType = (buf[25] & 0xFF);
                    System.arraycopy(buf, 16, tts, 0, 8);
                    long pts = bytes2Long(tts);
                    // The buffer starts at min(length, 64 KiB) and doubles each time it fills, up
                    // to the header's length. For example, length 200000 gives 65536, then 131072,
                    // then 200000. recvSize resets to 0 after each complete payload.
                    byte[] data = new byte[Math.min(dataLen, FRAME_BUFFER_INITIAL_SIZE)];
                    while ((len = in.read(data, recvSize, data.length - recvSize)) != -1) {
                        recvSize += len;
                        if (recvSize == data.length && data.length < dataLen) {
                            data = Arrays.copyOf(data, (int) Math.min((long) dataLen, 2L * data.length));
                            continue;
                        }
                        if (recvSize == data.length) {
                            recvSize = 0;
                            //**** //**** //**** 封包规则: 8字节时间戳 + 4字节媒体帧类型 + 4字节数据包序号 + 视频帧缓存
                            byte[] timeBytes = getBytesLong(pts);
                            byte[] typeBytes = getBytesInt(batchType);
                            byte[] indexBytes = getBytesInt(dataCnt);
                            byte[] b = byteMerger(timeBytes, typeBytes);
                            b = byteMerger(b, indexBytes);
                            b = byteMerger(b, data);
                            // One-byte payloads and type 0 frames are dropped. Type 7 frames are
                            // not queued but can still turn decoding on.
                            if (data.length != 1 && batchType != 0) {
                                if (batchType != 7) {
                                    mRecordQueue.add(b);
                                }
                                if (!mStartDecodeThread) {
                                    // Clips shorter than 6 s start decoding at once; longer ones
                                    // wait until 60 frames are buffered.
                                    if (getVideoTotalTime(mPath) / 1000 < 6) {
                                        if (mVideoDurationTime < 6) {
                                            mRemainTime = 0;
                                        }
                                        mStartDecodeThread = true;
                                    } else if ((mRecordQueue != null) && (mRecordQueue.size() >= 60)) {
                                        mStartDecodeThread = true;
                                    }
                                }
                            }
                        } else if (alive) {
                            continue;
                        }
                        // After a complete payload, control goes back to reading the next header.
                        break;
                    }
                    if (alive == false) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads four bytes little-endian, masking each byte so sign extension can't leak in. For
     * example, {0x10, 0x27, 0, 0} gives 10000.
     */
    private int ByteToInt(byte b[], int start) {
        int iOutcome = 0;
        byte bLoop;

        bLoop = b[start];
        iOutcome += (bLoop & 0xFF);

        bLoop = b[start + 1];
        iOutcome += (bLoop << 8) & 0xFF00;

        bLoop = b[start + 2];
        iOutcome += (bLoop << 16) & 0xFF0000;

        bLoop = b[start + 3];
        iOutcome += (bLoop << 24) & 0xFF000000;
        return iOutcome;
    }

    /**
     * Reads the first eight bytes as a little-endian long: it starts with byte 7 and shifts each
     * lower byte in. For example, {0xE8, 0x03, 0, 0, 0, 0, 0, 0} gives 1000.
     */
    public long bytes2Long(byte[] bytes) {
        long addr = bytes[8 - 1] & 0xFF;
        for (int i = 8 - 1; i > 0; i--) {
            addr <<= 8;
            addr |= (bytes[i - 1] & 0xFF);
        }
        return addr;
    }


    /**
     * Inverse of bytes2Long: it writes the value least significant byte first, so the two
     * round-trip.
     */
    private byte[] getBytesLong(long res) {
        byte[] targets = new byte[8];
        targets[0] = (byte) (res & 0xff);//最低位
        targets[1] = (byte) ((res >> 8) & 0xff);//次低位
        targets[2] = (byte) ((res >> 16) & 0xff);
        targets[3] = (byte) ((res >> 24) & 0xff);
        targets[4] = (byte) ((res >> 32) & 0xff);
        targets[5] = (byte) ((res >> 40) & 0xff);
        targets[6] = (byte) ((res >> 48) & 0xff);
        targets[7] = (byte) ((res >> 56) & 0xff);
        return targets;
    }

    /**
     * Inverse of ByteToInt, in the same low-to-high byte order.
     */
    private byte[] getBytesInt(int value) {
        byte[] buf = new byte[4];
        //由低位到高位
        buf[0] = (byte) (value & 0xff);
        buf[1] = (byte) ((value >> 8) & 0xff);
        buf[2] = (byte) ((value >> 16) & 0xff);
        buf[3] = (byte) ((value >> 24) & 0xff);
        return buf;
    }

    /**
     * 合并byte[]数组 （不改变原数组）
     *
     * @return 合并后的数组
     */
    public byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
        // The result length is the sum of both inputs. startVideoStream chains three calls: 8 + 4,
        // then + 4, then + the payload.
        byte[] byte_3 = new byte[byte_1.length + byte_2.length];
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);
        return byte_3;
    }

}
