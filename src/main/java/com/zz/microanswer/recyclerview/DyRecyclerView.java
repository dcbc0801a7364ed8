/*
 * Wraps a SwipeRefreshLayout and a RecyclerView, inflated from one layout into this frame, and
 * adds pull-to-refresh, a load-more footer, a lazily inflated no-data/no-network placeholder and
 * an estimated vertical scroll offset. A pull calls the listener's onRefresh. Every change the
 * adapter reports then goes through one data observer, which clears the loading flags, stops the
 * spinner and shows or hides the placeholder. Each scroll event rebuilds the offset from cached
 * item heights, reports it to the scroll callback, and calls onLoadMore once the last adapter item
 * is visible. Footer, header, no-data and load-more handling only work after a
 * DyRecyclerViewAdapter is set. RecyclerBuilder gathers settings and applies them in a fixed order
 * when buid() runs.
 */
package com.zz.microanswer.recyclerview;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.rvInterface.OnDeleteListener;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.recyclerview.rvInterface.OnScrollCallBack;
import com.zz.microanswer.utils.NetUtils;

/**
 * Holds both the list state (refreshing, loading, empty) and the scroll-tracking state, all
 * touched from UI callbacks on the main thread.
 */
public class DyRecyclerView extends FrameLayout {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private OnLoadDataListener mLoadListener;
    private View mLoadMoreView;
    private RelativeLayout mNoDataView;
    private ViewStub mNoDataViewStub;
    private DyRecyclerViewAdapter mAdapter;
    /**
     * Set only by enableLoadMore; while false, reaching the bottom never calls onLoadMore.
     */
    private boolean isCanLoadMore = false;
    private boolean canShowLoadMoreView = false;
    /**
     * When false, enableLoadMore(false) on a non-empty list removes the footer instead of showing
     * the no-more view.
     */
    private boolean canShowNoMoreView = true;
    /**
     * When false, an empty adapter never brings up the no-data placeholder from enableLoadMore or
     * updateSomeState.
     */
    private boolean canShowNoDataView = true;
    /**
     * Set when a load-more request starts with network and cleared by updateSomeState on the next
     * adapter change, so one bottom reach does not issue a request on every scroll event.
     */
    private boolean isLoadingMore = false;
    private boolean canRefresh = true;
    /**
     * Read in onLayout; the builder writes it directly.
     */
    private boolean isAutoRefresh = false;
    /**
     * Cleared the first time onLayout starts an automatic refresh, so later layouts do not start
     * another.
     */
    private boolean isFristRefresh = true;
    private boolean mIsRefreshing = false;
    /**
     * Set by enableLoadMore(true) and cleared by a pull; enableLoadMore(false) shows the no-more
     * footer only while it is true, that is, only if load-more was on since the last pull.
     */
    private boolean showNoMore = false;
    /**
     * Set by a pull; the insert observer reads it once, after the add animation, and then clears
     * it.
     */
    private boolean isPullToRefresh = false;
    /**
     * While false, the RecyclerView's touch listener consumes its events so the list can't be
     * dragged.
     */
    private boolean canScrollItem= true;

    /**
     * Maps adapter position to the last measured height of that item, so the scroll offset can
     * include items that are no longer attached.
     */
    private SparseIntArray mChildrenHeights = new SparseIntArray();
    private int mPrevFirstVisiblePosition;
    /**
     * Starts at -1 and is clamped to 0 after the first offset calculation.
     */
    private int mPrevFirstVisibleChildHeight = -1;
    private int mPrevScrolledChildrenHeight;
    private int mPrevScrollY;
    private boolean mFirstScroll;
    /**
     * True from a touch down until up or cancel; passed through to onScroll.
     */
    private boolean dragging;//是否正在拖动
    /**
     * Estimated pixels scrolled from the top of the list: the heights of the items above the first
     * visible one, minus that child's top.
     */
    private int mScrollY = -1;
    /**
     * The only scroll listener this class installs; setOnScrollCallBack swaps it out rather than
     * adding a second one.
     */
    private RecyclerView.OnScrollListener mScrollListener;
    private OnScrollCallBack mScrollCallBack;
    /**
     * Applied only when the no-more stub is inflated for the first time.
     */
    private String mNoMoreHint;
    /**
     * Inflated from the stub inside the footer on the first enableLoadMore(false), then reused.
     */
    private View mNoMoreView;

