/*
 * Shows a three-column, paged grid of type "2" emojis fetched from emoji/getEmojiList. The first
 * fetch waits until the fragment becomes visible. Pull-to-refresh resets page to 1 and replaces
 * the adapter data, while load-more advances page and appends. Every request goes through getData;
 * onResult uses isRefresh to choose between replace and append, and turns load-more off once a
 * page comes back empty or without data.
 */
package com.zz.microanswer.core.message.face.store;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.IntConstant;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.FaceDiscoverBean;
import com.zz.microanswer.core.message.face.store.adapter.FaceDiscoverAdapter;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.utils.DipToPixelsUtils;

public class FaceDiscoverFragment extends BaseFragment {

    @BindView(R.id.emoji_recycler_view)
    DyRecyclerView emojiRecyclerView;
    private FaceDiscoverAdapter faceDiscoverAdapter;
    /**
     * A 1-based page number sent with each request. Refresh resets it, load-more increments it
     * before the request, and nothing lowers it after a failure.
     */
    private int page = 1;
    /**
     * Tells onResult whether the pending answer replaces the list (refresh) or is appended to it
     * (the first load and load-more).
     */
    private boolean isRefresh = false;
    /**
     * Makes the visibility-triggered first load run only once per fragment instance.
     */
    private boolean isInitData = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_face_discover, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first load shows the refresh indicator but leaves isRefresh false, so its page 1 is
        // appended to the empty adapter and no success toast appears.
        if (isVisibleToUser && !isInitData) {
            emojiRecyclerView.startRefresh();
            getData();
            isInitData = true;
        }
    }

    private void initView() {
        if (faceDiscoverAdapter == null) {
            faceDiscoverAdapter = new FaceDiscoverAdapter( );
        }
        // Auto refresh is off, so the grid fetches nothing until setUserVisibleHint or a user
        // gesture calls getData.
        emojiRecyclerView.Builder()
                .layoutManager(new GridLayoutManager(getContext(), 3))
                .autoRefresh(false)
                .refreshable(true)
                .adapter(faceDiscoverAdapter)
                .noMoreHint("看光了，没有更多表情了>_<''" )
                .buid()
        ;
        emojiRecyclerView.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                getData();
            }

            @Override
            public void onLoadMore() {
                page ++;
                isRefresh = false;
                getData();
            }
        });
        // 20 dp converted to pixels, used as the top gap of the first grid row.
        emojiRecyclerView.addItemDecoration(new SpaceItemDecoration(DipToPixelsUtils.dipToPixels(getContext(),20)));
    }

    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        // On a server error the server's message is toasted, and both the list and the load-more
        // state stay as they were.
        if (result.getResultCode() != 0) {
            Toast.makeText(getContext(),result.getMessage(),Toast.LENGTH_SHORT).show();
            return;
        }
        switch (result.getTag()) {
            // TAG_GET_EMOJI_DISCOVER is the tag set in getData.
            case NetworkConfig.TAG_GET_EMOJI_DISCOVER:
                FaceDiscoverBean discoverBean = (FaceDiscoverBean) result.getData();
                if (discoverBean != null ) {
                    if (isRefresh ) {
                        faceDiscoverAdapter.replaceData(discoverBean.emojis);
                        showToast(getString(R.string.text_load_data_success));
                    } else {
                        faceDiscoverAdapter.addData(discoverBean.emojis);
                    }
                    // A non-empty page keeps load-more on; an empty page, for example page 4
                    // returning no emojis, marks the end and disables further loading.
                    if (discoverBean.emojis.size() > 0) {
                        emojiRecyclerView.enableLoadMore(true);
                    } else {
                        emojiRecyclerView.enableLoadMore(false);
                    }
                } else {
                    emojiRecyclerView.enableLoadMore(false);
                }
                break;
        }
    }

    private void showToast(String text){
        Toast toast = Toast.makeText(getContext(),text,Toast.LENGTH_SHORT);
        // The toast sits at the top, offset down by a quarter of the screen height; a 1920 px
        // screen gives 480 px.
        toast.setGravity(Gravity.TOP,0, (int) (IntConstant.SCREEN_HEIGHT/4.0f));
        toast.show();
    }

    @Override
    public void onFailure(int tag) {
        // Any failed request, whether refresh, first load or load-more, turns load-more off.
        super.onFailure(tag);
        emojiRecyclerView.enableLoadMore(false);
    }

    /**
     * Requests the current page of type "2" emojis for the signed-in user. The answer returns to
     * onResult or onFailure under TAG_GET_EMOJI_DISCOVER.
     */
    public void getData() {
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_EMOJI_DISCOVER)
                .addAcParams("emoji/getEmojiList")
                .addParam("uid",String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("type","2")
                .addParam("page",String.valueOf(page))
                .callback(this)
                .addResultClass(FaceDiscoverBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 设置 RecyclerView Item 的间距 ；
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Top gap in pixels.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions 0 to 2 form the first row of the three-column grid and get the gap;
            // position 3 starts row two and gets 0.
            if(parent.getChildPosition(view) < 3){
                outRect.top = space;
            }else {
                outRect.top = 0;
            }
        }
    }
    
}
