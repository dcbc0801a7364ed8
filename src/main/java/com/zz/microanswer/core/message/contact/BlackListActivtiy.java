/*
 * Shows the current user's blocked users in a paged list with pull-to-refresh and load-more, and
 * keeps the list in step with unblock actions. The refresh and load-more callbacks set page and
 * isLoadFromBottom, then request that page through ContactsRequestManager. The reply reaches
 * onResult, which reads isLoadFromBottom to choose between replacing and appending the adapter
 * rows. An unblocked user comes back as an EventBus event from BlackListItemHolder, and remove
 * drops that row. Registration happens in init and is undone in onDestroy.
 */
package com.zz.microanswer.core.message.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.BlackListBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.utils.GuidanceUtils;
import com.zz.microanswer.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BlackListActivtiy extends BaseActivity {

    private BlackListAdapter mBlackListAdapter;
    @BindView(R.id.rv_black_list)
    DyRecyclerView rvBlackList;

    /**
     * Page number sent with each request, starting at 1. A refresh resets it to 1 and each
     * load-more adds one, so a refresh followed by two load-mores requests pages 1, 2 and 3.
     */
    private int page = 1;
    /**
     * The reply carries only its tag, so this flag is set before each request to tell onResult
     * whether to append (load-more) or replace (refresh).
     */
    private boolean isLoadFromBottom = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {

        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mBlackListAdapter = new BlackListAdapter();
        rvBlackList.Builder()
                .layoutManager(new LinearLayoutManager(this))
                .adapter(mBlackListAdapter)
                .autoRefresh(true)
                .showNoMoreView(false)
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        isLoadFromBottom = false;
                        ContactsRequestManager.getBlackList(BlackListActivtiy.this, page);
                    }

                    @Override
                    public void onLoadMore() {
                        page++;
                        isLoadFromBottom = true;
                        ContactsRequestManager.getBlackList(BlackListActivtiy.this, page);
                    }
                }).buid();
    }

    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        // Any non-zero result code only shows the server message and leaves the list as it was.
        if (result.getResultCode() != 0) {
            Snackbar.make(rvBlackList, result.getMessage(), Snackbar.LENGTH_SHORT).show();
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_GET_BLACK_LIST:
                    BlackListBean blackListBean = (BlackListBean) result.getData();
                    if (blackListBean != null && blackListBean.defriendList != null) {
                        if (isLoadFromBottom) {
                            mBlackListAdapter.insert(blackListBean.defriendList);
                        } else {
                            mBlackListAdapter.setData(blackListBean.defriendList);
                        }

                        // An empty page turns load-more off, so paging stops at the first page
                        // that returns no users. Any non-empty page keeps it on.
                        if (blackListBean.defriendList.size() > 0) {
                            rvBlackList.enableLoadMore(true);
                        } else {
                            rvBlackList.enableLoadMore(false);
                        }

                        GuidanceUtils.showBlackListGuid(this);
                    } else {
                        // A null body or null list also stops paging, and the rows already shown
                        // stay.
                        rvBlackList.enableLoadMore(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        // After a network failure, load-more stays off until a later reply brings a non-empty
        // page.
        rvBlackList.enableLoadMore(false);
    }

    @OnClick({R.id.black_list_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.black_list_back:
                finish();
                break;
        }
    }

    /**
     * Receives the user that BlackListItemHolder posts after a successful unblock. No thread mode
     * is given, so this runs on the posting thread.
     */
    @Subscribe
    public void remove(BlackListBean.DefriendBean bean) {
        mBlackListAdapter.remove(bean);
        // The key joins the current uid and the unblocked user's id, for example uid 7 and userId
        // "42" give "7-42". An existing value is reset to 0. A missing one, read as -1, is not
        // created.
        String key = UserInfoManager.getInstance().getUid() + "-"+ bean.userId;
        if (SPUtils.getIntShareData(key, -1) != -1) {
            SPUtils.putIntShareData(key, 0);
        }
    }
}
