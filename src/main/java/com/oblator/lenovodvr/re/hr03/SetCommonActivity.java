/*
 * Shows a list of options for one device setting, taking the title, a setting code and the option
 * labels from the launching Intent. Tapping a row starts a worker thread picked by that code, and
 * the thread turns the row position into a device value. If that value differs from the one held
 * in dvrConfig, the thread sends it over AVAPIs on channel 0, waits 200 ms and reads the reply.
 * Only a reply of exactly "1" stores the new value in dvrConfig and refreshes the list, after
 * which the progress dialog opened when the thread was built is closed from the UI thread. The
 * back image and the back key both hand SetActivity to startThenKill.
 */
package com.oblator.lenovodvr.re.hr03;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.samntd.dvrlinker.device.tool.AVAPIs;
import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.adapter.SetComAdapter;

public class SetCommonActivity extends BaseActivity{
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.id_img_set_back)
    ImageView id_img_set_back;
    @Bind(R.id.id_lv_set_conmon)
    ListView id_lv_set_conmon;
    private SetComAdapter mAdapter;
    private String[] mData;
    private int mItem;
    private String mTitle;
    /**
     * Holds the device settings that each worker thread compares against before sending and writes
     * after a successful reply.
     */
    private dvrConfig mConfig;

    @Override
    protected void initView() {
        mConfig = new dvrConfig(this);
        initData();
        id_tv_title.setText(mTitle);
        // Without a "data" array neither the adapter nor the row listener is set, so the list
        // stays empty and no worker thread can start; this also keeps mAdapter non-null whenever a
        // thread calls notifyDataSetChanged.
        if(mData != null){
            mAdapter = new SetComAdapter(this,mData,mItem);
            id_lv_set_conmon.setAdapter(mAdapter);
            id_lv_set_conmon.setOnItemClickListener(new ComItemOnClick());
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent != null){
            mTitle = intent.getStringExtra("title");
            // The default 0 matches no case in ComItemOnClick, so taps then do nothing.
            mItem = intent.getIntExtra("item", 0);
            mData = getIntent().getExtras().getStringArray("data");
        }
    }
    @OnClick(R.id.id_img_set_back)
    public void onViewClicked(View view) {
        if(view.getId()==R.id.id_img_set_back){
            startThenKill(SetActivity.class);
        }
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first, then SetActivity goes to startThenKill, the same
        // call the back image makes.
        super.onBackPressed();
        startThenKill(SetActivity.class);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_common;
    }

    private class ComItemOnClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The setting code chooses the thread and the tapped position becomes its input: 1
            // resolution, 2 video time, 7 frequency, 9 G-sensor; any other code ignores the tap.
            switch (mItem) {
                case 1:
                    new SetResolutionThread(position).start();
                    break;
                case 2:
                    new SetVideoTimeThread(position).start();
                    break;
                case 7:
                    new SetFrequencyThread(position).start();
                    break;
                case 9:
                    new SetGsensorThread(position).start();
                    break;
            }
        }
    }
    /**
     * Sends the tapped position as the G-sensor value, e.g. row 2 is sent as "2" and, on success,
     * stored as 2.
     */
    class SetGsensorThread extends Thread{
        private int enable = 0;
        String recvRet;
        SetGsensorThread(int enable){
            // The constructor runs on the UI thread inside onItemClick, so the dialog is showing
            // before run starts; both the unchanged-value path and the reply path of run close it
            // again.
            startProgressDialog();
            this.enable = enable;
        }

        @Override
        public void run() {
            // An unchanged value sends nothing, but the dialog still has to be closed, and from
            // the UI thread because run executes on the worker.
            if(enable==mConfig.getDvrGsensor()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                    }
                });
                return;
            }
            AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.NET_SET_DEV_G_SENSOR,""+ enable, 0);
            try {
                // Gives the device 200 ms to answer before the reply is read; an interruption is
                // only printed and the read still happens.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //获取设置返回值
            recvRet = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.NET_SET_DEV_G_SENSOR);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // TextUtils.isEmpty also covers a null reply, so a missing answer counts as
                    // failure and leaves dvrConfig unchanged.
                    if(!TextUtils.isEmpty(recvRet)&&recvRet.equals("1")){
                        mConfig.setDvrGsensor(enable);
                        mAdapter.notifyDataSetChanged();
                        showToast(getString(R.string.set_success));
                    }else{
                        showToast(getString(R.string.set_failure));
                    }
                    stopProgressDialog();
                }
            });
        }
    }
    /**
     * Maps row 0 to the text "50" with stored code 5 and row 1 to "60" with stored code 6; the
     * code, not the sent text, is what gets compared with and saved to dvrConfig.
     */
    class SetFrequencyThread extends Thread{
        private int enable = 0;
        private String recvRet;
        SetFrequencyThread(int enable){
            startProgressDialog();
            this.enable = enable;
        }

        @Override
        public void run() {
            String frequency = "";
            switch (enable){
                case 0:
                    frequency = 50+"";
                    break;
                case 1:
                    frequency = 60+"";
                    break;
            }
            // Any row other than 0 yields code 6, so e.g. row 1 compares 6 with getDvrFrequency
            // and, on success, saves 6.
            if(enable==0){
                enable = 5;
            }else{
                enable = 6;
            }
            if(enable==mConfig.getDvrFrequency()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                    }
                });
                return;
            }
            AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.NET_POWER_FREQUENCY,frequency, 0);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //获取设置返回值
            recvRet = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.NET_POWER_FREQUENCY);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(recvRet)&&recvRet.equals("1")){
                        mConfig.setDvrFrequency(enable);
                        mAdapter.notifyDataSetChanged();
                        showToast(getString(R.string.set_success));
                    }else{
                        showToast(getString(R.string.set_failure));
                    }
                    stopProgressDialog();
                }
            });
        }
    }
    /**
     * Maps rows 0, 1 and 2 to the values 1, 3 and 5, kept both as the text to send and as the
     * number compared with getDvrVideoDurate.
     */
    class SetVideoTimeThread extends Thread{
        private int enable;
        String mTimeVideo;
        String recvRet;
        SetVideoTimeThread(int enable){
            startProgressDialog();
            mTimeVideo = "";
            this.enable = enable;
        }
        @Override
        public void run() {
            // Logged before the mapping below, so enable here is still the row position.
            LogUtil.e("enable=" + enable + ",getDvrVideoDurate=" + mConfig.getDvrVideoDurate());
            switch (enable){
                case 0:
                    mTimeVideo ="1";
                    enable = 1;
                    break;
                case 1:
                    mTimeVideo ="3";
                    enable = 3;
                    break;
                case 2:
                    mTimeVideo ="5";
                    enable = 5;
                    break;
            }
            if(enable==mConfig.getDvrVideoDurate()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                    }
                });
                return;
            }
            AVAPIs.getInstance().avSendIOCtrl(0,AVAPIs.NET_SET_DEV_VIDEO_TIME,mTimeVideo, 0);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //获取设置返回值
            recvRet = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.NET_SET_DEV_VIDEO_TIME);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(recvRet)&&recvRet.equals("1")){
                        // Parses the sent text back to a number; for rows 0 to 2 this equals
                        // enable, e.g. row 1 stores 3.
                        mConfig.setDvrVideoDurate(Integer.parseInt(mTimeVideo));
                        mAdapter.notifyDataSetChanged();
                        showToast(getString(R.string.set_success_and_restart));
                    }else{
                        showToast(getString(R.string.set_failure));
                    }
                    stopProgressDialog();
                }
            });
        }
    }
    /**
     * Sends and stores the row position itself as the resolution value, with no mapping; its
     * success message is the same restart message the video time thread uses.
     */
    private class SetResolutionThread extends Thread{
        private int enable = 0;
        private String recvRet;
        SetResolutionThread(int enable){
            startProgressDialog();
            this.enable = enable;
        }

        @Override
        public void run() {
            if(enable == mConfig.getDvrResolution()){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                    }
                });
                return;
            }
            AVAPIs.getInstance().avSendIOCtrl(0,AVAPIs.SET_VIDEO_RESOLUTION ,""+ enable, 0);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            recvRet = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.SET_VIDEO_RESOLUTION);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(recvRet)&&recvRet.equals("1")){
                        mConfig.setDvrResolution(enable);
                        mAdapter.notifyDataSetChanged();
                        showToast(getString(R.string.set_success_and_restart));
                    }else{
                        showToast(getString(R.string.set_failure));
                    }
                    stopProgressDialog();
                }
            });
        }
    }
}
