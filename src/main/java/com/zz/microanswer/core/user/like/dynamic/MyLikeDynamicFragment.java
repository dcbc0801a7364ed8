/*
 * Shows the user's liked posts in a three-column grid with pull-to-refresh and load-more paging.
 * Refresh resets page to 1 and load-more increments it; both then call getData, whose result
 * returns through onResult or onFailure. Page 1 replaces the adapter's rows and later pages are
 * appended to them. An error, a failure, a missing result or an empty page switches load-more off.
 * MyLikeDynamicDecoration sets the gaps for each column from the adapter position.
 */
package com.zz.microanswer.core.user.like.dynamic;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.ZLog;

/**
 * 用户喜欢的动态页面
 */
public class MyLikeDynamicFragment extends BaseFragment {

    @BindView(R.id.my_like_dynamic_lis)
    DyRecyclerView myLikeDynamicLis;

    private MyLikeDynamicAdapter myLikeDynamicAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_like_dynamic, container, false);
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    private void init() {
        myLikeDynamicAdapter = new MyLikeDynamicAdapter();
        myLikeDynamicLis.Builder()
                .adapter(myLikeDynamicAdapter)
                .layoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false))
                .autoRefresh(true)
                .itemDecoration(new MyLikeDynamicDecoration(DipToPixelsUtils.dipToPixels(getContext(), 3f), DipToPixelsUtils.dipToPixels(getContext(), 2f)))
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        // page is shared with onResult, which reads it to choose between replacing
                        // and appending the rows, so it must be set before the request goes out.
                        page = 1;
                        getData();
                    }

                    @Override
                    public void onLoadMore() {
                        // Advances before the request is sent. If that request fails, the counter
                        // stays advanced and load-more is switched off by onResult or onFailure.
                        page++;
                        getData();
                    }
                }).buid();
    }

    /**
     * Number of the page most recently requested, starting at 1.
     */
    private int page = 1;

    private void getData() {
        UserManager.getMyLikeData(this, 1, page);
    }

    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        // A nonzero result code is treated as an error: its message is shown and load-more stops,
        // but rows already shown stay.
        if (result.getResultCode() != 0) {
            Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            myLikeDynamicLis.enableLoadMore(false);
        } else {
            switch (result.getTag()) {
                // Only this tag is handled; successful results with any other tag are ignored.
                case NetworkConfig.TAG_GET_MY_LIKE_DYNAMIC:
                    MyLikeDynamicBean dynamicBean = (MyLikeDynamicBean) result.getData();
                    if (dynamicBean != null) {
                        if (dynamicBean.messages != null && dynamicBean.messages.size() > 0) {
                            // page still holds the number that was requested, so page 1 replaces
                            // the rows and later pages append to them.
                            if (page == 1) {
                                myLikeDynamicAdapter.setData(dynamicBean.messages);
                            } else {
                                myLikeDynamicAdapter.insert(dynamicBean.messages);
                            }
                            if (dynamicBean.messages.size() > 0) {
                                myLikeDynamicLis.enableLoadMore(true);
                            } else {
                                myLikeDynamicLis.enableLoadMore(false);
                            }
                        } else {
                            // An empty or missing page ends paging. On page 1 the earlier rows
                            // are cleared.
                            if (page == 1) {
                                myLikeDynamicAdapter.setData(new ArrayList<MyLikeDynamicBean.LikeDynamic>());
                            }
                            myLikeDynamicLis.enableLoadMore(false);
                        }
                    } else {
                        // A successful result with no data also ends paging.
                        myLikeDynamicLis.enableLoadMore(false);
                    }
                    break;
            }
        }

    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        myLikeDynamicLis.enableLoadMore(false);
    }

    /**
     * Spacing for the three-column grid, chosen by adapter position modulo 3. Column 0 gets
     * rowSpan on its right, column 1 gets half of it on each side, and column 2 gets rowSpan on
     * its left; every item gets top above it. Example: rowSpan 6 px gives left and right offsets
     * of 0 and 6, 3 and 3, and 6 and 0. With an odd rowSpan the middle column gets the
     * rounded-down half on each side.
     */
    public static class MyLikeDynamicDecoration extends RecyclerView.ItemDecoration {
        // 上边距
        int top;
        // 每个内容列之间的间距
        int rowSpan;
        /**
         * Holds the position of the item measured last; every getItemOffsets call overwrites it.
         */
        int position;

        public MyLikeDynamicDecoration(int top, int rowSpan) {
            this.top = top;
            this.rowSpan = rowSpan;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view with no adapter position yields -1, and -1 % 3 is -1 in Java, so no branch
            // matches and outRect is left as it was passed in.
            position = parent.getChildAdapterPosition(view);
            ZLog.d("getItem: " + position);
            if (position % 3 == 0) {
                outRect.set(0, top, rowSpan, 0);
            } else if (position % 3 == 1) {
                outRect.set(rowSpan / 2, top, rowSpan / 2, 0);
            } else if (position % 3 == 2) {
                outRect.set(rowSpan, top, 0, 0);
            }
        }
    }
}
