/*
 * Wraps one MediaPlayer at a time and ties it to the SurfaceView's holder. play releases any old
 * player, then builds a new one with this object as its prepared, completion and error listener
 * and prepares it asynchronously; onPrepared then starts playback. The surface callbacks keep
 * surfaceHolder current, so a player made before the surface exists is attached when the surface
 * is created and detached when it is destroyed. Control calls do nothing without a player, and
 * state changes go to the optional listener.
 */
package com.oblator.lenovodvr.re.hr03.ijkplayer.common;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.oblator.lenovodvr.re.hr03.R;

import java.io.IOException;

/**
 * Video player over the platform's MediaPlayer. It draws into the SurfaceView id_player_view of the
 * activity's layout (inside activity_player's preview area). Times are in milliseconds.
 */
public class PlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, SurfaceHolder.Callback {

    /**
     * Called in playback order: onLoading when play begins, onPlay once the video is prepared and
     * started, onComplete at the end, and onError when the player reports an error.
     */
    public interface PlayerStateListener {
        void onComplete();

        void onError();

        void onLoading();

        void onPlay();
    }

    private final Activity activity;
    private final SurfaceView surfaceView;
    /**
     * null until surfaceCreated runs and again after surfaceDestroyed.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * null before the first play and after stop; each method checks it before use.
     */
    private MediaPlayer mediaPlayer;
    private PlayerStateListener playerStateListener;

    public PlayerManager(Activity activity) {
        this.activity = activity;
        surfaceView = (SurfaceView) activity.findViewById(R.id.id_player_view);
        surfaceView.getHolder().addCallback(this);
    }

    /**
     * "W:H", e.g. "16:9": the picture is shown at that ratio across the screen width.
     */
    public void setScaleType(String scaleType) {
        // The text must be two integers with a nonzero first part, or parsing or division throws.
        // For example, "16:9" on a 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
        String[] ratio = scaleType.split(":");
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.height = activity.getResources().getDisplayMetrics().widthPixels
                * Integer.parseInt(ratio[1]) / Integer.parseInt(ratio[0]);
        surfaceView.setLayoutParams(params);
    }

    public void playInFullScreen(boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setPlayerStateListener(PlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    /**
     * Releases any earlier video, opens this one and starts it once it is prepared (onPlay).
     */
    public void play(String path) throws IOException {
        // Calling stop first means at most one MediaPlayer is held, so a second play releases the
        // first player.
        stop();
        if (playerStateListener != null) {
            playerStateListener.onLoading();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // When the surface is not ready yet, surfaceCreated attaches it later.
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        // An IOException for a path that cannot be opened propagates to the caller.
        mediaPlayer.setDataSource(path);
        // Returns at once; playback starts from onPrepared.
        mediaPlayer.prepareAsync();
    }

    public boolean isPlaying() {
        // Copied to a local for the same reason as in getCurrentPosition.
        MediaPlayer mp = mediaPlayer;
        return mp != null && mp.isPlaying();
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Releases the player; play opens a new one.
     */
    public void stop() {
        if (mediaPlayer != null) {
            // The field is cleared before release, so later reads get null and the 0 or false
            // fallbacks.
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            mp.release();
        }
    }

    public void seekTo(int ms) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(ms);
        }
    }

    public int getDuration() {
        MediaPlayer mp = mediaPlayer;
        return mp == null ? 0 : mp.getDuration();
    }

    /**
     * Read from timer and worker threads, so the field is read once.
     */
    public int getCurrentPosition() {
        MediaPlayer mp = mediaPlayer;
        return mp == null ? 0 : mp.getCurrentPosition();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starting here means playback begins as soon as preparation ends, with no further call
        // needed from the listener.
        mp.start();
        if (playerStateListener != null) {
            playerStateListener.onPlay();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playerStateListener != null) {
            playerStateListener.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (playerStateListener != null) {
            playerStateListener.onError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            // A player created before the surface existed gets its display here.
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaPlayer != null) {
            // Only the display is detached; the player keeps its state, and surfaceCreated
            // attaches it again.
            mediaPlayer.setDisplay(null);
        }
    }
}
