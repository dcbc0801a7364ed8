package com.zz.microanswer.core.home.card;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.utils.DipToPixelsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The card deck of CardFragment. A few CardItemViews are stacked; the top one is dragged with a
 * ViewDragHelper. Released past a threshold (or flung), it flies off up (type 0, chat), left
 * (type 1, ignore) or right (type 2, like) and is reported, then goes to the back of the stack
 * with the next user. Indices in the callbacks are positions in the list given to fillData.
 * Swiping needs a reviewed cover (UserInfoManager.isValidation()); without it the card returns and
 * cancel(false) is reported.
 */
public class CardSlidePanel extends ViewGroup {

    public static final int VANISH_TYPE_UP = 0;
    public static final int VANISH_TYPE_LEFT = 1;
    public static final int VANISH_TYPE_RIGHT = 2;

    private static final int VIEW_COUNT = 4;
    /**
     * Largest tilt of a card, in degrees; reached when it is dragged a card width sideways.
     */
    private static final float MAX_ROTATION = 20f;
    private static final float SCALE_STEP = 0.05f;

    /**
     * Top card first; the last child of this group is the top card.
     */
    private final List<CardItemView> viewList = new ArrayList<>();
    private List<CommendUserBean.CommendUser> dataList;
    /**
     * Position in dataList of the top card.
     */
    private int isShowing = 0;
    private CommendUserBean.CommendUser lastVanished;
    private boolean firstAddData = true;

    private final ViewDragHelper dragHelper;
    private final int sideMargin;
    private final int topMargin;
    private final int bottomMargin;
    private final int levelOffset;
    private final float flingVelocity;
    private int initLeft;
    private int initTop;
    /**
     * Type of the card that is flying off, or -1.
     */
    private int pendingType = -1;
    /**
     * Direction last reported by onRotaion during the current drag, or -1.
     */
    private int dragType = -1;

