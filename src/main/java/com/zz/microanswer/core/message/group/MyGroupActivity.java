/*
 * Lists the groups kept in the local group-detail table and keeps the list current through
 * EventBus events. A group the user has not joined whose max count is -1 is left out at load time.
 * An update that puts a group into that state removes its row and shows a toast; any other update
 * refreshes the row. RemoveMyGroupBean removes a row by group id. The activity registers in
 * initView and unregisters in onDestroy.
 */
package com.zz.microanswer.core.message.group;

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
import com.zz.microanswer.core.message.bean.RemoveMyGroupBean;
import com.zz.microanswer.core.message.group.adapter.MyGroupAdapter;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.helper.GroupDetailDaoHelper;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.ui.CustomToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的群列表
 */
public class MyGroupActivity extends BaseActivity {

    @BindView(R.id.group_recycler_view)
    DyRecyclerView groupRecyclerView;

    private MyGroupAdapter myGroupAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    //删除无效群
    @Subscribe
    public void removeMyGroup(RemoveMyGroupBean groupBean) {
        myGroupAdapter.removeItem(groupBean.groupId);
    }

    private void initView() {
        // The check keeps the activity from registering a second time, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        myGroupAdapter = new MyGroupAdapter();
        groupRecyclerView.Builder()
                .refreshable(false)
                .layoutManager(new LinearLayoutManager(this))
                .adapter(myGroupAdapter)
                .buid();

    }

    private void initData() {
        List<GroupDetailBean> groups = GroupDetailDaoHelper.getInstance().findAll();
        for (int i = 0; i < groups.size(); i++) {
            // Removing an item shifts the later ones down, so i is stepped back to examine the
            // item that moved into slot i.
            if(!groups.get(i).getIsJoinGroup()&&groups.get(i).getMaxCount()==-1){
                groups.remove(i);
                i--;
            }
        }
        myGroupAdapter.setData(groups);

        // Load-more is disabled only when the list has entries.
        if (groups.size() > 0) {
            groupRecyclerView.enableLoadMore(false);
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroupInfo(GroupDetailBean groupDetailBean) {
        if (groupDetailBean != null) {
            // Applies the same rule as initData, so a group that becomes unjoined with max count
            // -1 drops out of the list.
            if(!groupDetailBean.getIsJoinGroup()&&groupDetailBean.getMaxCount()==-1){
                myGroupAdapter.removeItem(groupDetailBean.getGroupId());
                CustomToast.makeText(this, groupDetailBean.getName() + "："+groupDetailBean.getDescription(), Toast.LENGTH_SHORT).show();
            } else {
                myGroupAdapter.update(groupDetailBean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
