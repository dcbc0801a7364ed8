/*
 * Shows a paged list of mini games. onRefresh and onLoadMore set mPage and ask HomeFragmentManager
 * for that page, and the answers come back through onResult and onFailure, matched by
 * NetworkConfig.TAG_GET_MINI_GAME_LIST. Page 1 replaces the adapter's data and later pages append.
 * An empty page or a failed request turns load more off.
 */
package com.zz.microanswer.core.home.game;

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
import com.zz.microanswer.core.discover.bean.MiniGameListBean;
import com.zz.microanswer.core.home.HomeFragmentManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.utils.ToastUtils;

/**
 * 小游戏列表
 */

public class MiniGameListActivity extends BaseActivity {
    @BindView(R.id.rv_game_list)
    DyRecyclerView rvGameList;
    private GameListAdapter mGameListAdapter;
    /**
     * The 1-based number of the page last requested; onResult reads it to choose between replacing
     * and appending, so it must still match the request when the result arrives.
     */
    private int mPage = 1;

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarIconDark(false);
        setContentView(R.layout.activity_mini_game_list);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rvGameList.setAdapter(null);
    }

    private void initView() {
        mGameListAdapter = new GameListAdapter();
        rvGameList.Builder()
                .adapter(mGameListAdapter)
                .layoutManager(new LinearLayoutManager(this))
                .refreshable(false)
                .autoRefresh(true)
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting to the first page makes the result replace the list instead of
                        // appending to it.
                        mPage = 1;
                        HomeFragmentManager.getMiniGameList(MiniGameListActivity.this, mPage);
                    }

                    @Override
                    public void onLoadMore() {
                        // The page is raised before the request. A non-zero result code lowers it
                        // again; if the request fails, onFailure stops load more instead.
                        mPage++;
                        HomeFragmentManager.getMiniGameList(MiniGameListActivity.this, mPage);
                    }
                })
                .buid();
    }

    @Override
    public void onResult(ResultBean result) {
        // Any non-zero code shows the server's message, whatever the tag.
        if (result.getResultCode() != 0) {
            ToastUtils.showCenterToast(this, result.getMessage(), Toast.LENGTH_SHORT);
            // This undoes the raise from onLoadMore: an error on page 3 puts mPage back to 2, so
            // the next load more asks for page 3 again. Page 1 is never lowered.
            if (result.getTag() == NetworkConfig.TAG_GET_MINI_GAME_LIST && mPage > 1) {
                mPage--;
            }
        } else if (result.getTag() == NetworkConfig.TAG_GET_MINI_GAME_LIST) {
            MiniGameListBean miniGameListBean = (MiniGameListBean) result.getData();
            // An empty page is treated as the end of the list: load more is switched off and the
            // rows already shown stay.
            if (miniGameListBean.list.size() > 0) {
                if (mPage == 1) {
                    mGameListAdapter.setData(miniGameListBean.list);
                } else {
                    mGameListAdapter.addData(miniGameListBean.list);
                }
            } else {
                rvGameList.enableLoadMore(false);
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        if (tag == NetworkConfig.TAG_GET_MINI_GAME_LIST) {
            // mPage is not lowered here, so it keeps the number of the page that failed.
            rvGameList.enableLoadMore(false);
        }
    }
}
