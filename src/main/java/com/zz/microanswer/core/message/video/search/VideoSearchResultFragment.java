/*
 * Shows paged video search results in a three-column grid for a search word passed in through the
 * fragment arguments. The list's refresh and load-more callbacks, and the public searchVideo
 * method, all request a page through VideoNetworkManager.searchVideo with this fragment as the
 * receiver. Replies come back through onResult or onFailure, which read the shared mPage to decide
 * whether to replace or append items. On failure they step mPage back.
 */
package com.zz.microanswer.core.message.video.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.message.video.VideoNetworkManager;
import com.zz.microanswer.core.message.video.bean.VideoListBean;
import com.zz.microanswer.core.message.video.home.VideoListAdapter;
import com.zz.microanswer.core.message.video.home.VideoListFragment;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.utils.DipToPixelsUtils;

public class VideoSearchResultFragment extends BaseFragment {

    private DyRecyclerView rvVideo;
    /**
     * One-based page of the latest request. It is moved before each request and stepped back on
     * failure, so a retry asks for the same page: a load-more from 2 to 3 that fails returns it to
     * 2, and the next load-more asks for 3 again.
     */
    private int mPage = 1;
    private String mKeyword;
    private VideoListAdapter mVideoListAdapter;
    private final static String INTENT_KEY_SEARCH_WORD = "search_word";

    /**
     * The keyword travels in the arguments bundle and is read back in init.
     */
    public static VideoSearchResultFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString(INTENT_KEY_SEARCH_WORD, keyword);
        VideoSearchResultFragment searchResultFragment = new VideoSearchResultFragment();
        searchResultFragment.setArguments(args);
        return searchResultFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_search_result, container, false);
        rvVideo = (DyRecyclerView) view.findViewById(R.id.rv_video);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init uses rvVideo, which onCreateView has already set by this point.
        init();
    }

    private void init() {
        Bundle bundle = getArguments();
        // Falls back to an empty keyword when the argument key is absent.
        mKeyword = bundle.getString(INTENT_KEY_SEARCH_WORD, "");

        mVideoListAdapter = new VideoListAdapter(false);
        rvVideo.Builder()
                .autoRefresh(true)
                .refreshable(false)
                .layoutManager(new GridLayoutManager(getContext(), 3))
                .loadDataListener(new OnLoadDataListener() {
                    // Refresh always restarts from page 1 with the current keyword.
                    @Override
                    public void onRefresh() {
                        mPage = 1;
                        VideoNetworkManager.searchVideo(VideoSearchResultFragment.this, mKeyword, mPage);
                    }

                    @Override
                    public void onLoadMore() {
                        // The page is advanced before the request; onResult and onFailure undo
                        // this if the request fails.
                        mPage++;
                        VideoNetworkManager.searchVideo(VideoSearchResultFragment.this, mKeyword, mPage);
                    }
                }).adapter(mVideoListAdapter)
                .itemDecoration(new VideoListFragment.VideoListDecoration(DipToPixelsUtils.dipToPixels(getContext(), 12.0F),
                        DipToPixelsUtils.dipToPixels(getContext(), 2.0F)))
                .buid();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding empties the list. The no-data view is switched off around clearData and back on
        // afterwards, so clearing by itself does not show the empty-result message.
        if (hidden && mVideoListAdapter != null) {
            rvVideo.canShowNoDataView(false);
            rvVideo.setShowNoMore(true);
            rvVideo.enableLoadMore(false);
            mVideoListAdapter.clearData();
            rvVideo.canShowNoDataView(true);
        }
    }

    /**
     * 搜索视频
     */
    public void searchVideo(String keyword) {
        // Searches when the keyword changed or the fragment is visible. Repeating the same word
        // while not visible sends no request.
        if (!TextUtils.equals(mKeyword, keyword) || getUserVisibleHint()) {
            mPage = 1;
            mKeyword = keyword;
            rvVideo.startRefresh();
            VideoNetworkManager.searchVideo(this, mKeyword, mPage);
        }
    }

    @Override
    public void onResult(ResultBean resultBean) {
        // A nonzero result code counts as failure. The page only steps back above 1, so it never
        // falls below 1.
        if (resultBean.getResultCode() != 0) {
            if (mPage > 1) {
                mPage--;
            }
            Toast.makeText(getContext(), "搜索视频失败", Toast.LENGTH_SHORT).show();
        } else if (resultBean.getTag() == NetworkConfig.TAG_SEARCH_VIDEO) {
            VideoListBean videoListBean = (VideoListBean) resultBean.getData();
            // Empty page: on page 1, stale results from an earlier keyword are cleared first. Then
            // the list shows the no-results text if it is empty, or stops load-more if earlier
            // pages remain.
            if (videoListBean.list == null || videoListBean.list.size() <= 0) {
                // 没有数据了
                if (mPage == 1) {
                    // 第一页没有数据
                    if (mVideoListAdapter.getAdapterItemCount() > 0) {
                        // 清空历史数据
                        mVideoListAdapter.clearData();
                    }
                }
                if (mVideoListAdapter.getAdapterItemCount() == 0) {
                    // 整个列表都没有了数据
                    rvVideo.showNoData("当前关键词未能找到相关内容");
                } else {
                    rvVideo.enableLoadMore(false);
                }
            } else {
                // Page 1 replaces the list and later pages append to it. Load-more is enabled
                // again because data arrived.
                if (mPage == 1) {
                    // 第一页
                    mVideoListAdapter.setData(videoListBean.list);
                } else {
                    // 加载更多
                    mVideoListAdapter.addData(videoListBean.list);
                }
                rvVideo.enableLoadMore(true);
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // Same page rollback as a failed result code in onResult.
        if (mPage > 1) {
            mPage--;
        }
        Toast.makeText(getContext(), "搜索视频失败", Toast.LENGTH_SHORT).show();
    }
}
