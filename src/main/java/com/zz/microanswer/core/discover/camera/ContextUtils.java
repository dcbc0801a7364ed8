package com.zz.microanswer.core.discover.camera;

import android.content.Context;
import android.util.DisplayMetrics;

import com.zz.microanswer.core.discover.camerafilter.camera.TakePictureOrVideoActivity;

/**
 * The camera screen's recording settings: the video size and how the phone is held, kept up to
 * date by the screen, read when a recording starts; and the screen size. init/clear bracket a
 * recording with the screen's context.
 */
public class ContextUtils {

    public static int screenWidth;
    public static int screenHeight;

    private static ContextUtils mInstance;

    private Context mContext;
    private int mVideoWidth = 1080;
    private int mVideoHeight = 1920;
    private int mRotateType = TakePictureOrVideoActivity.NORMAL;

    private ContextUtils() {
    }

    public static synchronized ContextUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ContextUtils();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * Drops the context given to init.
     */
    public void clear() {
        mContext = null;
    }

    /**
     * The portrait video size; the bit rate follows from it.
     */
    public void setBitRate(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * TakePictureOrVideoActivity.NORMAL, ROTATE_RIGHT_90 or ROTATE_LEFT_90.
     */
    public void setRotateType(int rotateType) {
        mRotateType = rotateType;
    }

    /**
     * The turn of the picture in the video, degrees counter-clockwise, that makes it upright for
     * the way the phone is held.
     */
    public int getRotation() {
        if (mRotateType == TakePictureOrVideoActivity.ROTATE_RIGHT_90) {
            return 270;
        } else if (mRotateType == TakePictureOrVideoActivity.ROTATE_LEFT_90) {
            return 90;
        }
        return 0;
    }
}
