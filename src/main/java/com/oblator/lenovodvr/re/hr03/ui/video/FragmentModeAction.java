package com.oblator.lenovodvr.re.hr03.ui.video;

/**
 * Static relay from the two video tabs back to the videos screen (a list changed); each slot holds
 * one callback, and setting a new one replaces the previous.
 */
public class FragmentModeAction {
    /**
     * These are static: a slot keeps its callback, and whatever that callback refers to, until it
     * is set again. Nothing in this class clears a slot.
     */
    private static FragmentVideoCallback fragmentVideoCallback;
    private static FragmentUrgVideoCallback fragmentUrgVideoCallback;

    public interface FragmentVideoCallback {
        void refreshList();
    }

    public interface FragmentUrgVideoCallback {
        void refreshUrgList();
    }

    /**
     * The last call wins, so a newer tab instance takes over as the only target.
     */
    public static void setFragmentVideoCallback(FragmentVideoCallback c) {
        fragmentVideoCallback = c;
    }

    public static void setFragmentUrgVideoCallback(FragmentUrgVideoCallback c) {
        fragmentUrgVideoCallback = c;
    }

    /**
     * Every Action method is a no-op while its callback is unset.
     */
    public static void ActionFragmentVideo() {
        if (null == fragmentVideoCallback) {
            return;
        }
        fragmentVideoCallback.refreshList();
    }

    public static void ActionFragmentUrgVideo() {
        if (null == fragmentUrgVideoCallback) {
            return;
        }
        fragmentUrgVideoCallback.refreshUrgList();
    }
}
