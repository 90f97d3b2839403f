/*
 * Static relay that lets one component trigger delete and select actions on whichever listeners
 * were last registered, without holding references to them itself. Each of the three listener
 * slots holds at most one receiver, and setting a new one replaces the old. Each Action method
 * does nothing while its slot is null, so calls made before registration are dropped.
 */
package com.oblator.lenovodvr.re.hr03.ui.video;

public class VideoModeAction {
    /**
     * Shared slot for the general-video actions, read by both ActionDelVideo and
     * ActionSelectVideo.
     */
    private static VideoModeListener listener;
    private static UrgencyVideoModeListener urgencyVideoModeListener;
    private static VideoFragmentListener videoFragmentListener;

    public interface VideoModeListener {
        void delVideo();

        void selectVideo(boolean selected);
    }
    public interface VideoFragmentListener {
        void VideoFragmentDelVideo();
    }


    public interface UrgencyVideoModeListener {
        void UrgencydelVideo();

        void UrgencyselectVideo(boolean selected);
    }

    public static void setVideoModeListener(VideoModeListener l) {
        listener = l;
    }

    public static void setUrgencyVideoModeListener(UrgencyVideoModeListener l) {
        urgencyVideoModeListener = l;
    }
    public static void setVideoFragmentListener(VideoFragmentListener l) {
        videoFragmentListener = l;
    }


    /**
     * The null check makes this a no-op before setVideoFragmentListener runs or after it is given
     * null.
     */
    public static void ActionVideoFragmentDelVideo() {
        if (null == videoFragmentListener) {
            return;
        }
        videoFragmentListener.VideoFragmentDelVideo();
    }

    public static void ActionDelVideo() {
        if (null == listener) {
            return;
        }
        listener.delVideo();
    }

    /**
     * The selected flag is forwarded unchanged, so true here reaches the listener as
     * selectVideo(true).
     */
    public static void ActionSelectVideo(boolean selected) {
        if (null == listener) {
            return;
        }
        listener.selectVideo(selected);
    }

    public static void ActionUrgencyDelVideo() {
        if (null == urgencyVideoModeListener) {
            return;
        }
        urgencyVideoModeListener.UrgencydelVideo();
    }

    public static void ActionUrgencySelectVideo(boolean selected) {
        if (null == urgencyVideoModeListener) {
            return;
        }
        urgencyVideoModeListener.UrgencyselectVideo(selected);
    }
}
