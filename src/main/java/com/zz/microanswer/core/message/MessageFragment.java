package com.zz.microanswer.core.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.message.group.MyGroupActivity;
import com.zz.microanswer.core.user.bean.ClearChatData;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.recyclerview.DyRecyclerView;

import java.util.Iterator;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The message tab: the conversations of the chat database, newest first, kept current by the
 * ChatListBean events (msgState 1 new, 2 changed, 3 read, 4 deleted) and group changes. The title
 * shows the unread total, and the tab's red dot follows it.
 */
public class MessageFragment extends BaseFragment {

    @BindView(R.id.msg_recycler_view)
    DyRecyclerView msgRecyclerView;
    @BindView(R.id.msg_top_title)
    TextView msgTitle;
    @BindView(R.id.msg_unread_num)
    TextView unreadNum;

    private MsgAdapter adapter;

    @Override
    public void onStart() {
        super.onStart();
        // Unregistered only in onDestroy, so the list stays current while another tab shows.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, layout);
        adapter = new MsgAdapter();
        msgRecyclerView.Builder()
                .layoutManager(new LinearLayoutManager(getActivity()))
                .adapter(adapter)
                .refreshable(false)
                .showNoMoreView(false)
                .buid();
        loadData();
        return layout;
    }

    private void loadData() {
        LinkedList<ChatListBean> list = ChatUserListDaoHelper.getInstance().queryDesc();
        if (list == null) {
            list = new LinkedList<>();
        }
        // A row whose sender's profile is still being fetched (BeanGenerater) comes later with
        // msgState 1; shown now, it would be there twice.
        Iterator<ChatListBean> rows = list.iterator();
        while (rows.hasNext()) {
            if (TextUtils.isEmpty(rows.next().getNick())) {
                rows.remove();
            }
        }
        adapter.setData(list);
        showUnread();
    }

    private void showUnread() {
        int unread = adapter.hasUnReadMsg();
        if (unread > 0) {
            unreadNum.setVisibility(View.VISIBLE);
            unreadNum.setText("(" + (unread > 99 ? "99+" : String.valueOf(unread)) + ")");
        } else {
            unreadNum.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new MsgNotifyBean(unread > 0));
    }

    /**
     * msg_group: the groups I am in.
     */
    public void onClick() {
        startActivity(new Intent(getActivity(), MyGroupActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateConversation(ChatListBean bean) {
        if (adapter != null) {
            adapter.updateItem(bean);
            showUnread();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroup(GroupDetailBean bean) {
        if (adapter != null && bean.getGroupId() != null && bean.getIsNotDisturb() != null) {
            adapter.updateGroupInfo(bean);
            showUnread();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearGroupChat(ClearChatData data) {
        if (adapter != null) {
            adapter.clearGroupItem(data.groupId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
