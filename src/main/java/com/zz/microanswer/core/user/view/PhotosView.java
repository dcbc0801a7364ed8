/*
 * Arranges adapter-supplied items in five fixed slots: one large square on the left and a
 * two-by-two grid of small squares beside it. While editing is on, the user can drag image items
 * between slots. An AdapterDataObserver registered in setAdapter turns data changes into rebuilds,
 * slot replacements, removals with shifting, and animated moves. Touch handling records the
 * pressed slot on down, drags the view and swaps it with image items it passes over on move, and
 * settles it into its final slot on up. Layout, touch and animation code share the slot origins in
 * mOffsetX/mOffsetY, the holder list itemCacah and the l/t/r/b fields, and the adapter's
 * ItemCallback is told about taps, swaps and moves.
 */
package com.zz.microanswer.core.user.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nineoldandroids.animation.ValueAnimator;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.user.adapter.ItemCallback;
import com.zz.microanswer.core.user.userInfo.PhotoItemInterface;
import com.zz.microanswer.core.user.viewholder.PhotoItemHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 用户头像列表控件
 */
public class PhotosView extends ViewGroup {

    /**
     * View types compared with adapter.getItemViewType; only TYPE_IMG items can be picked up or
     * swapped into. TYPE_SLIDE and TYPE_MOVE are the first argument of ItemCallback.move, for a
     * drag swap and for an observed adapter move respectively.
     */
    public static final int TYPE_ADD = 257;
    public static final int TYPE_IMG = 258;
    public static final int TYPE_SLIDE = 272;
    public static final int TYPE_MOVE = 274;

    /**
     * Values of touchStatus; STATUS_UP is also sent to ItemCallback.move when a gesture ends.
     */
    public static final int STATUS_DOWN = 1;
    public static final int STATUS_MOVE = 2;
    public static final int STATUS_UP = 3;
    public static final int STATUS_LONG_CLICK = 4;

    /**
     * 基本长度单位，1dp
     */
    private int oneDp = 0;
    // 布局位置信息
    private SparseIntArray mOffsetX = new SparseIntArray();
    /**
     * Maps slot index to that slot's left and top, in pixels. An absent key reads as 0, which
     * insertView takes to mean the origin still has to be computed.
     */
    private SparseIntArray mOffsetY = new SparseIntArray();
    // 布局偏移
    private int offsetX;
    /**
     * Running cursor that insertView advances from slot to slot; it must be reset before slot 0 is
     * laid out again.
     */
    private int offsetY;

    /**
     * Holders in slot order, so list index equals slot; drags and moves reorder it in step with
     * the ItemCallback notifications.
     */
    private ArrayList<BaseItemHolder> itemCacah = new ArrayList<>();

    // 布局尺寸
    private int sLenght = 0;
    /**
     * Side of the large slot 0 tile (172dp); sLenght is the small tile side (83dp).
     */
    private int bLenght = 0;
    private int cLenght = 0;
    /**
     * Rectangle last passed to a child's layout. move() leaves the dragged view's current left and
     * top here, and ACTION_UP hands them to moveFinish as the start of the settling animation.
     */
    private int l = 0;
    private int t = 0;
    private int r = 0;
    private int b = 0;

    private boolean canEdit = false;
    /**
     * One of the STATUS_ values. The long-press runnable and move() switch it to STATUS_MOVE,
     * which enables dragging and the settle on ACTION_UP.
     */
    private int touchStatus = 0;
    /**
     * x and y are the ACTION_DOWN point that the drag deltas dx and dy are measured from; width
     * and height bound the finger position during a drag.
     */
    private int x, y, dx, dy, width, height;
    /**
     * Left edge of slot 0: it centers the grid on wide screens and is otherwise 5dp.
     */
    private int leftOffset = 0;

    /**
     * Slot where the current drag started. It stays fixed while movePosition follows the dragged
     * item from swap to swap, and targetPosition holds the slot under the finger.
     */
    private int sourcePosition = -1;
    private int targetPosition = -1;
    private int movePosition = -1;
    /**
     * Long-press action, posted 150 ms after ACTION_DOWN on an image.
     */
    private Runnable runnable;
    private View source;
    private View target;

    private Handler handler;
    /**
     * View type of the item under the last ACTION_DOWN; ACTION_MOVE drags only when it is
     * TYPE_IMG.
     */
    private int itemType = 0;

