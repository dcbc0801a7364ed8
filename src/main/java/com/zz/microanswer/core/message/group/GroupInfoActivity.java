/*
 * Shows a chat group's profile card (avatar, name, theme, description, a horizontal row of members
 * and a count) and lets the user join or leave the group, mute its notifications and clear its
 * chat history. The intent flag isJoinGroup picks one of two paths. wasJoinGroup shows the locally
 * stored GroupDetailBean and then refreshes it from the Hyphenate client. notJoinGroup builds the
 * bean from a search-result parcelable or a local row, then asks the app server for members.
 * App-server replies come back through onResult by tag, and Hyphenate replies through
 * emValueCallBack, getDetailFromEm's thread and the join/leave callbacks. Shared state lives in
 * mGroupId, mGroupDetailBean, isJoinGroup and memberBean, and changes are written to the group DAO
 * and posted on EventBus.
 */
package com.zz.microanswer.core.message.group;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.yalantis.ucrop.util.ScreenUtils;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.bean.FindGroupBean;
import com.zz.microanswer.core.message.bean.RemoveMyGroupBean;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.message.emmessage.group.GroupManager;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.core.message.group.adapter.GroupInfoAdapter;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ClearChatData;
import com.zz.microanswer.core.user.bean.GroupBean;
import com.zz.microanswer.core.user.bean.GroupUserInfoBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.GroupDetailDaoHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.NetChangeBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.RoundRectDrawableWithShadow;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import io.tornerio.picker.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群信息
 */
