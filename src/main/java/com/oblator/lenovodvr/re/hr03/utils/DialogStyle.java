package com.oblator.lenovodvr.re.hr03.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * A dialog showing the given layout in the given theme; a width or height of 0 keeps the
 * theme's size.
 */
public class DialogStyle extends Dialog {

    public DialogStyle(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sizes are in pixels. For example, width 600 and height 0 give a dialog 600 pixels wide
        // with the theme's height.
        if (width > 0) {
            params.width = width;
        }
        if (height > 0) {
            params.height = height;
        }
        // The changed attributes take effect only when they are set back on the window.
        getWindow().setAttributes(params);
    }
}
