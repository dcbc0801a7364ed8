/*
 * Shows the list of topics in a vertical recycler view, fetched page by page from the
 * topic/topicList action with the user id. Refresh sets page to 1 and load-more increments it
 * before getData runs. onResult replaces the adapter data for page 1 and appends it for later
 * pages. Load-more stays on only while a page returns at least ten topics. A server error on a
 * later page steps page back, so the next load-more asks for the same page again.
 */
package com.zz.microanswer.core.discover.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.adapter.TopicListAdapter;
import com.zz.microanswer.core.discover.bean.TopicListBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;

/**
 * Describetion: 话题列表
 */

public class TopicListActivity extends BaseActivity {
    @BindView(R.id.topic_recycler_view)
    DyRecyclerView topicRecyclerView;
    private TopicListAdapter topicListAdapter;
    /**
     * Current page number, reset to 1 by refresh. Both the success and the server-error paths of
     * onResult read it.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        clearFlags();
        topicListAdapter = new TopicListAdapter();
        topicRecyclerView.Builder()
                .refreshable(true)
                .layoutManager(new LinearLayoutManager(this))
                .adapter(topicListAdapter)
                .autoRefresh(true)
                .refreshable(true)
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        getData();
                    }

                    @Override
                    public void onLoadMore() {
                        page++;
                        getData();
                    }
                })
                .buid();
    }

    private void getData() {
        // Sends uid and page to topic/topicList. The response is parsed into TopicListBean and
        // returns through onResult under TAG_GET_TOPIC_LIST.
        GetRequest request = NetworkManager.get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_TOPIC_LIST)
                .addAcParams("topic/topicList")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("page", String.valueOf(this.page))
                .callback(this)
                .addResultClass(TopicListBean.class);
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * Only the back button is bound, and it closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // A nonzero result code shows the server message, steps the page back after a failed load
        // more, and leaves the load-more state as it was.
        if (result.getResultCode() != 0) {
            // Page 1 is never stepped back, so a failed refresh stays at page 1. For example, a
            // failure on page 3 sets page to 2, and the next load-more requests page 3 again.
            if (result.getTag() == NetworkConfig.TAG_GET_TOPIC_LIST && page > 1) {
                page--;
            }
            CustomToast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_GET_TOPIC_LIST:
                    TopicListBean topicListBean = (TopicListBean) result.getData();
                    if (topicListBean != null) {
                        if (page == 1) {
                            topicListAdapter.setData(topicListBean.topicList);
                        } else {
                            topicListAdapter.addData(topicListBean.topicList);
                        }
                        // Fewer than ten topics is treated as the last page: a page of 7 turns
                        // load-more off, while a page of 10 keeps it on.
                        if (topicListBean.topicList.size() < 10) {
                            topicRecyclerView.enableLoadMore(false);
                        } else {
                            topicRecyclerView.enableLoadMore(true);
                        }
                    } else {
                        // A result with no data at all also turns load-more off.
                        topicRecyclerView.enableLoadMore(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // A network failure only turns off load-more. Unlike the server-error path, it does not
        // step page back.
        switch (tag) {
            case NetworkConfig.TAG_GET_TOPIC_LIST:
                topicRecyclerView.enableLoadMore(false);
                break;

        }
    }
}
