/*
 * Shows one user's shared posts as a paged list, under a header with that user's big image, avatar
 * and nick taken from the launching Intent. A load listener records the first or last item's
 * addTime and shareId, plus the direction "up" or "down", in fields. getData then passes these
 * fields and this activity to UserManager.getUserDynamicData, and the onResult and onFailure
 * overrides handle the reply. Event-bus subscribers, registered in onResume and unregistered in
 * onDestroy, do four things: remove a deleted post, hand a new item list to the adapter, close the
 * screen, or retry the request.
 */
package com.zz.microanswer.core.user.userInfo;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.home.comment.CommentMsgActivity;
import com.zz.microanswer.core.message.bean.CloseActivityBean;
import com.zz.microanswer.core.message.bean.TryToLoadData;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.adapter.UserSelfDynamicAdapter;
import com.zz.microanswer.core.user.bean.UserSelfDynamicBean;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserSelfDynamicActivity extends BaseActivity {

    @BindView(R.id.recycler_user_dynamic)
    DyRecyclerView userDynamic;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_user_message)
    RelativeLayout msgBut;
    private UserSelfDynamicAdapter adapter;
    private String uid = "";
    /**
     * refresh, addTime and recentId form the paging cursor that getData reads. "up" with the first
     * item's values asks for items that are inserted at the top. "down" with the last item's
     * values asks for the next page, which is appended. The initial values "up", 0 and 0 are used
     * for the first load.
     */
    private String refresh = "up";
    private Long addTime = 0L;
    private int recentId;

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.tv_user_message)
    public void toMessage() {
        CommentMsgActivity.startActivity(this, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_self_dynamic);
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        ModificationInfoActivity.hasChanged = true;
        uid = getIntent().getStringExtra("uid");
        // getUid() is concatenated with "" so it can be compared as a string. The message button
        // stays visible only when the page belongs to the current user.
        if (!uid.equals(UserInfoManager.getInstance().getUid() + "")) {
            msgBut.setVisibility(View.GONE);
        }
        String nick = getIntent().getStringExtra("nick");
        String avatar = getIntent().getStringExtra("avatar");
        String bigImg = getIntent().getStringExtra("bigImg");
        adapter = new UserSelfDynamicAdapter();
        adapter.setUserAvatar(avatar);
        userDynamic.Builder().layoutManager(new LinearLayoutManager(this)).refreshable(true).adapter(adapter).showNoMoreView(true).buid();

        View headView = LayoutInflater.from(this).inflate(R.layout.user_dynamic_head, null);
        ImageView bigImage = (ImageView) headView.findViewById(R.id.iv_big_img);
        ImageView avatarImage = (ImageView) headView.findViewById(R.id.iv_user_avatar);
        TextView userNick = (TextView) headView.findViewById(R.id.tv_user_nick);

        GlideUtils.loadImage(this, bigImg, bigImage);
        GlideUtils.loadImage(this, avatar, avatarImage);
        userNick.setText(nick);
        // The header nick was already set from the Intent value, so on the user's own page only
        // the title and the adapter get "我".
        if (uid.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
            nick = "我";
        }
        tvTitle.setText(nick + getResources().getString(R.string.user_dynamic_title));
        adapter.setNick(nick);
        userDynamic.setHeaderView(headView);

        userDynamic.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // With items present, the refresh asks for items relative to the newest one
                // without the retry flag. With an empty list it repeats a first load with retry
                // set.
                if (adapter.getItems().size() != 0) {
                    addTime = adapter.getItems().get(0).addTime;
                    recentId = adapter.getItems().get(0).shareId;
                    refresh = "up";
                    getData(false);
                } else
                    getData(true);
            }

            @Override
            public void onLoadMore() {
                addTime = adapter.getItems().get(adapter.getItems().size() - 1).addTime;
                recentId = adapter.getItems().get(adapter.getItems().size() - 1).shareId;
                refresh = "down";
                getData(false);
            }
        });

        // The adapter receives the uid before the first request is made.
        adapter.setUid(uid);
        //获取网络数据
        getData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs every time the screen returns to the foreground, and EventBus rejects
        // registering the same subscriber twice, hence the check. Unregistering only in onDestroy
        // keeps events arriving while the activity is paused.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onUpdate(Event event) {
        // The event's shareId arrives as a String, so each item's shareId is converted to a String
        // before comparing. Only the first match is removed, then the method returns.
        if (event.eventSource.equals("discover") && event.what == EventSource.DELETE_DYNAMIC) {
            String shareId = (String) event.obj;
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (shareId.equals(String.valueOf(adapter.getItems().get(i).shareId))) {
                    adapter.getItems().remove(i);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (event.eventSource.equals("user") && event.what == EventSource.USER_DYNAMIC) {
            ArrayList<UserSelfDynamicBean.UserSelfItem> items = (ArrayList<UserSelfDynamicBean.UserSelfItem>) event.obj;
            adapter.update(items);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels the pending network call registered under 12307, then detaches the adapter from
        // the list.
        NetworkManager.getInstance().cancelRequestCall(12307);
        userDynamic.setAdapter(null);
    }

    /**
     * retry is true only for the first load and for a refresh of an empty list.
     */
    private void getData(boolean retry) {
        UserManager.getUserDynamicData(this, uid, addTime, recentId, refresh, retry);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onResult(ResultBean ResultBean) {
        // isDestroyed needs API 17, which is why this method carries the RequiresApi annotation. A
        // reply that arrives after destruction is ignored.
        if (isDestroyed()) return;
        // Any non-zero code shows the server message, turns off load-more and ends the refresh
        // spinner. Code 2050 also shows the no-more view, using that message as its hint.
        if (ResultBean.getResultCode() != 0) {
            if (ResultBean.getResultCode() == 2050) {
                userDynamic.setNoMoreHint(ResultBean.getMessage());
                userDynamic.setShowNoMore(true);
            }
            CustomToast.makeText(this, ResultBean.getMessage(), Toast.LENGTH_SHORT).show();
            userDynamic.enableLoadMore(false);
            userDynamic.stopRefresh();
            return;
        }
        UserSelfDynamicBean userDynamicBean = (UserSelfDynamicBean) ResultBean.getData();
        if (userDynamicBean != null) {
            // newerOnly must be computed before addData, because afterward the list is never
            // empty. For example, a first load with an empty list gives false even though refresh
            // is "up".
            boolean newerOnly = refresh.equals("up") && adapter.getItems().size() != 0;
            if (refresh.equals("up"))
                adapter.addData(userDynamicBean.shareList, 0);
            else
                adapter.addData(userDynamicBean.shareList);
            // Fewer than 10 items is treated as the last page, except for newer items added above
            // an existing list. For example, 7 items shows the
            // no-more view and turns off load-more, while 10 keeps load-more on.
            if (userDynamicBean.shareList.size() < 10 && !newerOnly) {
                userDynamic.setShowNoMore(true);
                userDynamic.enableLoadMore(false);
            } else if (!newerOnly) {
                userDynamic.enableLoadMore(true);
            }
        } else {
            userDynamic.enableLoadMore(false);
        }

    }

    @Override
    public void onFailure(int reqType) {
        // Only a failure with no network connection changes anything: the adapter is put into its
        // no-network state and a toast appears. If the network is up, the failure is left without
        // a visible response.
        if (!NetUtils.checkNetWork(this)) {
            adapter.noNet();
            CustomToast.makeText(this, "暂无网络连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 收到关闭事件时关闭Activity
     */
    @Subscribe
    public void cloceActivity(CloseActivityBean bean) {
        if (bean.close)
            finish();
    }

    @Subscribe
    public void clickToTryLoadData(TryToLoadData tryToLoadData) {
        // Only retry events addressed to this activity's name are handled. The retry reuses the
        // current cursor fields with retry set to false.
        if (tryToLoadData.where.equals("UserSelfDynamicActivity")) {
            if (NetUtils.checkNetWork(this)) {
                getData(false);
            } else {
                Toast.makeText(UserSelfDynamicActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
