/*
 * Loads a topic's shared posts one page at a time into a two-column staggered grid, replacing or
 * appending adapter data as results arrive. The type (new or hot) and the topic id come from the
 * arguments set by TopicDetailActivity and go into every request as groupId and topicId.
 * Pull-to-refresh resets page to 1 and load-more increments it, and both then call getData.
 * onResult uses page to choose between replacing and appending, and turns load-more off once a
 * page comes back empty.
 */
package com.zz.microanswer.core.discover.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.adapter.TopicDetailAdapter;
import com.zz.microanswer.core.discover.bean.TopicShareBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;

/**
 * Describetion: 热门 | 最新
 */
public class TopicFragment extends BaseFragment {
    @BindView(R.id.topic_recycler_view)
    DyRecyclerView topicRecyclerView;

    /**
     * Sent to the server as groupId. TopicDetailActivity uses TYPE_NEW for its first pager page
     * and TYPE_HOT for its second.
     */
    public static final int TYPE_NEW = 1;
    public static final int TYPE_HOT = 2;

    private int type;
    private int topicId;
    /**
     * Page number of the current request, starting at 1. onResult reads it to choose between
     * setData and addData.
     */
    private int page = 1;

    private TopicDetailAdapter topicDetailAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Reads the arguments, which must be set before the view is created.
        this.type = getArguments().getInt("type");
        this.topicId = getArguments().getInt("topic_id");
        topicDetailAdapter = new TopicDetailAdapter();
        topicRecyclerView.Builder()
                .autoRefresh(true)
                .refreshable(true)
                .layoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
                .adapter(topicDetailAdapter)
                .noMoreHint("没有更多内容了哦")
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
                }).buid();
        // Adds 5dp of left padding to the inner RecyclerView, converted to pixels for the screen
        // density.
        topicRecyclerView.getRecyclerView().setPadding(DipToPixelsUtils.dipToPixels(getContext(), 5), 0,0,0);
    }


    @Override
    public void onResult(ResultBean result) {
        if (result.getResultCode() != 0) {
            CustomToast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            // A server error keeps pull-to-refresh on, so the list can be loaded again.
            topicRecyclerView.enableLoadMore(false);
            topicRecyclerView.stopRefresh();
            topicRecyclerView.setRefreshable(true);
        } else {
            // A successful result arriving after the fragment was detached is dropped.
            if (!isAdded()) {
                return;
            }
            TopicShareBean data = (TopicShareBean) result.getData();
            if (data != null) {
                // Page 1 replaces the list; later pages are appended to it.
                if (page == 1) {
                    topicDetailAdapter.setData(data.shareLists);
                } else {
                    topicDetailAdapter.addData(data.shareLists);
                }
                // Load-more stays on while pages return items, and the first empty page turns it
                // off.
                if (data.shareLists.size() > 0) {
                    topicRecyclerView.enableLoadMore(true);
                } else {
                    topicRecyclerView.enableLoadMore(false);
                }
            } else {
                topicRecyclerView.enableLoadMore(false);
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // A network failure turns off load-more and ends the refresh. page keeps its value until
        // the next refresh resets it.
        topicRecyclerView.enableLoadMore(false);
        topicRecyclerView.stopRefresh();
        CustomToast.makeText(getContext(), "数据加载失败", Toast.LENGTH_SHORT).show();
    }

    private void getData() {
        // Besides uid and topicId, the request carries type as groupId and the current page.
        GetRequest request = NetworkManager.get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_TOPIC_SHARE_LIST)
                .addAcParams("topic/topicShareLists")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("topicId", String.valueOf(this.topicId))
                .addParam("groupId", String.valueOf(this.type))
                .addParam("page", String.valueOf(this.page))
                .callback(this)
                .addResultClass(TopicShareBean.class);
        NetworkManager.getInstance().runTask(request);
    }


}
