/*
 * Lists emoji packages in a DyRecyclerView and fetches them page by page from the emoji list
 * endpoint. The load listener sets the refreshing flag and, for load-more, bumps page before
 * calling getData, and the reply comes back through onResult or onFailure. The adapter is created
 * once per fragment and reused when the view is rebuilt. It is registered with EventBus for as
 * long as the view exists, from onCreateView to onDestroyView.
 */
package com.zz.microanswer.core.message.face.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.FaceStoreBean;
import com.zz.microanswer.core.message.face.store.adapter.FaceStoreAdapter;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 表情商店首页
 */

public class FaceStoreFragment extends BaseFragment {

    @BindView(R.id.emoji_recycler_view)
    DyRecyclerView emojiRecyclerView;

    private FaceStoreAdapter faceStoreAdapter;
    /**
     * One-based page sent with each request; only onLoadMore raises it, and onRefresh leaves it
     * unchanged.
     */
    private int page = 1;
    /**
     * Whether the last request was a refresh.
     */
    private boolean refreshing;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_face_store, null);
        ButterKnife.bind(FaceStoreFragment.this, rootView);
        initView();
        // The adapter outlives the view, so this guard keeps a rebuilt view from registering the
        // same adapter twice.
        if (!EventBus.getDefault().isRegistered(faceStoreAdapter)) {
            EventBus.getDefault().register(faceStoreAdapter);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(faceStoreAdapter);
        super.onDestroyView();
    }

    private void initView() {
        // Keeps the rows already loaded when the view is recreated, which the refresh check in
        // onResult relies on.
        if (faceStoreAdapter == null) {
            faceStoreAdapter = new FaceStoreAdapter();
        }
        emojiRecyclerView.Builder()
                .layoutManager(new LinearLayoutManager(getContext()))
                .refreshable(false)
                .adapter(faceStoreAdapter)
                .noMoreHint("看光了，没有更多表情了>_<''")
                .autoRefresh(true)
                .buid();
        emojiRecyclerView.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                getData();
            }

            @Override
            public void onLoadMore() {
                refreshing = false;
                // The page is raised before the request and is not lowered if the request fails.
                page++;
                getData();
            }
        });
    }

    @Override
    public void onResult(ResultBean result) {
        // A nonzero code only shows the server's message; the list and the load-more state stay as
        // they were.
        if (result.getResultCode() != 0) {
            Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            switch (result.getTag()) {
                // 表情包列表请求
                case NetworkConfig.TAG_GET_EMOJI_LIST: {
                    FaceStoreBean faceStoreBean = (FaceStoreBean) result.getData();
                    if (faceStoreBean != null) {
                        // A refresh over rows already shown (view recreated with the kept
                        // adapter) adds nothing, and only ends the refresh indicator.
                        if (!refreshing || faceStoreAdapter.getAdapterItemCount() == 0) {
                            faceStoreAdapter.addData(faceStoreBean.emoji_packages);
                        } else {
                            emojiRecyclerView.stopRefresh();
                        }

                        // Fewer than 10 packages is taken as the last page: 7 turns load-more off,
                        // while 10 leaves it on for the next page.
                        if (faceStoreBean.emoji_packages.size() < 10) {
                            emojiRecyclerView.enableLoadMore(false);
                        } else {
                            emojiRecyclerView.enableLoadMore(true);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        // After a failed request load-more is switched off, so the list stops asking for further
        // pages.
        emojiRecyclerView.enableLoadMore(false);
    }

    private void getData() {
        // The tag and callback(this) send the parsed FaceStoreBean back to onResult, where the tag
        // picks the branch.
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_EMOJI_LIST)
                .addAcParams("emoji/getEmojiList")
                .addParam("uid", UserInfoManager.getInstance().getUid() + "")
                .addParam("type", "1")
                .addParam("page", String.valueOf(page))
                .callback(this)
                .addResultClass(FaceStoreBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }
}