public class GroupInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.rl_group_info)
    View rlGroupInfo;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_desc)
    TextView groupDesc;
    @BindView(R.id.tv_group_theme)
    TextView tvGroupTheme;
    @BindView(R.id.tv_leave_group)
    TextView tvLeaveGroup;
    @BindView(R.id.rl_group_setting)
    View rlGroupSetting;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_members_count)
    TextView tvMembersCount;
    @BindView(R.id.group_load_progress)
    ProgressBar loadProgressbar;
    @BindView(R.id.disturb_switch)
    SwitchCompat disturbSwitch;

    /**
     * Kept as a field so leaveSuccess can dismiss the leave confirmation after the Hyphenate call
     * returns.
     */
    private SweetAlertDialog sweetAlertDialog;

    /**
     * Last member list from the TAG_GET_GROUP_MEMBERS reply; null until it arrives. newUserJoin
     * bumps its count and saveGroup serialises it into the bean's ext.
     */
    private GroupUserInfoBean memberBean;
    private GroupInfoAdapter groupInfoAdapter;
    /**
     * Set once by wasJoinGroup or notJoinGroup from the intent or the search result; every server,
     * Hyphenate and DAO call here keys on it.
     */
    private String mGroupId;
    private boolean isJoinGroup;
    /**
     * In-memory copy of the group row. It can be replaced by onResult's group-detail branch and by
     * changeGroup, so other methods null-check it.
     */
    private GroupDetailBean mGroupDetailBean;
    /**
     * Non-null only when the screen was opened with a "group" parcelable; joinSuccess reads its
     * id, name and type on that path.
     */
    private FindGroupBean.GroupListBean groupBean; // 被查问过来
    /**
     * Written both by emValueCallBack and by getDetailFromEm's thread; onResult reads its owner to
     * reorder the member list.
     */
    private EMGroup emGroup;
    /**
     * Counts retries for error 602 in emValueCallBack.
     */
    private int maxLoadTimes = 0;
    /**
     * True when a local group row is expected (already joined, or opened by groupId only), so
     * joinSuccess updates that row instead of inserting a new one and sending a join message.
     */
    private boolean isDoneJoin = false;

    /**
     * 获取服务器的群信息
     */
    private EMValueCallBack emValueCallBack = new EMValueCallBack<EMGroup>() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onSuccess(EMGroup group) {
            emGroup = group;
            updateFromEM(group);
        }

        @Override
        public void onError(int error, String errorMsg) {
            // Error 602 is retried every second up to three times. The counter goes 0→1→2→3 across
            // three failures, and the fourth failure takes the first branch, so no further run of
            // mGetGroupRunnable is scheduled.
            if (error == 602) {
                if (maxLoadTimes >= 3) {
                    HandlerUtils.postOnMain(null);
                } else {
                    maxLoadTimes++;
                    HandlerUtils.postOnMainWithDelay(mGetGroupRunnable, 1000);
                }
            } else {
                // Error 600 also marks the group destroyed locally through GroupManager before the
                // error toast shows the code and message.
                if (error == 600) {
                    //已解散
                    GroupManager.getInstance().groupDestroy(mGroupId, "");
                }

                CustomToast.makeText(GroupInfoActivity.this, "错误码：" + error + "， " + errorMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Reposted by emValueCallBack for retries, so the lookup must stay in a Runnable rather than
     * inline.
     */
    private Runnable mGetGroupRunnable = new Runnable() {
        @Override
        public void run() {
            EmHelper.getGroupFromServer(mGroupId, true, emValueCallBack);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Order matters: isJoinGroup must be read before changeTvLeaveGroupStatus, and the adapter
     * must exist before wasJoinGroup or notJoinGroup fill or stop it.
     */
    private void init() {
        // From KitKat on, the title and back button are pushed down by the status bar height so
        // they sit below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams tvTitleLayoutParams = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
            tvTitleLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
            tvTitle.setLayoutParams(tvTitleLayoutParams);

            ViewGroup.MarginLayoutParams ivBackLayoutParams = (ViewGroup.MarginLayoutParams) ivBack.getLayoutParams();
            ivBackLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
            ivBack.setLayoutParams(ivBackLayoutParams);
        }

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        isJoinGroup = getIntent().getBooleanExtra("isJoinGroup", false);
        changeTvLeaveGroupStatus();
        initRecyclerView();

        if (isJoinGroup) {
            isDoneJoin = true;
            wasJoinGroup();
        } else {
            notJoinGroup();
        }

        // 设置卡片
        rlGroupInfo.setBackgroundDrawable(new RoundRectDrawableWithShadow(getResources(), Color.parseColor("#FFFFFF"),
                DipToPixelsUtils.dipToPixels(this, 2), DipToPixelsUtils.dipToPixels(this, 3),
                DipToPixelsUtils.dipToPixels(this, 4)));

        rlGroupSetting.setBackgroundDrawable(new RoundRectDrawableWithShadow(getResources(), Color.parseColor("#FFFFFF"),
                DipToPixelsUtils.dipToPixels(this, 2), DipToPixelsUtils.dipToPixels(this, 3),
                DipToPixelsUtils.dipToPixels(this, 4)));

        // Does nothing until mGroupDetailBean exists. A change writes 1 or 0 to the app server,
        // updates Hyphenate push settings, saves the DAO row, posts the bean and refreshes any
        // chat-list entry. setChecked calls made after this listener is attached, such as in
        // onResult, also run it.
        disturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mGroupDetailBean != null) {
                    if (isChecked) {
                        UserManager.updateGroupDisturb(GroupInfoActivity.this, mGroupId, 1);
                        mGroupDetailBean.setIsNotDisturb(1);
                    } else {
                        UserManager.updateGroupDisturb(GroupInfoActivity.this, mGroupId, 0);
                        mGroupDetailBean.setIsNotDisturb(0);
                    }

                    // updatePushService takes a list, so the single id is wrapped.
                    List<String> groupId = new ArrayList<>();
                    groupId.add(mGroupId);
                    EmHelper.updatePushService(groupId, isChecked);

                    GroupDetailDaoHelper.getInstance().update(mGroupDetailBean);
                    EventBus.getDefault().post(mGroupDetailBean);

                    // The chat list is only touched when a conversation row already exists for
                    // this group.
                    ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().queryByGroupId(mGroupId);
                    if (chatListBean != null) {
                        EmMessageManager.getInstance().updateGroupInfo(chatListBean.getTargetUserId(), mGroupDetailBean);
                    }
                }
            }
        });
    }

    /**
     * 还未加入该群
     */
    private void notJoinGroup() {
        if (getIntent() != null) {
            // The spinner stays visible until onResult receives the member list; joinOrLeaveGroup
            // and the member-list click both wait for it to hide.
            loadProgressbar.setVisibility(View.VISIBLE);
            tvMembersCount.setText("");
            groupBean = getIntent().getParcelableExtra("group");
            rlGroupSetting.setVisibility(View.GONE);
            // Search-result path: the screen is filled from the parcelable, and a fresh bean is
            // built that is not joined, not muted and has a count of 0. It is not stored until
            // joinSuccess calls saveGroup.
            if (groupBean != null) {
                GlideUtils.loadImage(this, groupBean.groupAvatar, ivAvatar);
                tvGroupName.setText(groupBean.name);
                if (!TextUtils.isEmpty(groupBean.groupTheme)) {
                    tvGroupTheme.setText(getSpanString("主题：" + groupBean.groupTheme, "主题："));
                }

                if (!TextUtils.isEmpty(groupBean.description)) {
                    groupDesc.setText(getSpanString("描述：" + groupBean.description, "描述："));
                }

                mGroupId = groupBean.groupId;
                mGroupDetailBean = new GroupDetailBean();
                mGroupDetailBean.setGroupId(mGroupId);
                mGroupDetailBean.setName(groupBean.name);
                mGroupDetailBean.setGroupTheme(groupBean.groupTheme);
                mGroupDetailBean.setDescription(groupBean.description);
                mGroupDetailBean.setCount(0);
                mGroupDetailBean.setCount(0);
                mGroupDetailBean.setGroupType(groupBean.groupType);
                mGroupDetailBean.setIsJoinGroup(false);
                mGroupDetailBean.setIsNotDisturb(0);
            } else {
                // 可能从聊天界面跳转
                isDoneJoin = true;
                // Opened by id only, for example from chat: the local row is used if one exists,
                // otherwise mGroupDetailBean stays null and later updates skip it.
                mGroupId = getIntent().getStringExtra("groupId");

                List<GroupDetailBean> list = GroupDetailDaoHelper.getInstance().queryByGroupId(mGroupId);
                if (list != null && list.size() > 0) {
                    mGroupDetailBean = list.get(0);
                    updateGroupUI(mGroupDetailBean);
                }
            }

            // The member request is answered in onResult under TAG_GET_GROUP_MEMBERS; offline, the
            // spinner and the adapter's loading item are removed and netChange retries when the
            // network returns.
            if (NetUtils.checkNetWork(this)) {
                UserManager.getGroupMembers(this, mGroupId, 1);
            } else {
                CustomToast.makeText(this, "网络不可用，请稍后再试", Toast.LENGTH_SHORT).show();
                loadProgressbar.setVisibility(View.GONE);
                if (groupInfoAdapter != null) {
                    groupInfoAdapter.removeLoading();
                }
            }

            // The Hyphenate lookup runs regardless of network state; its failures are only logged.
            getDetailFromEm();
        }
    }

    /**
     * 已经加入该群
     */
    private void wasJoinGroup() {
        // Joined path: the spinner is hidden at once because cached data is shown. If no local row
        // exists, nothing else runs, including the Hyphenate refresh.
        mGroupId = getIntent().getStringExtra("groupId");
        loadProgressbar.setVisibility(View.GONE);
        List<GroupDetailBean> groupDetailList = GroupDetailDaoHelper.getInstance().queryByGroupId(mGroupId);
        if (groupDetailList != null && groupDetailList.size() > 0) {
            mGroupDetailBean = groupDetailList.get(0);
            if (mGroupDetailBean != null) {
                updateGroupUI(mGroupDetailBean);
            }
            rlGroupSetting.setVisibility(View.VISIBLE);
            // getIsNotDisturb is boxed, so null counts as not muted. The disturb listener is not
            // attached yet, so this setChecked does not write anything back.
            if (mGroupDetailBean.getIsNotDisturb() != null && mGroupDetailBean.getIsNotDisturb() == 1) {
                disturbSwitch.setChecked(true);
            } else {
                disturbSwitch.setChecked(false);
            }

            // ext holds the member JSON cached by onResult or saveGroup, which lets the member row
            // show before any network reply.
            if (!TextUtils.isEmpty(mGroupDetailBean.getExt())) {
                GroupUserInfoBean groupUserInfoBean = GsonUtils.getInstance().fromBean(mGroupDetailBean.getExt(), GroupUserInfoBean.class);
                groupInfoAdapter.setData(groupUserInfoBean.users);
                tvMembersCount.setText(mGroupDetailBean.getCount() + "/" + mGroupDetailBean.getMaxCount());
            }

            // Refreshes from Hyphenate; the result arrives in emValueCallBack and goes to
            // updateFromEM.
            HandlerUtils.postOnMain(mGetGroupRunnable);
        }
    }

    /**
     * getGroupFromServer blocks and throws HyphenateException, so it runs on a new thread and only
     * the UI update is posted back with runOnUiThread.
     */
    private void getDetailFromEm() {
        // 获取服务器群详情信息
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                try {
                    emGroup = EMClient.getInstance().groupManager().getGroupFromServer(mGroupId);
                    if (emGroup != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateFromEM(emGroup);
                            }
                        });
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Theme and description are only overwritten when non-empty, so an empty value leaves earlier
     * text in place.
     */
    private void updateGroupUI(GroupDetailBean groupDetailBean) {
        tvGroupName.setText(groupDetailBean.getName());

        if (!TextUtils.isEmpty(groupDetailBean.getGroupTheme())) {
            tvGroupTheme.setText(getSpanString("主题：" + groupDetailBean.getGroupTheme(), "主题："));
        }

        if (!TextUtils.isEmpty(groupDetailBean.getDescription())) {
            groupDesc.setText(getSpanString("描述：" + groupDetailBean.getDescription(), "描述："));
        }
        GlideUtils.loadImage(this, groupDetailBean.getGroupAvatar(), ivAvatar);
    }

    /**
     * 根据服务器更新
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateFromEM(EMGroup group) {
        // isDestroyed needs API 17, hence the annotation; it stops late Hyphenate replies from
        // touching a closed screen.
        if (isDestroyed()) {
            return;
        }

        // Name, description and counts come from the EMGroup. Theme, type and avatar come from its
        // extension JSON. A missing or unparsable extension leaves those three fields unchanged,
        // while a missing key yields "" or 0 through optString and optInt.
        if (mGroupDetailBean != null) {
            mGroupDetailBean.setName(group.getGroupName());
            mGroupDetailBean.setDescription(group.getDescription());
            String ext = group.getExtension();
            JSONObject extObject = null;
            if (!TextUtils.isEmpty(ext)) {
                try {
                    extObject = new JSONObject(ext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (extObject != null) {
                mGroupDetailBean.setGroupTheme(extObject.optString("groupTheme"));
                mGroupDetailBean.setGroupType(extObject.optInt("groupType"));
                mGroupDetailBean.setGroupAvatar(extObject.optString("groupAvatar"));
            }
            mGroupDetailBean.setCount(group.getMemberCount());
            mGroupDetailBean.setMaxCount(group.getMaxUserCount());
            updateGroupUI(mGroupDetailBean);
            // Only a joined group is saved and broadcast; posting the bean also reaches this
            // activity's own changeGroup.
            if (isJoinGroup) {
                GroupDetailDaoHelper.getInstance().update(mGroupDetailBean);
                EventBus.getDefault().post(mGroupDetailBean);
            }
        }

        // 尝试请求群详情
        if (isJoinGroup) {
            // Builds a comma-separated id list of the owner plus the last size-1 members. With 10
            // ids after the owner is inserted, size is 6 and end is 4, so i runs 9 to 5 and the
            // list holds index 0 plus five ids. With 3 ids, size is 3 and end is 0, so all three
            // are sent once. A trailing comma is always left.
            StringBuilder stringBuilder = new StringBuilder();
            List<String> members = group.getMembers();

            // The owner is inserted at the front of the list getMembers returned, so it is always
            // the first id sent.
            members.add(0, group.getOwner());
            tvMembersCount.setText(group.getMemberCount() + "/" + group.getMaxUserCount());
            if (members != null) {
                int size = 6;
                if (members.size() < size) {
                    size = members.size();
                }

                if (size > 0) {
                    stringBuilder.append(members.get(0)).append(",");
                }

                int end = members.size() - size;
                for (int i = members.size() - 1; i > end; i--) {
                    stringBuilder.append(members.get(i)).append(",");
                }
                // The reply arrives in onResult under TAG_GET_GROUP_USER_INFO.
                UserManager.getGroupUserInfo(this, stringBuilder.toString());
            }
        }
    }

    /**
     * 更改离开按键
     */
    private void changeTvLeaveGroupStatus() {
        // The same button is used for both join and leave; its text and background reflect
        // isJoinGroup.
        if (isJoinGroup) {
            tvLeaveGroup.setText(getString(R.string.text_leave_group));
            tvLeaveGroup.setBackgroundResource(R.drawable.shape_e64340_circle);
        } else {
            tvLeaveGroup.setText(getString(R.string.text_join_group));
            tvLeaveGroup.setBackgroundResource(R.drawable.shape_user_dynamic_circle);
        }
    }

    private void initRecyclerView() {
        groupInfoAdapter = new GroupInfoAdapter();

        // Members scroll horizontally in a single row, spaced 10dp apart by SpanItemDecoration.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(groupInfoAdapter);
        recyclerView.addItemDecoration(new SpanItemDecoration(DipToPixelsUtils.dipToPixels(this, 10)));
    }

    /**
     * Sets only the left offset: adapter positions 0 and 1 sit flush, and every later item is
     * offset by span pixels.
     */
    private class SpanItemDecoration extends RecyclerView.ItemDecoration {
        private int span;

        public SpanItemDecoration(int span) {
            this.span = span;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            if (childAdapterPosition == 0 || childAdapterPosition == 1) {
                outRect.left = 0;
            } else {
                outRect.left = span;
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_leave_group, R.id.recycler_view, R.id.view_click, R.id.tv_theme_picture, R.id.tv_clear_data})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // When opened from the find-group screen, the caller gets isJoinGroup. The
                // "joinGroup" id is added only on the search-result path once the user has joined.
                if (getIntent().getBooleanExtra("fromFindGroup", false)) {
                    Intent result = new Intent();
                    result.putExtra("isJoinGroup", isJoinGroup);
                    if (groupBean != null && isJoinGroup) {
                        result.putExtra("joinGroup", mGroupId);
                    }
                    setResult(RESULT_OK, result);
                }
                finish();
                break;
            case R.id.tv_theme_picture:
                Intent intent = new Intent(this, GroupThemePictureActivity.class);
                intent.putExtra("groupId", mGroupId);
                startActivity(intent);
                break;
            case R.id.view_click:
                // The member list opens only after the spinner is hidden, meaning members loaded
                // or loading was abandoned offline. It passes the "count/max" text shown in
                // tvMembersCount.
                if (loadProgressbar.getVisibility() == View.GONE) {
                    Intent groupInfoIntent = new Intent(GroupInfoActivity.this, GroupMembersActivity.class);
                    groupInfoIntent.putExtra("isJoinGroup", isJoinGroup);
                    groupInfoIntent.putExtra("groupId", mGroupId);
                    groupInfoIntent.putExtra("members", tvMembersCount.getText());
                    startActivity(groupInfoIntent);
                }
                break;
            case R.id.tv_clear_data:
                showClearDataDialog();
                break;
            case R.id.tv_leave_group:
                joinOrLeaveGroup();
                break;
        }
    }

    /**
     * 加入或者退出群
     */
    private void joinOrLeaveGroup() {
        // A network connection is required, and taps are ignored while members are still loading.
        if (!NetUtils.checkNetWork(this)) {
            CustomToast.makeText(this, "网络不可用，请稍后再试...", Toast.LENGTH_SHORT).show();
            return;
        }

        if (loadProgressbar.getVisibility() == View.VISIBLE) {
            return;
        }

        if (isJoinGroup) {
            showLeaveGroupDialog();
        } else {
            if (!TextUtils.isEmpty(mGroupId)) {
                joinGroup(mGroupId);
            }
        }
    }

    /**
     * 加群成功
     */
    private void joinSuccess() {
        // Switches the screen to joined state, adds the current user to the member row, then
        // either inserts a new local row and sends a join message (search-result path) or marks
        // the existing row as joined and broadcasts it.
        isJoinGroup = true;
        changeTvLeaveGroupStatus();
        rlGroupSetting.setVisibility(View.VISIBLE);
        newUserJoin();
        // isDoneJoin is false only on the search-result path, where groupBean is set. newUserJoin
        // has already run, so saveGroup stores the incremented count.
        if (!isDoneJoin) {
            saveGroup();
            ChatManager.getInstance().sendJoinGroupMsg(true, groupBean.groupId, groupBean.name, groupBean.groupType);
        } else if (mGroupDetailBean != null) {
            // 本地有，更新信息
            mGroupDetailBean.setIsJoinGroup(isJoinGroup);
            GroupDetailDaoHelper.getInstance().update(mGroupDetailBean);
            EventBus.getDefault().post(mGroupDetailBean);
        }

        // From the find-group screen, the chat opens only if a conversation row for the group
        // already exists.
        if (getIntent().getBooleanExtra("fromFindGroup", false)) {
            // 进入聊天界面
            ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().queryByGroupId(mGroupId);
            if (chatListBean != null) {
                ChatManager.getInstance().setChatListBean(chatListBean);
                Intent chatIntent = new Intent(this, ChatDetailActivity.class);
                startActivity(chatIntent);
            }
        }
        CustomToast.makeText(this, "加群成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 新用户加入
     */
    private void newUserJoin() {
        // Builds the current user's entry from UserInfoManager and inserts it into the adapter.
        // The count uses a pre-increment, so "8/50" becomes "9/50", and the new value stays in
        // memberBean for saveGroup.
        GroupUserInfoBean.GroupUserBean newUser = new GroupUserInfoBean.GroupUserBean();
        newUser.avatar = UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar;
        newUser.nick = UserInfoManager.getInstance().getUserInforBean().basicInfo.nick;
        newUser.userId = UserInfoManager.getInstance().getUid();
        groupInfoAdapter.insert(newUser);
        if (memberBean != null) {
            tvMembersCount.setText((++memberBean.affiliations_count) + "/" + memberBean.maxusers);
        }
    }

    /**
     * 退出成功
     */
    private void leaveSuccess() {
        // Deletes the local group row, marks any conversation entry with msgState 4 and posts it,
        // and returns RESULT_CANCELED with isJoinGroup false. The final RemoveMyGroupBean post
        // also reaches removeMyGroup here, which closes the screen.
        NotifyUtils.getInstance().dismissWaitionDialog();
        isJoinGroup = false;
        GroupDetailDaoHelper.getInstance().deleteByGroupId(mGroupId);
        ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().queryByGroupId(mGroupId);
        if (chatListBean != null) {
            chatListBean.msgState = 4;
            EventBus.getDefault().post(chatListBean);
        }
        if (sweetAlertDialog != null) {
            sweetAlertDialog.dismissWithAnimation();
        }
        changeTvLeaveGroupStatus();
        setResult(RESULT_CANCELED, new Intent().putExtra("isJoinGroup", isJoinGroup));
        EventBus.getDefault().post(new RemoveMyGroupBean(mGroupId));
    }

    /**
     * 移除该群后关闭界面
     */
    @Subscribe
    public void removeMyGroup(RemoveMyGroupBean bean) {
        // Any RemoveMyGroupBean closes this screen, whatever group id it carries. It uses the
        // default thread mode, so it runs on the posting thread.
        finish();
    }

    /**
     * groupBean发生变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeGroup(GroupDetailBean bean) {
        // Only events for this group count. A bean that is joined, or whose maxCount is not -1,
        // goes to groupChange; any other goes to groupDestroy.
        if (bean.getGroupId().equals(mGroupId)) {
            mGroupDetailBean = bean;
            if (bean.getIsJoinGroup() || bean.getMaxCount() != -1) {
                groupChange(bean);
            } else {
                groupDestroy();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netChange(NetChangeBean bean) {
        // When the network returns, members are reloaded only if the adapter is still empty.
        if (bean.isAvaiable) {
            // 网络恢复可用状态,尝试重新加载群列表，首先判断群列表是否已获取正常加载
            if (groupInfoAdapter.getDataSize() == 0) {
                loadProgressbar.setVisibility(View.VISIBLE);
                if (groupInfoAdapter != null) {
                    groupInfoAdapter.loading();
                }
                UserManager.getGroupMembers(this, mGroupId, 1);
            }
        }
    }

    private void groupDestroy() {
        // Reuses the bean's description both as the shown text and as the toast message.
        groupDesc.setText(getSpanString("描述：" + mGroupDetailBean.getDescription(), "描述："));
        CustomToast.makeText(this, mGroupDetailBean.getDescription(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 已经被群主移除群
     */
    private void groupChange(GroupDetailBean bean) {
        // Reacts only to a bean marked not joined: settings are hidden, the button returns to
        // "join" and the user is told they were removed.
        if (!bean.getIsJoinGroup()) {
            isJoinGroup = false;
            rlGroupSetting.setVisibility(View.GONE);
            changeTvLeaveGroupStatus();

            CustomToast.makeText(this, "您已被群主移除", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存群信息
     */
    private void saveGroup() {
        // Stores the member JSON in ext so wasJoinGroup can show members before any network reply.
        // The counts come from memberBean when it exists. The row is inserted, unlike the updates
        // done elsewhere.
        if (mGroupDetailBean != null) {
            if (memberBean != null) {
                mGroupDetailBean.setExt(GsonUtils.getInstance().generateJson(memberBean));
            }

            if (memberBean != null) {
                mGroupDetailBean.setCount(memberBean.affiliations_count);
                mGroupDetailBean.setMaxCount(memberBean.maxusers);
            }

            mGroupDetailBean.setIsJoinGroup(isJoinGroup);
            GroupDetailDaoHelper.getInstance().insert(mGroupDetailBean);
        }
    }

    /**
     * 加入该群
     */
    private void joinGroup(final String groupId) {
        NotifyUtils.getInstance().showWaitingDialog(this);
        // Hyphenate calls back off the main thread, so UI work goes through runOnUiThread. The
        // membership change is reported to the app server before the UI update.
        EmHelper.joinGroup(groupId, new EMCallBack() {
            @Override
            public void onSuccess() {
                UserManager.updateGroupMembers(groupId, 1, String.valueOf(UserInfoManager.getInstance().getUid()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NotifyUtils.getInstance().dismissWaitionDialog();
                        joinSuccess();
                    }
                });
            }

            @Override
            public void onError(final int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NotifyUtils.getInstance().dismissWaitionDialog();
                        switch (code) {
                            // Code 604 (group full) replaces the button's click listener, so later
                            // taps only repeat the toast until the screen is recreated.
                            case 604:
                                CustomToast.makeText(GroupInfoActivity.this, "抱歉，已满员", Toast.LENGTH_SHORT).show();
                                tvLeaveGroup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CustomToast.makeText(GroupInfoActivity.this, "抱歉，已满员", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            case 605:
                                CustomToast.makeText(GroupInfoActivity.this, "群组不存在", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                CustomToast.makeText(GroupInfoActivity.this, "加入群组失败，请重新尝试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 退出该群
     */
    private void leave(final String groupId) {
        // Acts only when joined and given a non-empty id; otherwise nothing happens, including no
        // dialog.
        if (isJoinGroup && !TextUtils.isEmpty(groupId)) {
            NotifyUtils.getInstance().showWaitingDialog(this);
            EmHelper.leaveGroup(groupId, new EMCallBack() {
                @Override
                public void onSuccess() {
                    UserManager.updateGroupMembers(groupId, 2, String.valueOf(UserInfoManager.getInstance().getUid()));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            leaveSuccess();
                        }
                    });
                }

                @Override
                public void onError(final int code, String error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NotifyUtils.getInstance().dismissWaitionDialog();
                            // Only error 602 changes state: the row is marked not joined, saved,
                            // and groupChange switches the UI and toasts. Other errors just close
                            // the waiting dialog.
                            if (code == 602) {
                                //异常情况，移除该本地群聊
                                // 不在会话里
                                if (mGroupDetailBean != null) {
                                    mGroupDetailBean.setIsJoinGroup(false);
                                    isJoinGroup = false;
                                    GroupDetailDaoHelper.getInstance().update(mGroupDetailBean);
                                    groupChange(mGroupDetailBean);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        }
    }

    /**
     * 清空消息记录
     */
    private void showClearDataDialog() {
        // Clearing is done by whichever subscriber handles ClearChatData; the success toast is
        // shown right after posting, not after any confirmation.
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).
                setTitleText("是否清空聊天记录").
                setCancelText("否").
                setConfirmText("是").
                setContentText("").
                setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        EventBus.getDefault().post(new ClearChatData(mGroupId));
                        sweetAlertDialog.dismissWithAnimation();
                        CustomToast.makeText(GroupInfoActivity.this, "清空成功", Toast.LENGTH_SHORT).show();
                    }
                });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showLeaveGroupDialog() {
        // Stored in sweetAlertDialog so leaveSuccess can dismiss it after the leave call returns.
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).
                setTitleText("是否退出该群").
                setCancelText("否").
                setConfirmText("是").
                setContentText("").
                setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        NotifyUtils.getInstance().showWaitingDialog(GroupInfoActivity.this);
                        leave(mGroupId);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });

        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Returns the same result as the back icon in onClick, so the caller learns the join state
        // whichever way the user leaves.
        if (getIntent().getBooleanExtra("fromFindGroup", false)) {
            Intent result = new Intent();
            result.putExtra("isJoinGroup", isJoinGroup);
            if (groupBean != null && isJoinGroup) {
                result.putExtra("joinGroup", mGroupId);
            }
            setResult(RESULT_OK, result);
        }

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResult(ResultBean resultBean) {
        // Any non-zero result code shows the server message and skips every tag branch.
        if (resultBean.getResultCode() != 0) {
            CustomToast.makeText(this, resultBean.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }

        switch (resultBean.getTag()) {
            case NetworkConfig.TAG_GET_GROUP_MEMBERS:
                // 群成员
                memberBean = (GroupUserInfoBean) resultBean.getData();
                if (memberBean != null) {
                    groupInfoAdapter.setData(memberBean.users);
                    tvMembersCount.setText(memberBean.affiliations_count + "/" + memberBean.maxusers);
                    loadProgressbar.setVisibility(View.GONE);
                }
                break;
            case NetworkConfig.TAG_GET_GROUP_USER_INFO:
                // 群头像
                GroupUserInfoBean groupUserInfoBean = (GroupUserInfoBean) resultBean.getData();
                if (groupUserInfoBean != null) {
                    // Moves the owner to the front. If the owner is at index 3, entries 3 and 0
                    // swap. If the owner is already first or not found, index stays 0 and nothing
                    // moves. emGroup is set before this request is made in updateFromEM.
                    int index = 0;
                    for (int i = 0; i < groupUserInfoBean.users.size(); i++) {
                        if (groupUserInfoBean.users.get(i).userId == Long.parseLong(emGroup.getOwner())) {
                            index = i;
                            break;
                        }
                    }

                    if (index != 0) {
                        Collections.swap(groupUserInfoBean.users, index, 0);
                    }

                    groupInfoAdapter.setData(groupUserInfoBean.users);
                    // Caches the ordered list in the row's ext so wasJoinGroup can show it next
                    // time.
                    mGroupDetailBean.setExt(GsonUtils.getInstance().generateJson(groupUserInfoBean));
                    GroupDetailDaoHelper.getInstance().update(mGroupDetailBean);
                }
                break;
            case NetworkConfig.TAG_GET_GROUP_DETAIL:
                // Only the first entry of groupDetails is read. setChecked runs before
                // mGroupDetailBean is replaced, so the disturb listener acts on the previous bean,
                // if there is one. The new bean is not joined, and a member request follows.
                GroupBean groupBean = (GroupBean) resultBean.getData();
                if (groupBean != null) {
                    ArrayList<GroupBean.GroupDetailListBean> groupDetailList = groupBean.groupDetails;
                    GroupBean.GroupDetailListBean groupDetail = groupDetailList.get(0);
                    if (groupDetail.isNotDisturb == 1) {
                        disturbSwitch.setChecked(true);
                    } else {
                        disturbSwitch.setChecked(false);
                    }

                    mGroupDetailBean = new GroupDetailBean();
                    mGroupDetailBean.setGroupType(groupDetail.groupType);
                    mGroupDetailBean.setGroupId(groupDetail.groupId);
                    mGroupDetailBean.setGroupAvatar(groupDetail.groupAvatar);
                    mGroupDetailBean.setGroupTheme(groupDetail.groupTheme);
                    mGroupDetailBean.setName(groupDetail.name);
                    mGroupDetailBean.setIsNotDisturb(groupDetail.isNotDisturb);
                    mGroupDetailBean.setIsJoinGroup(false);

                    updateGroupUI(mGroupDetailBean);

                    UserManager.getGroupMembers(this, mGroupId, 1);
                }
                break;
        }
    }

    /**
     * Styles only the label prefix: for "主题：" plus a theme, characters 0 to 3 become bold and dark
     * grey. The ClickableSpan is used for its updateDrawState, and its onClick does nothing.
     */
    private SpannableString getSpanString(String content, final String title) {

        SpannableString spannableString = new SpannableString(content);

        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#323232"));  //设置文件颜色
                ds.setFakeBoldText(true);//设置加粗
            }
        }, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        emValueCallBack = null;
        NotifyUtils.getInstance().dismissWaitionDialog();
    }
}
