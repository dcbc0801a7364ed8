/*
 * Shows a full-screen, two-stage gesture guide built from chained property animations. Once the
 * view is laid out, a hand icon loops through an up-down swipe and then a left-right swipe.
 * Tapping the read image stops that loop and starts a tap-to-praise stage: circles pulse, the hand
 * pulses and a praise icon flies out, and this repeats through the handler. A second tap, or any
 * dismissal, cancels every animator set and writes false to the canShowRecommendGuide preference.
 * Each animator set is built on first use and restarted on later passes.
 */
package com.zz.microanswer.core.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yalantis.ucrop.util.ScreenUtils;
import com.zz.microanswer.R;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.SPUtils;

public class RecommendGuideDialog extends DialogFragment {
    @BindView(R.id.rootView)
    ViewGroup rootView;
    @BindView(R.id.iv_arrows)
    ImageView ivArrows;
    @BindView(R.id.iv_tips)
    ImageView ivTips;
    @BindView(R.id.iv_read)
    ImageView ivRead;
    @BindView(R.id.iv_hand)
    ImageView ivHand;
    @BindView(R.id.iv_circle)
    ImageView ivCircle;
    @BindView(R.id.iv_circle_big)
    ImageView ivCircleBig;
    @BindView(R.id.iv_praise)
    ImageView ivPraise;
    /**
     * Created once and reused by the hand set on every pass.
     */
    private ObjectAnimator leftRightAnimator;
    private ObjectAnimator upDownAnimator;
    private AnimatorSet mHandAnimatorSet;
    private AnimatorSet mClickAnimatorSet;
    private AnimatorSet mPraiseAnimatorSet;
    /**
     * True once the slide stage must stop. The left-right end listener checks it before queuing
     * another pass. Both click() and onDismiss set it before calling end() or cancel(), because
     * those calls still fire onAnimationEnd.
     */
    private boolean isHandAnimationEnd = false;

    private static final int START_SLIDE_ANIMATION = 1;
    private static final int START_CLICK_ANIMATION = 2;

