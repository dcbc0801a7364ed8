/*
 * Lets the user pick a background music track from a paged list and hands the choice back to the
 * caller as an activity result. onCreate binds views, and initView builds the list with refresh
 * off and requests page 1. Each load-more raises mPage and requests the next page. Replies come
 * back through onResult, which gives non-empty pages to the adapter and turns paging off on an
 * error or an empty page. A BgmBean posted on the event bus reaches seleteBgm, which packs its
 * fields into the result intent and closes the screen.
 */
package com.zz.microanswer.core.discover.publish;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.adapter.BgmAdapter;
import com.zz.microanswer.core.discover.bean.BgmListBean;
import com.zz.microanswer.core.home.ui.FloatingMusicPlayer;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;

import org.greenrobot.eventbus.Subscribe;

public class BgmActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    DyRecyclerView recyclerView;
    private BgmAdapter mBgmAdapter;
    /**
     * Page number of the most recent list request; it starts at 1 and grows by one on each
     * load-more, before that page's request is sent.
     */
    private int mPage = 1;

    @SuppressWarnings("unused")
    @Subscribe
    public void seleteBgm(BgmListBean.BgmBean bgmBean) {
        Intent intent = new Intent();
        intent.putExtra("bgmName", bgmBean.title);
        intent.putExtra("artist", bgmBean.artist);
        intent.putExtra("bgmUrl", bgmBean.url);
        intent.putExtra("bgmId", bgmBean.id);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen and is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bgm);
        // Binding has to come before initView, because initView dereferences recyclerView.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter and tears down the shared FloatingMusicPlayer instance before the
        // base class finishes destruction.
        recyclerView.getRecyclerView().setAdapter(null);
        FloatingMusicPlayer.getInstance().destroy();
        super.onDestroy();
    }

    private void initView() {
        mBgmAdapter = new BgmAdapter();
        // Refresh is disabled, so only onLoadMore does any work, paging forward through mPage.
        recyclerView.Builder()
                .refreshable(false)
                .adapter(mBgmAdapter)
                .layoutManager(new LinearLayoutManager(this))
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onLoadMore() {
                        mPage++;
                        DiscoverFragmentManager.getBgmList(BgmActivity.this, mPage);
                    }
                }).buid();
        // Requests page 1. Its reply is handled in onResult, which matches it by TAG_GET_BGM_LIST.
        DiscoverFragmentManager.getBgmList(this, mPage);
    }

    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        // Any non-zero result code stops paging. Only responses tagged TAG_GET_BGM_LIST fill the list; others
        // are left to the base class.
        if (result.getResultCode() != 0) {
            recyclerView.enableLoadMore(false);
        } else if (result.getTag() == NetworkConfig.TAG_GET_BGM_LIST) {
            BgmListBean bgmListBean = (BgmListBean) result.getData();
            // A null bean or an empty list means there are no more pages. For example, a page 3
            // reply with zero items disables load-more.
            if (null != bgmListBean && bgmListBean.list.size() > 0) {
                mBgmAdapter.setData(bgmListBean.list);
                recyclerView.enableLoadMore(true);
            } else {
                recyclerView.enableLoadMore(false);
            }
        }
    }

    /**
     * 自定义相邻item分割线
     */
    private class LineDivideItemDecoration extends RecyclerView.ItemDecoration {
        private float mMarginLeft;
        private float mMarginRight;

        private int mDivideHeight;
        private Paint mPaint;

        public LineDivideItemDecoration(int divideHeight, float marginLeft,
                                        float marginRight) {
            mDivideHeight = divideHeight;
            mMarginLeft = marginLeft;
            mMarginRight = marginRight;
            // Anti-aliased paint shared by every divider this decoration draws.
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setColor(Color.parseColor("#666666"));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Reserves mDivideHeight pixels under every item, and onDrawOver fills that space.
            outRect.set(0, 0, 0, mDivideHeight);

        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            int childNum = parent.getChildCount();
            float bottom;
            float top;
            // x轴的起点
            final int left = parent.getPaddingLeft();
            // x轴的终点
            final int right = parent.getWidth() - parent.getPaddingRight();

            // Draws a bar mDivideHeight tall from each child's bottom edge, inset by the margins
            // inside the parent's padding. With 4 visible children the loop covers children 0 to
            // 2, so the last one gets no bar.
            for (int i = 0; i < childNum - 1; i++) {
                View view = parent.getChildAt(i);
                top = view.getBottom();
                bottom = view.getBottom() + mDivideHeight;

                if (i == childNum - 1) {
                    c.drawRect(left, top, right, bottom, mPaint);
                } else {
                    c.drawRect(left + mMarginLeft, top, right - mMarginRight, bottom, mPaint);
                }
            }
        }
    }
}
