/*
 * Turns rotation angles delivered as messages into four direction codes and hands them to
 * ScreenAction, which passes them to its listener. Only messages whose what is 888 are acted on.
 */
package com.oblator.lenovodvr.re.hr03.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class ChangeOrientationHandler extends Handler {
    private Activity activity;

    public ChangeOrientationHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        int orientation = -1;
        switch (msg.what) {
            case 888:
                // arg1 为旋转角度，按区间换算成方向值
                orientation = msg.arg1;
                // Ranges are open at both ends, so angles of exactly 0, 45, 135, 225, 315 or 360,
                // and negative ones, produce no callback; 90 gives 0 and 180 gives 1.
                if (orientation > 45 && orientation < 135)
                    //横屏
                    ScreenAction.ActionDirection(0);
                else if (orientation > 135 && orientation < 225)
                    //竖屏
                    ScreenAction.ActionDirection(1);
                else if (orientation > 225 && orientation < 315)
                    //横屏
                    ScreenAction.ActionDirection(2);
                else if ((orientation > 315 && orientation < 360)
                        || (orientation > 0 && orientation < 45))
                    //竖屏
                    ScreenAction.ActionDirection(3);
                break;

            default:
                break;
        }

        super.handleMessage(msg);
    }
}
