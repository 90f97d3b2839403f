/*
 * Connects to a camera device while the screen is showing and moves on to LiveActivity once the
 * device returns its status. onResume starts a DevConnectStateThread. That thread runs the
 * progress animation, adds the device through AVAPIs and polls its state. It then requests the
 * status string, stores the parsed fields in a dvrConfig on App through dataParse, and sends the
 * current system time to the device. onPause stops the polling through a volatile flag and drops
 * the thread, so a later onResume starts a new one. Each failure path finishes the activity, most
 * of them with a toast.
 */
package com.oblator.lenovodvr.re.hr03;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.samntd.dvrlinker.device.tool.AVAPIs;
import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.orhanobut.logger.Logger;

public class LinkCameraActivity extends BaseActivity {
    private static final String TAG = "LinkCameraActivity";
    @Bind(R.id.iv_wait_progress)
    ImageView iv_wait_progress;
    @Bind(R.id.tv_link_state)
    TextView tv_link_state;
    /**
     * Non-null only between an onResume that started a thread and the next onPause, which sets it
     * back to null.
     */
    private DevConnectStateThread mDevConnectStateThread;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops a second onResume without an onPause in between from starting a
        // second thread.
        if (mDevConnectStateThread == null) {
            mDevConnectStateThread = new DevConnectStateThread();
            mDevConnectStateThread.start();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDevConnectStateThread != null) {
            // This only clears the flag and does not interrupt the thread. The flag is checked
            // only inside the state-polling loop, so once the status phase has begun, the thread
            // runs to its end.
            mDevConnectStateThread.stopDevConnectStateThread();
            mDevConnectStateThread = null;
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_link_camera;
    }

    @Override
    protected void initView() {


    }


    class DevConnectStateThread extends Thread {
        private int linkSte;
        private boolean isSuccess;
        private String recvRet;
        /**
         * volatile so that the write made by onPause on the main thread is seen by the polling
         * loop on this thread.
         */
        private volatile boolean isrun;

        DevConnectStateThread() {
            // The constructor runs from onResume on the main thread, so the animation is started
            // on the UI thread. A background that is not an AnimationDrawable throws
            // ClassCastException here.
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_wait_progress.getBackground();
            animationDrawable.start();
            isrun = true;
        }

        public void stopDevConnectStateThread() {
            isrun = false;
        }

        @Override
        public void run() {
            super.run();
            try {
                AVAPIs.getInstance().Add_Device(AVAPIs.DEVICE_ID);
                int i;
                // Makes at most six state checks (i from 0 to 5), sleeping 200 ms after each
                // failed one, so up to about 1.2 s of waiting. A state of 1 counts as connected.
                for (i = 0; i <= 5; i++) {

                    if (isrun) {
                        //查询连接的状态
                        linkSte = AVAPIs.getInstance().GetDeviceState(AVAPIs.DEVICE_ID);
                        Logger.d("linkSte:" + linkSte);
                        if (linkSte == 1) {
                            isSuccess = true;
                            break;
                        } else {
                            Thread.sleep(200);
                        }
                    } else {
                        break;
                    }
                }

                // 连接成功后，读取录像端的时间和一些配置信息，再同步系统时间到录像端
                if (isSuccess) {
                    // 读取状态最多5次，重新计数
                    for (i = 0; i < 5; i++) {
                        // Each attempt sends a status request, waits 200 ms and then reads the
                        // reply. An empty reply moves on to the next of the five attempts.
                        AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.DEVICE_STATUS_GET, "", 0);
                        Thread.sleep(200);
                        recvRet = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.DEVICE_STATUS_GET);
                        LogUtil.d("recvRet:" + recvRet);
                        if (TextUtils.isEmpty(recvRet)) {
                            continue;
                        } else {
                            // Only a reply containing both ':' and '-' is taken as a valid status
                            // string. Any other non-empty reply is also retried.
                            if (recvRet.contains(":") && recvRet.contains("-")) {

                                dataParse(recvRet);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_link_state.setText("正在或者设备信息");
                                    }
                                });

                                // The time sync runs after the parse. Its result only changes the
                                // status text; it does not decide whether LiveActivity is opened
                                // below.
                                AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.DATE_TIME_SET, App.getInstance().getSystemTime(), 0);
                                Thread.sleep(200);
                                final String result = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.DATE_TIME_SET);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result.equals("0")) {
                                            isSuccess = true;
                                            tv_link_state.setText("同步系统时间成功");

                                        } else {
                                            tv_link_state.setText("同步系统时间失败");

                                        }
                                    }
                                });

                                break;
                            }
                        }

                    }

                    // recvRet holds the last reply read. If the attempts end on an empty reply, or
                    // on one without ':' or '-', the activity shows the failure toast and finishes
                    // without opening LiveActivity.
                    if (TextUtils.isEmpty(recvRet)) {
                        showToast("读取设备信息失败");
                        finish();

                    } else {
                        if (recvRet.contains(":") && recvRet.contains("-")) {
                            startActivity(LiveActivity.class);
                            finish();
                        } else {
                            showToast("读取设备信息失败");
                            finish();
                        }
                    }
                } else {
                    // Reached when the device never reported state 1 or onPause stopped the
                    // polling. The activity finishes without a message.
                    finish();
                }
            } catch (Exception e) {
                // Exceptions from the AVAPIs calls, from an interrupted sleep, or from dataParse's
                // number parsing and indexing all end here.
                e.printStackTrace();
                showToast("读取设备信息失败");
                finish();
            }
        }
    }

    /**
     * Splits the status reply on commas and copies fields by fixed position into a new dvrConfig,
     * then hands it to App. Indexes 1 and 8 are skipped and 14 is the highest one read, so the
     * reply needs at least 15 fields. For example, a reply with 10 fields throws at status[10],
     * and run's catch turns that into the failure toast.
     */
    private void dataParse(String result) {
        // Repeats run's ':' and '-' check, so a call with any other text changes nothing.
        if (!TextUtils.isEmpty(result) && result.contains(":") && result.contains("-")) {
            dvrConfig dvrConfig = new dvrConfig(this);

            String[] status = result.split(",");

            dvrConfig.setDvrResolution(Integer.parseInt(status[0]));
            dvrConfig.setDvrVideoDurate(Integer.parseInt(status[2]));
            dvrConfig.setDvrOSD(Integer.parseInt(status[3]));
            dvrConfig.setDvrVoiceState(Integer.parseInt(status[4]));

            dvrConfig.setDvrGsensor(Integer.parseInt(status[5]));
            dvrConfig.setDvrVolume(Integer.parseInt(status[6]));
            // The TF capacity and G-sensor capacity are parsed as ints before being stored as
            // strings, so a non-numeric value still throws here.
            dvrConfig.setDvrTFCapacity(Integer.parseInt(status[7]) + "");
            dvrConfig.setDvrVersion(status[9]);

            dvrConfig.setDvrIP(status[10]);
            dvrConfig.setDvrWiFiName(status[11]);
            dvrConfig.setDvrFrequency(Integer.parseInt(status[12]));

            dvrConfig.setDvrGsensorCapacity(Integer.parseInt(status[13]) + "");
            dvrConfig.setDvrCVBS(Integer.parseInt(status[14]));
            App.getInstance().setDvrConfig(dvrConfig);
        }
    }
}
