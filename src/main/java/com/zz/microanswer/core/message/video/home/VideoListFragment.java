/*
 * Lists the videos of one category in a three-column grid with paging. The category id arrives
 * through newInstance's arguments. DyRecyclerView calls onRefresh or onLoadMore, which set mPage
 * and call fetchData. onResult then replaces the list on page 1, appends later pages, or stops
 * load-more when a page comes back empty.
 */
package com.zz.microanswer.core.message.video.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.message.video.VideoNetworkManager;
import com.zz.microanswer.core.message.video.bean.VideoListBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.utils.DipToPixelsUtils;

public class VideoListFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static String INTENT_KEY_CATEGORY_ID = "category_id";

    private DyRecyclerView rvVideo;
    private VideoListAdapter mVideoListAdapter;

    /**
     * Page of the most recent request. onRefresh resets it to 1 and onLoadMore increments it
     * before fetching.
     */
    private int mPage = 0;
    private String listId;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_video_list, container, false);

        rvVideo = (DyRecyclerView) view.findViewById(R.id.rv_video);
        initRecyclerView();
        // Read from the arguments set by newInstance; fetchData sends it with each request.
        listId = getArguments().getString(INTENT_KEY_CATEGORY_ID);
        return view;
    }

    public static VideoListFragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString(INTENT_KEY_CATEGORY_ID, categoryId);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initRecyclerView() {
        // true lets each cell show the add time of its video when there is one.
        mVideoListAdapter = new VideoListAdapter(true);
        // Configures the list through its builder, including a decoration of 12dp top space and a
        // 2dp column gap converted to pixels.
        rvVideo
                .Builder()
                .autoRefresh(true)
                .refreshable(false)
                .layoutManager(new GridLayoutManager(getContext(), 3))
                .noMoreHint("更多精彩内容请用搜索")
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        // Restarts at page 1, which onResult treats as a replacement of the whole
                        // list.
                        mPage = 1;
                        fetchData();
                    }

                    @Override
                    public void onLoadMore() {
                        // Incremented before the request, for example from 1 to 2, so fetchData
                        // asks for the next page.
                        mPage++;
                        fetchData();
                    }
                })
                .adapter(mVideoListAdapter)
                .itemDecoration(new VideoListDecoration(DipToPixelsUtils.dipToPixels(getContext(), 12f), DipToPixelsUtils.dipToPixels(getContext(), 2f)))
                .buid();
    }

    // Spacing for a three-column grid: left and right columns get the full gap inward, the middle one half on each side
    public static class VideoListDecoration extends RecyclerView.ItemDecoration {

        int top;
        int rowSpan;
        int position;

        public VideoListDecoration(int top, int rowSpan) {
            this.top = top;
            this.rowSpan = rowSpan;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is the adapter position modulo 3. With a 6px gap, position 7 gives 7 % 3
            // = 1, the middle column, with 3px on each side; position 6 is the left column, with
            // 6px on its right.
            position = parent.getChildAdapterPosition(view);
            if (position % 3 == 0) {
                outRect.set(0, top, rowSpan, 0);
            } else if (position % 3 == 1) {
                outRect.set(rowSpan / 2, top, rowSpan / 2, 0);
            } else if (position % 3 == 2) {
                outRect.set(rowSpan, top, 0, 0);
            }
        }
    }

    public void fetchData() {
        VideoNetworkManager.getVideoList(this, listId, mPage);
    }

    @Override
    public void onResult(ResultBean result) {
        // An error code only shows a toast; the load-more state is left as it was.
        if (result.getResultCode() != 0) {
            Toast.makeText(getContext(), "获取视频列表失败", Toast.LENGTH_SHORT).show();
        } else if (result.getTag() == NetworkConfig.TAG_GET_VIDEO_LIST) {
            VideoListBean videoListBean = (VideoListBean) result.getData();
            // A missing or empty page turns off load-more, so the last page ends paging. A
            // non-empty page turns it back on.
            if (videoListBean.list == null || videoListBean.list.size() <= 0) {
                rvVideo.enableLoadMore(false);
            } else {
                // Page 1 replaces the adapter's contents; any later page is appended.
                if (mPage == 1) {
                    mVideoListAdapter.setData(videoListBean.list);
                } else {
                    mVideoListAdapter.addData(videoListBean.list);
                }
                rvVideo.enableLoadMore(true);
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // A failed request disables load-more, so the list stops asking for further pages.
        rvVideo.enableLoadMore(false);
    }

}