    private CardSwitchListener cardSwitchListener;
    private DismissListener dismissListener;

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardSlidePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sideMargin = DipToPixelsUtils.dipToPixels(context, 16);
        topMargin = DipToPixelsUtils.dipToPixels(context, 16);
        // Leaves room for the three buttons under the deck.
        bottomMargin = DipToPixelsUtils.dipToPixels(context, 120);
        levelOffset = DipToPixelsUtils.dipToPixels(context, 8);
        flingVelocity = DipToPixelsUtils.dipToPixels(context, 600);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        for (int i = 0; i < VIEW_COUNT; i++) {
            CardItemView itemView = new CardItemView(context);
            itemView.setVisibility(INVISIBLE);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardSwitchListener != null && v == viewList.get(0) && pendingType == -1) {
                        cardSwitchListener.onItemClick(v, isShowing);
                    }
                }
            });
            viewList.add(itemView);
            // Each later view goes under the ones before it.
            addView(itemView, 0);
        }
    }

    public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
        this.cardSwitchListener = cardSwitchListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public List<CardItemView> getViewList() {
        return viewList;
    }

    /**
     * With true, the next fillData restarts the deck: after the last vanished user if the list
     * still holds it, else from the list's first user.
     */
    public void setFirstAddData(boolean firstAddData) {
        this.firstAddData = firstAddData;
    }

    /**
     * Takes the caller's list (kept, not copied). Later calls with the grown list fill the cards
     * that had no user.
     */
    public void fillData(List<CommendUserBean.CommendUser> list) {
        dataList = list;
        if (list == null) {
            return;
        }
        CardItemView top = viewList.get(0);
        boolean topWasEmpty = top.getData() == null;
        if (firstAddData) {
            firstAddData = false;
            if (dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
                pendingType = -1;
                dragHelper.abort();
            }
            isShowing = list.indexOf(lastVanished) + 1;
            for (int i = 0; i < viewList.size(); i++) {
                resetPosition(viewList.get(i));
                bind(viewList.get(i), isShowing + i);
            }
            adjustLevels(0);
            topWasEmpty = true;
        } else {
            for (int i = 0; i < viewList.size(); i++) {
                if (viewList.get(i).getData() == null) {
                    bind(viewList.get(i), isShowing + i);
                }
            }
        }
        if (topWasEmpty && top.getData() != null && cardSwitchListener != null) {
            cardSwitchListener.onShow(top, isShowing);
        }
    }

    /**
     * Flies the top card off as a swipe of the given type would; other types are ignored.
     */
    public void vanishOnBtnClick(int type) {
        if (type < VANISH_TYPE_UP || type > VANISH_TYPE_RIGHT) {
            return;
        }
        CardItemView top = viewList.get(0);
        if (top.getData() == null || dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            return;
        }
        if (!UserInfoManager.isValidation()) {
            if (cardSwitchListener != null) {
                cardSwitchListener.cancel(false);
            }
            return;
        }
        pendingType = type;
        if (dragHelper.smoothSlideViewTo(top, exitLeft(top, type), exitTop(top, type))) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            pendingType = -1;
            onViewGone(type);
        }
    }

    private void bind(CardItemView itemView, int index) {
        if (dataList != null && index >= 0 && index < dataList.size()) {
            itemView.fillData(dataList.get(index));
            itemView.setVisibility(VISIBLE);
        } else {
            itemView.clear();
            itemView.setVisibility(INVISIBLE);
        }
    }

    private void resetPosition(View view) {
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationY(0);
        view.offsetLeftAndRight(initLeft - view.getLeft());
        view.offsetTopAndBottom(initTop - view.getTop());
    }

    /**
     * Places the cards under the top one a level lower each, smaller and further down, so their
     * lower edges show. rate (0 to 1) is how far the top card has gone; the others rise by it.
     */
    private void adjustLevels(float rate) {
        for (int i = 1; i < viewList.size(); i++) {
            View view = viewList.get(i);
            float level = Math.min(i - rate, VIEW_COUNT - 2);
            float scale = 1 - SCALE_STEP * level;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationY(level * (levelOffset + view.getMeasuredHeight() * SCALE_STEP / 2));
        }
    }

    private int exitLeft(View card, int type) {
        switch (type) {
            case VANISH_TYPE_LEFT:
                return initLeft - getWidth() - card.getHeight() / 4;
            case VANISH_TYPE_RIGHT:
                return initLeft + getWidth() + card.getHeight() / 4;
            default:
                return card.getLeft();
        }
    }

    private int exitTop(View card, int type) {
        return type == VANISH_TYPE_UP ? initTop - getHeight() - card.getHeight() / 4 : card.getTop();
    }

    /**
     * The top card has flown off: it goes to the back with the user after the others, then the
     * vanish and the new top card are reported.
     */
    private void onViewGone(int type) {
        CardItemView gone = viewList.remove(0);
        int index = isShowing;
        lastVanished = gone.getData();
        isShowing++;
        removeView(gone);
        addView(gone, 0);
        viewList.add(gone);
        resetPosition(gone);
        bind(gone, isShowing + viewList.size() - 1);
        adjustLevels(0);
        if (cardSwitchListener != null) {
            cardSwitchListener.onCardVanish(index, type);
            CardItemView top = viewList.get(0);
            if (top.getData() != null) {
                cardSwitchListener.onShow(top, isShowing);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cardWidth = Math.max(0, width - 2 * sideMargin);
        int cardHeight = Math.max(0, height - topMargin - bottomMargin);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cardWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        initLeft = sideMargin;
        initTop = topMargin;
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            // A card being dragged or flying off keeps its place.
            if (i == 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
                continue;
            }
            view.layout(initLeft, initTop, initLeft + view.getMeasuredWidth(), initTop + view.getMeasuredHeight());
        }
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            adjustLevels(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == viewList.get(0) && pendingType == -1 && child.getVisibility() == VISIBLE
                    && viewList.get(0).getData() != null;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            dragType = -1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int offsetX = left - initLeft;
            int offsetY = top - initTop;
            int width = Math.max(1, changedView.getWidth());
            int height = Math.max(1, changedView.getHeight());
            float rotation = Math.max(-MAX_ROTATION, Math.min(MAX_ROTATION, MAX_ROTATION * offsetX / width));
            changedView.setRotation(rotation);
            // The cards below have risen a full level once the top card is a third of a width away.
            adjustLevels(Math.min(1f, (float) Math.hypot(offsetX, offsetY) / (width / 3f)));
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING && cardSwitchListener != null
                    && (offsetX != 0 || offsetY != 0)) {
                int type;
                float value;
                if (offsetY < 0 && -offsetY > Math.abs(offsetX)) {
                    type = VANISH_TYPE_UP;
                    value = Math.min(MAX_ROTATION, MAX_ROTATION * -offsetY / (height / 2f));
                } else {
                    type = offsetX < 0 ? VANISH_TYPE_LEFT : VANISH_TYPE_RIGHT;
                    value = rotation;
                }
                dragType = type;
                cardSwitchListener.onRotaion(type, value);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int offsetX = releasedChild.getLeft() - initLeft;
            int offsetY = releasedChild.getTop() - initTop;
            int type = -1;
            if (Math.abs(offsetX) >= Math.abs(offsetY)) {
                if (offsetX > releasedChild.getWidth() / 3 || (offsetX > 0 && xvel > flingVelocity)) {
                    type = VANISH_TYPE_RIGHT;
                } else if (offsetX < -releasedChild.getWidth() / 3 || (offsetX < 0 && xvel < -flingVelocity)) {
                    type = VANISH_TYPE_LEFT;
                }
            } else if (offsetY < -releasedChild.getHeight() / 4 || (offsetY < 0 && yvel < -flingVelocity)) {
                type = VANISH_TYPE_UP;
            }
            if (dismissListener != null && dragType != -1) {
                dismissListener.onDismiss(dragType);
            }
            dragType = -1;
            boolean validation = UserInfoManager.isValidation();
            if (type != -1 && validation) {
                pendingType = type;
                dragHelper.settleCapturedViewAt(exitLeft(releasedChild, type), exitTop(releasedChild, type));
            } else {
                dragHelper.settleCapturedViewAt(initLeft, initTop);
                if (cardSwitchListener != null) {
                    // false only when a swipe was refused for want of a reviewed cover.
                    cardSwitchListener.cancel(type == -1 || validation);
                }
            }
            ViewCompat.postInvalidateOnAnimation(CardSlidePanel.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && pendingType != -1) {
                int type = pendingType;
                pendingType = -1;
                onViewGone(type);
            }
        }
    }

    public interface CardSwitchListener {
        /**
         * The card at index became the top card.
         */
        void onShow(CardItemView view, int index);

        /**
         * The card at index flew off with the given type (0 up, 1 left, 2 right).
         */
        void onCardVanish(int index, int type);

        void onItemClick(View cardview, int index);

        /**
         * While the top card is dragged: the direction type and the tilt in degrees (for an
         * upward drag, the same measure of how far it has gone).
         */
        void onRotaion(int type, float rotation);

        /**
         * The dragged card went back; isValidation is false when the swipe was refused.
         */
        void cancel(boolean isValidation);
    }

    public interface DismissListener {
        /**
         * The drag of the given direction type ended.
         */
        void onDismiss(int type);
    }
}
