// Stand-in for the BGASwipeBackLayout library (not served by any registry): no swipe gesture; going
// back finishes the activity.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;

public class BGASwipeBackHelper {

    /** What the activity answers about swiping back. */
    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    private final Activity mActivity;

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
    }

    /** The settings below shape a swipe that this stand-in does not offer. */
    public void setSwipeBackEnable(boolean enable) {
    }

    public void setIsOnlyTrackingLeftEdge(boolean onlyLeftEdge) {
    }

    public void setIsWeChatStyle(boolean weChatStyle) {
    }

    public void setShadowResId(int shadowResId) {
    }

    public void setIsNeedShowShadow(boolean needShowShadow) {
    }

    public void setIsShadowAlphaGradient(boolean alphaGradient) {
    }

    public void setSwipeBackThreshold(float threshold) {
    }

    public void setIsNavigationBarOverlap(boolean overlap) {
    }

    /** No swipe is ever under way. */
    public boolean isSliding() {
        return false;
    }

    public void backward() {
        mActivity.finish();
    }

    /** Called once a swipe went far enough: the activity closes. */
    public void swipeBackward() {
        mActivity.finish();
    }
}
