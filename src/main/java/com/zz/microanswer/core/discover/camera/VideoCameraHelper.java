package com.zz.microanswer.core.discover.camera;

import com.zz.microanswer.core.discover.camera.widget.CameraView;
import com.zz.microanswer.core.discover.camerafilter.camera.VideoHelper;
import com.zz.microanswer.core.discover.camerafilter.video.TextureMovieEncoder;

import java.io.File;

/**
 * Video recording on the camera screen: records with {@link VideoHelper} from the CameraView, at
 * the size and turn that {@link ContextUtils} holds, and tells the screen how it goes.
 */
public class VideoCameraHelper {

    private final CameraView mCameraView;
    private final VideoHelper mVideoHelper;
    private OnVideoStatusListener mListener;
    private boolean mStarted;

    public VideoCameraHelper(CameraView cameraView) {
        mCameraView = cameraView;
        mVideoHelper = new VideoHelper(cameraView);
        mVideoHelper.setVideoStatusListener(new VideoHelper.OnVideoStatusListener() {
            @Override
            public void start() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void restart() {
            }

            @Override
            public void finish(String videoPath) {
                // A merge that failed leaves no file: report no video.
                if (videoPath != null && !new File(videoPath).exists()) {
                    videoPath = null;
                }
                if (mListener != null) {
                    mListener.finish(videoPath);
                }
            }
        });
    }

    public void setVideoStatusListener(OnVideoStatusListener listener) {
        mListener = listener;
    }

    /**
     * Starts a recording; held sideways, the video is landscape and the picture turned upright.
     */
    public void start() {
        ContextUtils settings = ContextUtils.getInstance();
        int rotation = settings.getRotation();
        int width = settings.getVideoWidth();
        int height = settings.getVideoHeight();
        if (rotation % 180 != 0) {
            int swap = width;
            width = height;
            height = swap;
        }
        mCameraView.getRenderer().setRecordRotation(rotation);
        mVideoHelper.star(width, height);
        mStarted = true;
        if (mListener != null) {
            mListener.start();
        }
    }

    public void pause() {
        if (!mStarted) {
            return;
        }
        mVideoHelper.pause();
        if (mListener != null) {
            mListener.pause();
        }
    }

    public void restart() {
        if (!mStarted) {
            return;
        }
        mVideoHelper.restart();
        if (mListener != null) {
            mListener.restart();
        }
    }

    /**
     * Ends the recording; the listener gets the video about a second later.
     */
    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mVideoHelper.stop();
    }

    /**
     * The screen is going: nothing more is reported to it.
     */
    public void release() {
        mListener = null;
    }

    /**
     * Closes a video encoder that is still running (the view's GL thread may be gone before it
     * could stop it).
     */
    public void destory() {
        if (TextureMovieEncoder.getInstance().isRecording()) {
            TextureMovieEncoder.getInstance().stopRecording();
        }
    }

    public interface OnVideoStatusListener {
        void start();

        void pause();

        void restart();

        void finish(String vidoe);

        void error();
    }
}
