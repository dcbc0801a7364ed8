/*
 * Screen that lists dynamic messages in a paged DyRecyclerView. Pull-to-refresh resets to page 1
 * and load-more advances the page, and both call getData. Results come back asynchronously through
 * onChildResult, tagged TAG_MESSAGE_LIST or TAG_CLEAN_MESSAGE. isLoadMore, set before each
 * request, decides whether a result replaces or extends the adapter's data. A clean button, shown
 * only when opened from the user side, empties the list after a confirm dialog.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.adapter.DynamicMessageListAdapter;
import com.zz.microanswer.core.discover.bean.MessageListBean;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.utils.NetUtils;

public class DynamicListActivity extends BaseActivity {

    @BindView(R.id.recycler_message_list)
    DyRecyclerView messageList;
    @BindView(R.id.tv_message_clean)
    TextView messageClean;

    /**
     * One-based page number sent with each request.
     */
    private int page = 1;
    /**
     * Set by the listener just before a request and read when its result arrives. A refresh result
     * landing after a later load-more would be appended.
     */
    private boolean isLoadMore = false;
    private DynamicMessageListAdapter adapter;


    /**
     * Values expected in the "from" intent extra.
     */
    public static final int FORM_DISCOVER = 0;
    public static final int FORM_USER = 1;
    @OnClick(R.id.iv_title_back)
    public void onClick() {
        finish();
    }

    @OnClick(R.id.tv_message_clean)
    public void clean() {
        // Confirm dialog. A clean request is sent only when the list has items, and its result
        // arrives as TAG_CLEAN_MESSAGE.
        DialogUtils.createNormalDialog(this,  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getMessageItems().size() != 0) {
                    UserManager.cleanMessage(DynamicListActivity.this);
                }
            }
        }, null, "清空消息列表");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_message_list);

        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // A missing extra defaults to 0, FORM_DISCOVER, so the clean button stays hidden unless
        // the caller passes FORM_USER.
        int type = getIntent().getIntExtra("from", 0);
        if (type == FORM_USER){
            messageClean.setVisibility(View.VISIBLE);
        }
        adapter = new DynamicMessageListAdapter();
        messageList.Builder().refreshable(true)
                .layoutManager(new LinearLayoutManager(this))
                .autoRefresh(true)
                .adapter(adapter)
                .buid();
        messageList.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // Without a network, refresh shows the no-network state and leaves page and
                // isLoadMore unchanged.
                if (!NetUtils.checkNetWork(DynamicListActivity.this)) {
                    messageList.showNoNetwork();
                } else {
                    isLoadMore = false;
                    page = 1;
                    getData();
                }
            }

            @Override
            public void onLoadMore() {
                // Load-more checks no network and advances the page before requesting. From page
                // 1, the first load-more asks for page 2.
                isLoadMore = true;
                page++;
                getData();
            }
        });
    }
    private void getData() {
        // The "fromDiscover" boolean extra is sent to the server as "1" or "0", defaulting to "0".
        DiscoverFragmentManager.getMessageList(this, page, getIntent().getBooleanExtra("fromDiscover", false)?"1":"0");
    }

    @Override
    protected void onChildResult(ResultBean bean) {
        super.onChildResult(bean);
        switch (bean.getTag()) {
            // 消息列表结果
            case NetworkConfig.TAG_MESSAGE_LIST:
                final MessageListBean messageListBean = (MessageListBean) bean.getData();
                if (messageListBean != null) {
                    if (isLoadMore) {
                        adapter.addData(messageListBean.messages);
                    } else {
                        adapter.setData(messageListBean.messages);
                        // After the first successful page-1 load, pull-to-refresh is turned off.
                        messageList.setRefreshable(false);
                    }
                    // A page shorter than 10 is taken as the last one. For example, 7 messages
                    // disables load-more, and exactly 10 keeps it enabled.
                    if (messageListBean.messages.size() < 10) {
                        messageList.enableLoadMore(false);
                    } else {
                        messageList.enableLoadMore(true);
                    }
                } else {
                    // A null result ends the refresh spinner and shows the empty state. Existing
                    // items stay in the adapter.
                    messageList.stopRefresh();
                    messageList.showNoData();
                }
                break;
            // 清空消息结果
            case NetworkConfig.TAG_CLEAN_MESSAGE:
                // Empties the adapter's own list in place, then redraws.
                adapter.getMessageItems().clear();
                adapter.notifyDataSetChanged();
                break;
        }
    }

}
