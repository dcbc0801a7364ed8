/*
 * Shows a paged list of topics and fills it from results delivered to onResult. Refresh resets
 * page to 1 and load-more increments it, and both then call getTopicList, which passes the page to
 * HomeFragmentManager. The shared page field decides in onResult whether returned topics replace
 * the adapter contents or are appended, so it must still hold the requested page when the result
 * arrives. Load-more is switched off when a page comes back empty or null, or when the request
 * fails.
 */
package com.zz.microanswer.core.home.topic;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.discover.bean.TopicListBean;
import com.zz.microanswer.core.home.HomeFragmentManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;

public class NewTopicActivity extends BaseActivity {
    @BindView(R.id.new_topic_list)
    DyRecyclerView newTopicList;
    private NewTopicAdapter newTopicAdapter;
    /**
     * Page number of the latest request, starting at 1. onResult reads it to choose between
     * setData and addData.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarIconDark(false);
        setContentView(R.layout.activity_new_topic);
        // Binding must happen before init, because init configures newTopicList.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        newTopicAdapter = new NewTopicAdapter();
        // The decoration adds a 32dp gap above the first row only. The listener maps refresh to
        // page 1 and load-more to the next page.
        newTopicList.Builder()
                .layoutManager(new LinearLayoutManager(this))
                .adapter(newTopicAdapter)
                .autoRefresh(true)
                .itemDecoration(new NewTopicItemDecoration(DipToPixelsUtils.dipToPixels(this, 32f)))
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        getTopicList();
                    }

                    @Override
                    public void onLoadMore() {
                        // page is raised before the request so onResult sees a value above 1 and
                        // appends. For example, after the first page a load-more requests page 2.
                        page++;
                        getTopicList();
                    }
                }).buid();
    }

    // 获取话题列表
    private void getTopicList() {
        HomeFragmentManager.getTopicList(this, page);
    }

    @Override
    public void onResult(ResultBean result) {
        // A non-zero result code counts as an error and its message is shown as a toast. The list
        // and the load-more state stay unchanged.
        if (result.getResultCode() != 0) {
            CustomToast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            switch (result.getTag()) {
                // Only results tagged TAG_GET_TOPIC_LIST are handled here. Other tags are ignored.
                case NetworkConfig.TAG_GET_TOPIC_LIST:
                    TopicListBean topicListBean = (TopicListBean) result.getData();
                    if (topicListBean != null) {
                        // Page 1 replaces the adapter data, which also covers a refresh after
                        // several pages were loaded. Any later page is appended to the current
                        // list.
                        if (page == 1)
                            newTopicAdapter.setData(topicListBean.topicList);
                        else
                            newTopicAdapter.addData(topicListBean.topicList);

                        // An empty page means nothing further, so load-more is switched off. A
                        // page with items turns it back on, so a refresh after the end re-enables
                        // it.
                        if (topicListBean.topicList.size() <= 0) {
                            newTopicList.enableLoadMore(false);
                        } else {
                            newTopicList.enableLoadMore(true);
                        }

                    } else {
                        // A null payload is handled like an empty page and stops load-more.
                        newTopicList.enableLoadMore(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // A failed TAG_GET_TOPIC_LIST request stops further load more. The page counter is left as it was.
        switch (tag) {
            case NetworkConfig.TAG_GET_TOPIC_LIST:
                newTopicList.enableLoadMore(false);
                break;
        }
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    /**
     * Item decoration that gives the item at adapter position 0 a top offset and leaves every
     * other item with no offset.
     */
    public static class NewTopicItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Top offset in pixels, converted from dp by the caller.
         */
        public int top;

        public NewTopicItemDecoration(int top) {
            this.top = top;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = top;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
