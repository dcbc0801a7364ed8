/*
 * Shows a group's members in a five-column grid. When isJoinGroup is set, member ids are paged
 * from the chat SDK through EmHelper.fetchGroupMembers with a cursor, and each page of ids is then
 * sent to UserManager.getGroupUserInfo to fetch profiles. Otherwise UserManager.getGroupMembers
 * loads the whole list in one request. Both server replies reach onResult and are told apart by
 * tag. memberList and stringCursor carry the paging state between the SDK callback and the
 * load-more listener.
 */
package com.zz.microanswer.core.message.group;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.message.group.adapter.GroupMembersAdapter;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.GroupUserInfoBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;

import io.tornerio.picker.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群成员详情页面
 */
public class GroupMembersActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.members_recycler_view)
    DyRecyclerView membersRecyclerView;

    /**
     * Read from the intent. It selects the SDK cursor path (true) or the single server request
     * (false) for both refresh and load-more.
     */
    private boolean isJoinGroup;

    private GroupMembersAdapter groupMembersAdapter;
    private String mGroupId;
    private EMGroup emGroup;
    /**
     * Cursor returned with the last SDK page. It is passed to the next fetch, and an empty value
     * makes onResult turn load-more off.
     */
    private String stringCursor;

    /**
     * Every member id fetched so far, cleared on refresh. Its size tells the SDK callback whether
     * it is handling the first page.
     */
    ArrayList<String> memberList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Number of ids requested per SDK page. A profile reply with fewer users than this ends
     * paging.
     */
    private int pageSize = 30;
    private EMValueCallBack<EMCursorResult<String>> mEMCallBack = new EMValueCallBack<EMCursorResult<String>>() {
        @Override
        public void onSuccess(final EMCursorResult<String> value) {
            // The work is posted to the main thread because it changes fields and starts a request
            // that updates views.
            HandlerUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    memberList.addAll(value.getData());
                    stringCursor = value.getCursor();
                    // True only on the first page. For example, 30 ids give a size of 30 <= 30, so
                    // the owner is put in front, making 31. The next page brings the size to 61
                    // and is left unchanged. The owner is added to value's list as well, so the
                    // profile request includes the owner.
                    if (memberList.size() <= pageSize) {
                        memberList.add(0, emGroup.getOwner());
                        value.getData().add(0, emGroup.getOwner());
                    }
                    getGroupUserInfo(value.getData());
                }
            });
        }

        @Override
        public void onError(int error, final String errorMsg) {
            HandlerUtils.postOnMain(new Runnable() {
                @Override
                public void run() {
                    CustomToast.makeText(GroupMembersActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    private void init() {
        mGroupId = getIntent().getStringExtra("groupId");
        emGroup = EmHelper.getGroup(mGroupId);
        isJoinGroup = getIntent().getBooleanExtra("isJoinGroup", false);

        String members = getIntent().getStringExtra("members");
        if (!TextUtils.isEmpty(members)) {
            tvTitle.setText("群成员(" + members + ")");
        }

        initRecyclerView();
    }

    private void initRecyclerView() {
        groupMembersAdapter = new GroupMembersAdapter();
        membersRecyclerView.Builder()
                .layoutManager(new GridLayoutManager(this, 5))
                .autoRefresh(true)
                .refreshable(false)
                .adapter(groupMembersAdapter)
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh starts over: ids are cleared, and the SDK path asks with an
                        // empty cursor.
                        memberList.clear();
                        if (isJoinGroup) {
                            EmHelper.fetchGroupMembers(mGroupId, "", pageSize, mEMCallBack);
                        } else {
                            // The non-joined path sends the same request for refresh and
                            // load-more. onResult turns load-more off after this reply, so only
                            // one request is made.
                            UserManager.getGroupMembers(GroupMembersActivity.this, mGroupId, 0);
                        }
                    }

                    @Override
                    public void onLoadMore() {
                        if (isJoinGroup) {
                            // Continues from the stored cursor, or from the start when none has
                            // been received.
                            EmHelper.fetchGroupMembers(mGroupId, TextUtils.isEmpty(stringCursor) ? "" : stringCursor, pageSize, mEMCallBack);
                        } else {
                            UserManager.getGroupMembers(GroupMembersActivity.this, mGroupId, 0);
                        }
                    }
                }).buid();

        // Adds 15dp of top spacing per row; see SpanItemDecoration.
        membersRecyclerView.getRecyclerView().addItemDecoration(new SpanItemDecoration(DipToPixelsUtils.dipToPixels(this, 15)));
    }

    private void getGroupUserInfo(List<String> members) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!isJoinGroup) {
            members.remove(String.valueOf(UserInfoManager.getInstance().getUid()));
        }
        // Nothing is requested for an empty page, and paging stops.
        if (members.isEmpty()) {
            membersRecyclerView.enableLoadMore(false);
            return;
        }
        // first member, then the rest in reverse order
        stringBuilder.append(members.get(0)).append(",");
        // With ids [o, a, b, c] the string becomes "o,c,b,a," and always ends with a trailing
        // comma.
        for (int i = members.size() - 1; i > 0; i--) {
            stringBuilder.append(members.get(i)).append(",");
        }

        // onResult handles the profile reply.
        UserManager.getGroupUserInfo(this, stringBuilder.toString());
    }

    @Override
    public void onResult(ResultBean result) {
        // On an error the server's message is shown and the load-more state is left as it was.
        if (result.getResultCode() != 0) {
            CustomToast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_GET_GROUP_MEMBERS:
                    GroupUserInfoBean data = (GroupUserInfoBean) result.getData();
                    if (data != null) {
                        // The non-joined list arrives complete, so it replaces the adapter data
                        // and paging is turned off.
                        groupMembersAdapter.setData(data.users);
                        membersRecyclerView.enableLoadMore(false);
                    }
                    break;
                case NetworkConfig.TAG_GET_GROUP_USER_INFO:
                    final GroupUserInfoBean groupUserInfoBean = (GroupUserInfoBean) result.getData();
                    if (groupUserInfoBean != null) {
                        int index = 0;
                        // Finds the owner by comparing each userId with the owner id.
                        // Long.parseLong needs the owner id to be numeric.
                        for (int i = 0; i < groupUserInfoBean.users.size(); i++) {
                            if (groupUserInfoBean.users.get(i).userId == Long.parseLong(emGroup.getOwner())) {
                                index = i;
                                break;
                            }
                        }
                        // index stays 0 both when the owner is first and when the owner is
                        // missing, so either way the page is appended. If the owner is at index 3,
                        // entries 3 and 0 swap and the page replaces the adapter data.
                        if (index != 0) {
                            Collections.swap(groupUserInfoBean.users, index, 0);
                            groupMembersAdapter.setData(groupUserInfoBean.users);
                        } else {
                            groupMembersAdapter.addData(groupUserInfoBean.users);
                        }
                    }
                    // Paging continues only when the reply is full-sized and a cursor exists. For
                    // example, 31 users with a cursor keep it on, while 12 users, or any count
                    // without a cursor, turn it off.
                    if (groupUserInfoBean == null || groupUserInfoBean.users.size() < pageSize || TextUtils.isEmpty(stringCursor)) {
                        membersRecyclerView.enableLoadMore(false);
                    } else {
                        membersRecyclerView.enableLoadMore(true);
                    }
                    break;
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Spacing for the five-column grid. Positions 0 to 4, the first row, get the full span as top
     * offset, and later rows get two thirds of it. A 45px span gives 45px, then 30px.
     */
    private class SpanItemDecoration extends RecyclerView.ItemDecoration {
        private int span;

        public SpanItemDecoration(int span) {
            this.span = span;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) < 5) {
                outRect.top = span;
            } else {
                outRect.top = (int) (span * 2.0f / 3.0f);
            }
        }
    }
}
