/*
 * Shows the images of one group theme in a three-column grid that can be refreshed and paged, and
 * lets the user add a selected image to their collected emoji. The theme id and title come from
 * the starting Intent. The grid's refresh and load-more callbacks request a page through
 * UserManager, and onResult either replaces or extends the adapter's data and turns load-more on
 * or off. An AddFaceBean event places a floating button above the chosen image. dispatchTouchEvent
 * hides that button and posts RemoveSelectEvent when a touch lands outside it or a drag passes the
 * touch slop.
 */
package com.zz.microanswer.core.message.group;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.message.bean.AddFaceBean;
import com.zz.microanswer.core.message.bean.CollectEmojiHelper;
import com.zz.microanswer.core.message.bean.RemoveSelectEvent;
import com.zz.microanswer.core.message.face.store.adapter.FaceDiscoverAdapter;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.GroupThemeImagesBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主题图片，根据GroupThemeList中单个主题来显示图片
 */
public class GroupThemeDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    DyRecyclerView recyclerView;
    /**
     * Floating button placed over the selected image by showAddFaceView; it is GONE whenever no
     * image is selected.
     */
    @BindView(R.id.bn_add_face)
    TextView bnAddFace;

    private FaceDiscoverAdapter faceDiscoverAdapter;
    private long themeId;
    /**
     * 1-based number of the page last requested. onResult reads it to choose between replacing and
     * appending, so each callback sets it before sending its request.
     */
    private int page = 1;
    /**
     * Distance in pixels a finger may move before the gesture counts as a drag; dispatchTouchEvent
     * uses it to hide the button.
     */
    private int mTouchSlop;
    private float x, y; //手指落点坐标

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_theme_detail);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        clearFlags();
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        // Falls back to 0 when the Intent carries no theme id.
        themeId = getIntent().getLongExtra("themeId", 0l);
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);

        initRecyclerView();
    }

    private void initRecyclerView() {
        //构造adapter
        faceDiscoverAdapter = new FaceDiscoverAdapter();
        //初始化DyRecyclerView
        recyclerView.Builder()
                .layoutManager(new GridLayoutManager(this, 3))
                .autoRefresh(true)
                .refreshable(true)
                .adapter(faceDiscoverAdapter)
                .noMoreHint("看光了，没有更多表情了>_<''")
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting to the first page makes onResult replace the adapter contents
                        // instead of appending to them.
                        page = 1;
                        UserManager.getGroupThemeImages(GroupThemeDetailActivity.this, themeId, page);
                    }

                    @Override
                    public void onLoadMore() {
                        // The page is advanced before the request is sent; if the request fails,
                        // onResult steps it back.
                        page++;
                        UserManager.getGroupThemeImages(GroupThemeDetailActivity.this, themeId, page);
                    }
                }).buid();
        // Adds 20dp of space above the first grid row only; see SpanItemDecoration.
        recyclerView.getRecyclerView().addItemDecoration(new SpanItemDecoration(DipToPixelsUtils.dipToPixels(this, 20)));
    }

    @Override
    public void onResult(ResultBean result) {
        if (result.getResultCode() != 0) {
            CustomToast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            // Rolls back a failed load-more so that the same page is asked for again. For example,
            // if loading page 3 fails, page returns to 2 and the next load-more requests 3. A
            // failed refresh leaves page at 1.
            if (result.getTag() == NetworkConfig.TAG_GET_GROUP_THEME_IMAGES && page > 1) {
                page--;
            }
            return;
        }
        switch (result.getTag()) {
            case NetworkConfig.TAG_GET_GROUP_THEME_IMAGES:
                GroupThemeImagesBean imagesBean = (GroupThemeImagesBean) result.getData();
                if (imagesBean != null) {
                    // Page 1 comes from a refresh, so it replaces the old list; later pages are
                    // appended.
                    if (page == 1) {
                        faceDiscoverAdapter.replaceData(imagesBean.themeImages);
                    } else {
                        faceDiscoverAdapter.addData(imagesBean.themeImages);
                    }
                }
                // Only an empty or missing page ends paging. Any non-empty page turns load-more
                // back on, so the last page is found by one extra request that returns nothing.
                if (imagesBean == null || imagesBean.themeImages.size() == 0) {
                    //没有更多页面了
                    recyclerView.enableLoadMore(false);
                } else {
                    recyclerView.enableLoadMore(true);
                }
                break;
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * EventBus handler for a selected image. Type 1 offers to add the image, and type 2 shows a
     * non-clickable "already added" state. Any other type keeps the previous text and listener but
     * still shows and moves the button.
     */
    @Subscribe
    public void showAddFaceView(final AddFaceBean addFaceBean) {
        if (addFaceBean.type == 1) {
            bnAddFace.setText("添加到表情");
            bnAddFace.setBackgroundResource(R.drawable.icon_round_rect_black_bg);
            bnAddFace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取消选中
                    EventBus.getDefault().post(new RemoveSelectEvent());
                    //收藏表情
                    CollectEmojiHelper helper = new CollectEmojiHelper(GroupThemeDetailActivity.this);
                    // RemoveSelectEvent is posted before collecting, so the grid clears its
                    // selection at the same moment the button hides.
                    helper.collect(addFaceBean.url);
                    //移除
                    bnAddFace.setVisibility(View.GONE);
                }
            });
        } else if (addFaceBean.type == 2) {
            bnAddFace.setBackgroundResource(R.drawable.icon_round_rect_gray_bg);
            bnAddFace.setText("已加入到表情");
            bnAddFace.setOnClickListener(null);
        }

        bnAddFace.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(bnAddFace.getLayoutParams());
        // Centres the button horizontally over the image and puts it 55dp above the image's top.
        // For example, with image left 100, image width 200 and button width 120, the left margin
        // is 100 + 100 - 60 = 140.
        int left = addFaceBean.left + addFaceBean.width / 2 - bnAddFace.getWidth() / 2;
        int top = addFaceBean.top - DipToPixelsUtils.dipToPixels(GroupThemeDetailActivity.this, 55);
        margin.setMargins(left, top, margin.rightMargin, margin.bottomMargin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        bnAddFace.setLayoutParams(layoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records where the finger went down. If the button is showing and the touch is outside
        // it, the button is dismissed and the event is consumed, so the grid does not get that
        // tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            x = ev.getRawX();
            y = ev.getRawY();
            if (bnAddFace.getVisibility() == View.VISIBLE && removeSelectFace(x, y)) {
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && bnAddFace.getVisibility() == View.VISIBLE) {
            float dx = Math.abs(ev.getRawX() - x);
            float dy = Math.abs(ev.getRawY() - y);
            float maxD = Math.max(dx, dy);
            // Uses the larger of the two axis distances. For example, with a slop of 16, dx 10 and
            // dy 20 give 20 > 16, so the button is dismissed. The move event is still passed on,
            // so scrolling continues.
            if (maxD > mTouchSlop) {
                //移动距离超出范围，移除
                removeSelectFace(ev.getRawX(), ev.getRawY());
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 移除选中的表情
     *
     * @return 是否移除
     */
    private boolean removeSelectFace(float x, float y) {
        int[] location = new int[2];
        bnAddFace.getLocationOnScreen(location);
        // Uses strict bounds in screen coordinates, so a touch exactly on the button's edge counts
        // as outside.
        boolean isInsideView = location[0] < x && x < (location[0] + bnAddFace.getWidth()) &&
                location[1] < y && y < (location[1] + bnAddFace.getHeight());
        if (!isInsideView) {
            bnAddFace.setVisibility(View.GONE);
            EventBus.getDefault().post(new RemoveSelectEvent());
            return true;
        }

        return false;
    }


    private class SpanItemDecoration extends RecyclerView.ItemDecoration {

        private int span;

        public SpanItemDecoration(int span) {
            this.span = span;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions 0 to 2 form the first row of the three-column grid, and only they get the
            // top offset.
            if (parent.getChildAdapterPosition(view) < 3) {
                outRect.top = span;
            }
        }
    }

}
