/*
 * Records mono 16-bit PCM at 44.1 kHz on a background thread started by start(), passes each read
 * to the AAC encoder in encode, and moves the encoder's output into the muxer in drain. The loop
 * in run keeps going until exit() sets the volatile flag. Presentation times come from a running
 * count of queued samples, not from the clock. The muxer is started only once drain sees the
 * encoder's output format. Encoder, muxer and recorder are freed in run's finally block, whether
 * it ends normally or by an exception.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Records the microphone (PCM from AudioRecord) on its own thread, encodes it to AAC with
 * MediaCodec and muxes it into an MP4 file at the given path. While paused nothing is recorded,
 * and the time stamps follow the recorded samples, so pauses leave no gap.
 */
@TargetApi(18)
public class AudioRunnable implements Runnable {

    private static final String TAG = "AudioRunnable";
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;
    /**
     * Each dequeue of an input or output buffer waits at most 10 ms.
     */
    private static final int TIMEOUT_US = 10000;

    private final String mPath;
    /**
     * Both flags are volatile because the caller's thread writes them and the recording thread
     * polls them.
     */
    private volatile boolean mExit;
    private volatile boolean mPause;

    private MediaCodec mEncoder;
    private MediaMuxer mMuxer;
    private MediaCodec.BufferInfo mBufferInfo;
    /**
     * Stays -1 until drain adds the track on the encoder's format change.
     */
    private int mTrackIndex = -1;
    /**
     * writeSampleData and stop need a started muxer, so drain and release check this flag first.
     */
    private boolean mMuxerStarted;
    /**
     * Counts the mono samples queued so far. It is not reset on pause, which is what keeps paused
     * time out of the timestamps.
     */
    private long mSampleCount;

    public AudioRunnable(String path) {
        mPath = path;
    }

    public void start() {
        // Each call makes a new thread running run on this same object.
        new Thread(this, TAG).start();
    }

    public void pause(boolean pause) {
        mPause = pause;
    }

    /**
     * Ends the recording; the thread closes the file and quits.
     */
    public void exit() {
        mExit = true;
    }

    @Override
    public void run() {
        AudioRecord audioRecord = null;
        try {
            int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            // Floors the minimum at 4096 bytes and doubles it, so a minimum of 3584 gives 8192.
            // The same size also caps the encoder's input buffers.
            int bufferSize = Math.max(minSize, 4096) * 2;
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // Returning here still reaches the finally block; encoder and muxer are still null, so
            // release does nothing.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "AudioRecord not initialized");
                return;
            }
            MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
            mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mEncoder.start();
            mMuxer = new MediaMuxer(mPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            mBufferInfo = new MediaCodec.BufferInfo();

            audioRecord.startRecording();
            // 1024 samples, one AAC frame.
            byte[] pcm = new byte[2048];
            // Tracks whether the recorder is running, so that stop and startRecording each run
            // once per change of the pause flag.
            boolean recording = true;
            while (!mExit) {
                if (mPause) {
                    // Nothing is read while paused: the recorder is stopped until resumed.
                    if (recording) {
                        audioRecord.stop();
                        recording = false;
                    }
                    Thread.sleep(20);
                    continue;
                }
                if (!recording) {
                    audioRecord.startRecording();
                    recording = true;
                }
                // The result can be an error code, which is negative, so only a positive count is
                // encoded.
                int read = audioRecord.read(pcm, 0, pcm.length);
                if (read > 0) {
                    encode(pcm, read, false);
                }
                // Without end of stream, drain returns at the first empty poll and does not hold
                // up the next read.
                drain(false);
            }
            if (recording) {
                audioRecord.stop();
            }
            // An empty buffer flagged end of stream. Its time is the total sample count, just past
            // the last audio.
            encode(pcm, 0, true);
            // Waits until the end-of-stream output arrives or 100 empty polls (about one second)
            // go by.
            drain(true);
        } catch (Exception e) {
            Log.e(TAG, "audio recording failed", e);
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
            release();
        }
    }

    private void encode(byte[] pcm, int length, boolean endOfStream) {
        int index = mEncoder.dequeueInputBuffer(TIMEOUT_US);
        // With no free input buffer this chunk is not queued and the sample count does not move,
        // so the timestamps stay continuous.
        if (index < 0) {
            return;
        }
        ByteBuffer input = mEncoder.getInputBuffers()[index];
        input.clear();
        input.put(pcm, 0, length);
        // After 44100 samples this gives 1,000,000 µs. One 2048-byte read adds 1024 samples, and
        // 1024 × 1,000,000 / 44100 truncates to 23219 µs.
        long presentationUs = mSampleCount * 1000000L / SAMPLE_RATE;
        // Two bytes per 16-bit mono sample.
        mSampleCount += length / 2;
        mEncoder.queueInputBuffer(index, 0, length, presentationUs,
                endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
    }

    private void drain(boolean endOfStream) {
        ByteBuffer[] outputs = mEncoder.getOutputBuffers();
        int waits = 0;
        while (true) {
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // Only the final drain keeps polling after an empty result.
                if (!endOfStream || ++waits > 100) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The buffer array must be fetched again, or indexes would point into the stale
                // array.
                outputs = mEncoder.getOutputBuffers();
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The format change comes before the first encoded data, so the track exists
                // before anything is written.
                mTrackIndex = mMuxer.addTrack(mEncoder.getOutputFormat());
                mMuxer.start();
                mMuxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = outputs[index];
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec config data reaches the muxer through the track format, so its size is
                    // zeroed to keep it out of the sample stream.
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0 && mMuxerStarted) {
                    // Limits the buffer to the valid slice the encoder reported.
                    data.position(mBufferInfo.offset);
                    data.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mTrackIndex, data, mBufferInfo);
                }
                // Every dequeued buffer is handed back to the codec, whether it was written or
                // not.
                mEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    private void release() {
        if (mEncoder != null) {
            try {
                // Any IllegalStateException from stop is swallowed so that release still runs.
                mEncoder.stop();
            } catch (IllegalStateException ignored) {
            }
            mEncoder.release();
            mEncoder = null;
        }
        if (mMuxer != null) {
            try {
                if (mMuxerStarted) {
                    mMuxer.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "muxer stop", e);
            }
            mMuxer.release();
            mMuxer = null;
        }
    }
}