    public PhotosView(Context context) {
        super(context);
        init(context);
    }

    public PhotosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // 适配器
    private RecyclerView.Adapter adapter;

    /**
     * Converts every layout size from dp once; all later layout, hit testing and animation rely on
     * these values.
     */
    private void init(Context context) {
        oneDp = DipToPixelsUtils.dipToPixels(getContext(), 1);
        sLenght = DipToPixelsUtils.dipToPixels(getContext(), 83);
        bLenght = DipToPixelsUtils.dipToPixels(getContext(), 172);
        cLenght = DipToPixelsUtils.dipToPixels(getContext(), 78);
        offsetX = oneDp * 5;
        offsetY = oneDp * 6;
        width = AppInfo.getInstance().getScreenWidth();
        // Grid height, 6 + 172 + 6 = 184dp; move() clamps the finger's y to it.
        height = DipToPixelsUtils.dipToPixels(getContext(), 184);

        // The whole grid is 172 + 5 + 83 + 5 + 83 = 348dp wide. On a screen 400dp wide, leftOffset
        // is (400 - 348) / 2 = 26dp; on a 320dp screen it falls back to 5dp.
        int allWidth = DipToPixelsUtils.dipToPixels(getContext(), 348);
        if (width > allWidth) {
            //有多余的宽度
            leftOffset = (width - allWidth) / 2;
        } else {
            leftOffset = offsetX;
        }

        handler = new Handler();
        // If the finger is still down and editing is on when this runs, the press becomes a drag
        // and the item shrinks. Slot 0 scales by 83/172, about 0.48, so the large tile looks the
        // size of a small one; other slots scale to 0.8.
        runnable = new Runnable() {
            public void run() {
                if (touchStatus != STATUS_UP && canEdit) {
                    touchStatus = STATUS_MOVE;

                    float scalef = ((sourcePosition == 0) ? (float) sLenght / bLenght : 0.8f);
                    ViewCompat.animate(source).scaleY(scalef).scaleX(scalef).setDuration(150).start();
                }
            }
        };
    }

