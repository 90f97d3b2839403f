package com.oblator.lenovodvr.re.hr03.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.Locale;

public class VideoTools {
    /**
     * A playback time as "mm:ss", e.g. 75000 gives "01:15"; minutes go past 59 for long clips.
     */
    public static String msToMinutes(int ms) {
        // Integer division drops the leftover milliseconds, so 75999 also gives "01:15".
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The frame at timeMs of the video file, or null when it cannot be read.
     */
    public static Bitmap getBitmapsFromVideo(String path, int timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The retriever takes microseconds, hence × 1000 as a long. CLOSEST_SYNC gives the
            // nearest sync frame, not the exact time.
            return retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The release is in finally, so the retriever is freed on both the frame path and the
            // null path.
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
