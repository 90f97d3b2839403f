/*
 * Settings screen for the connected recorder. initView fills a SetAdapter with two headed groups
 * of labelled rows. Row taps go through SetItemOnClick, which opens option or sub-screens by
 * label, asks before formatting the card, or sends a command; toggle changes arrive at OnCommand
 * instead. Each command runs on its own SetCmdThread, which sends it, waits, reads the reply and
 * then, on the UI thread, stores any toggled value in the dvrConfig, shows the result and
 * refreshes the list. The spinner starts when a thread is built and stops once its reply has been
 * handled.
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
import com.oblator.lenovodvr.re.hr03.adapter.SetAdapter;
import com.oblator.lenovodvr.re.hr03.utils.ThreadSleepUtils;

/**
 * 记录仪设置: the SetAdapter rows under their two headers. Option rows open SetCommonActivity, the
 * space and Wi-Fi password rows their screens; the toggles and the last rows send their command.
 */
public class SetActivity extends BaseActivity implements SetAdapter.CommandListener {
    @Bind(R.id.id_img_back)
    ImageView id_img_back;
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.id_lv_set_list)
    ListView id_lv_set_list;
    private SetAdapter mAdapter;
    /**
     * The stored recorder settings. OnCommand reads them to detect changes, and they are written
     * only after a confirmed command.
     */
    private dvrConfig mConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        mConfig = new dvrConfig(this);
        id_tv_title.setText(R.string.set_title);
        mAdapter = new SetAdapter(this);
        // SetAdapter matches rows by their text, so the rows are exactly its labels.
        mAdapter.addSeparatorItem(getString(R.string.video_and_audio));
        // Row order here is the display order. Changing a label's string also changes how taps on
        // that row are matched.
        for (int id : new int[]{R.string.video_resolution, R.string.video_segmentation,
                R.string.time_watermark, R.string.recording}) {
            mAdapter.addItem(getString(id));
        }
        mAdapter.addSeparatorItem(getString(R.string.setting_of_equipment));
        for (int id : new int[]{R.string.wifi_pwd, R.string.power_frequency, R.string.cvbs,
                R.string.space_title, R.string.gsensor, R.string.format_the_TF_card,
                R.string.synchronization_of_phone_time, R.string.restore_the_default_value,
                R.string.version_number}) {
            mAdapter.addItem(getString(id));
        }
        mAdapter.setCommandListener(this);
        id_lv_set_list.setAdapter(mAdapter);
        // Row taps are matched by label in SetItemOnClick; toggle changes come separately through
        // OnCommand, registered with setCommandListener above.
        id_lv_set_list.setOnItemClickListener(new SetItemOnClick());
    }

    @OnClick(R.id.id_img_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.id_img_back) {
            finish();
        }
    }

    /**
     * Opens the option list; "data" holds the labels in code order. SetCommonActivity comes back
     * with startThenKill, so this screen closes.
     */
    private void openOptions(String title, int item, int... labels) {
        // Labels are resolved in the order given, so index 0 is the first label passed; for
        // video_resolution that is resolution1080p.
        String[] data = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            data[i] = getString(labels[i]);
        }
        Intent intent = new Intent(this, SetCommonActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("item", item);
        intent.putExtra("data", data);
        startActivity(intent);
        finish();
    }

    private class SetItemOnClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A header, or a label with no branch below (the three toggles and the version
            // number), matches nothing, so a tap on it does nothing here.
            String name = (String) mAdapter.getItem(position);
            if (name.equals(getString(R.string.video_resolution))) {
                // The second argument is passed on unchanged as the "item" extra.
                openOptions(name, 1, R.string.resolution1080p, R.string.resolution720p, R.string.resolutionvga);
            } else if (name.equals(getString(R.string.video_segmentation))) {
                openOptions(name, 2, R.string.one_min, R.string.three_min, R.string.five_min);
            } else if (name.equals(getString(R.string.power_frequency))) {
                openOptions(name, 7, R.string.frequency_50, R.string.frequency_60);
            } else if (name.equals(getString(R.string.gsensor))) {
                openOptions(name, 9, R.string.close, R.string.low, R.string.middle, R.string.high);
            } else if (name.equals(getString(R.string.space_title))) {
                // Leaves this screen with startThenKill, like the option rows do.
                startThenKill(SpaceDistributionActivity.class);
            } else if (name.equals(getString(R.string.wifi_pwd))) {
                startThenKill(WiFiPwdActivity.class);
            } else if (name.equals(getString(R.string.format_the_TF_card))) {
                // Formatting is the only command behind a confirm dialog: cancel does nothing, and
                // ok sends the command and expects the reply "1".
                ShowMessageDialog(SetActivity.this, name, getString(R.string.set_format_confirm),
                        getString(R.string.ok), getString(R.string.cancel), new MessageCallBack() {
                            @Override
                            public void onMessageCallBackOK() {
                                new SetCmdThread(AVAPIs.NET_FORMAT_TF_CARD, "", "1").start();
                            }

                            @Override
                            public void onMessageCallBackNO() {
                            }
                        });
            } else if (name.equals(getString(R.string.synchronization_of_phone_time))) {
                // Sends the phone clock as text; unlike the other commands, success here is the
                // reply "0".
                new SetCmdThread(AVAPIs.DATE_TIME_SET, App.getInstance().getSystemTime(), "0").start();
            } else if (name.equals(getString(R.string.restore_the_default_value))) {
                // On success the thread also reads the recorder status again; see readSettings.
                new SetCmdThread(AVAPIs.NET_RESTORE_DEFAULT, "", "1").start();
            }
        }
    }

    /**
     * The time watermark, recording and CVBS toggles. A rebind sets a toggle to the stored state
     * and reports it again: only a change is sent.
     */
    @Override
    public void OnCommand(String command, boolean flag) {
        // Any label other than the first two falls to the CVBS branch.
        int cmd, now;
        if (command.equals(getString(R.string.time_watermark))) {
            cmd = AVAPIs.NET_SET_DEV_OSD;
            now = mConfig.getDvrOSD();
        } else if (command.equals(getString(R.string.recording))) {
            cmd = AVAPIs.NET_SET_DEV_VOICE;
            now = mConfig.getDvrVoiceState();
        } else {
            cmd = AVAPIs.NET_SET_DEV_CVBS;
            now = mConfig.getDvrCVBS();
        }
        // A stored value counts as on when it is non-zero. With flag true and getDvrOSD() at 0,
        // "1" is sent; with getDvrOSD() at 1, nothing is sent.
        if (flag != (now != 0)) {
            new SetCmdThread(cmd, flag ? "1" : "0", "1").start();
        }
    }

    /**
     * Sends one command and reads its reply 200 ms later; the reply ok is success. The stored
     * settings change only then, and the list is shown again from them (a failed toggle flips
     * back).
     */
    class SetCmdThread extends Thread {
        private int cmd;
        private String data;
        private String ok;
        private String recvRet;

        SetCmdThread(int cmd, String data, String ok) {
            // Runs on the thread that builds the command, so the spinner is requested before
            // start(); the thread's result handler stops it.
            startProgressDialog();
            this.cmd = cmd;
            this.data = data;
            this.ok = ok;
        }

        @Override
        public void run() {
            // Channel 0 is used for both the send and the receive, and the reply is read once,
            // after the fixed 200 ms pause.
            AVAPIs.getInstance().avSendIOCtrl(0, cmd, data, 0);
            ThreadSleepUtils.sleep(200);
            recvRet = AVAPIs.getInstance().avRecvIOCtrl(0, cmd);
            // Success is an exact string match against the ok value given at construction. A null
            // reply counts as failure, because equals is called on ok.
            final boolean success = ok.equals(recvRet);
            if (success && cmd == AVAPIs.NET_RESTORE_DEFAULT) {
                // Runs on this worker thread before the UI post, so the list refreshed below
                // already shows the restored values.
                readSettings();
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        if (cmd == AVAPIs.NET_SET_DEV_OSD) {
                            // For these three commands data is "1" or "0", as OnCommand builds it,
                            // so parseInt gets 1 or 0.
                            mConfig.setDvrOSD(Integer.parseInt(data));
                        } else if (cmd == AVAPIs.NET_SET_DEV_VOICE) {
                            mConfig.setDvrVoiceState(Integer.parseInt(data));
                        } else if (cmd == AVAPIs.NET_SET_DEV_CVBS) {
                            mConfig.setDvrCVBS(Integer.parseInt(data));
                        }
                        showToast(getString(R.string.set_success));
                    } else {
                        showToast(getString(R.string.set_failure));
                    }
                    mAdapter.notifyDataSetChanged();
                    // The spinner is stopped last, after the toast and the refresh.
                    stopProgressDialog();
                }
            });
        }
    }

    /**
     * After restoring the defaults: reads the status again and stores the settings this list shows
     * (the status fields as the connect reads them).
     */
    private void readSettings() {
        // Runs on the SetCmdThread worker, so the 200 ms sleep does not block the UI.
        AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.DEVICE_STATUS_GET, "", 0);
        ThreadSleepUtils.sleep(200);
        String recvRet = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.DEVICE_STATUS_GET);
        // A reply is parsed only when it is non-empty and contains both ":" and "-"; otherwise the
        // stored settings stay as they were.
        if (!TextUtils.isEmpty(recvRet) && recvRet.contains(":") && recvRet.contains("-")) {
            // Comma fields are taken by position: 0 to setDvrResolution, 2 to setDvrVideoDurate, 3
            // to setDvrOSD, 4 to setDvrVoiceState, 5 to setDvrGsensor, 12 to setDvrFrequency, 13
            // kept as text by setDvrGsensorCapacity, and 14 to setDvrCVBS. Fields 1 and 6 to 11
            // are unused. Since 14 is the highest index read, the reply must split into at least
            // 15 fields.
            String[] Arr = recvRet.split(",");
            mConfig.setDvrResolution(Integer.parseInt(Arr[0]));
            mConfig.setDvrVideoDurate(Integer.parseInt(Arr[2]));
            mConfig.setDvrOSD(Integer.parseInt(Arr[3]));
            mConfig.setDvrVoiceState(Integer.parseInt(Arr[4]));
            mConfig.setDvrGsensor(Integer.parseInt(Arr[5]));
            mConfig.setDvrFrequency(Integer.parseInt(Arr[12]));
            mConfig.setDvrGsensorCapacity(Arr[13]);
            mConfig.setDvrCVBS(Integer.parseInt(Arr[14]));
        }
    }
}
