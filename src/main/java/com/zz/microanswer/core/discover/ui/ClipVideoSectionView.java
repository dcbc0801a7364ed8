/*
 * Lets the user pick a section of a video on a horizontal strip of preview images. The start and
 * end handles each have their own touch listener, which moves the handle and resizes and shifts
 * the highlighted clip view between them, while the strip scrolls underneath in a RecyclerView.
 * Pixel sizes read from the laid-out views become times: the scroll offset plus the left spacer's
 * width gives the start, and the clip view's width divided by the per-image width unit gives the
 * length. setTime should come before setVideo or initRecycler, because those derive the minimum
 * clip width from the unit it sets, and setTotalTime must come before start times are read.
 * Results go out through MoveListener during a drag and through TimeChangeListener when a handle
 * is released or the strip stops scrolling.
 */
package com.zz.microanswer.core.discover.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.adapter.ClipViewAdapter;
import com.zz.microanswer.core.discover.bean.VideoBean;
import com.zz.microanswer.utils.DipToPixelsUtils;

import java.math.BigDecimal;

public class ClipVideoSectionView extends RelativeLayout {
    /**
     * Created in init before the layout is inflated, so setTime, setCount and addBitmap already
     * work before setVideo attaches it to the list.
     */
    private ClipViewAdapter adapter;
    @BindView(R.id.view_clip_video_start)
    ImageView start;
    @BindView(R.id.view_clip_video_end)
    ImageView end;

    @BindView(R.id.recycler_preview_line)
    RecyclerView previewList;
    @BindView(R.id.iv_video_clip_view)
    ImageView clipView;
    /**
     * Spacer whose width follows the start handle's left margin; getStartTime adds its width to
     * the scroll offset.
     */
    @BindView(R.id.view_left)
    View left;

    /**
     * Set once from getWidth in the posted runnable; the end handle's right edge must stay below
     * it.
     */
    private int parentWidth;
    /**
     * Pixel limits on the gap between the handles; until setVideo or initRecycler runs they are 0
     * and 1080 pixels.
     */
    private int minDistance = 0;
    private int maxDistance = 1080;
    /**
     * Last raw X seen by each handle's touch listener; each move measures dX from it and then
     * overwrites it.
     */
    private int startDownX;
    private int endDownX;
    /**
     * Handle positions as of their last release, or first layout; each handle's limits are checked
     * against the other handle's stored position, not its live one.
     */
    private float endUpX;
    private float startUpX;
    /**
     * Written only by getScollXDistance, so it stays 0 until a call finds a laid-out item.
     */
    private int itemWidth;
    private RelativeLayout.LayoutParams clipViewParams;

    private boolean isFirst = true;
    /**
     * Width in dip that stands for one time unit; setTime recomputes it as floor(300 / seconds per
     * image), so 5 gives 60.
     */
    private int DIP_PRE_IMAGE = 15;

    /**
     * Shared by both handles so that only one can be dragged at a time.
     */
    private boolean isTouch = false;

    private MoveListener moveListener;
    private TimeChangeListener timeChangeListener;

    private int totalTime = 0;

    public ClipVideoSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 获取视频开始剪辑区域时间开头本地
     */
    public int getStartTime(){
        // getScollXDistance runs first in this expression and refreshes itemWidth before the next
        // line reads it.
        int startLeft=getScollXDistance()+left.getWidth();
        int scalaWidth=adapter.getAdapterItemCount()*itemWidth;
        // Example: a 200 px offset plus a 100 px spacer is 300 px of a 10 × 100 px strip, so with
        // totalTime 30 the start is 0.3 × 30 = 9. With an empty strip the divisor is 0, so the
        // cast gives 0 for a zero offset and Integer.MAX_VALUE otherwise.
        int time=(int) ((startLeft / (double)scalaWidth)*totalTime);
        return time;
    }

    /**
     * 获取滚动偏移
     */