    /**
     * Keeps the default measurement; children are measured individually through measureItem when
     * they are inserted or animated.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Left empty because children are placed by direct layout calls in insertView and the
     * animators, so a normal layout pass does not move them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * 初始化所有view
     */
    private void initChildrenItem() {
        // Rebuilds every child on onChanged. It drops views, holders and the stored X origins so
        // that insertView recomputes each slot.
        removeAllViews();
        itemCacah.clear();
        mOffsetX.clear();
        // insertView accumulates offsets from slot to slot, so the cursors must start again from
        // the top-left margins.
        offsetX = oneDp * 5;
        offsetY = oneDp * 6;

        int allWidth = DipToPixelsUtils.dipToPixels(getContext(), 348);
        if (width > allWidth) {
            //有多余的宽度
            leftOffset = (width - allWidth) / 2;
        } else {
            leftOffset = offsetX;
        }
        if (mOffsetX.size() == 0) {
            if (adapter != null && adapter.getItemCount() > 0) {

                if (adapter != null) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        insertView(i);
                    }
                }
            }
        }
    }

    /**
     * 将子view 始化
     *
     * @param i 要初始化的view的index
     */
    private void insertView(int i) {
        // The adapter creates and binds the holder, but it is owned here in itemCacah and never
        // recycled.
        BaseItemHolder holder = (BaseItemHolder) adapter.onCreateViewHolder(PhotosView.this, adapter.getItemViewType(i));
        View item = holder.itemView;
        // The tag carries the slot index; change() rewrites it when two items swap.
        item.setTag(i);
        // add(i, ...) requires i to be at most the current size, so positions must arrive in
        // order, or an existing entry must be removed first as insertItem does.
        itemCacah.add(i, holder);
        // In edit mode items are made non-clickable so touches can fall through to this view's
        // onTouchEvent; otherwise the item views take their own clicks.
        item.setClickable(!canEdit);
        adapter.onBindViewHolder(holder, i);
        addView(item);
        // Slot 0 gets the large square and every other slot the small one.
        if (i == 0) {
            measureItem(item, bLenght);
        } else {
            measureItem(item, sLenght);
        }
        int width = item.getMeasuredWidth();
        int height = item.getMeasuredHeight();
        if (mOffsetX.get(i) == 0 || mOffsetY.get(i) == 0) {
            // Offsets accumulate from slot to slot, so after a reset items must be inserted in
            // order 0 to 4. In dp, slot 0 is 172 square at (leftOffset,6). Slots 1 and 2 are 83
            // square at (leftOffset+177,6) and (leftOffset+265,6), and slots 3 and 4 sit below
            // them at (leftOffset+177,95) and (leftOffset+265,95).
            switch (i) {
                case 0:
                    l = leftOffset;
                    t = offsetY;
                    r = l + width;
                    b = offsetY + height;
                    offsetX = r + oneDp * 5;
                    mOffsetX.put(i, l);
                    mOffsetY.put(i, t);
                    break;
                case 1:
                    l = offsetX;
                    t = offsetY;
                    r = offsetX + width;
                    b = offsetY + height;
                    offsetX = r + oneDp * 5;
                    mOffsetX.put(i, l);
                    mOffsetY.put(i, t);
                    break;
                case 2:
                    l = offsetX;
                    t = offsetY;
                    r = offsetX + width;
                    b = offsetY + height;
                    offsetY = b + oneDp * 6;
                    mOffsetX.put(i, l);
                    mOffsetY.put(i, t);
                    break;
                case 3:
                    l = offsetX - width - oneDp * 5;
                    t = offsetY;
                    r = offsetX - oneDp * 5;
                    b = offsetY + height;
                    offsetX = r + oneDp * 5;
                    mOffsetX.put(i, l);
                    mOffsetY.put(i, t);
                    break;
                case 4:
                    l = offsetX;
                    t = offsetY;
                    r = offsetX + width;
                    b = offsetY + height;
                    mOffsetX.put(i, l);
                    mOffsetY.put(i, t);
                    break;
            }
        } else {
            // The slot origin is already known, as when insertItem or removeItem rebuilds a single
            // slot.
            l = mOffsetX.get(i);
            t = mOffsetY.get(i);
            r = l + width;
            b = t + height;
        }
        // Positions the child directly, since onLayout does nothing.
        item.layout(l, t, r, b);
    }

    /**
     * 设置 adapter
     *
     * @param adapter 适配器
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Only the first position of an inserted, removed or payload-changed range is handled;
        // itemCount is ignored for those events and for moves.
        this.adapter = adapter;
        this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                initChildrenItem();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                rangeChangeItem(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changeItem(positionStart);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                insertItem(positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removeItem(positionStart);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                moveItem(fromPosition, toPosition);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //处理滑动事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from intercepting the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                x = (int) event.getX();
                y = (int) event.getY();
                touchStatus = STATUS_DOWN;
                // Gives -1 when the press is above or left of slot 0.
                sourcePosition = calculatePosition(x, y);
                if (adapter != null) {

                    itemType = adapter.getItemViewType(sourcePosition);
                }
                // Only an image item with a cached holder can become the drag source; add items
                // and empty space start nothing.
                if (sourcePosition != -1 && itemType == TYPE_IMG && itemCacah.size() > sourcePosition) {
                    source = itemCacah.get(sourcePosition).itemView;
                    movePosition = sourcePosition;
                    targetPosition = sourcePosition;

                    handler.postDelayed(runnable, 150);
                    if (itemCacah.get(sourcePosition) instanceof PhotoItemInterface) {
                        ((PhotoItemInterface) itemCacah.get(sourcePosition)).itemSelected(sourcePosition);
                    }
                }

                // Returning false when editing is off means this view receives no further events
                // of the gesture.
                return canEdit;

            case MotionEvent.ACTION_UP:

                // A drag is in progress: settle the dragged view from its last position (l and t
                // from move()) into the slot it now occupies, and undo the long-press shrink.
                if (canEdit && touchStatus == STATUS_MOVE) {
                    moveFinish(source, movePosition, l, t);
                    ViewCompat.animate(source).scaleY(1f).scaleX(1f).setDuration(150).start();
                } else {
                    if (adapter != null) {
                        // Not a drag, so this is treated as a tap at the ACTION_DOWN point. The
                        // adapter receives every item's photo_item_img ImageView in slot order,
                        // together with the tapped slot.
                        int position = calculatePosition(x, y);
                        if (position != -1 && itemCacah.size() > position) {

                            ArrayList<ImageView> imageViewList = new ArrayList<>();
                            for (int i = 0; i < itemCacah.size(); i++) {
                                View view = itemCacah.get(i).itemView.findViewById(R.id.photo_item_img);
                                if (view != null) {
                                    imageViewList.add(((ImageView) view));
                                }
                            }
                            ((ItemCallback) adapter).onClick(source, imageViewList, calculatePosition(x, y));
                        }
                    }
                }

                if (movePosition >= 0 && itemCacah.get(movePosition) instanceof PhotoItemInterface) {
                    ((PhotoItemInterface) itemCacah.get(movePosition)).itemClear(movePosition);

                }

                // Tells the adapter the gesture ended; the cast requires the adapter to implement
                // ItemCallback.
                touchStatus = STATUS_UP;
                ((ItemCallback) adapter).move(touchStatus, 0, 0);

                // Reset so that the next drag recomputes the dragged view's size from its starting
                // slot.
                scaleLenght = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (itemCacah.size() > 0 && (canEdit && itemType == TYPE_IMG)) {
                    move((int) event.getX(), (int) event.getY());
                }
                break;
        }
        return true;

    }

    private int scaleLenght = 0;

    /**
     * 移动view
     */
    private void move(int mx, int my) {
        // Clamps the finger to the grid area, 0..width by 0..height.
        mx = (mx < 0) ? 0 : mx;
        my = (my < 0) ? 0 : my;

        mx = (mx > width) ? width : mx;
        my = (my > height) ? height : my;

        // Deltas are measured from the ACTION_DOWN point. Moving more than 20 pixels on either
        // axis starts the drag even before the long-press delay ends.
        dx = mx - x;
        dy = my - y;

        if (Math.abs(dx) > 20 || Math.abs(dy) > 20) {
            touchStatus = STATUS_MOVE;
        }

        targetPosition = calculatePosition(mx, my);
        if (targetPosition != -1 && source != null && touchStatus == STATUS_MOVE) {
            // The dragged view follows the finger from its original slot origin and keeps one size
            // for the whole drag: large if it started in slot 0, small otherwise.
            l = mOffsetX.get(sourcePosition) + dx;
            t = mOffsetY.get(sourcePosition) + dy;
            if (scaleLenght == 0) {
                scaleLenght = (sourcePosition == 0) ? bLenght : sLenght;
            }
            r = l + scaleLenght;
            b = t + scaleLenght;
            source.layout(l, t, r, b);

            // Entering another image slot swaps that slot's occupant into the slot the dragged
            // item currently holds; non-image slots are never swapped into.
            if (movePosition != targetPosition && getItemType(targetPosition) == TYPE_IMG) {
                change(targetPosition);
            }
        }
    }


    /**
     * 将相互扭换
     */
    private void change(int targetPosition) {
        // The parameter carries the same value as the targetPosition field, which the body also
        // reads.
        if (targetPosition == -1) return;

        target = itemCacah.get(targetPosition).itemView;
        ((PhotoItemInterface) itemCacah.get(targetPosition)).itemClear(movePosition);
        if (targetPosition == 4 && itemCacah.get(movePosition) instanceof PhotoItemInterface) {
            ((PhotoItemInterface) itemCacah.get(targetPosition)).itemSelected(4);
        }

        // Animates the displaced item from its own slot to the dragged item's current slot. For
        // example, dragging from slot 1 over slot 2 moves the slot 2 item by dx = (L + 177) - (L +
        // 265) = -88dp and dy = 0.
        int l = mOffsetX.get(this.targetPosition),
                t = mOffsetY.get(this.targetPosition),
                dx = this.mOffsetX.get(movePosition) - l,
                dy = this.mOffsetY.get(movePosition) - t;
        animotion(target, l, t, dx, dy);

        // Holder order, adapter notification, tags and movePosition are updated only after the
        // animation is set up, so animotion still reads the old movePosition as the destination
        // slot.
        Collections.swap(itemCacah, movePosition, this.targetPosition);
        if (adapter != null) {
            ((ItemCallback) adapter).move(TYPE_SLIDE, movePosition, this.targetPosition);
        }
        source.setTag(this.targetPosition);
        target.setTag(movePosition);
        movePosition = this.targetPosition;
    }

    /**
     * Moves target from (x, y) by (dx, dy) over 200 ms, resizing it on every frame.
     */
    private void animotion(final View target, final int x, final int y, final int dx, final int dy) {
        // Destination slot of the animated item, captured before change() reassigns movePosition.
        final int changePosition = this.movePosition;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float fraction = 0.0f;
            int l = 0, t = 0, r = 0, b = 0;
            int changLenght = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                l = x + (int) (dx * fraction);
                t = y + (int) (dy * fraction);
                // The size depends on whether the animated item is leaving or entering slot 0,
                // since only slot 0 is large. Entering slot 0 at fraction 0.5 it is 83 + (172 -
                // 83) * 0.5, about 127dp; leaving slot 0 it shrinks at the same rate.
                if (sourcePosition == 0 && targetPosition == 0) {
                    changLenght = bLenght - (int) ((bLenght - sLenght) * fraction);
                } else if (sourcePosition == 0) {
                    changLenght = sLenght + (int) ((bLenght - sLenght) * fraction);
                    if (changePosition != 0) {

                        changLenght = sLenght;
                    }
                } else if (targetPosition == 0) {
                    changLenght = bLenght - (int) ((bLenght - sLenght) * fraction);
                } else {
                    changLenght = sLenght;
                    if (changePosition == 0) {
                        changLenght = sLenght + (int) ((bLenght - sLenght) * fraction);
                    }
                }
                r = l + changLenght;
                b = t + changLenght;
                // Re-measures to the new square each frame so the item's content is measured for
                // the frame it is given.
                measureItem(target, changLenght);
                target.layout(l, t, r, b);

            }
        });
        animator.start();
    }

    /**
     * Animates a view from (x, y) to the origin of slot targetPosition over 200 ms. It grows from
     * small to large only when that slot is 0; otherwise it is held at the small size from the
     * first frame.
     */
    private void moveFinish(final View source, final int targetPosition, int x, int y) {
        int l = mOffsetX.get(targetPosition),
                t = mOffsetY.get(targetPosition),
                dx = l - x,
                dy = t - y;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float fraction = 0.0f;
            int l = 0, t = 0, r = 0, b = 0;
            int changLenght = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                l = x + (int) (dx * fraction);
                t = y + (int) (dy * fraction);
                changLenght = (targetPosition == 0) ? sLenght + (int) ((bLenght - sLenght) * fraction) : sLenght;
                r = l + changLenght;
                b = t + changLenght;
                measureItem(source, changLenght);
                source.layout(l, t, r, b);
            }
        });
        animator.start();
    }

    /**
     * 设置是否可以编辑
     */
    public void canEdit(boolean canEdit) {
        // Existing item views keep the clickable state they got when inserted; only views inserted
        // afterwards, and later gestures, see the new value.
        this.canEdit = canEdit;
    }

    /**
     * 计算当前点击或移动的位置
     */
    private int calculatePosition(int x, int y) {
        // Returns the highest slot whose stored origin is at or above-left of the point, since
        // later checks overwrite earlier ones and there is no right or bottom bound. In dp, (L +
        // 200, 50) passes slots 0 and 1 but not 2 (x < L + 265) or 3 and 4 (y < 95), giving 1. A
        // slot with no stored origin reads as (0, 0) and matches any point.
        int position = -1;
        if (x >= mOffsetX.get(0) && y >= mOffsetY.get(0)) {
            position = 0;
        }
        if (x >= mOffsetX.get(1) && y >= mOffsetY.get(1)) {
            position = 1;
        }
        if (x >= mOffsetX.get(2) && y >= mOffsetY.get(2)) {
            position = 2;
        }
        if (x >= mOffsetX.get(3) && y >= mOffsetY.get(3)) {
            position = 3;
        }
        if (x >= mOffsetX.get(4) && y >= mOffsetY.get(4)) {
            position = 4;
        }
        return position;
    }

    /**
     * Forces an exact square of size pixels.
     */
    private void measureItem(View v, int size) {
        int widthSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        v.measure(widthSpec, heightSpec);
    }

    private int getItemType(int position) {
        // Without an adapter it returns 0, which matches no TYPE_ constant, so no swap takes
        // place.
        return adapter == null ? 0 : adapter.getItemViewType(position);
    }

    /**
     * inset view
     *
     * @param position the position of view
     */
    private void insertItem(int position) {
        // A view already at the position is replaced rather than shifted along, and the new one
        // reuses that slot's stored origin.
        if (position < itemCacah.size()) {
            removeView(itemCacah.get(position).itemView);
            itemCacah.remove(position);
        }
        insertView(position);
    }

    /**
     * remove a view if position is 0 ,the other view will change that.
     *
     * @param position position of view
     */
    private void removeItem(int position) {
        // Each later slot's view animates one slot back. The loop reads holders at every index up
        // to 4, so five holders must be cached. Afterwards the holder list closes up and slot 4 is
        // rebuilt from adapter position 4 at its stored origin.
        View v = itemCacah.get(position).itemView;
        removeView(v);
        for (int i = position + 1; i < 5; i++) {
            if (this.adapter != null) {
                this.l = mOffsetX.get(i);
                this.t = mOffsetY.get(i);
                moveFinish(itemCacah.get(i).itemView, i - 1, l, t);

                // The holder leaving slot 4 is told itemSelected(4).
                if (i == 4 && itemCacah.get(i) instanceof PhotoItemHolder) {
                    ((PhotoItemHolder) itemCacah.get(i)).itemSelected(i);
                }
            }
        }
        itemCacah.remove(position);
        insertView(4);
    }

    /**
     * move a item to anther
     *
     * @param fromPosition position of item move from
     * @param toPosition   position of item move to
     */
    private void moveItem(int fromPosition, int toPosition) {
        if (fromPosition != toPosition) {
            if (fromPosition < toPosition) {
                moveLeft(fromPosition, toPosition);
            } else {
                moveRight(fromPosition, toPosition);
            }
        }
    }

    /**
     * move an item to a later position, shifting the items between one place left
     */
    private void moveLeft(int fromPosition, int toPosition) {
        // Moving 1 to 3 sends item 1 to slot 3 and items 2 and 3 to slots 1 and 2. Start points
        // come from the stored slot origins, not from where the views currently are.
        BaseItemHolder holder = itemCacah.get(fromPosition);

        l = mOffsetX.get(fromPosition);
        t = mOffsetY.get(fromPosition);
        moveFinish(holder.itemView, toPosition, l, t);

        for (int i = fromPosition + 1; i <= toPosition; i++) {
            l = mOffsetX.get(i);
            t = mOffsetY.get(i);
            moveFinish(itemCacah.get(i).itemView, i - 1, l, t);
        }
        // Removing before adding gives the shifted order: [a,b,c,d,e] becomes [a,c,d,e] and then
        // [a,c,d,b,e].
        itemCacah.remove(fromPosition);
        itemCacah.add(toPosition, holder);
        if (adapter != null) {
            ((ItemCallback) adapter).move(TYPE_MOVE, fromPosition, toPosition);
        }
    }

    /**
     * move an item to an earlier position, shifting the items between one place right
     */
    private void moveRight(int fromPosition, int toPosition) {
        // Moving 3 to 1 sends item 3 to slot 1 and items 1 and 2 to slots 2 and 3, and itemCacah
        // becomes [a,d,b,c,e].
        BaseItemHolder holder = itemCacah.get(fromPosition);

        l = mOffsetX.get(fromPosition);
        t = mOffsetY.get(fromPosition);
        moveFinish(holder.itemView, toPosition, l, t);

        for (int i = toPosition; i < fromPosition; i++) {
            l = mOffsetX.get(i);
            t = mOffsetY.get(i);
            moveFinish(itemCacah.get(i).itemView, i + 1, l, t);
        }
        itemCacah.remove(fromPosition);
        itemCacah.add(toPosition, holder);
        if (adapter != null) {
            ((ItemCallback) adapter).move(TYPE_MOVE, fromPosition, toPosition);
        }
    }

    /**
     * chang the view
     */
    private void changeItem(int position) {
        if (adapter != null && itemCacah.size() > 0) {
            // Rebinds the cached holder in place; position must lie within itemCacah.
            adapter.onBindViewHolder(itemCacah.get(position), position);
        }
    }

    /**
     * range chang the view
     */
    private void rangeChangeItem(int startPositon, int count) {
        if (adapter != null && itemCacah.size() > 0 && count > 0) {
            // Rebinds count positions, one at a time, starting at startPositon.
            for (int i = 0; i < count; i++) {
                changeItem(i + startPositon);
            }
        }
    }

}