    public DyRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public DyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so the views, the touch guard and the default scroll listener
     * are in place before any public method runs.
     */
    private void init(Context context) {
        // inflate with a non-null root attaches the layout to this frame and returns the root, so
        // layout is this view and both findViewById styles search the same tree.
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //填充recyclerview布局文件
        View layout = mInflater.inflate(R.layout.layout_dy_recyclerview, DyRecyclerView.this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.cu_swipe_refresh_layout);
        initRefreshLayout();
        mRecyclerView = (RecyclerView) findViewById(R.id.cu_recyclerview);
        // Vertical list by default; setLayoutManager or the builder can replace it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Returning true while canScrollItem is false consumes the events that reach the
        // RecyclerView's own handling, so a drag can't scroll the list during an insert animation.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !canScrollItem;
            }
        });

        // Inflated without a parent, so its params are set by hand: -1 is MATCH_PARENT width and
        // -2 is WRAP_CONTENT height.
        mLoadMoreView = LayoutInflater.from(context).inflate(R.layout.item_default_load_more_view, null);
        mLoadMoreView.setLayoutParams(new CoordinatorLayout.LayoutParams(-1, -2));
        setDefaultScrollListener();
        // Not inflated here; the first showNoData, showNoNetwork or showIllegalShareView inflates
        // it, and later calls only make it visible again.
        mNoDataViewStub = (ViewStub) layout.findViewById(R.id.viewstub_no_data_or_no_net);
    }

    /**
     * The pull handler does nothing until a load listener is set, not even reset the footer state.
     */
    private void initRefreshLayout() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (mLoadListener != null) {
                        mIsRefreshing = true;
                        mLoadListener.onRefresh();
                        // Dropping showNoMore and the footer keeps a no-more footer from the last
                        // page on screen while fresh data loads.
                        showNoMore = false;
                        if (mAdapter != null) {
                            mAdapter.setCustomFooterView(null);
                        }
                        // Offline with an empty list, the no-network placeholder is shown; the
                        // spinner keeps running until stopRefresh or an adapter change.
                        if (!NetUtils.checkNetWork(getContext())) {
                            if (mAdapter != null && mAdapter.getAdapterItemCount() <= 0) {
                                showNoNetwork();
                            }
                        }
                        // Lets the insert observer check, once the new rows have animated in,
                        // whether the page is short enough that the bottom is already visible.
                        isPullToRefresh = true;
                    }
                }
            });
            setRefreshColors(R.color.app_main_color);
        }
    }

    public void setRefreshColors(int... colorId) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(colorId);
        }
    }

    public void setRefreshable(boolean canRefresh) {
        this.canRefresh = canRefresh;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(canRefresh);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Does not set mAdapter, so with a plain adapter the footer, no-data view and load-more
     * detection stay inactive (isScrollToBottom returns false). Which overload runs depends on the
     * argument's static type.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
        registerAdapter(adapter);
    }

    /**
     * Chosen for arguments statically typed DyRecyclerViewAdapter; this is the only path that sets
     * mAdapter.
     */
    public void setAdapter(DyRecyclerViewAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(mAdapter);
        registerAdapter(adapter);
    }

    /**
     * Called after each page is loaded. True means more pages exist and shows the spinner footer.
     * False means the last page: an empty list gets the no-data view, and a non-empty one gets the
     * no-more footer or no footer.
     */
    public void enableLoadMore(boolean canLoadMore) {
        if (mAdapter != null) {
            if (canLoadMore) {
                isCanLoadMore = true;
                // Remembered so that a later enableLoadMore(false) knows load-more was active and
                // shows the no-more footer.
                showNoMore = true;
                mAdapter.showFooterView(mLoadMoreView);
                ProgressBar progressBar = (ProgressBar) mLoadMoreView.findViewById(R.id.rv_load_more_progress);
                progressBar.setVisibility(View.VISIBLE);
                if (mNoMoreView != null) {
                    mNoMoreView.setVisibility(GONE);
                }
                if (mNoDataView != null) {
                    mNoDataView.setVisibility(GONE);
                }
            } else {
                isCanLoadMore = false;
                // With zero items the placeholder takes precedence over any footer.
                if (mAdapter.getAdapterItemCount() == 0 && canShowNoDataView) {
                    showNoData();
                } else {
                    if (canShowNoMoreView && showNoMore) {
                        mAdapter.showFooterView(mLoadMoreView);
                        // 如果有设置自定义的noMoreView
                        if (newNoMoreView != null && newNoMoreView.getParent() == null) {
                            // Reached only while the custom view has no parent, so it is added
                            // once. The cast requires the footer's root to be a RelativeLayout,
                            // including a footer set with setFooterView.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            ((RelativeLayout) mLoadMoreView).addView(newNoMoreView, params);
                        }
                        // A ViewStub can be inflated only once, so the inflated view is cached.
                        // The hint text and the hiding of the default text happen only on that
                        // first inflation. The footer must contain viewstub_no_more_view and
                        // rv_load_more_progress.
                        if (mNoMoreView == null) {
                            ViewStub no_more_view_stub = (ViewStub) mLoadMoreView.findViewById(R.id.viewstub_no_more_view);
                            mNoMoreView = no_more_view_stub.inflate();
                            if (newNoMoreView == null) {
                                if (mNoMoreHint != null) {
                                    // 设置没有更多数据提示语
                                    TextView tvNoMore = (TextView) mNoMoreView.findViewById(R.id.tv_no_more);
                                    tvNoMore.setText(mNoMoreHint);
                                }
                            } else {// 如果设置了自定义的noMoreView，则原来默认的提示语隐藏
                                mNoMoreView.findViewById(R.id.tv_no_more).setVisibility(GONE);
                            }
                        }
                        // The same footer view serves both states: the spinner is hidden here and
                        // shown again by enableLoadMore(true).
                        ProgressBar progressBar = (ProgressBar) mLoadMoreView.findViewById(R.id.rv_load_more_progress);
                        progressBar.setVisibility(View.GONE);
                        mNoMoreView.setVisibility(VISIBLE);
                    } else {
                        // Footer is cleared when the no-more view is disabled or load-more was
                        // never enabled since the last pull.
                        mAdapter.setCustomFooterView(null);
                    }
                }
            }
        }
    }

    /**
     * Reuses the placeholder for the offline state and hides the delete button that
     * showIllegalShareView may have shown. Each call replaces the image's click listener.
     */
    public void showNoNetwork() {
        if (mNoDataView == null) {
            mNoDataView = (RelativeLayout) mNoDataViewStub.inflate();
        } else {
            mNoDataView.setVisibility(View.VISIBLE);
        }
        ((ImageView) mNoDataView.findViewById(R.id.status_image)).setImageResource(R.mipmap.ic_no_net_work);
        ((TextView) mNoDataView.findViewById(R.id.status_text)).setText(R.string.no_view_net_work);
        mNoDataView.findViewById(R.id.tv_delete).setVisibility(GONE);
        ((ImageView) mNoDataView.findViewById(R.id.status_image)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping retries only once the network is back; it asks for a refresh and hides
                // the placeholder without waiting for data. Otherwise it shows a toast and stops
                // the spinner.
                if (NetUtils.checkNetWork(mNoDataView.getContext())) {
                    if (mLoadListener != null) {
                        mLoadListener.onRefresh();
                    }
                    mNoDataView.setVisibility(GONE);
                } else {
                    Toast.makeText(mNoDataView.getContext(), R.string.no_view_net_work, Toast.LENGTH_SHORT).show();
                    stopRefresh();
                }
            }
        });
    }

    //无网的时候显示提示：网络不给力，点击屏幕重新加载。这时如果没数据的话不应该再显示noDataView
    public void showNoData() {
        // Uses the default empty-result string as the tip.
        showNoData(getContext().getString(R.string.no_view_result));
    }

    public void showNoData(String tips) {
        // Offline takes priority, so the empty-result text is never shown without network.
        if (!NetUtils.checkNetWork(this.getContext())) {
            showNoNetwork();
        } else {
            if (mNoDataView == null) {
                mNoDataView = (RelativeLayout) mNoDataViewStub.inflate();
            } else {
                mNoDataView.setVisibility(View.VISIBLE);
            }
            ((ImageView) mNoDataView.findViewById(R.id.status_image)).setImageResource(R.mipmap.ic_no_result_view);
            ((TextView) mNoDataView.findViewById(R.id.status_text)).setText(tips);
            mNoDataView.findViewById(R.id.tv_delete).setVisibility(GONE);
            // Replaces whatever listener an earlier placeholder state attached to the image.
            mNoDataView.findViewById(R.id.status_image).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Online, the placeholder stays visible; updateSomeState hides it once the
                    // adapter reports a non-empty change.
                    if (NetUtils.checkNetWork(mNoDataView.getContext())) {
                        if (mLoadListener != null) {
                            mLoadListener.onRefresh();
                        }
                    } else {
                        // Offline, switches to the no-network state only if the list is still
                        // empty.
                        if (mAdapter.getAdapterItemCount() <= 0) {
                            showNoNetwork();
                        }
                        stopRefresh();
                    }
                }
            });
        }
    }

    /**
     * 显示封禁（被屏蔽）界面（相册）
     * @param tips
     * @param showDelete
     * @param onDeleteListener
     */
    public void showIllegalShareView(String tips, boolean showDelete, final OnDeleteListener onDeleteListener) {
        if (!NetUtils.checkNetWork(DyRecyclerView.this.getContext())) {
            showNoNetwork();
        } else {
            if (mNoDataView == null) {
                mNoDataView = (RelativeLayout) mNoDataViewStub.inflate();
            } else {
                mNoDataView.setVisibility(View.VISIBLE);
            }
            ((ImageView) mNoDataView.findViewById(R.id.status_image)).setImageResource(R.mipmap.ic_no_share);
            ((TextView) mNoDataView.findViewById(R.id.status_text)).setText(tips);
            // The same tv_delete view is shared with the other placeholder states, which hide it.
            TextView tvDelete = (TextView) mNoDataView.findViewById(R.id.tv_delete);
            if (showDelete) {
                tvDelete.setVisibility(View.VISIBLE);
                tvDelete.setText(getResources().getString(R.string.album_delete));
            } else {
                tvDelete.setVisibility(GONE);
            }
            // The click listener is set whether or not the button is shown, and a null
            // onDeleteListener makes the tap a no-op.
            tvDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete();
                    }
                }
            });
        }
    }

    /**
     * Each call registers a new observer, so passing the same adapter twice makes every change run
     * updateSomeState twice.
     */
    private void registerAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            // Every callback ends the loading state, so any adapter notification, even one not
            // caused by a refresh or load-more, stops the spinner and allows the next load-more.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    updateSomeState();
                    mIsRefreshing = false;
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    updateSomeState();
                    mIsRefreshing = false;
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    super.onItemRangeChanged(positionStart, itemCount, payload);
                    updateSomeState();
                    mIsRefreshing = false;
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    updateSomeState();
                    mIsRefreshing = false;

                    /**
                     * 添加过程中由于列表中已有item添加动画，会出现下拉刷新后滚动条跳动。
                     * 所以这里在添加后暂时禁止item头部滚动状态，同时禁止item点击事件。。。。
                     */
                    canScrollItem = false;
                    // Runs after the item animator's add duration, when the inserted rows have
                    // settled. It re-enables touch, and after a pull it calls onLoadMore if the
                    // last item is already visible. isPullToRefresh is cleared either way.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canScrollItem = true;
                            // Only inserts that follow a pull can start a load here; inserts from
                            // other sources never do.
                            if (isPullToRefresh) {
                                if (isScrollToBottom()) {
                                    if (mLoadListener != null) {
                                        mLoadListener.onLoadMore();
                                    }
                                }
                            }
                            isPullToRefresh = false;
                        }
                    }, mRecyclerView.getItemAnimator().getAddDuration());
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    updateSomeState();
                    mIsRefreshing = false;
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    updateSomeState();
                    mIsRefreshing = false;
                }
            });
        }
    }

    /**
     * Shared by all observer callbacks: clears isLoadingMore, stops the spinner, and shows the
     * no-data view for an empty DyRecyclerViewAdapter or hides the placeholder otherwise.
     */
    private void updateSomeState() {
        isLoadingMore = false;
        stopRefresh();
        if (mAdapter != null) {
            if (mAdapter.getAdapterItemCount() == 0 && canShowNoDataView) {
                showNoData();
            } else {
                if (mNoDataView != null) mNoDataView.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows the spinner only; unlike autoRefresh it does not call the listener.
     */
    public void startRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Does nothing if the layout lacks the SwipeRefreshLayout.
     */
    public void stopRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mIsRefreshing = false;
        }
    }

    /**
     * Overrides the flag that decides whether enableLoadMore(false) shows the no-more footer.
     */
    public void setShowNoMore(boolean showNoMore) {
        this.showNoMore = showNoMore;
    }

    public void setOnLoadDataListener(OnLoadDataListener loadDataListener) {
        this.mLoadListener = loadDataListener;
    }

    public void setOnScrollCallBack(OnScrollCallBack callBack) {
        this.mScrollCallBack = callBack;
        // 如果手动监听了，清除自己重复滑动监听
        mRecyclerView.removeOnScrollListener(mScrollListener);
        // Installs the same offset calculation as the default listener; the difference is that
        // mScrollCallBack is now set, so each calculation is reported.
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                calculateRecyclerScrollData(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * Installed from init, so the offset and load-more checks run even without a scroll callback.
     */
    private void setDefaultScrollListener() {
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                calculateRecyclerScrollData(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * Starts the automatic refresh on a layout pass once auto refresh is on, the refresh field
     * allows it, no refresh is running and none has been auto-started. If one is already running,
     * a later layout retries.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This checks the canRefresh field, which only setRefreshable changes; the builder's
        // refreshable(false) does not block it.
        if (isAutoRefresh && mSwipeRefreshLayout != null && canRefresh && !mSwipeRefreshLayout.isRefreshing() && isFristRefresh) {
            isFristRefresh = false;
            autoRefresh();
        }
    }

    /**
     * 显示刷新状态并开始加载数据
     */
    private void autoRefresh() {
        // Unlike a pull, this leaves isPullToRefresh and the footer untouched.
        mSwipeRefreshLayout.setRefreshing(true);
        if (mLoadListener != null) {
            mLoadListener.onRefresh();
        }
    }

    public boolean isRefreshing() {
        return mSwipeRefreshLayout != null ? mSwipeRefreshLayout.isRefreshing() : false;
    }

    /**
     * Only observes the gesture for the scroll callback; interception is left to FrameLayout.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mScrollCallBack != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // 用户开始拖拽
                    dragging = true;
                    mFirstScroll = true;
                    mScrollCallBack.onMotionDown();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:  {
                    // 用户结束拖拽
                    dragging = false;
                    mScrollCallBack.onMotionUpOrCancel();
                    break;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Covers events that reach the frame itself when no child takes them, so a down on an empty
     * area can be reported from both methods.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScrollCallBack != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // 用户开始拖拽
                    dragging = true;
                    mFirstScroll = true;
                    mScrollCallBack.onMotionDown();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // 用户结束拖拽
                    dragging = false;
                    mScrollCallBack.onMotionUpOrCancel();
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    /**
     * RecyclerView每个item高度不同，所以计算某一位置item向上滑动的距离，需要加上之前所有item的高度。
     */
    private void calculateRecyclerScrollData(RecyclerView recyclerView) {
        // Nothing is computed unless the frame has children.
        if (getChildCount() <= 0) {
            return;
        }
        // Adapter positions of the first and last attached children; the loop below walks them in
        // step with child indexes.
        int firstVisiblePosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        int lastVisiblePosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // i is the adapter position and j the child index. For example, positions 5 to 8 map to
        // children 0 to 3 and are cached under keys 5 to 8.
        for (int i = firstVisiblePosition, j = 0; i <= lastVisiblePosition; i++, j++) {
            int height = 0;
            try {
                View childView = recyclerView.getChildAt(j);
                // A height is written only if the position is new or its measured height changed;
                // a missing child is stored as 0.
                if (mChildrenHeights.indexOfKey(i) < 0 || (childView != null && childView.getHeight() != mChildrenHeights.get(i))) {
                    if (childView != null) {
                        height = childView.getHeight();
                    }
                    mChildrenHeights.put(i, height);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                break;
            }
        }

        // Three cases: the first visible position moved down, moved up, or stayed at 0. If the
        // position is unchanged and not 0, the accumulated height is kept and only the child's top
        // changes the offset.
        final View firstVisibleChild = recyclerView.getChildAt(0);
        if (firstVisibleChild != null) {
            if (mPrevFirstVisiblePosition < firstVisiblePosition) {
                // 往下滑动了

                //跳过的item
                int skippedChildrenHeight = 0;
                // For a jump of one position nothing was skipped; larger jumps add the cached
                // heights of the positions passed over.
                if (firstVisiblePosition - mPrevFirstVisiblePosition != 1) {
                    for (int i = firstVisiblePosition - 1; i > mPrevFirstVisiblePosition; i--) {
                        if (0 <= mChildrenHeights.indexOfKey(i)) {
                            skippedChildrenHeight += mChildrenHeights.get(i);
                        } else {
                            // Approximate each item's height to the first visible child.
                            // It may not be accurate, but usually works.
                            skippedChildrenHeight += firstVisibleChild.getHeight();
                        }
                    }
                }
                // Adds the previous first child's height plus skipped rows. Example: first moves
                // from 3 (height 100) to 6 with cached heights 120 at 5 and 80 at 4, so 100 + 200
                // = 300 is added.
                mPrevScrolledChildrenHeight += mPrevFirstVisibleChildHeight + skippedChildrenHeight;
                mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();

            } else if (firstVisiblePosition < mPrevFirstVisiblePosition) {
                // 往上滑动了

                //跳过的item
                int skippedChildrenHeight = 0;
                if (mPrevFirstVisiblePosition - firstVisiblePosition != 1) {
                    for (int i = mPrevFirstVisiblePosition - 1; i > firstVisiblePosition; i--) {
                        if (0 <= mChildrenHeights.indexOfKey(i)) {
                            skippedChildrenHeight += mChildrenHeights.get(i);
                        } else {
                            // Approximate each item's height to the first visible child.
                            // It may not be accurate, but usually works.
                            skippedChildrenHeight += firstVisibleChild.getHeight();
                        }
                    }
                }
                // Subtracts the new first child's height plus skipped rows. Example: first moves
                // from 6 back to 3, so the heights at 3, 4 and 5 are removed.
                mPrevScrolledChildrenHeight -= firstVisibleChild.getHeight() + skippedChildrenHeight;
                mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();

            } else if (firstVisiblePosition == 0) {
                // 拖拽到了顶部
                mPrevFirstVisibleChildHeight = firstVisibleChild.getHeight();
                // With position 0 first, nothing lies above it, so the accumulated height resets
                // to 0.
                mPrevScrolledChildrenHeight = 0;
            }
            if (mPrevFirstVisibleChildHeight < 0) {
                mPrevFirstVisibleChildHeight = 0;
            }
            // The child's top is zero or negative while it is partly scrolled off. Example: 300
            // accumulated and top -40 give 340.
            mScrollY = mPrevScrolledChildrenHeight - firstVisibleChild.getTop();
            mPrevFirstVisiblePosition = firstVisiblePosition;
            if (mScrollCallBack != null) {
                mScrollCallBack.onScroll(mScrollY, mFirstScroll, dragging);
            }

            //处理加载更多的动作
            if (isCanLoadMore && isScrollToBottom() && mLoadListener != null && !isLoadingMore && mLoadMoreView != null) {
                // isLoadingMore is set only when the network check passes; onLoadMore is called
                // regardless, and the flag is cleared by updateSomeState on the next adapter
                // change.
                if (NetUtils.checkNetWork(getContext())) {
                    isLoadingMore = true;
                    mIsRefreshing = true;

                }
                mLoadListener.onLoadMore();
            }
            if (mPrevScrollY < mScrollY) {
                //ScrollY should be positive value
                if (mFirstScroll) {
                    mFirstScroll = false;
                }
            }

            // Makes mFirstScroll true only for the first onScroll report after a touch down.
            if (mFirstScroll) {
                mFirstScroll = false;
            }
            // Kept so the next calculation can compare with this offset.
            mPrevScrollY = mScrollY;
        }
    }

    /**
     * True when the last adapter position is visible; it needs mAdapter, so with a plain adapter
     * it always returns false.
     */
    private boolean isScrollToBottom() {
        if (mRecyclerView != null) {
            int completelyVisiablePosition = -1;

            // For LinearLayoutManager and its subclasses a partly visible last item counts as the
            // bottom.
            if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                completelyVisiablePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
            } else if (mRecyclerView.getLayoutManager() instanceof GridLayoutManager) {
                completelyVisiablePosition = ((GridLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();

            } else if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                // A staggered grid reports one last position per span; the largest decides.
                // Example: spans at 18 and 20 give 20.
                int[] lastPositions = new int[((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).getSpanCount()];
                ((StaggeredGridLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPositions(lastPositions);
                completelyVisiablePosition = findMaxPosition(lastPositions);
            }
            // Compared with getItemCount() minus 1. Example: 21 items means position 20 must be
            // visible.
            if (mAdapter != null && completelyVisiablePosition == mAdapter.getItemCount() - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts from 0, so an empty array or all -1 (nothing completely visible) yields 0.
     */
    private int findMaxPosition(int[] datas) {
        int max = 0;
        for (int temp : datas) {
            if (temp > max) {
                max = temp;
            }
        }
        return max;
    }

    /**
     * Does nothing to the list unless a DyRecyclerViewAdapter was set before, so call it after
     * setAdapter.
     */
    public void setHeaderView(View headerView) {
        headerView.setLayoutParams(new CoordinatorLayout.LayoutParams(-1, -2));
        if (mAdapter != null) {
            mAdapter.setCustomHeaderView(headerView);
        }
    }

    /**
     * Replaces the view used by enableLoadMore even without an adapter. The new footer needs
     * rv_load_more_progress and, for the no-more state, viewstub_no_more_view.
     */
    public void setFooterView(View footerView) {
        footerView.setLayoutParams(new CoordinatorLayout.LayoutParams(-1, -2));
        mLoadMoreView = footerView;
        if (mAdapter != null) {
            mAdapter.setCustomFooterView(mLoadMoreView);
        }
    }

    public void canShowNoMoreView(boolean canShowNoMoreView) {
        this.canShowNoMoreView = canShowNoMoreView;
    }

    public void canShowNoDataView(boolean canShowNoDataView) {
        this.canShowNoDataView = canShowNoDataView;
    }

    /**
     * Has an effect only before the no-more stub is first inflated.
     */
    public void setNoMoreHint(String noMoreHint) {
        mNoMoreHint = noMoreHint;
    }
    /**
     * When set, it is added to the footer and the default no-more text is hidden.
     */
    private View newNoMoreView;
    public void setNoMoreView(View noMoreView) {
        newNoMoreView = noMoreView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * The inner builder is bound to this view, and buid() configures this same instance.
     */
    public RecyclerBuilder Builder() {
        return new RecyclerBuilder(this);
    }

    /**
     * Nothing reaches the view until buid(); its setters only record values.
     */
    public class RecyclerBuilder {
        private DyRecyclerView mRecyclerView;
        private RecyclerView.LayoutManager layoutManager;
        private View headerView;
        private View mLoadMoreView;
        private OnLoadDataListener mLoadListener;
        private DyRecyclerViewAdapter mAdapter;
        private RecyclerView.Adapter adapter;
        private boolean isAutoRefresh = false;
        private boolean canRefresh = false;
        private RecyclerView.ItemDecoration itemDecoration;
        private boolean canShowNoMoreView = true;
        private String mNoMoreHint;
        private View mNoMoreView;
        private OnScrollCallBack mScrollCallBack;

        public RecyclerBuilder(DyRecyclerView recyclerView) {
            this.mRecyclerView = recyclerView;
        }

        /**
         * Order matters: footer and listener go in before the adapter, and the header after it so
         * setHeaderView finds mAdapter. Calling it again repeats every step, including adding the
         * item decoration again.
         */
        public void buid() {

            if (mRecyclerView == null) {
                throw new NullPointerException("RecyclerView is null");
            } else {
                if (layoutManager != null) {
                    mRecyclerView.setLayoutManager(layoutManager);
                }
                // Takes effect on the next layout pass, as long as no automatic refresh has run
                // yet.
                mRecyclerView.isAutoRefresh = this.isAutoRefresh;
                mRecyclerView.canShowNoMoreView(this.canShowNoMoreView);
                if (itemDecoration != null) {
                    mRecyclerView.addItemDecoration(itemDecoration);
                }
                // With no adapter set yet, this only stores the footer; it reaches the adapter
                // when enableLoadMore(true) runs.
                if (mLoadMoreView != null) {
                    mRecyclerView.setFooterView(mLoadMoreView);
                }
                if (mNoMoreHint != null) {
                    mRecyclerView.setNoMoreHint(mNoMoreHint);
                }
                if (mNoMoreView != null) {
                    mRecyclerView.setNoMoreView(mNoMoreView);
                }
                if (mScrollCallBack != null) {
                    mRecyclerView.setOnScrollCallBack(mScrollCallBack);
                }
                if (mLoadListener != null) {
                    mRecyclerView.setOnLoadDataListener(mLoadListener);
                }
                // The builder defaults canRefresh to false, so buid() without refreshable(true)
                // disables pulling. It sets only the layout's enabled state, not the field
                // onLayout reads.
                if (mRecyclerView.mSwipeRefreshLayout != null){
                    mRecyclerView.mSwipeRefreshLayout.setEnabled(canRefresh);
                }
                // Picks the DyRecyclerViewAdapter overload because the field is typed that way, so
                // mAdapter gets set.
                if (mAdapter != null) {
                    mRecyclerView.setAdapter(mAdapter);
                }
                // A plain adapter is used only when no DyRecyclerViewAdapter was given.
                if (mAdapter == null && adapter != null) {
                    mRecyclerView.setAdapter(adapter);
                }
                if (headerView != null) {
                    mRecyclerView.setHeaderView(headerView);
                }
            }
        }

        /**
         * Each setter stores one value and returns this builder for chaining.
         */
        public RecyclerBuilder layoutManager(RecyclerView.LayoutManager layoutManager) {
            this.layoutManager = layoutManager;
            return this;
        }

        /**
         * Overloads are chosen by the argument's static type; a DyRecyclerViewAdapter held in a
         * RecyclerView.Adapter variable lands here and leaves the special handling off.
         */
        public RecyclerBuilder adapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public RecyclerBuilder adapter(DyRecyclerViewAdapter adapter) {
            this.mAdapter = adapter;
            return this;
        }

        public RecyclerBuilder showNoMoreView(boolean show) {
            this.canShowNoMoreView = show;
            return this;
        }

        public RecyclerBuilder headerView(View headeriew) {
            this.headerView = headeriew;
            return this;
        }

        public RecyclerBuilder loadMoreView(View loadMoreView) {
            this.mLoadMoreView = loadMoreView;
            return this;
        }

        public RecyclerBuilder autoRefresh(boolean auto) {
            this.isAutoRefresh = auto;
            return this;
        }

        public RecyclerBuilder loadDataListener(OnLoadDataListener loadDataListener) {
            this.mLoadListener = loadDataListener;
            return this;
        }

        public RecyclerBuilder scrollListener(OnScrollCallBack callBack) {
            this.mScrollCallBack = callBack;
            return this;
        }

        public RecyclerBuilder refreshable(boolean canRefresh) {
            this.canRefresh = canRefresh;
            return this;
        }

        public RecyclerBuilder noMoreHint(String noMoreHint) {
            this.mNoMoreHint = noMoreHint;
            return this;
        }

        public RecyclerBuilder noMoreView(View view) {
            this.mNoMoreView = view;
            return this;
        }

        public RecyclerBuilder itemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            this.itemDecoration = itemDecoration;
            return this;
        }

    }
}
