/*
 * Shows a strip of thumbnails for one video, lets the user pick a time range by tapping two of
 * them, and writes that range to a new file. initView sets the duration and the full-clip range,
 * then starts FrameThread, which decodes frames in the background and hands each one to the UI
 * thread. There it is added to both mFrames and the adapter. Taps read frame times from mFrames
 * through onFrameClick into setRange. save hands the current range to a worker thread that runs
 * copyRange with MediaExtractor and MediaMuxer, then reports back on the UI thread.
 */
package com.oblator.lenovodvr.re.hr03;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.hr03.adapter.VideoEditAdapter;
import com.oblator.lenovodvr.re.hr03.bean.VideoEditInfo;
import com.oblator.lenovodvr.re.hr03.utils.VideoTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Clip editor for the video in "path" ("duration" in ms, 0 when the player never started it).
 * The strip shows a frame every tenth of the clip, saved as JPEG in the cache folder. A first tap
 * on the strip starts a range at that frame, a second tap ends it with the other frame; save
 * copies the range into a new mp4 in the video album.
 */
public class VideoEditActivity extends BaseActivity {
    /**
     * Also sets each thumbnail to a tenth of the screen width, and sets the extra tenth of the
     * clip that setRange adds to the end.
     */
    private static final int FRAME_COUNT = 10;
    private String mPath;
    private int mDuration;
    private long mStartMs, mEndMs;
    /**
     * Time in ms of the first tap of a pair, or -1 when the next tap starts a new pair.
     */
    private long mFirstTime = -1;
    /**
     * Filled and read only on the UI thread, in the order FrameThread delivers frames;
     * onFrameClick indexes it by the tapped strip position.
     */
    private final List<VideoEditInfo> mFrames = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private TextView mTvRange;
    private VideoEditAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    @Override
    protected void initView() {
        mPath = getIntent().getStringExtra("path");
        mDuration = getIntent().getIntExtra("duration", 0);
        // A missing or non-positive extra falls back to the file's metadata. If that also fails,
        // the duration stays 0, the range is 0 to 0 and all ten grabs ask for time 0.
        if (mDuration <= 0) {
            mDuration = readDuration(mPath);
        }
        ((TextView) findViewById(R.id.id_tv_name)).setText(new File(mPath).getName());
        mTvRange = (TextView) findViewById(R.id.id_tv_range);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_rv_frames);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each item is a tenth of the screen width so ten thumbnails span it; for example, 1080 px
        // gives 108 px items.
        mAdapter = new VideoEditAdapter(this, getResources().getDisplayMetrics().widthPixels / FRAME_COUNT);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The listener is set on every attach, so views recycled for other positions still
                // get one. The position is read at click time rather than captured here.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFrameClick(mRecyclerView.getChildAdapterPosition(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        findViewById(R.id.id_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.id_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // With toMs equal to mDuration, the min in setRange cuts the extra tenth back, so the
        // first range is the whole clip.
        setRange(0, mDuration);
        new FrameThread().start();
    }

    private static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A null or non-numeric duration makes parseInt throw NumberFormatException, a
            // RuntimeException, so this returns 0 just as a failed setDataSource does.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release runs on both paths, and its own exception is swallowed so it cannot
                // replace the value being returned.
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    private void onFrameClick(int position) {
        // NO_POSITION comes back when the view has no adapter position yet, for example while a
        // layout is pending.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        long time = mFrames.get(position).time;
        // Example with a 60000 ms clip, which has frames every 6000 ms: tapping 12000 sets 12000
        // to 18000; tapping 30000 next sets 12000 to 36000 and clears mFirstTime, so the following
        // tap starts a new pair.
        if (mFirstTime < 0) {
            mFirstTime = time;
            setRange(time, time);
        } else {
            // min and max allow the second tap to lie before the first; tapping the same frame
            // twice keeps a single tenth.
            setRange(Math.min(mFirstTime, time), Math.max(mFirstTime, time));
            mFirstTime = -1;
        }
    }

    /**
     * From the start of the first chosen frame to the end of the tenth the last one begins.
     */
    private void setRange(long fromMs, long toMs) {
        mStartMs = fromMs;
        // Clipped to mDuration, so the last frame's range ends at the clip's end: 54000 + 6000 =
        // 60000. Both times are at most mDuration, an int, so the int casts below do not overflow.
        mEndMs = Math.min(toMs + mDuration / FRAME_COUNT, mDuration);
        mTvRange.setText(getString(R.string.video_edit_range,
                VideoTools.msToMinutes((int) mStartMs), VideoTools.msToMinutes((int) mEndMs)));
    }

    /**
     * Grabs the frames off the UI thread and adds each to the strip as it is saved.
     */
    class FrameThread extends Thread {
        @Override
        public void run() {
            String name = new File(mPath).getName();
            // isFinishing is checked before each grab, so leaving the screen stops further
            // decoding, although a grab already under way still finishes.
            for (int i = 0; i < FRAME_COUNT && !isFinishing(); i++) {
                // Computed in long so that mDuration * i cannot overflow an int; for example,
                // 60000 ms and i = 3 give 18000.
                long time = (long) mDuration * i / FRAME_COUNT;
                Bitmap bitmap = VideoTools.getBitmapsFromVideo(mPath, (int) time);
                // A failed grab is skipped and the strip ends up with fewer than ten frames.
                // Nothing is added for that grab, so mFrames and the strip stay in step.
                if (bitmap == null) {
                    continue;
                }
                // Named by video name and time, so opening the same video again writes over the
                // same cache files.
                File file = new File(getCacheDir(), name + "_" + time + ".jpg");
                try {
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                }
                final VideoEditInfo info = new VideoEditInfo();
                info.path = file.getPath();
                info.time = time;
                // mFrames and the adapter are updated together on the UI thread, the same thread
                // that handles taps.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFrames.add(info);
                        mAdapter.addItemVideoInfo(info);
                    }
                });
            }
        }
    }

    private void save() {
        startProgressDialog();
        // The range is copied before the thread starts, so taps made while saving do not change
        // what is written. The values are converted from ms to µs for MediaExtractor.
        final long startUs = mStartMs * 1000, endUs = mEndMs * 1000;
        new Thread() {
            @Override
            public void run() {
                // Named after the current local time to the second.
                String name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".mp4";
                File out = new File(FileUtil.VideoFilePath(), name);
                boolean saved = false;
                try {
                    copyRange(mPath, out.getPath(), startUs, endUs);
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception from copyRange can leave a partial file, which is deleted
                    // before failure is reported.
                    out.delete();
                }
                final boolean ok = saved;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopProgressDialog();
                        if (ok) {
                            showToast(getString(R.string.video_edit_save_succeed));
                            // On success the editor closes; on failure it stays open so the range
                            // can be saved again.
                            finish();
                        } else {
                            showToast(getString(R.string.video_edit_save_fail));
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Copies every track from the sync sample at or before startUs up to endUs into a new mp4,
     * one track after the other; times are moved so the earliest copied sample is at 0.
     */
    private static void copyRange(String src, String dst, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            int count = extractor.getTrackCount();
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[count];
            int bufferSize = 1024 * 1024;
            long baseUs = Long.MAX_VALUE;
            // First pass: every track must be added before muxer.start, and every track's start
            // position is needed to find baseUs.
            for (int i = 0; i < count; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                // tracks maps each source track index to its muxer track index.
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    // The buffer must hold the largest sample of any track; 1 MiB is the floor
                    // when no track states a bigger size.
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                extractor.selectTrack(i);
                // Only one track is selected at a time, so this seek and getSampleTime refer to
                // track i alone.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                // getSampleTime gives -1 when no sample is left, which is clamped to 0. For
                // example, video sync at 10000000 µs and audio at 11990000 µs give a baseUs of
                // 10000000.
                baseUs = Math.min(baseUs, Math.max(extractor.getSampleTime(), 0));
                extractor.unselectTrack(i);
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Second pass copies the tracks one after another; with only track i selected,
            // readSampleData returns that track's samples in order.
            for (int i = 0; i < count; i++) {
                extractor.selectTrack(i);
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                while (true) {
                    buffer.clear();
                    int size = extractor.readSampleData(buffer, 0);
                    long timeUs = extractor.getSampleTime();
                    // Stops at the end of the track (size -1) or at the first sample after endUs;
                    // a sample exactly at endUs is kept.
                    if (size < 0 || timeUs > endUs) {
                        break;
                    }
                    // Offset 0 and the sample's own flags keep sync frames marked. With baseUs
                    // 10000000, a sample at 12500000 is written at 2500000, and any earlier sample
                    // is clamped to 0.
                    info.set(0, size, Math.max(timeUs - baseUs, 0), extractor.getSampleFlags());
                    muxer.writeSampleData(tracks[i], buffer, info);
                    extractor.advance();
                }
                extractor.unselectTrack(i);
            }
            // stop finishes the mp4 and is reached only when every sample was written, while
            // release in finally runs either way.
            muxer.stop();
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }
}