    /**
     * Listeners restart a stage by queuing a message rather than calling it directly, so the next
     * pass begins only after the current end callbacks have returned.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == START_SLIDE_ANIMATION) {
                startSlideAnimation();
            } else if (msg.what == START_CLICK_ANIMATION) {
                startClickAnimation();
            }
        }
    };

    public static RecommendGuideDialog newInstance() {
        RecommendGuideDialog fragment = new RecommendGuideDialog();
        return fragment;
    }

    /**
     * Bound to the read image. While the hand set is running, a tap switches stage: it ends the
     * slide loop, shows the circles, swaps the hand and tip images, hides the arrows and starts
     * the click animation. After that the hand set is no longer started, so the next tap dismisses
     * the dialog.
     */
    @OnClick(R.id.iv_read)
    public void click() {
        if (null != mHandAnimatorSet && mHandAnimatorSet.isStarted()) {
            isHandAnimationEnd = true;
            mHandAnimatorSet.end();
            ivCircle.setVisibility(View.VISIBLE);
            ivCircleBig.setVisibility(View.VISIBLE);
            ivHand.setImageResource(R.mipmap.icon_hand_left_right);
            ivArrows.setVisibility(View.INVISIBLE);
            ivTips.setImageResource(R.mipmap.icon_double_click_to_praise);
            startClickAnimation();
        } else {
            dismiss();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_recommend_guide, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only when called before the dialog is created, which is why it
        // runs in onCreate.
        setStyle(STYLE_NORMAL, R.style.full_screen_dialog);
    }

    /**
     * Posting to ivHand defers the first slide pass until the view has been attached and laid out.
     */
    private void initView() {
        ivHand.post(new Runnable() {
            @Override
            public void run() {
                startSlideAnimation();
            }
        });
    }

    /**
     * Cancels all three stages and sets the flag so the cancel-fired end listener does not queue
     * another slide. Messages are removed after cancelling, which also drops any restart queued by
     * the end callbacks that cancel() fires.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != mHandAnimatorSet) {
            isHandAnimationEnd = true;
            mHandAnimatorSet.cancel();
        }
        if (null != mClickAnimatorSet) {
            mClickAnimatorSet.cancel();
        }
        if (null != mPraiseAnimatorSet) {
            mPraiseAnimatorSet.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);

        // Written on every dismissal, whichever stage the guide had reached.
        SPUtils.putBooleanShareData("canShowRecommendGuide", false);


        super.onDismiss(dialog);
    }


    /**
     * Each swipe runs through keyframes 0, -70 dp, 0, +60 dp, 0 over 2000 ms, which gives four 500
     * ms segments.
     */
    private void startSlideAnimation() {
        if (mHandAnimatorSet == null) {
            mHandAnimatorSet = new AnimatorSet();
            if (upDownAnimator == null) {
                upDownAnimator = ObjectAnimator.ofFloat(ivHand, "translationY", 0, -ScreenUtils.dip2px(getContext(), 70), 0, ScreenUtils.dip2px(getContext(), 60), 0);
                upDownAnimator.setDuration(2000);
                upDownAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // After the vertical swipe, the images switch to the horizontal pair
                        // before the left-right swipe plays.
                        ivArrows.setImageResource(R.mipmap.icon_arrows_left_right);
                        ivHand.setImageResource(R.mipmap.icon_hand_left_right);
                    }
                });
            }
            if (leftRightAnimator == null) {
                leftRightAnimator = ObjectAnimator.ofFloat(ivHand, "translationX", 0, -ScreenUtils.dip2px(getContext(), 70), 0, ScreenUtils.dip2px(getContext(), 60), 0);
                leftRightAnimator.setDuration(2000);
                leftRightAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Unless the loop was stopped, this swaps back to the vertical images and
                        // queues the next pass, which forms the loop.
                        if (!isHandAnimationEnd){
                            ivArrows.setImageResource(R.mipmap.icon_arrows_up_down);
                            ivHand.setImageResource(R.mipmap.icon_hand_up_down);
                            mHandler.sendEmptyMessage(START_SLIDE_ANIMATION);
                        }
                    }
                });
            }
            // Both after() calls gate leftRightAnimator. The 100 ms delay runs from the set's
            // start alongside the 2000 ms up-down swipe, so left-right begins when up-down ends.
            // With the start delay, one pass takes about 100 + 2000 + 2000 ms.
            mHandAnimatorSet.play(leftRightAnimator).after(100).after(upDownAnimator);
            mHandAnimatorSet.setStartDelay(100);
        }

        mHandAnimatorSet.start();
    }

    /**
     * Built once. The small circle grows to 2x and back while the big circle shrinks to 0.5x and
     * back, both over 800 ms. Meanwhile the hand dips to 0.5x twice within 500 ms, and all six
     * animators start together.
     */
    private void startClickAnimation() {
        if (mClickAnimatorSet == null) {
            mClickAnimatorSet = new AnimatorSet();
            ObjectAnimator circleScaleXAnimator = ObjectAnimator.ofFloat(ivCircle, "scaleX", 1f, 2f, 1f);
            ObjectAnimator circleScaleYAnimator = ObjectAnimator.ofFloat(ivCircle, "scaleY", 1f, 2f, 1f);
            circleScaleXAnimator.setDuration(800);
            circleScaleYAnimator.setDuration(800);

            ObjectAnimator circleBigScaleXAnimator = ObjectAnimator.ofFloat(ivCircleBig, "scaleX", 1f, 0.5f, 1f);
            ObjectAnimator circleBigScaleYAnimator = ObjectAnimator.ofFloat(ivCircleBig, "scaleY", 1f, 0.5f, 1f);
            circleBigScaleXAnimator.setDuration(800);
            circleBigScaleYAnimator.setDuration(800);

            ObjectAnimator handScaleXAnimator = ObjectAnimator.ofFloat(ivHand, "scaleX", 1f, 0.5f, 1f, 0.5f, 1f);
            ObjectAnimator handScaleYAnimator = ObjectAnimator.ofFloat(ivHand, "scaleY", 1f, 0.5f, 1f, 0.5f, 1f);
            handScaleXAnimator.setDuration(500);
            handScaleYAnimator.setDuration(500);

            // The praise stage hangs off the hand's 500 ms scale rather than the end of the set,
            // so it starts while the circles are still pulsing.
            handScaleYAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ivPraise.setVisibility(View.VISIBLE);
                    startPraiseAnimation();
                }
            });


            mClickAnimatorSet.play(circleScaleXAnimator).with(circleScaleYAnimator).with(circleBigScaleXAnimator)
                    .with(circleBigScaleYAnimator).with(handScaleXAnimator).with(handScaleYAnimator);

        }

        mClickAnimatorSet.start();
    }

    /**
     * Built once. The praise icon grows from 0 to full size over 300 ms, then moves 250 dp right
     * and 200 dp up over 800 ms.
     */
    private void startPraiseAnimation() {
        if (mPraiseAnimatorSet == null) {
            mPraiseAnimatorSet = new AnimatorSet();
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(ivPraise, "scaleX", 0f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(ivPraise, "scaleY", 0f, 1f);
            scaleXAnimator.setDuration(300);
            scaleYAnimator.setDuration(300);

            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(ivPraise, "translationX", 0f, DipToPixelsUtils.dipToPixels(rootView.getContext(), 250));
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(ivPraise, "translationY", 0f, -DipToPixelsUtils.dipToPixels(rootView.getContext(), 200));
            translationXAnimator.setDuration(800);
            translationYAnimator.setDuration(800);

            translationYAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // getContext() is null once the fragment is detached. This check stops a late
                    // end callback from touching the layout or scheduling another round.
                    if (null != getContext()) {
                        // The cast requires ivPraise's parent to be a RelativeLayout. The icon is
                        // re-anchored to the top-left of fl_content with margins of 34 dp and 32
                        // dp. The click stage is then queued again 200 ms later, so the tap stage
                        // repeats until dismissal.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivPraise.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.fl_content);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.fl_content);
                        layoutParams.topMargin = DipToPixelsUtils.dipToPixels(getContext(), 34);
                        layoutParams.leftMargin = DipToPixelsUtils.dipToPixels(getContext(), 32);
                        ivPraise.setLayoutParams(layoutParams);

                        mHandler.sendEmptyMessageDelayed(START_CLICK_ANIMATION,200);
                    }
                }
            });

            // Both scales run together over 300 ms, then both translations run over 800 ms.
            mPraiseAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
            mPraiseAnimatorSet.play(translationXAnimator).with(translationYAnimator).after(scaleXAnimator);
        }
        mPraiseAnimatorSet.start();
    }
}
