package com.zz.microanswer.core.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.promeg.pinyinhelper.Pinyin;
import com.umeng.socialize.UMShareAPI;
import com.zz.microanswer.Dy.DyPushService;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.discover.bean.DiscoverMessageBean;
import com.zz.microanswer.core.home.card.HomeFragment;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.core.message.MessageFragment;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.message.bean.RestartChatBean;
import com.zz.microanswer.core.message.contact.ContactsFragment;
import com.zz.microanswer.core.message.contact.ContactsRequestManager;
import com.zz.microanswer.core.message.contact.FriendListBean;
import com.zz.microanswer.core.message.contact.attentionme.WhoAttentionMeNotify;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.core.user.like.WhoLikeMeActivity;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.core.user.userInfo.UserFragment;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.service.PublishService;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.StatusBarUtil;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, NetResultCallback {

    @BindView(R.id.main_tabs_rg)
    RadioGroup mainTabsRg;
    @BindView(R.id.contact_red_notify)
    View contactNotify;
    @BindView(R.id.dynamic_red_notify)
    View dynamicNotify;
    @BindView(R.id.chat_msg_red_notify)
    View msgNotify;
    @BindView(R.id.user_red_notify)
    View userNotify;
    private Fragment[] fragments = new Fragment[5];
    private int currentPos;
    private boolean canExit = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            canExit = false;
        }
    };

    public static boolean hasNewDynamic = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                DiscoverMessageBean bean = (DiscoverMessageBean) msg.obj;

                if (bean.count == 0) {
                    if (totalCount == -1) {
                        totalCount = 0;
                    }
                    totalCount++;
                    bean.count = totalCount;
                } else {
                    totalCount += bean.count;
                    if (totalCount <= 0) {
                        totalCount = 1;
                    }
                    bean.count = totalCount;
                }

                SPUtils.putShareData("dynamicCount", totalCount + "," + String.valueOf(UserInfoManager.getInstance().getUid()));
                SPUtils.putShareData("avatar", bean.avatar);

                EventBus.getDefault().postSticky(new Event("discover", EventSource.DISCOVER_COUNT_MESSAGE_2, bean));
                dynamicNotify.setVisibility(View.VISIBLE);

            } else {
                hasNewDynamic = true;
                dynamicNotify.setVisibility(View.VISIBLE);
            }
        }
    };

    private int state = 0;
    private int totalCount = 0;

    public static final int LOGOUT_CODE = 291;
    public static final int STATUS_LOGIN_OUT = 292;
    public static final int LOGOUT_CODE_EXIT_APP = 293;

    public static int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);


        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        StatusBarUtil.statusBarTranslucent(this);

        initViews(savedInstanceState);

        Resources mResources = this.getResources();
        DisplayMetrics dm = mResources.getDisplayMetrics();
        IntConstant.SCREEN_WIDTH = dm.widthPixels + 0f;
        IntConstant.SCREEN_HEIGHT = dm.heightPixels + 0f;

    }

    private void initViews(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            for (Fragment f : fragmentList) {
                fragmentManager.beginTransaction().remove(f).commit();
            }
        }

        if (!SPUtils.getShareData("dynamicCount").equals("0") && !TextUtils.isEmpty(SPUtils.getShareData("dynamicCount"))) {
            String[] p = SPUtils.getShareData("dynamicCount").split(",");
            if (p[1].equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
                totalCount = Integer.valueOf(p[0]);
            }
        }

        fragments[0] = new HomeFragment();
        fragments[1] = new MessageFragment();
        fragments[2] = new ContactsFragment();
        fragments[3] = new UserFragment();


        if (SPUtils.getBooleanShareData("UserNewFunction", false) == false
                || SPUtils.getBooleanShareData("NotifyLikeMe", false)
                || SPUtils.getBooleanShareData("NotifyLookMe", false)
                || SPUtils.getIntShareData("key_user_verify_status") == 2) {
            userNotify.setVisibility(View.VISIBLE);
        }

        if (!fragments[0].isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.main_container, fragments[0]);
            transaction.commitAllowingStateLoss();
        }

        mainTabsRg.setOnCheckedChangeListener(this);

        //检查版本更新
        mainTabsRg.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkVersion();
            }
        }, 1000);


        if (ChatUserListDaoHelper.getInstance().getUnReadNumber() > 0) {
            msgNotify.setVisibility(View.VISIBLE);
        }

        if (SPUtils.getBooleanShareData("WhoAttentionMeNotify", false)) {
            contactNotify.setVisibility(View.VISIBLE);
        }

        if (SPUtils.getBooleanShareData("DynamicNotify", false)) {
            if (totalCount > 0) {
                dynamicNotify.setVisibility(View.VISIBLE);
            }
        }


        if (UserContactHelper.getInstance().isEmpty()) {
            ContactsRequestManager.getUserFriend(this);
        }


        int auth = SPUtils.getIntShareData("key_user_verify", 0);
        UserInfoManager.getInstance().setVerifyAuth(auth);

        MsgManager.getInstance().startServer();

        ChatFaceManager.getInstance().initFaceData();

        setNotifyPointParams();
        jumpToMssageFragment(getIntent());
        changeBar(true);
    }

    private void changeBar(boolean flag) {
        StatusBarUtil.StatusBarLightMode(this, flag);
    }

    @Override
    protected void onResume() {
        super.onResume();

        NotifyUtils.getInstance().removeAllNotify();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        jumpToMssageFragment(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void restartChat(final RestartChatBean bean) {
        msgNotify.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(bean.targetId));

                if (chatListBean == null) {
                    chatListBean = bean.chatListBean;
                }

                ChatManager.getInstance().setChatListBean(chatListBean);
                Intent restart = new Intent(MainActivity.this, ChatDetailActivity.class);
                startActivity(restart);
            }
        }, bean.delay);
    }

    private void jumpToMssageFragment(final Intent intent) {

        if (intent != null) {
            if (intent.getIntExtra("msg", -1) == 1) {
                mainTabsRg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RadioButton radioButton = (RadioButton) mainTabsRg.getChildAt(1);
                        radioButton.setChecked(true);
                    }
                }, 200);
            }

            final int type = intent.getIntExtra("open_type", 0);
            if (type > 0) {

                mainTabsRg.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (type == 3) {

                            String s = intent.getStringExtra("activity");

                            switch (s) {
                                case "targetInfo":
                                    String uid = intent.getStringExtra("targetUserId");
                                    if (!TextUtils.isEmpty(uid)) {
                                        UserActivity.startActivity(MainActivity.this, 1, uid);
                                    }
                                    break;
                                case "userLikesMe":
                                    WhoLikeMeActivity.startActivity(MainActivity.this, 0);
                                    break;
                            }


                        } else if (type == 2) {
                            WebViewActivity.startActivity(MainActivity.this, intent.getStringExtra("url"));
                        }

                    }
                }, 300);

            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.tab_1) {
            MsgManager.getInstance().sendMsgToServer(MsgGenerater.heartMsg());
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                position = i;

                fragments[currentPos].onPause();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (fragments[i].isAdded()) {
                    fragments[i].onResume();
                } else {
                    transaction.add(R.id.main_container, fragments[i]);
                }
                transaction.hide(fragments[currentPos]).show(fragments[i]).commitAllowingStateLoss();
                currentPos = i;

                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (canExit) {
            this.finish();
            super.onBackPressed();
        } else {
            canExit = true;
            Toast.makeText(this, getResources().getString(R.string.ma_toast_content), Toast.LENGTH_SHORT).show();
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 2000);
        }
    }


    public void checkVersion() {
        GetRequest getRequest = NetworkManager.getInstance().get().tag(NetworkConfig.TAG_GET_CHECK_VERSION).url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("version/index")
                .addParam("type", "adr")
                .callback(this)
                .addResultClass(VersionBean.class);

        NetworkManager.getInstance().runTask(getRequest);

    }

    @Override
    public void onResult(ResultBean result) {
        switch (result.getTag()) {
            case NetworkConfig.TAG_GET_CHECK_VERSION:
                final VersionBean bean = (VersionBean) result.getData();

                if (bean != null) {
                    AppInfo.getInstance().setAppModule(bean.appModule);
                    int versionCode = AppInfo.getInstance().getAppVersionCode();

                    if (versionCode != -1 && versionCode < bean.versionCode) {
                        //显示更新按钮
                        String contents = "";
                        for (int i = 0; i < bean.content.size(); i++) {
                            if (i != bean.content.size() - 1) {
                                contents += bean.content.get(i) + "\n";
                            } else {
                                contents += bean.content.get(i);
                            }
                        }
                        //是否强制更新
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);

                        if (bean.force) {
                            builder.setTitle(String.format(getResources().getString(R.string.version_update_title), bean.version))
                                    .setMessage(contents).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton(R.string.version_update, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startUpdateVersion(bean.link);
                                }
                            }).setCancelable(false).create();

                        } else {
                            builder.setTitle(String.format(getResources().getString(R.string.version_update_title), bean.version))
                                    .setMessage(contents).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setPositiveButton(R.string.version_update, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startUpdateVersion(bean.link);
                                }
                            }).setCancelable(false).create();
                        }

                        builder.show();
                    }
                }

                break;

            case NetworkConfig.TAG_GET_USER_FRIEND:

                FriendListBean friendListBean = (FriendListBean) result.getData();
                if (friendListBean != null) {
                    saveDataIntoDB(friendListBean);
                }
                break;
        }
    }


    @Override
    public void onFailure(int tag) {

    }

    private void startUpdateVersion(String url) {
        Intent downloadIntent = new Intent(this, UpdateService.class);
        downloadIntent.putExtra("url", url);
        startService(downloadIntent);
    }


    /**
     * 保存用户好友联系人
     *
     * @param bean
     */
    private void saveDataIntoDB(FriendListBean bean) {

        UserContactHelper.getInstance().deleteAll();
        if (bean != null && bean.friendList.size() > 0) {

            //初始化声明配置
            Pinyin.init(Pinyin.newConfig());
            UserContactBean userContactBean;
            for (FriendListBean.FriendHeadList headList : bean.friendList) {
                for (FriendListBean.Friend friend : headList.users) {
                    userContactBean = new UserContactBean();

                    userContactBean.setUid(friend.userId);
                    userContactBean.setAvatar(friend.avatar);
                    userContactBean.setNick(friend.nick);
                    userContactBean.setLetter(headList.alphabet);
                    userContactBean.setRemarkName(friend.remarkName);
                    userContactBean.setIsFriend(1);
                    userContactBean.setGroupId("");
                    userContactBean.setSignature(Pinyin.toPinyin(friend.nick, ""));
                    try {
                        UserContactHelper.getInstance();
                        UserContactHelper.checkDBStatu();
                    } finally {
                        UserContactHelper.getInstance().insert(userContactBean);
                    }

                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgNotify(MsgNotifyBean show) {
        if (show.show) {
            msgNotify.setVisibility(View.VISIBLE);
        } else {
            msgNotify.setVisibility(View.GONE);
        }


        switch (show.type) {
            case LOGOUT_CODE_EXIT_APP:
            case LOGOUT_CODE:
                finish();
                break;
            case STATUS_LOGIN_OUT:
                if (state != STATUS_LOGIN_OUT) {
                    if (UserInfoManager.getInstance().isLogin()) {
                        MsgManager.getInstance().sendMsgToServer(MsgGenerater.logoutMsg());

                        EmHelper.logout(false);
                        UserDaoHelper.getInstance().deleteAll();
                        UserInfoManager.getInstance().setUserInforBean(null);
                        UserContactHelper.getInstance().deleteAll();
                        EmojiDBHelper.getInstance().deleteAll();
                        ChatDBHelper.getInstance().closeDB();
                        showDialog();
                        state = STATUS_LOGIN_OUT;
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyWhoAttentionMe(WhoAttentionMeNotify notify) {
        if (notify.show) {
            contactNotify.setVisibility(View.VISIBLE);
        } else {
            contactNotify.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(Event event) {
        if (event.eventSource.equals("discover") && event.what == EventSource.DISCOVER_NEW_MESSAGE) {
            handler.obtainMessage(2).sendToTarget();
        } else if (event.eventSource.equals("discover") && event.what == EventSource.READ_DYNAMIC) {

            hasNewDynamic = false;

            if (SPUtils.getBooleanShareData("DynamicNotify", false) == false && totalCount == 0) {
                dynamicNotify.setVisibility(View.GONE);
            }

        } else if (event.eventSource.equals("discover") && event.what == EventSource.READ_MESSAGE) {
            totalCount = 0;
            SPUtils.putShareData("dynamicCount", 0 + "," + String.valueOf(UserInfoManager.getInstance().getUid()));
            SPUtils.putShareData("avatar", "");

            if (!hasNewDynamic) {
                dynamicNotify.setVisibility(View.GONE);
            }


        } else if (event.eventSource.equals("card") && event.what == EventSource.TO_DISCOVER) {
            RadioButton radioButton = (RadioButton) mainTabsRg.getChildAt(2);
            radioButton.setChecked(true);
        } else if (event.eventSource.equals("card") && event.what == EventSource.TO_USER) {
            RadioButton radioButton = (RadioButton) mainTabsRg.getChildAt(3);
            radioButton.setChecked(true);
        } else if (event.what == EventSource.USER_NOTIFY) {
            userNotify.setVisibility(View.GONE);
        } else if (event.what == EventSource.USER_NOTIFY_SHOW) {
            userNotify.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void count(Event event) {
        if (event.eventSource.equals("discover") && event.what == EventSource.DISCOVER_COUNT_MESSAGE) {
            handler.obtainMessage(1, event.obj).sendToTarget();
            dynamicNotify.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NetworkManager.getInstance().cancelAllCall();
        mainTabsRg.setOnCheckedChangeListener(null);
        BaseActivity.fixInputMethodManagerLeak(this);
        EmMessageManager.getInstance().clearFailedMsg();
        EmMessageManager.getInstance().clearConversation();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        fragments[0].onActivityResult(requestCode, resultCode, data);
    }


    private void showDialog() {
        final SweetAlertDialog mDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("错误")
                .setContentText("登录失效");
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(loginIntent);

                MsgNotifyBean msgNotifyBean = new MsgNotifyBean();
                msgNotifyBean.type = LOGOUT_CODE_EXIT_APP;
                EventBus.getDefault().post(msgNotifyBean);
                DyPushService.stopService(MaApplication.getGloablContext());

                Intent stopPublishDynamic = new Intent(MainActivity.this, PublishService.class);
                stopPublishDynamic.putExtra("deleteAll", true);
                startService(stopPublishDynamic);

                NetworkManager.getInstance().cancelAllCall();

                sweetAlertDialog.dismissWithAnimation();
                finish();
            }
        });
        mDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commonEvent(CommonEvent event) {
        switch (event.type) {
            case 2:
                Toast.makeText(this, R.string.error_common_msg, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void setNotifyPointParams() {
        int widthPix = AppInfo.getInstance().getScreenWidth() / 4;
        int defautPix = DipToPixelsUtils.dipToPixels(this, 15);

        RelativeLayout.LayoutParams msgParams = (RelativeLayout.LayoutParams) msgNotify.getLayoutParams();
        msgParams.leftMargin = widthPix + widthPix / 2 + defautPix;
        msgNotify.setLayoutParams(msgParams);


        RelativeLayout.LayoutParams contactParams = (RelativeLayout.LayoutParams) contactNotify.getLayoutParams();
        contactParams.leftMargin = widthPix * 2 + widthPix / 2 + defautPix;
        contactNotify.setLayoutParams(contactParams);


        RelativeLayout.LayoutParams discoverParams = (RelativeLayout.LayoutParams) dynamicNotify.getLayoutParams();
        discoverParams.leftMargin = widthPix / 2 + defautPix;
        dynamicNotify.setLayoutParams(discoverParams);


        RelativeLayout.LayoutParams userParams = (RelativeLayout.LayoutParams) userNotify.getLayoutParams();
        userParams.leftMargin = widthPix * 3 + widthPix / 2 + defautPix;
        userNotify.setLayoutParams(userParams);

    }


}
