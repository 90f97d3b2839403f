/*
 * Shows the device tab: a title, a row naming the phone's current network, and a connect action. A
 * connectivity receiver, active between onResume and onPause, keeps isWiFiConnection and mWiFiName
 * up to date and writes the label. Tapping the row on Wi-Fi asks the user to confirm. Confirming
 * starts DevConnectStateThread, which adds the device, polls its link state, reads its status,
 * stores the parsed settings in App, sends the phone's time and opens LiveActivity. Off Wi-Fi, the
 * tap only opens the system Wi-Fi picker.
 */
package com.oblator.lenovodvr.re.hr03.ui.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.samntd.dvrlinker.device.tool.AVAPIs;
import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.basemodel.base.BaseFragment;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.App;
import com.oblator.lenovodvr.re.hr03.LiveActivity;
import com.oblator.lenovodvr.re.hr03.R;
import com.oblator.lenovodvr.re.hr03.utils.AlertDialog;
import com.orhanobut.logger.Logger;

public class DevFragment extends BaseFragment {

    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.id_rl_connect)
    RelativeLayout id_rl_connect;
    @Bind(R.id.id_tv_wifi_name)
    TextView id_tv_wifi_name;
    /**
     * Written only by the broadcast receiver, and true only while the active network is Wi-Fi.
     */
    private boolean isWiFiConnection;
    /**
     * Holds the SSID on Wi-Fi, a 2G, 3G or 4G label on mobile, or the offline text; the confirm
     * dialog shows it.
     */
    private String mWiFiName;


    /**
     * Returns a fresh fragment on each call, not a shared one.
     */
    public static DevFragment getInstance() {
        return new DevFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dev;
    }

    @Override
    protected void initView() {
        id_tv_title.setText(getString(R.string.fragment_dev));
    }

    @Override
    protected void lazyFetchData() {

    }


    @OnClick(R.id.id_rl_connect)
    public void onViewClicked() {
        // Decided by the last connectivity broadcast; before any has arrived the flag is false and
        // the tap opens the Wi-Fi picker.
        if (isWiFiConnection) {
            String message = String.format(getResources().getString(R.string.current_wifi_name), mWiFiName);
            new AlertDialog(getActivity()).builder().setTitle(message).setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Confirming runs the connect sequence off the UI thread.
                    new DevConnectStateThread().start();
                }
            }).setDisConsistentButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }
            }).setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        } else {
            Intent intent = new Intent();
            intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
            startActivity(intent);
        }
    }

    class DevConnectStateThread extends Thread {
        private String recvRet;
        private int linkSte;
        private boolean isSuccess;

        /**
         * Shows the progress dialog on the thread that builds the object, which is the UI thread
         * when created from the click handler; each of the four outcomes in run hides it again.
         */
        DevConnectStateThread() {
            startProgressDialog();
        }

        @Override
        public void run() {
            super.run();
            try {
                // Adds the device before the polling below.
                AVAPIs.getInstance().Add_Device(AVAPIs.DEVICE_ID);
                int i = 0;
                // Checks at most six times (i from 0 to 5), 200 ms apart, so about 1.2 s in all; a
                // state of 1 counts as linked, and the loop also stops if the thread is
                // interrupted.
                for (; i <= 5 && !this.currentThread().isInterrupted(); i++) {
                    linkSte = AVAPIs.getInstance().GetDeviceState(AVAPIs.DEVICE_ID);
                    Logger.d("linkSte:" + linkSte);
                    if (linkSte == 1) {
                        isSuccess = true;
                        break;
                    }
                    // The sleep runs after every failed check, including the last one.
                    Thread.sleep(200);
                }

                if (isSuccess) {
                    // Up to five status reads, however many polls the link took.
                    for (i = 0; i < 5; i++) {
                        //getDvrConfig
                        AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.DEVICE_STATUS_GET, "", 0);
                        Thread.sleep(200);
                        recvRet = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.DEVICE_STATUS_GET);
                        LogUtil.e("recvRet:" + recvRet);
                        // A reply counts as valid only if it is non-empty and contains both ':'
                        // and '-'; only then are the settings parsed and the clock sent.
                        if (!TextUtils.isEmpty(recvRet) && recvRet.contains(":") && recvRet.contains("-")) {
                            dataParse(recvRet);
                            //set SystemTime
                            AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.DATE_TIME_SET, App.getInstance().getSystemTime(), 0);
                            Thread.sleep(200);
                            AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.DATE_TIME_SET);
                            break;
                        }
                    }

                    // Repeats the validity test because recvRet keeps the last reply, which is
                    // valid only if the loop ended with a break.
                    if (!TextUtils.isEmpty(recvRet) && recvRet.contains(":") && recvRet.contains("-")) {
                        // Dialog and toast work is posted to the UI thread, since this code runs
                        // on the worker thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stopProgressDialog();
                            }
                        });
                        // Opened only after a valid status reply has been parsed and the time
                        // sent.
                        startActivity(LiveActivity.class);

                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(getString(R.string.failed_read_dev_err));
                                stopProgressDialog();
                            }
                        });
                    }

                } else {

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.failed_read_dev_connect_fails));
                            stopProgressDialog();
                        }
                    });

                }

            } catch (Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.failed_read_dev_err));
                stopProgressDialog();
            }
        }
    }


    /**
     * 监听网络变化的广播接收器
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Each connectivity broadcast works out the flag and label again from the active network.
        @Override
        public void onReceive(Context context, Intent intent) {

            // 检查是否有网络连接
            String action = intent.getAction();

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();

                // With no active network, or one that is not available, the flag goes off and both
                // label and name are set to the offline text.
                if (info != null && info.isAvailable()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        isWiFiConnection = true;
                        mWiFiName = getWiFiName();
                        // The SSID is kept for the dialog and also shown in the label.
                        id_tv_wifi_name.setText(getWiFiName());
                    } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        isWiFiConnection = false;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        isWiFiConnection = false;
                        String tName = info.getSubtypeName();
                        // Maps the mobile subtype to a generation label; for example,
                        // NETWORK_TYPE_LTE gives 4G.
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                mWiFiName = "2G";
                                id_tv_wifi_name.setText("2G");
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                id_tv_wifi_name.setText("3G");
                                mWiFiName = "3G";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                id_tv_wifi_name.setText("4G");
                                mWiFiName = "4G";
                                break;
                            // Unknown subtypes fall back to the subtype name; if that names none
                            // of the three, the label and name keep their earlier values.
                            default:
                                // 三种3G制式
                                if (tName.equalsIgnoreCase("TD-SCDMA") || tName.equalsIgnoreCase("WCDMA") || tName.equalsIgnoreCase("CDMA2000")) {
                                    id_tv_wifi_name.setText("3G");
                                    mWiFiName = "3G";

                                }
                                break;
                        }
                    }
                } else {
                    isWiFiConnection = false;
                    id_tv_wifi_name.setText(getString(R.string.offline));
                    mWiFiName = getString(R.string.offline);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the label follows network changes only
        // while the fragment is resumed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBroadcastReceiver != null)
            getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Returns the SSID as WifiManager reports it, or an empty string if the lookup throws.
     */
    private String getWiFiName() {
        WifiInfo wifiInfo = null;
        try {
            // 获取WiFi连接的名称信息
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wifiInfo != null ? wifiInfo.getSSID() : "";
    }

    /**
     * Splits the reply on commas and reads fields 0, 2 to 7 and 9 to 14, skipping fields 1 and 8.
     * A reply with fewer than 15 fields, or with a non-number where an integer is read, throws,
     * and the thread's catch reports the failure.
     */
    private void dataParse(String recvRet) {
        if (!TextUtils.isEmpty(recvRet)
                && recvRet.contains(":")
                && recvRet.contains("-")) {
            dvrConfig dvrConfig = new dvrConfig(getContext());
            String[] Arr = recvRet.split(",");
            dvrConfig.setDvrResolution(Integer.parseInt(Arr[0]));
            dvrConfig.setDvrVideoDurate(Integer.parseInt(Arr[2]));
            dvrConfig.setDvrOSD(Integer.parseInt(Arr[3]));
            dvrConfig.setDvrVoiceState(Integer.parseInt(Arr[4]));
            dvrConfig.setDvrGsensor(Integer.parseInt(Arr[5]));
            dvrConfig.setDvrVolume(Integer.parseInt(Arr[6]));
            // Parsing and joining back to a string normalises the number, so a field of 064 is
            // stored as 64.
            dvrConfig.setDvrTFCapacity(Integer.parseInt(Arr[7]) + "");
            dvrConfig.setDvrVersion(Arr[9]);
            dvrConfig.setDvrIP(Arr[10]);
            dvrConfig.setDvrWiFiName(Arr[11]);
            dvrConfig.setDvrFrequency(Integer.parseInt(Arr[12]));
            LogUtil.e("setDvrGsensorCapacity=" + Arr[13]);
            dvrConfig.setDvrGsensorCapacity(Arr[13] + "");
            dvrConfig.setDvrCVBS(Integer.parseInt(Arr[14]));
            App.getInstance().setDvrConfig(dvrConfig);
        }
    }
}
