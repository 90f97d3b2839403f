/*
 * Wraps one Android MediaCodec H.264 decoder that draws onto a given Surface. initVideoDecode must
 * run and return true before startVideoDecode, which feeds one buffer of encoded bytes per call.
 * releaseVideoDecode frees the codec so a later init can build a new one; the codec field is the
 * only state the three methods share.
 */
package com.oblator.lenovodvr.re.hr03.decode;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class dvrDecode {

    private MediaCodec mediaCodec = null;

    @SuppressLint("NewApi")
    public boolean initVideoDecode(Surface surface, int nVideoWidth, int nVideoHeight) {
        try {
            final String MIME_TYPE = "video/avc";
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, nVideoWidth, nVideoHeight);
            byte[] SPS = null;
            byte[] PPS = null;
            // Fixed SPS and PPS headers exist only for 1920x1080, 1280x720 and 848x480; any other
            // size leaves both null, ByteBuffer.wrap then throws, and the method returns false.
            if (nVideoWidth == 1920 && nVideoHeight == 1080) {
                SPS = new byte[] {0, 0, 0, 1, 103, 100, 0, 40, -84, -24, 7, -128, 34, 126, 84};
                PPS = new byte[] {0, 0, 0, 1, 104, -18, 60, 48};
            }
            else if (nVideoWidth == 1280 && nVideoHeight == 720) {
                SPS = new byte[] {0, 0, 0, 1, 103, 100, 0, 40, -84, -24, 5, 0, 91, -112};
                PPS = new byte[] {0, 0, 0, 1, 104, -18, 60, 48};
            }
            else if (nVideoWidth == 848 && nVideoHeight == 480) {
                SPS = new byte[]{0, 0, 0, 1, 103, 100, 0, 30, -84, -24, 13, 67, -39};
                PPS = new byte[]{0, 0, 0, 1, 104, -18, 60, 48};
            }
            // csd-0 and csd-1 are MediaFormat's keys for codec setup data, here the SPS and PPS
            // units, so the decoder has them before the first input buffer arrives.
            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(SPS));
            mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(PPS));
            mediaCodec = MediaCodec.createDecoderByType(MIME_TYPE);
            mediaCodec.configure(mediaFormat, surface, null, 0);
            mediaCodec.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressLint("NewApi")
    public void startVideoDecode(byte[] nalBytes, int nLength) {
        try {
            // Before a successful init the codec is null; the resulting exception is caught and
            // printed, so the call does nothing.
            ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
            // A timeout of -1 blocks until an input buffer frees up, so this call can stall the
            // calling thread.
            int inputBufferIndex = mediaCodec.dequeueInputBuffer(-1);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                ((Buffer) inputBuffer).clear();
                inputBuffer.put(nalBytes, 0, nLength);
                mediaCodec.queueInputBuffer(inputBufferIndex, 0, nLength, 0, 0);

                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // Waits zero microseconds and takes at most one output buffer per call; negative
                // codes are ignored, and releasing with true sends the frame to the Surface.
                int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 0);
                if (outputBufferIndex >= 0) {
                    mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void releaseVideoDecode() {
        if (mediaCodec != null) {
            try {
                mediaCodec.flush();
                mediaCodec.stop();
            }catch (IllegalStateException e){
                e.printStackTrace();
            } finally {
                // Released in any state, also when flush or stop failed.
                mediaCodec.release();
                // Setting null makes a second release do nothing and lets the next init build a
                // fresh codec.
                mediaCodec = null;
            }

        }
    }

}
