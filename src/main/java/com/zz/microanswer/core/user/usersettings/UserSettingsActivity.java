/*
 * Settings screen that handles cache and chat-history clearing, notification sound and vibration
 * toggles, password change, app sharing, update checks, switching between backend servers and
 * logging out. Clicks arrive through the single ButterKnife-bound onClick, which either acts
 * locally or sends a network request. Results of those requests come back through onResult, which
 * updates shared fields such as shareBean. Logout runs through exitApp, which tears down
 * messaging, local databases and services in one sequence. Switching servers also calls exitApp
 * and then rewrites the static endpoints in NetworkConfig, which affects the rest of the process.
 */
package com.zz.microanswer.core.user.usersettings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiao.nicevideoplayer.NiceUtil;
import com.zz.microanswer.Dy.DyPushService;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UpdateService;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.common.VersionBean;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ClearChatListData;
import com.zz.microanswer.core.user.bean.LogoutBean;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.core.user.bean.ShareBean;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.service.PublishService;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.MyAlertDialog;
import com.zz.microanswer.utils.DataCleanUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户设置页面
 * 修改密码、清空聊天记录，清除缓存，通知设置
 */
public class UserSettingsActivity extends BaseActivity{
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_user_settings_cache_size)
    TextView cleanCache;
    @BindView(R.id.vibration_switch)
    SwitchCompat vibrationBut;//震动开关
    @BindView(R.id.noice_switch)
    SwitchCompat switchCompatBut;//声音开关
    @BindView(R.id.switch_noice)
    TextView noiceText;
    @BindView(R.id.switch_vibration)
    TextView vibrationText;
    @BindView(R.id.switch_server)
    TextView mSwitchServer;
    @BindView(R.id.rl_update_password)
    RelativeLayout password;
    @BindView(R.id.iv_switch)
    SwitchCompat imageView;
    @BindView(R.id.setting_version)
    TextView curAPPVersion;
    @BindView(R.id.tv_callback)
    TextView callbackBut;
    /**
     * Red dot next to the feedback entry; initView shows it only while the "callback" preference
     * is still true, and userCallback hides it again.
     */
    @BindView(R.id.callback_notify)
    ImageView callbackNotify;
    /**
     * Stays null until onResult receives a TAG_SHARE_DATA result, so the share entry does nothing
     * before that response arrives.
     */
    private ShareBean shareBean;

    /**
     * Only assigned by showWaitingDialog; the logout subscriber dismisses it when it is non-null.
     */
    private AlertDialog alertDialog;
    /**
     * Shared by every share dialog opened from this screen; each callback turns the platform into
     * a label with getPlatformString and shows a short toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            String platformS = getPlatformString(platform);
            CustomToast.makeText(UserSettingsActivity.this, platformS + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String platformS = getPlatformString(platform);
            CustomToast.makeText(UserSettingsActivity.this, platformS + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            String platformS = getPlatformString(platform);
            CustomToast.makeText(UserSettingsActivity.this, platformS + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Maps the platform's toString text to a display label, and returns an empty string for any
     * platform other than the two matched here, so the toast then starts with a space.
     */
    private String getPlatformString(SHARE_MEDIA platform) {
        String platformS;
        if (platform.toString().equals("WEIXIN")) {
            platformS = "微信";
        } else if (platform.toString().equals("WEIXIN CIRCLE")) {
            platformS = "朋友圈";
        } else {
            platformS = "";
        }
        return platformS;
    }

    /**
     * One handler for every clickable row; each view id is routed to its own case, and unknown ids
     * fall through to default and do nothing.
     */
    @OnClick({R.id.iv_back, R.id.rl_clean_cache, R.id.rl_clean_talk, R.id.rl_update_password, R.id.tv_exit, R.id.tv_callback, R.id.switch_server, R.id.tv_share_app, R.id.setting_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_clean_cache:
                //清除缓存
                NiceUtil.clearPlayPosition(getApplicationContext());
                DataCleanUtils.cleanInternalCache(this);
                UserDynamicHelper.getInstance().deleteAll();
                cleanCache.setText("0.0MB");
                break;
            case R.id.rl_clean_talk:
                //删除聊天记录
                deleteChat();
                break;
            case R.id.rl_update_password:
                //修改密码
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_share_app:
                //分享app
                if (shareBean != null) {
                    // With a null shareBean the tap is ignored silently rather than opening an
                    // empty dialog.
                    DialogUtils.shareDialog(UserSettingsActivity.this, shareBean, umShareListener);
                }
                break;
            case R.id.tv_callback:
                userCallback();
                break;
            case R.id.setting_version:
                //检查更新, 结果在 onResult 的 TAG_GET_CHECK_VERSION
                NetworkManager.getInstance().runTask(NetworkManager.getInstance().get().tag(NetworkConfig.TAG_GET_CHECK_VERSION)
                        .url(NetworkConfig.COMMAN_NET_API).addAcParams("version/index").addParam("type", "adr")
                        .callback(this).addResultClass(VersionBean.class));
                break;
            case R.id.switch_server:
                // The dialog's positive button both logs out and flips the environment; setMode(2)
                // is whatever mode MyAlertDialog defines for this build.
                new MyAlertDialog.Build(this).setTitle(getResources().getString(R.string.notify_login_successful_text)).setPositiveOnClick(getResources().getString(R.string.relogin), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // exitApp runs first, so the session is torn down against the old
                        // endpoints before the static NetworkConfig values are swapped.
                        exitApp();
                        // Toggles isFormalApi and rewrites both the HTTP base URL and the chat
                        // host together, so the two always point at the same environment; the
                        // label still updates even though exitApp has already called finish.
                        if (NetworkConfig.isFormalApi) {
                            NetworkConfig.isFormalApi = false;
                            NetworkConfig.COMMAN_NET_API = "http://connect.test.app.example/";
                            mSwitchServer.setText("切换服务器：测试服(请手动退出再登陆)");
                            NetworkConfig.COMMON_CHAT_API = "chat.test.app.example";
                        } else {
                            NetworkConfig.isFormalApi = true;
                            NetworkConfig.COMMAN_NET_API = "http://connect.app.example/";
                            NetworkConfig.COMMON_CHAT_API = "chat.app.example";
                            mSwitchServer.setText("切换服务器：正式服(请手动退出再登陆)");
                        }
                    }
                }).setMode(2).build().show();
                break;
            case R.id.tv_exit:
                //退出登录
                new MyAlertDialog.Build(this).setTitle(getResources().getString(R.string.user_exit)).setPositiveOnClick(getResources().getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitApp();
                    }
                }).setNegativeOnClick(getResources().getString(R.string.cancel), null).build().show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_settings);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Fills the screen from stored state: it requests share data, shows cache size, hides password
     * change for third-party logins, labels the current server and primes the two notification
     * switches.
     */
    private void initView() {
        // Passes this activity in; the ShareBean it needs is stored by onResult under
        // TAG_SHARE_DATA.
        UserManager.getShareData(this);
        title.setText(getResources().getString(R.string.user_setting_title));
        // getCacheSize can throw; on failure the cache label keeps its layout text instead of
        // crashing the screen.
        try {
            cleanCache.setText(DataCleanUtils.getCacheSize(getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Users with isThirdLogin == 1 have no password to change here, so the row is removed; a
        // null user bean leaves it visible.
        if(UserInfoManager.getInstance().getUserInforBean()!=null&&UserInfoManager.getInstance().getUserInforBean().isThirdLogin == 1){
            password.setVisibility(View.GONE);
        }
        if(NetworkConfig.isFormalApi){
            mSwitchServer.setText("切换服务器：正式服");
        }else{
            mSwitchServer.setText("切换服务器：测试服");
        }
        // The switches are inverted: a stored true (notifications on, the default) shows the
        // switch unchecked, so checked means muted.
        if (SPUtils.getBooleanShareData("NotifyVoice", true)) {
            switchCompatBut.setChecked(false);
        } else {
            switchCompatBut.setChecked(true);
        }
        if (SPUtils.getBooleanShareData("NotifyVibration", true)) {
            vibrationBut.setChecked(false);
        } else {
            vibrationBut.setChecked(true);
        }
        // Listeners are attached after setChecked, so the initial state does not trigger them;
        // each one writes back the negation, e.g. checking the sound switch calls
        // setNotifyVoice(false).
        switchCompatBut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotifyUtils.getInstance().setNotifyVoice(!isChecked);
            }
        });
        vibrationBut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NotifyUtils.getInstance().setNotifyVibration(!isChecked);
            }
        });
        curAPPVersion.setText("当前版本：v" + AppInfo.getInstance().getVersion());
        // The dot appears only on the first visit, because the flag is written false right away;
        // every later visit finds false and skips it.
        if (SPUtils.getBooleanShareData("callback", true)) {
            callbackNotify.setVisibility(View.VISIBLE);
            SPUtils.putBooleanShareData("callback", false);
        }
    }

    /**
     * Full logout: it opens the login screen, notifies the chat server, logs out of the EM
     * session, wipes user, contact and emoji data, closes the chat DB, broadcasts a type-293
     * notice, stops push and publishing services and cancels pending HTTP calls.
     */
    private void exitApp() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
        // The logout message is sent before the EM logout and before the DB and push service are
        // shut down below.
        MsgManager.getInstance().sendMsgToServer(MsgGenerater.logoutMsg());
        EmHelper.logout(false);
        EmMessageManager.getInstance().clearConversation();
        //删除用户信息
        UserDaoHelper.getInstance().deleteAll();
        UserInfoManager.getInstance().setUserInforBean(null);
        //删除联系人列表
        UserContactHelper.getInstance().deleteAll();
        EmojiDBHelper.getInstance().deleteAll();
        // The chat database is closed after the contact and emoji tables are emptied; the chat
        // list and detail tables are not deleted here.
        ChatDBHelper.getInstance().closeDB();
        MsgNotifyBean msgNotifyBean = new MsgNotifyBean();
        msgNotifyBean.type = 293;
        EventBus.getDefault().post(msgNotifyBean);
        DyPushService.stopService(MaApplication.getGloablContext());
        finish();
        // PublishService is started with deleteAll=true after finish; the Intent still works
        // because the Context stays valid until destruction.
        Intent stopPublishDynamic = new Intent(this, PublishService.class);
        stopPublishDynamic.putExtra("deleteAll", true);
        startService(stopPublishDynamic);
        // Cancelling all calls last also drops any version check or share request this screen
        // still has in flight.
        NetworkManager.getInstance().cancelAllCall();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        switch (result.getTag()) {
            case NetworkConfig.TAG_GET_CHECK_VERSION:
                VersionBean bean = (VersionBean) result.getData();
                if (null != bean) {
                    int versionCode = AppInfo.getInstance().getAppVersionCode();
                    // A local code of -1 is treated as unknown and falls through to the "latest"
                    // toast; e.g. local 12 and server 13 opens the dialog, while local 13 and
                    // server 13 shows the toast.
                    if (versionCode != -1 && versionCode < bean.versionCode) {
                        String contents = "";
                        // Joins the change-log lines with newlines and no trailing newline, e.g.
                        // ["a","b"] gives "a\nb"; an empty list gives an empty message.
                        for (int i = 0; i < bean.content.size(); i++) {
                            if (i != bean.content.size() - 1) {
                                contents += bean.content.get(i) + "\n";
                            } else {
                                contents += bean.content.get(i);
                            }
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        // Both branches build the same non-cancelable dialog, whose positive
                        // button starts a download of bean.link and whose negative button only
                        // closes it.
                        if (bean.force) {
                            builder.setTitle(String.format(getResources() .getString(R.string.version_update_title), bean.version))
                                    .setMessage(contents)
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setPositiveButton(R.string.version_update, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startUpdateVersion(bean.link);
                                        }
                                    })
                                    .setCancelable(false).create();
                        } else {
                            builder.setTitle(String.format(getResources() .getString(R.string.version_update_title),bean.version))
                                    .setMessage(contents)
                                    .setNegativeButton(R.string.cancel,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            }).setPositiveButton(R.string.version_update,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            startUpdateVersion(bean.link);
                                        }
                                    }).setCancelable(false).create();
                        }
                        // show() builds and displays a dialog from the builder's configuration;
                        // the earlier create() results are not kept.
                        builder.show();
                    } else {
                        Toast.makeText(this, "已是最新版本了", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case NetworkConfig.TAG_SHARE_DATA:
                // Replaces any earlier ShareBean, so a later response overrides the first one.
                shareBean = (ShareBean) result.getData();
                break;
            default:
                break;
        }
    }

    /**
     * Hands the download URL to UpdateService under the "url" extra; the service does the download
     * and install work.
     */
    private void startUpdateVersion(String url) {
        Intent downloadIntent = new Intent(this, UpdateService.class);
        downloadIntent.putExtra("url", url);
        startService(downloadIntent);
    }

    /**
     * 删除所有聊天记录
     */
    public void deleteChat() {
        // Asks for confirmation before wiping chats; cancelling, the back key or tapping outside
        // only close the dialog.
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText("温馨提示").setContentText("将会清除所有聊天列表，慎重选择").setCancelText("   取消   ").setConfirmText("   确认   ").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // On confirm it deletes the chat list and chat detail tables, then posts
                // ClearChatListData so chat-list screens clear themselves.
                sDialog.dismissWithAnimation();
                ChatUserListDaoHelper.getInstance().deleteAll();
                ChatDetailDaoHelper.getInstance().deleteAll();
                ClearChatListData data = new ClearChatListData();
                EventBus.getDefault().post(data);
                CustomToast.makeText(UserSettingsActivity.this, getResources().getString(R.string.clean), Toast.LENGTH_SHORT).show();
                // A second event with show=false is posted so that other screens can hide their
                // unread-message indicator now that no chats remain.
                MsgNotifyBean msgNotifyBean = new MsgNotifyBean();
                msgNotifyBean.show = false;
                EventBus.getDefault().post(msgNotifyBean);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Opens the feedback conversation, using the stored chat entry for target 752 when one exists
     * and otherwise building a fresh entry with zero unread and the current time.
     */
    private void userCallback(){
        // The same id 752 is used as both the lookup key and the target id, so a conversation
        // created here is found again on later taps.
        ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().query(752L);
        if(null == chatListBean) {
            chatListBean = new ChatListBean();
            chatListBean.setNick(getResources().getString(R.string.user_callback));
            chatListBean.setShareUid(0L);
            chatListBean.setTargetUserId(752L);
            chatListBean.setLastTime(System.currentTimeMillis());
            chatListBean.setUnReadCount(0);
            chatListBean.setShareId(0L);
            chatListBean.setAvatar("http://img.test.app.example/upload/img/album/752/thumb/6f3b43143ab0b59a334bad2748b1e8c7.png");
        }
        // ChatDetailActivity reads its conversation from ChatManager, so the bean must be set
        // before the activity starts.
        ChatManager.getInstance().setChatListBean(chatListBean);
        Intent intent = new Intent(this, ChatDetailActivity.class);
        startActivity(intent);
        // Hides the first-visit dot once feedback has been opened.
        callbackNotify.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread, so dismissing the dialog is done on the UI thread; a failed logout
     * or a dialog that was never shown leaves nothing to dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(LogoutBean bean) {
        if(bean.successful){
            if(alertDialog!=null){
                alertDialog.dismiss();
            }
        }
    }

    /**
     * 显示正在退出的等待框
     */
    private void showWaitingDialog() {
        // The dialog must be shown before getWindow().setContentView, because the window's content
        // exists only once the dialog has been shown.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_video_waiting);

        TextView textView = (TextView) window.findViewById(R.id.waiting_text);
        textView.setText("正在退出...");
        // Cannot be dismissed by touch or back, so only the logout subscriber closes it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // A second show() on a dialog that is already visible leaves it on screen without creating
        // a new window.
        alertDialog.show();
    }

}
