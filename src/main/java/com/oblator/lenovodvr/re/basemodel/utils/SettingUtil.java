/*
 * Screen-metric helper; the width is read from the context's display metrics in raw pixels, not
 * dp.
 */
package com.oblator.lenovodvr.re.basemodel.utils;

import android.content.Context;

public class SettingUtil {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
