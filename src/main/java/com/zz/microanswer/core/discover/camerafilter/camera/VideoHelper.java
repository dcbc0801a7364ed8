/*
 * Records a clip as two separate files, audio through an AudioRunnable and video through the
 * CameraSurfaceView's renderer, then muxes them into one MP4. star() must come first: it names
 * both files from one timestamp, starts audio, and queues encoder setup and recording on the view.
 * pause(), restart() and stop() forward to both recorders. stop() schedules combineVideo on a
 * worker thread 1000 ms later and hands the merged path, or null, to the listener's finish(). The
 * merge copies one video and one audio track, rebuilds timestamps from a measured per-sample
 * interval, and deletes the inputs when it succeeds.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.text.TextUtils;

import com.zz.microanswer.core.discover.camerafilter.video.EncoderConfig;
import com.zz.microanswer.core.discover.camerafilter.widget.CameraSurfaceView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class VideoHelper{

    private AudioRunnable audioRecoder;// 录音
    private CameraSurfaceView videoRecoder;// 视频
    private String audioUrl;
    private String videoUrl;
    private boolean isRecoding = false;
    /**
     * Root folder for the temporary audio and video inputs and for the merged output.
     */
    private static final String VIDEO_PARENT_PATH = Environment.getExternalStorageDirectory().getPath() + "/paomian/video";
    /**
     * Assigned only inside the first event queued by video(), so it stays null until the view runs
     * that event; pause(), restart() and stop() check for null for that reason.
     */
    private CameraRecordRenderer renderer;
    private OnVideoStatusListener mListener;

    /**
     * Call before pause(), restart() or stop(), because audioRecoder is assigned only here and
     * those methods use it without a null check; wid and hei become the encoder's output size.
     */
    public void star(final int wid, final int hei) {

        // One timestamp names both files, as in <t>audio.mp3 and <t>video.mp4, so each pair shares
        // its prefix.
        long time = System.currentTimeMillis();
        audioUrl = VIDEO_PARENT_PATH + "/" + time + "audio.mp3";
        videoUrl = VIDEO_PARENT_PATH + "/" + time + "video.mp4";

        // Audio starts at once on the caller's thread, while video setup only happens when the
        // view processes its queued events.
        audio();
        video(wid, hei);
    }

    private void video(final int wid, final int hei) {
        videoRecoder.queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer = videoRecoder.getRenderer();
                // Bitrate is computed in int math, left to right: for 720x1280 it is 921600 * 600
                // / 384 = 1,440,000. The product stays within an int only while wid*hei is at most
                // 3,579,139.
                renderer.setEncoderConfig(new EncoderConfig(new File(videoUrl), wid, hei, wid * hei * 3 * 8 * 25 / 384));
            }
        });

        // Queued after the config event, so if the view runs queued events in order the renderer
        // has its encoder config before recording is enabled.
        videoRecoder.queueEvent(new Runnable() {
            @Override
            public void run() {
                isRecoding = true;
                videoRecoder.getRenderer().setRecordingEnabled(isRecoding);
            }
        });
    }

    public VideoHelper(CameraSurfaceView videoRecoder) {
        // mkdirs also creates any missing parent folders; the view is only stored, and nothing is
        // recorded until star().
        File file = new File(VIDEO_PARENT_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        this.videoRecoder = videoRecoder;
    }

    private void audio() {
        audioRecoder = new AudioRunnable(audioUrl);
        audioRecoder.start();
    }

    /**
     * The video pause is queued on the view, while the audio pause happens immediately on the
     * caller's thread.
     */
    public void pause() {
        videoRecoder.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.pauseRecorded();
                }
            }
        });
        audioRecoder.pause(true);
    }

    /**
     * Mirrors pause(): it queues restartRecorded() and passes false to the audio pause.
     */
    public void restart() {
        videoRecoder.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.restartRecorded();
                }
            }
        });
        audioRecoder.pause(false);
    }

    public void stop() {
        videoRecoder.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.setRecordingEnabled(false);
                }
            }
        });
        // exit() runs right away, while the video stop only takes effect when the view handles the
        // queued event.
        audioRecoder.exit();

        // 延迟合并
        videoRecoder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the view's UI thread 1000 ms after stop(). The merge itself runs on a
                // worker thread and the result is delivered back on the UI thread.
                final String video = videoUrl;
                final String audio = audioUrl;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String result = combineVideo(video, audio);
                        videoRecoder.post(new Runnable() {
                            @Override
                            public void run() {
                                // mListener is read at this point, so a listener set after stop()
                                // but before delivery still gets the result.
                                if (mListener != null) {
                                    mListener.finish(result);
                                }
                            }
                        });
                    }
                }).start();
            }
        }, 1000);
    }

    public void setVideoStatusListener(OnVideoStatusListener listener) {
        this.mListener = listener;
    }

    /**
     * 音视频合并
     */
    @TargetApi(18)
    private String combineVideo(String video, String audio) {
        // The output is a new timestamp-named MP4 in the inputs' folder. Null is returned when
        // both inputs are empty, when either file has no tracks, or on IOException.
        String path = Environment.getExternalStorageDirectory().getPath() + "/paomian/video/" + System.currentTimeMillis() + ".mp4";
        if (TextUtils.isEmpty(video) && TextUtils.isEmpty(audio)) {
            path = null;
        } else {
            // Declared outside the try so that finally can release whatever was created before a
            // failure.
            MediaExtractor videoExtractor = null;
            MediaExtractor audioExtractor = null;
            MediaMuxer mediaMuxer = null;
            try {
                //视频
                videoExtractor = new MediaExtractor();
                videoExtractor.setDataSource(video);
                MediaFormat videoFormat = null;
                int videoTrackIndex = -1;
                int videoTrackCount = videoExtractor.getTrackCount();
                if (videoTrackCount == 0) {
                    return null;
                }
                // Picks the first track whose MIME type starts with video/; videoFormat holds that
                // track's format when the loop breaks.
                for (int i = 0; i < videoTrackCount; i++) {
                    videoFormat = videoExtractor.getTrackFormat(i);
                    if (null == videoFormat) {
                        continue;
                    }
                    String mine = videoFormat.getString(MediaFormat.KEY_MIME);
                    if (mine.startsWith("video/")) {
                        videoTrackIndex = i;
                        break;
                    }
                }

                audioExtractor = new MediaExtractor();
                audioExtractor.setDataSource(audio);
                MediaFormat audioFormat = null;
                int audioTrackIndex = -1;
                int audioTrackCount = audioExtractor.getTrackCount();
                if (audioTrackCount == 0) {
                    return null;
                }
                // The same search for the first audio/ track, using the audio file's extractor.
                for (int i = 0; i < audioTrackCount; i++) {
                    audioFormat = audioExtractor.getTrackFormat(i);
                    String mine = audioFormat.getString(MediaFormat.KEY_MIME);
                    if (mine.startsWith("audio/")) {
                        audioTrackIndex = i;
                        break;
                    }
                }

                MediaCodec.BufferInfo videoBufferInfo = new MediaCodec.BufferInfo();
                MediaCodec.BufferInfo audioBufferInfo = new MediaCodec.BufferInfo();

                // Both tracks are added before start(), because MediaMuxer accepts no new tracks
                // after it has started.
                mediaMuxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                int writeVideoTrackIndex = mediaMuxer.addTrack(videoFormat);
                int writeAudioTrackIndex = mediaMuxer.addTrack(audioFormat);
                mediaMuxer.start();

                videoExtractor.selectTrack(videoTrackIndex);
                audioExtractor.selectTrack(audioTrackIndex);
                // One 500 KB buffer serves both copy loops. Each sample is written before the next
                // read overwrites it, and readSampleData returns a negative size at the end of a
                // track.
                ByteBuffer byteBuffer = ByteBuffer.allocate(500 * 1024);
                // Probes the video interval: a first sample whose flags equal 1 (SAMPLE_FLAG_SYNC)
                // is skipped, and dTime becomes the gap in microseconds between the next two
                // sample times.
                videoExtractor.readSampleData(byteBuffer, 0);

                if (videoExtractor.getSampleFlags() == 1) {
                    videoExtractor.advance();
                }

                videoExtractor.readSampleData(byteBuffer, 0);
                long secondTime = videoExtractor.getSampleTime();
                videoExtractor.advance();
                long thirdTime = videoExtractor.getSampleTime();
                long dTime = Math.abs(thirdTime - secondTime);
                // Deselects and reselects the track after the probe reads, before the copy loop.
                videoExtractor.unselectTrack(videoTrackIndex);
                videoExtractor.selectTrack(videoTrackIndex);

                // The same probe for audio; sampleTime becomes the gap between two consecutive
                // audio sample times.
                audioExtractor.readSampleData(byteBuffer, 0);
                if (audioExtractor.getSampleFlags() == 1) {
                    audioExtractor.advance();
                }
                audioExtractor.readSampleData(byteBuffer, 0);
                secondTime = audioExtractor.getSampleTime();
                audioExtractor.advance();
                thirdTime = audioExtractor.getSampleTime();
                long sampleTime = Math.abs(thirdTime - secondTime);
                audioExtractor.unselectTrack(audioTrackIndex);
                audioExtractor.selectTrack(audioTrackIndex);

                // 判断声画不同步，则调整一下
                if (Math.abs(sampleTime - dTime) > 15 * 1000) {
                    long mt = sampleTime / 2;
                    if (dTime - mt > 20 * 1000 / 8) {
                        dTime = (mt + dTime) / 2;
                    } else if (dTime - mt < 0) {
                        dTime = mt;
                    }
                }

                // presentationTimeUs starts at 0 and grows by dTime before each write, so sample n
                // (counting from 1) is stamped n * dTime; the extractor's own sample times are not
                // used.
                while (true) {
                    int readVideoSampleSize = videoExtractor.readSampleData(byteBuffer, 0);
                    if (readVideoSampleSize < 0) {
                        break;
                    }
                    videoBufferInfo.size = readVideoSampleSize;
                    videoBufferInfo.presentationTimeUs += dTime;
                    videoBufferInfo.offset = 0;
                    videoBufferInfo.flags = videoExtractor.getSampleFlags();
                    mediaMuxer.writeSampleData(writeVideoTrackIndex, byteBuffer, videoBufferInfo);
                    videoExtractor.advance();
                }

                // Audio is copied only after all video is written, stamped in the same way with
                // sampleTime as the step.
                while (true) {
                    int readAudioSampleSize = audioExtractor.readSampleData(byteBuffer, 0);
                    if (readAudioSampleSize < 0) {
                        break;
                    }
                    audioBufferInfo.size = readAudioSampleSize;
                    audioBufferInfo.presentationTimeUs += sampleTime;
                    audioBufferInfo.offset = 0;
                    audioBufferInfo.flags = audioExtractor.getSampleFlags();
                    mediaMuxer.writeSampleData(writeAudioTrackIndex, byteBuffer, audioBufferInfo);
                    audioExtractor.advance();
                }

                byteBuffer.clear();
                mediaMuxer.stop();
                mediaMuxer.release();
                videoExtractor.release();
                audioExtractor.release();

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (videoExtractor != null) {
                    videoExtractor.release();
                }
                if (audioExtractor != null) {
                    audioExtractor.release();
                }
                if (mediaMuxer != null) {
                    mediaMuxer.release();
                }
            }

            // 删除无用资源
            new File(video).delete();
            // Inputs are deleted only after the merge completed without an IOException.
            new File(audio).delete();
        }
        // Null at this point only in the both-empty case; the other failures have already returned
        // null.
        return path;
    }

    /**
     * Only finish() is called in this class, from stop(), with the merged path or null.
     */
    public interface OnVideoStatusListener {
        void start();

        void pause();

        void restart();

        void finish(String videoPath);
    }
}
