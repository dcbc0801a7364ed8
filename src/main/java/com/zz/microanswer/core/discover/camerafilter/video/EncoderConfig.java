package com.zz.microanswer.core.discover.camerafilter.video;

import android.annotation.TargetApi;
import android.opengl.EGLContext;
import android.opengl.Matrix;

import java.io.File;

/**
 * What a recording needs: the output file, the video size and bit rate, and, set by the renderer
 * before recording starts, its EGL context (shared with the encoder) and the matrix that places
 * its frames in the video.
 */
@TargetApi(18)
public class EncoderConfig {

    final File mOutputFile;
    final int mWidth;
    final int mHeight;
    final int mBitRate;
    EGLContext mEglContext;
    final float[] mMvpMatrix = new float[16];

    public EncoderConfig(File outputFile, int width, int height, int bitRate) {
        mOutputFile = outputFile;
        // Encoders want even sizes.
        mWidth = width & ~1;
        mHeight = height & ~1;
        mBitRate = bitRate;
        Matrix.setIdentityM(mMvpMatrix, 0);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void updateEglContext(EGLContext eglContext) {
        mEglContext = eglContext;
    }

    public void setMvpMatrix(float[] mvpMatrix) {
        System.arraycopy(mvpMatrix, 0, mMvpMatrix, 0, 16);
    }
}
