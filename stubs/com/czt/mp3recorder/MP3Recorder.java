// Stand-in for the MP3Recorder library (not served by any registry; its encoder is native): records
// the microphone through android.media.MediaRecorder as AAC into the given file.
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/** One recorder at a time: getInstance stops a recording still running and aims at the new file. */
public class MP3Recorder {

    private static MP3Recorder sInstance;

    private File mFile;
    private MediaRecorder mRecorder;

    private MP3Recorder(File file) {
        mFile = file;
    }

    public static synchronized MP3Recorder getInstance(File file) {
        if (sInstance == null) {
            sInstance = new MP3Recorder(file);
        } else {
            sInstance.stop();
            sInstance.mFile = file;
        }
        return sInstance;
    }

    public synchronized void start() throws IOException {
        if (mRecorder != null) {
            return;
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(mFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e instanceof IOException ? (IOException) e : new IOException("cannot record", e);
        }
        mRecorder = recorder;
    }

    public synchronized void stop() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any sound was taken: the file holds nothing usable.
            mFile.delete();
        }
        mRecorder.release();
        mRecorder = null;
    }

    /** The loudest amplitude (0-32767) since the last call, 0 when not recording. */
    public synchronized int getVolume() {
        return mRecorder != null ? mRecorder.getMaxAmplitude() : 0;
    }
}