    public int getScollXDistance() {
        // This assumes every item is as wide as the first visible one. With no item laid out there
        // is no child view, so the offset is 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager)previewList.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if(firstVisiableChildView == null){
            return 0;
        }
        itemWidth = firstVisiableChildView.getWidth();
        // Example: first visible position 3, item width 100, its left edge at -40 gives 3 × 100 +
        // 40 = 340 pixels scrolled.
        return (position) * itemWidth - firstVisiableChildView.getLeft();
    }

    /**
     * 获取需要剪辑的持续时长
     */
    public int getDuringTime(){
        int w= clipView.getWidth();
        int value = DipToPixelsUtils.pixToDip(getContext(),w);
        // Integer division drops the fraction: 130 dip with a 60 dip unit gives 2.
        int time =value/DIP_PRE_IMAGE;
        return time;
    }

    public int getTime(){
        int w= clipView.getWidth();
        int value = DipToPixelsUtils.pixToDip(getContext(),w);
        // 选中部分的宽度与单位宽度之比乘10后取整,保留一位小数
        int time =(int)(10f*((value+0f)/DIP_PRE_IMAGE));

        // 除以10后四舍五入为整数
        BigDecimal decimal = new BigDecimal((time+0.0f)/10f).setScale(0, BigDecimal.ROUND_HALF_UP);
        // Example: 130 dip with a 60 dip unit gives 21, and 2.1 then rounds to 2; parsing works
        // because scale 0 leaves no decimal point.
        String newTime = "" + decimal;
        return Integer.parseInt(newTime);
    }

    public ClipVideoSectionView(Context context) {
        this(context, null);
    }

    public ClipVideoSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置每张预览的图片代表一秒还是多秒比如 1 则每张图片代表一秒,5则每张图片代表5秒
     * @param timeA 每张图片代表的秒数
     */
    public void setTime(int timeA){
        // Only the unit changes here; minDistance keeps its old value until setVideo or
        // initRecycler runs again. A timeA of 0 makes the quotient infinite, and the int cast
        // turns that into Integer.MAX_VALUE.
        DIP_PRE_IMAGE = (int)Math.floor(300/(double)timeA);
        adapter.setTime(timeA);
    }

    /**
     * 设置视频总时长秒
     */
    public void setTotalTime(int totalTime) {
        // Read only by getStartTime; the clip length does not use it.
        this.totalTime = totalTime;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
        this.timeChangeListener = timeChangeListener;
    }


    private void init(){
        adapter = new ClipViewAdapter();

        LayoutInflater.from(getContext()).inflate(R.layout.view_clip_video_section,this);
        ButterKnife.bind(this);
        // Deferred until after layout, when widths and positions are known.
        post(new Runnable() {
            @Override
            public void run() {
                parentWidth = getWidth();
                endUpX = end.getLeft();
                startUpX = start.getLeft();

            }
        });

        // Shared by both listeners; every move edits this same params object.
        clipViewParams = (LayoutParams) clipView.getLayoutParams();

        //视频开始位置移动时
        start.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        // A touch on the other handle during a drag is refused, so that view gets
                        // no more events of that gesture.
                        if(isTouch){
                            return false;
                        }else{
                            isTouch = true;
                            startDownX = (int)event.getRawX();
                        }
                    }
                    break;

                    case MotionEvent.ACTION_MOVE:{
                        int startMoveX = (int)event.getRawX();
                        int dX = startMoveX - startDownX;
                        int leftMargin = start.getLeft();
                        //当视频移动超过了距离限制
                        if(leftMargin + dX <= 0 || (endUpX - leftMargin - dX) >= maxDistance || (leftMargin + dX) >= (endUpX - minDistance)){
                        }else{
                            LayoutParams params = (LayoutParams) start.getLayoutParams();
                            params.setMargins(leftMargin + dX,0,0,0);
                            start.setLayoutParams(params);
                            // The clip view shrinks by the handle's movement and starts 8 dip
                            // right of it, and the spacer grows to the handle's margin.
                            clipViewParams.width = clipView.getWidth() - dX;
                            clipViewParams.setMargins(leftMargin + dX + DipToPixelsUtils.dipToPixels(getContext(),8),0,0,0);
                            clipView.setLayoutParams(clipViewParams);
                            LayoutParams params2 = (LayoutParams) left.getLayoutParams();
                            params2.width = leftMargin + dX;
                            left.setLayoutParams(params2);
                        }
                        // Updated even when the move was rejected, so blocked motion is thrown
                        // away rather than added up.
                        startDownX = startMoveX;
                        if(moveListener != null){
                            // Reported on every move event, rejected ones included.
                            moveListener.videoTime(getTime());
                        }
                    }
                    break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:{
                        isTouch = false;
                        if(timeChangeListener != null){
                            // Both start and length are sent because moving the start changes
                            // both.
                            timeChangeListener.changeStart(getStartTime(),getDuringTime());
                        }
                        // Saved for the end handle's limit checks.
                        startUpX = start.getLeft();
                    }
                    break;
                }
                return true;
            }
        });

        //视频结束位置移动时
        end.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:{
                        if(isTouch){
                            return false;
                        }else{
                            isTouch = true;
                            endDownX = (int)event.getRawX();
                        }
                    }
                    break;

                    case MotionEvent.ACTION_MOVE:{
                        int endMoveX = (int)event.getRawX();
                        int dX = endMoveX - endDownX;
                        int rightMargin = end.getLeft();
                        // Rejects moves that would bring the handle within minDistance of the
                        // start handle's released position, push its right edge to the parent's
                        // width, or make the span reach maxDistance.
                        if(rightMargin + dX <= (startUpX + minDistance) || (rightMargin + dX + end.getWidth()) >= parentWidth || (rightMargin + dX - startUpX) >= maxDistance){
                        }else{
                            LayoutParams params = (LayoutParams) end.getLayoutParams();
                            params.setMargins(rightMargin + dX,0,0,0);
                            end.setLayoutParams(params);
                            // Only the width changes, because the clip view's left margin belongs
                            // to the start handle.
                            clipViewParams.width = clipView.getWidth() + dX;
                            clipView.setLayoutParams(clipViewParams);

                        }
                        endDownX = endMoveX;
                        if(moveListener != null){
                            moveListener.videoTime(getTime());
                        }
                    }
                    break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:{
                        isTouch = false;
                        if(timeChangeListener != null){
                            timeChangeListener.changeEnd(getDuringTime());
                        }
                        // Saved for the start handle's limit checks.
                        endUpX = end.getLeft();
                    }
                    break;
                }
                return true;
            }
        });

        previewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scrolling moves the strip under handles that stay in place, so the start time is
                // recomputed once scrolling stops.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(timeChangeListener != null){
                        timeChangeListener.changeStart(getStartTime(),getDuringTime());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * 设置视频
     * @param bean
     */
    public void setVideo(VideoBean bean){

        if(bean.getPreviewList().size() != 0){
            // The layout manager and adapter are attached only on the first non-empty call, and
            // later calls just replace the data. An empty preview list leaves the adapter alone,
            // but the distances are still set.
            if(isFirst){     //初始化recyclerView
                previewList.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
                previewList.setAdapter(adapter);
                isFirst = false;
            }
            adapter.setData(bean.getPreviewList());
        }
        // The minimum gap is three units, which is 45 dip with the default 15 dip unit.
        minDistance = DipToPixelsUtils.dipToPixels(getContext(),DIP_PRE_IMAGE*3);      //设置预览视图最小宽度
        maxDistance = DipToPixelsUtils.dipToPixels(getContext(),300);                   //设置预览视图最大宽度为300dp
    }

    /**
     * 初始化视频集
     */

    public void initRecycler(){
        // Unlike setVideo, this attaches without checking or clearing isFirst.
        previewList.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        previewList.setAdapter(adapter);

        minDistance = DipToPixelsUtils.dipToPixels(getContext(),DIP_PRE_IMAGE*3);      //设置预览视图最小宽度
        maxDistance = DipToPixelsUtils.dipToPixels(getContext(),300);                   //设置预览视图最大宽度为300dp

    }

    /**
     * 设置预览图数量
     */

    public void setCount(int count){
        adapter.setCount(count);
    }

    /**
     * 添加视频集
     * @param bitmap
     */
    public void addBitmap(Bitmap bitmap){
        adapter.addData(bitmap);
    }

    /**
     * 释放资源
     */
    public void release(){
        adapter.release();
    }

    /**
     * Gets the rounded selection length from getTime on each drag move.
     */
    public interface MoveListener{
        void videoTime(int time);
    }

    /**
     * changeStart fires when the start handle is released or the strip stops scrolling; changeEnd
     * fires when the end handle is released.
     */
    public interface TimeChangeListener{
        void changeStart(int startTime,int duringTime);
        void changeEnd(int duringTime);
    }

}
