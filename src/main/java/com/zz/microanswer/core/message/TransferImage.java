package com.zz.microanswer.core.message;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable image that grows out of a thumbnail's place on screen (transformIn) and shrinks back
 * into it (transformOut). While one of them runs, getState() is STATE_TRANS_IN or STATE_TRANS_OUT;
 * when it ends the state is back to STATE_TRANS_NORMAL and the listener hears which one finished.
 */
public class TransferImage extends PhotoView {
    public static final int STATE_TRANS_NORMAL = 0;
    public static final int STATE_TRANS_IN = 1;
    public static final int STATE_TRANS_OUT = 2;
    /** The only kind of transfer: position and size change together. */
    public static final int CATE_ANIMA_TOGETHER = 100;
    /** The stage reported at the end: the whole transfer is done. */
    public static final int STAGE_FINISHED = 201;

    private int originalLocationX;
    private int originalLocationY;
    private int originalWidth;
    private int originalHeight;
    private long duration = 300;
    private int state = STATE_TRANS_NORMAL;
    private OnTransferListener transferListener;

    public TransferImage(Context context) {
        super(context);
    }

    public TransferImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The thumbnail's place on screen, e.g. from View.getLocationOnScreen, and its size.
     */
    public void setOriginalInfo(int locationX, int locationY, int width, int height) {
        originalLocationX = locationX;
        originalLocationY = locationY;
        originalWidth = width;
        originalHeight = height;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnTransferListener(OnTransferListener listener) {
        this.transferListener = listener;
    }

    public int getState() {
        return state;
    }

    public void transformIn() {
        // Before the first layout the size is unknown: wait for it.
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() > 0 && getHeight() > 0) {
                        transformIn();
                    } else {
                        finish(STATE_TRANS_IN);
                    }
                }
            });
            return;
        }
        state = STATE_TRANS_IN;
        applyOriginal();
        animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animate().setListener(null);
                        finish(STATE_TRANS_IN);
                    }
                }).start();
    }

    public void transformOut() {
        if (getWidth() == 0 || getHeight() == 0) {
            finish(STATE_TRANS_OUT);
            return;
        }
        state = STATE_TRANS_OUT;
        setScale(getMinimumScale());
        float[] target = originalTransform();
        animate().scaleX(target[0]).scaleY(target[0]).translationX(target[1]).translationY(target[2])
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animate().setListener(null);
                        finish(STATE_TRANS_OUT);
                    }
                }).start();
    }

    private void applyOriginal() {
        float[] start = originalTransform();
        setScaleX(start[0]);
        setScaleY(start[0]);
        setTranslationX(start[1]);
        setTranslationY(start[2]);
    }

    /**
     * Scale and translation (about the view's centre) that put the view over the thumbnail:
     * {scale, dx, dy}. The scale makes the view cover the thumbnail's larger side.
     */
    private float[] originalTransform() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        float scale = Math.max((float) originalWidth / getWidth(), (float) originalHeight / getHeight());
        if (scale <= 0) {
            scale = 1f;
        }
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
        float dx = originalLocationX + originalWidth / 2f - (location[0] - getTranslationX() + getWidth() / 2f);
        float dy = originalLocationY + originalHeight / 2f - (location[1] - getTranslationY() + getHeight() / 2f);
        return new float[]{scale, dx, dy};
    }

    private void finish(int finishedState) {
        state = STATE_TRANS_NORMAL;
        if (transferListener != null) {
            transferListener.onTransferComplete(finishedState, CATE_ANIMA_TOGETHER, STAGE_FINISHED);
        }
    }

    public interface OnTransferListener {
        /**
         * @param state the transfer that finished: STATE_TRANS_IN or STATE_TRANS_OUT
         * @param cate  the kind of transfer, CATE_ANIMA_TOGETHER
         * @param stage STAGE_FINISHED
         */
        void onTransferComplete(int state, int cate, int stage);
    }
}
