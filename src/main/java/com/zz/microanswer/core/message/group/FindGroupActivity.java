/*
 * Shows a paged list of groups fetched from the server. Each refresh resets page to 1 and each
 * load-more advances it, then getData sends a GET request whose reply comes back to onResult or
 * onFailure on this activity. onResult replaces the adapter data on page 1 and appends on later
 * pages. Load-more stays on only while pages keep returning groups. Joining a group from the list
 * returns here through onActivityResult, which removes that group from the adapter.
 */
package com.zz.microanswer.core.message.group;

import android.content.Context;
import android.content.Intent;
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
import com.zz.microanswer.core.message.bean.FindGroupBean;
import com.zz.microanswer.core.message.group.adapter.FindGroupAdapter;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;

public class FindGroupActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches before removing a joined group from the list.
     */
    public static final int CODE_JOIN_GROUP = 1;

    public static void open(Context context) {
        Intent intent = new Intent(context, FindGroupActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.group_recycler_view)
    DyRecyclerView groupRecyclerView;

    private FindGroupAdapter findGroupAdapter;
    /**
     * Page requested by the next getData call, starting at 1. onResult reads it to decide between
     * replacing and appending, so it must not change between a request and its reply.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarIconDark(false);
        setContentView(R.layout.activity_find_group);
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        findGroupAdapter = new FindGroupAdapter();
        // Pull-to-refresh is off and auto-refresh is on. Both listener methods set page before
        // calling getData, so page always names the page being fetched.
        groupRecyclerView.Builder()
                .layoutManager(new LinearLayoutManager(this))
                .adapter(findGroupAdapter)
                .autoRefresh(true)
                .refreshable(false)
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        getData();
                    }

                    @Override
                    public void onLoadMore() {
                        // Incremented before the request so onResult sees page > 1 and appends;
                        // for example, the third load-more requests page 4.
                        page++;
                        getData();
                    }
                }).buid();
    }


    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        // A non-zero result code counts as an error, and load-more is turned off so no further
        // pages are requested.
        if (result.getResultCode() != 0) {
            CustomToast.makeText(this, "数据加载出错", Toast.LENGTH_SHORT).show();
            groupRecyclerView.enableLoadMore(false);
        } else {
            FindGroupBean findGroupBean = (FindGroupBean) result.getData();
            if (findGroupBean != null) {
                // Page 1 replaces whatever the adapter held, and later pages are added after the
                // existing items.
                if (page == 1) {
                    findGroupAdapter.setData(findGroupBean.groupList);
                } else {
                    findGroupAdapter.addData(findGroupBean.groupList);
                }
                // An empty page (size 0) ends paging; any page with at least one group keeps
                // load-more on for the next page.
                if (findGroupBean.groupList.size() > 0) {
                    groupRecyclerView.enableLoadMore(true);
                } else {
                    groupRecyclerView.enableLoadMore(false);
                }
            } else {
                groupRecyclerView.enableLoadMore(false);
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        CustomToast.makeText(this, "数据加载出错", Toast.LENGTH_SHORT).show();
        groupRecyclerView.enableLoadMore(false);
    }

    /**
     * The request carries the action path plus uid and page parameters. Its reply is parsed into
     * FindGroupBean and is tagged TAG_FIND_GROUP. Passing this as the callback routes the result
     * to onResult or onFailure above.
     */
    private void getData() {
        GetRequest getRequest = NetworkManager.getInstance().get().url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_FIND_GROUP)
                .addAcParams("EasemobGroup/searchGroups")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("page", String.valueOf(page))
                .callback(this);
        getRequest.addResultClass(FindGroupBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter from the list before the activity is torn down.
        groupRecyclerView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter is paused while the activity is in the background and resumed in onResume.
        if (findGroupAdapter != null) {
            findGroupAdapter.pause(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (findGroupAdapter != null) {
            findGroupAdapter.pause(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_JOIN_GROUP:
                    if (data != null) {
                        // Runs only for an OK result with data. It removes the adapter entry
                        // matching the "joinGroup" string extra.
                        findGroupAdapter.remove(data.getStringExtra("joinGroup"));
                    }
                    break;
            }
        }
    }
}
