package com.oblator.lenovodvr.re.hr03.ui.video;

/**
 * Static relay from the videos screen to its two tabs; each slot holds one callback, and setting a
 * new one (or null) replaces the previous.
 */
public class FragmentAction {
    /**
     * These are static: a slot keeps its callback, and whatever that callback refers to, until it
     * is set again.
     */
    private static GeneralCallback generalCallback;
    private static UrgencyCallback urgencyCallback;

    public interface GeneralCallback {
        void ActivityMode(boolean editModel);
    }

    public interface UrgencyCallback {
        void ActivityMode(boolean editModel);
    }

    /**
     * The last call wins; there is only one receiver per tab.
     */
    public static void setGeneralCallback(GeneralCallback c) {
        generalCallback = c;
    }

    public static void setUrgencyCallback(UrgencyCallback c) {
        urgencyCallback = c;
    }

    /**
     * Every send method is a no-op while its callback is unset.
     */
    public static void sendGeneralMode(boolean editModel) {
        if (null == generalCallback) {
            return;
        }
        generalCallback.ActivityMode(editModel);
    }

    public static void sendUrgencyMode(boolean editModel) {
        if (null == urgencyCallback) {
            return;
        }
        urgencyCallback.ActivityMode(editModel);
    }
}
