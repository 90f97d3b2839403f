/*
 * A single static slot relays direction codes from ChangeOrientationHandler to one listener, and
 * ActionDirection drops codes while none is set.
 */
package com.oblator.lenovodvr.re.hr03.utils;

public class ScreenAction {

    private static ScreenListen mListen;

    /**
     * 0、2:横屏 1、3:竖屏
     */
    public interface ScreenListen {
        void directionCallback(int direction);
    }


    public static void setScreenListen(ScreenListen listen) {
        mListen = listen;
    }

    public static void ActionDirection(int direction) {
        if (null != mListen) {
            mListen.directionCallback(direction);
        }
    }
}
