package com.oblator.lenovodvr.re.hr03.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi helper of a screen; it holds the application's WifiManager, not the screen.
 */
public class LinkWifi {
    private WifiManager wifiManager;

    public LinkWifi(Context context) {
        // The application context, so the screen can be freed while this helper lives on.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
