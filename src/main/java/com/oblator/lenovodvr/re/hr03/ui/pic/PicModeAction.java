/*
 * Relays delete and select-all commands to a single listener held in a static field. The latest
 * setPicModeListener call replaces any earlier listener, and commands sent while no listener is
 * set are ignored.
 */
package com.oblator.lenovodvr.re.hr03.ui.pic;

public class PicModeAction {
    private static PicModeListener listener;

    public static void setPicModeListener(PicModeListener listener) {
        PicModeAction.listener = listener;
    }

    public static void ActionDelPic(){
        if(listener == null){
            return;
        }
        listener.delPic();
    }

    public static void ActionSelectPic(boolean select){
        if(listener == null){
            return;
        }
        listener.selectPic(select);
    }

    public interface PicModeListener {

        void delPic();

        void selectPic(boolean select);
    }
}
