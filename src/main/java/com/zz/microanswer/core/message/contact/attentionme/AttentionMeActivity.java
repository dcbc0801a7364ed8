/*
 * Shows the users who follow the current user, one page at a time, in a refreshable list. A
 * refresh resets paging and asks for page 1. A load-more schedules loadMoreRunnable on the title
 * view, which raises page and asks for the next one. In onResult the page either replaces or
 * extends the adapter's list, depending on isLoadFromBottom. On leaving, the follower reminder
 * flag is cleared and an event is posted.
 */
package com.zz.microanswer.core.message.contact.attentionme;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.message.contact.ContactsRequestManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 关注我的人
 */

public class AttentionMeActivity extends BaseActivity {

    @BindView(R.id.attention_me_list)
    DyRecyclerView attentionMeList;
    @BindView(R.id.tv_apply_friend_title)
    TextView title;
    /**
     * adapter
     */
    private AttentionMeAdapter mAdapter;
    /**
     * 上拉加载
     */
    private boolean isLoadFromBottom = false;

    /**
     * 页数
     */
    private int page = 1;

    /**
     * 每翻一页，提交一次时就会大一点
     */
    private int loadMoreTimes = 1;

    /**
     * 延迟加载下一页
     */
    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            // page is raised only when the delayed task actually runs, so a load-more that a
            // refresh cancels does not skip a page.
            page++;
            ContactsRequestManager.getAttentionMeData(AttentionMeActivity.this, page);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_me);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mAdapter = new AttentionMeAdapter();
        attentionMeList.Builder()
                .autoRefresh(true)
                .layoutManager(new LinearLayoutManager(this))
                .adapter(mAdapter)
                .refreshable(true)
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        // Any running request is cancelled and any pending load-more task removed,
                        // so a late next-page reply or a delayed page++ cannot land after the list
                        // restarts at page 1.
                        NetworkManager.getInstance().cancelRequestCall(16392);
                        title.removeCallbacks(loadMoreRunnable);
                        loadMoreTimes = 1;
                        page = 1;
                        isLoadFromBottom = false;
                        ContactsRequestManager.getAttentionMeData(AttentionMeActivity.this, page);
                    }

                    @Override
                    public void onLoadMore() {
                        loadMoreTimes++;
                        isLoadFromBottom = true;
                        // The delay grows with loadMoreTimes. Starting from 1, the first load-more
                        // waits 2*300 = 600 ms, and each appended page lowers the count again. A
                        // second load-more that comes before the first reply waits 900 ms.
                        title.postDelayed(loadMoreRunnable, loadMoreTimes * 300);
                    }
                })
                .buid();

    }


    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        if (result.getResultCode() == 0) {
            switch (result.getTag()) {
                case NetworkConfig.TAG_GET_FOUCS_LIST:
                    AttentionMeBean item = (AttentionMeBean) result.getData();
                    if (item != null) {
                        // total goes into the title, so every page refreshes the count, whether it
                        // is appended or not.
                        title.setText("关注我的人" + "(" + item.total + ")");
                        if (item.focusList != null) {
                            if (isLoadFromBottom) {
                                mAdapter.insertData(item.focusList);
                                loadMoreTimes--;
                            } else {
                                mAdapter.setData(item.focusList);
                            }
                            // An empty page turns load-more off and a non-empty page keeps it on,
                            // so paging stops only once the server returns no rows.
                            if (item.focusList.size() > 0) {
                                attentionMeList.enableLoadMore(true);
                            } else {
                                attentionMeList.enableLoadMore(false);
                            }
                        } else {
                            attentionMeList.enableLoadMore(false);
                        }

                    } else {
                        attentionMeList.enableLoadMore(false);
                    }
                    break;
            }
        } else {
            // Any nonzero result code, for any tag, shows the server's message and stops
            // load-more.
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            /**
             * 失败
             */
            attentionMeList.enableLoadMore(false);
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        // A failed request only stops load-more; page and loadMoreTimes keep their values.
        attentionMeList.enableLoadMore(false);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //activity结束前清除关注我的人的提醒
        if (SPUtils.getBooleanShareData("WhoAttentionMeNotify", false)) {
            SPUtils.putBooleanShareData("WhoAttentionMeNotify", false);
            WhoAttentionMeNotify bean = new WhoAttentionMeNotify();
            bean.show = false;
            EventBus.getDefault().post(bean);
        }

    }
}
