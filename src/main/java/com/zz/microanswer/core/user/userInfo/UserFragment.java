/*
 * Shows a user profile page either for the logged-in user or for another user, chosen by the
 * "type" and "targetId" fragment arguments. onCreateView binds the views, registers the fragment
 * with EventBus and calls init, which sets view visibility for the type and either fills the views
 * from the local user bean or requests the other user's data. Network answers come back through
 * onResult, keyed by request tag; they fill the views, track follow status in taUserBean and
 * update the local chat and contact tables. Photos go from the picker to the crop screen and then
 * to an upload that reports progress to this fragment. Album reordering is confirmed in a dialog
 * and sent by swapAlbum. EventBus events keep follow status and the notification point in step
 * with other screens.
 */
package com.zz.microanswer.core.user.userInfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.home.card.HomeFragment;
import com.zz.microanswer.core.home.event.RecommendUserIdEvent;
import com.zz.microanswer.core.home.event.SlideRecommendPage;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.bean.CloseActivityBean;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.message.bean.RestartChatBean;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.adapter.MyPhotoAdapter;
import com.zz.microanswer.core.user.bean.AlbumOptionBean;
import com.zz.microanswer.core.user.bean.AttentionUserBean;
import com.zz.microanswer.core.user.bean.TAUserBean;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.core.user.bean.UserDataBean;
import com.zz.microanswer.core.user.crop.ImageCropActivity;
import com.zz.microanswer.core.user.like.MyLikeActivity;
import com.zz.microanswer.core.user.like.WhoLikeMeActivity;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.usersettings.TaSettingsActivity;
import com.zz.microanswer.core.user.usersettings.UserSettingsActivity;
import com.zz.microanswer.core.user.view.InfoView;
import com.zz.microanswer.core.user.view.MyScrollView;
import com.zz.microanswer.core.user.view.PersonDynamicView;
import com.zz.microanswer.core.user.view.PhotosView;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.StatusBarUtil;
import com.zz.microanswer.utils.StringConstant;
import com.zz.microanswer.utils.Utils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import io.tornerio.picker.Picker;
import io.tornerio.picker.engine.GlideEngine;
import io.tornerio.picker.utils.PicturePickerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 用户个人中心主页
 */
public class UserFragment extends BaseFragment implements MultiFileRequest.OnUploadListener {
    /**
     * Request code for TaSettingsActivity. onActivityResult answers it by applying the returned
     * remark name.
     */
    public static final int REQUEST_REMARK_NAME = 4;

    /**
     * Values for the "type" argument that init branches on. TA_SELF, TA_CHAT and TA_RECOMMEND show
     * another user, while USER_SELF and USER_SELF_OTHER show the logged-in user.
     */
    public static final int TA_SELF = 1;

    public static final int TA_CHAT = 2;

    public static final int USER_SELF = 0;

    public static final int USER_SELF_OTHER = 3;

    /**
     * In this mode onCreateView skips init, and the profile loads only when a RecommendUserIdEvent
     * supplies the user id.
     */
    public static final int TA_RECOMMEND = 5;

    /**
     * AlbumOptionBean type that albumOptions answers by opening the single-choice picker.
     */
    public static final int TYPE_OPEN_ALBUM = 257;
    //设置
    @BindView(R.id.iv_user_setting)
    ImageView settings;
    @BindView(R.id.user_backgroud)
    ImageView userBackgroud;
    //点赞我
    @BindView(R.id.user_like_me_num)
    TextView likeMeNum;
    //看过我
    @BindView(R.id.who_look_me_num)
    TextView lookMeNum;
    //我点赞
    @BindView(R.id.my_like_num)
    TextView mylikeNum;
    //基本信息
    @BindView(R.id.info_user_base)
    InfoView userBase;
    //昵称
    @BindView(R.id.tv_user_nick)
    TextView userNick;
    //最后上线
    @BindView(R.id.tv_last_load)
    TextView lastLoad;
    /**
     * Row of up to three tag chips, rebuilt by setTags.
     */
    @BindView(R.id.ll_user_tags)
    LinearLayout userTags;
    //大学信息
    @BindView(R.id.info_user_school)
    InfoView userSchool;
    //朋友信息
    @BindView(R.id.info_user_friend)
    InfoView userFriend;
    //隐私信息
    @BindView(R.id.info_user_secret)
    InfoView userSecret;
    @BindView(R.id.photos_view)
    PhotosView photosView;
    //动态
    @BindView(R.id.pd_user_self_dynamic)
    PersonDynamicView userSelfDynamic;
    @BindView(R.id.who_look_at_me)
    TextView lookMeBut;
    @BindView(R.id.my_like_but)
    TextView myLikeBut;
    /**
     * Red point shown on own profiles until the settings entry has been opened once.
     */
    @BindView(R.id.user_fragment_red_notify)
    View userNotify;
    @BindView(R.id.scroll_user)
    MyScrollView scrollView;
    @BindView(R.id.tv_user_title)
    TextView title;
    /**
     * Inflated when a request returns result code 104.
     */
    @BindView(R.id.view_stub_user_banned)
    ViewStub userBanned;
    @BindView(R.id.rl_user_title)
    RelativeLayout userTitle;
    @BindView(R.id.user_top_bar_line)
    View topLine;
    @BindView(R.id.ic_ta_setting)
    ImageView taSetting;
    /**
     * Follow button whose text, icon and neighbours are set through getTextId from the current
     * focus status.
     */
    @BindView(R.id.tv_user_bottom_right)
    TextView bottomRight;
    @BindView(R.id.tv_user_bottom_left)
    TextView chatBut;
    /**
     * Chat button, made visible by getTextId only for focus status 4 and only outside TA_CHAT.
     */
    @BindView(R.id.tv_user_bottom_left_layout)
    FrameLayout chatButLayout;
    //返回
    @BindView(R.id.iv_user_back)
    ImageView back;
    //TA底部布局
    @BindView(R.id.tv_user_chat_to)
    LinearLayout taUserBottom;
    @BindView(R.id.view_user_line2)
    View line2;
    @BindView(R.id.view_user_line)
    View userLine;
    @BindView(R.id.center_line)
    View centerLine;
    /**
     * Album hint on own profile. The delete button hides it and stores "user_photo_notify" as
     * false so that init stops showing it.
     */
    @BindView(R.id.user_fragment_photo_notify)
    TextView photoNotify;
    @BindView(R.id.user_fragment_photo_notify_delete)
    ImageView photoNotifyDeleteBut;
    //整个滚动的布局
    @BindView(R.id.ll_user_container)
    LinearLayout container;
    //类型  0 显示自己，1表示显示他人
    private int type = 0;
    //是否关注
    private boolean isAttention = false;

    /**
     * Background colours of the tag chips, indexed by chip position, which is why setTags draws at
     * most three chips.
     */
    public static final int[] color = {-922769754, -923423763, -927297821};

    /**
     * The logged-in user's data, taken from TAG_GET_USER_DATA or from the offline JSON cache.
     * onUpdate writes footstep changes into it.
     */
    private UserDataBean userDataBean;
    /**
     * The other user's profile from TAG_GET_TA_DATA. Its focusStatus is changed locally after
     * relation requests and discover events so that the follow button can be redrawn without a
     * reload.
     */
    private TAUserBean taUserBean;

    /**
     * Sum of read and unread visitors, set in setUserData and passed to LookMeActivity.
     */
    private int lookMeCount = 0;
    /**
     * Sum of read and unread likes, set in setUserData and passed to WhoLikeMeActivity.
     */
    private int likeMeCount = 0;

    /**
     * myLikesNum.person and myLikesNum.share. Both are passed to MyLikeActivity.
     */
    private int infoCount = 0;
    private int dynamicCount = 0;

    /**
     * Set when a result has code 104. It stops the scroll listener from restyling the title bar,
     * so the style applied for that case stays.
     */
    private boolean isBanned = false;
    /**
     * Guards swapAlbum against a second request. It is cleared by the TAG_GET_SWAP_ALBUM answer
     * and by onErrorResult.
     */
    private boolean isSwapingAlbum = false;

    /**
     * Id of the profile being shown. On own profiles init overwrites it with the logged-in uid as
     * a string. It keys the photo adapter, the TA request and the chat row.
     */
    private String targetId;

    /**
     * Created on the first init and reused through reset on later ones. It is registered with
     * EventBus in init and unregistered in onDestroy.
     */
    private MyPhotoAdapter myPhotoAdapter;


    //当切换滑动推荐用户时更新数据
    @Subscribe
    public void loadData(RecommendUserIdEvent event) {
        // Reacts only in recommend mode, and only when the id differs from the one shown, so a
        // repeated event for the same user does not reload the page.
        if (type == TA_RECOMMEND && !TextUtils.equals(event.currentUserId, targetId)) {
            targetId = event.currentUserId;
            init();
        }
    }

    /**
     * Inflates the layout without attaching it, binds the views, registers with EventBus once,
     * reads the arguments and runs init unless the fragment is in recommend mode.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, layout);

        // EventBus refuses to register the same subscriber twice, so the registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // With no arguments, type stays 0 (USER_SELF) and targetId stays null.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            targetId = getArguments().getString("targetId");
        }

        //滑动到推荐页面时不需要初始化Fragment
        if (type != TA_RECOMMEND) {
            init();
        }

        return layout;
    }

    /**
     * Single click handler for every bound button. It dispatches on the view id.
     */
    @OnClick({R.id.ic_ta_setting,R.id.user_fragment_photo_notify_delete, R.id.user_like_me_num, R.id.who_look_at_me, R.id.my_like_but,
            R.id.iv_user_back, R.id.iv_user_setting, R.id.tv_user_bottom_left_layout, R.id.tv_user_bottom_right_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_ta_setting:
                // taUserBean stays null until TAG_GET_TA_DATA arrives, so a tap before that does
                // nothing.
                if (taUserBean != null) {
                    Intent taSettingsIntent = new Intent(getContext(), TaSettingsActivity.class);
                    taSettingsIntent.putExtra("targetId", targetId);
                    taSettingsIntent.putExtra("nick",taUserBean.nick);
                    taSettingsIntent.putExtra("remarkName", taUserBean.remarkName);
                    // A missing "isFriend" argument is passed on as false.
                    taSettingsIntent.putExtra("isFriend",getArguments().getBoolean("isFriend"));
                    startActivityForResult(taSettingsIntent, REQUEST_REMARK_NAME);
                }
                break;
            case R.id.user_fragment_photo_notify_delete:
                photoNotify.setVisibility(View.GONE);
                photoNotifyDeleteBut.setVisibility(View.GONE);
                SPUtils.putBooleanShareData("user_photo_notify", false);
                break;
            case R.id.user_like_me_num:
                // Opens the likes list and then clears the NotifyLikeMe flag. If that leaves all
                // four conditions of hideUserNotifyPoint met, USER_NOTIFY is posted.
                WhoLikeMeActivity.startActivity(getContext(), likeMeCount);
                SPUtils.putBooleanShareData("NotifyLikeMe",false);
                if(hideUserNotifyPoint()){
                    EventBus.getDefault().post(new Event("user",EventSource.USER_NOTIFY,Boolean.TRUE));
                }
                break;
            case R.id.who_look_at_me:
                Intent lookMe = new Intent(getContext(), LookMeActivity.class);
                lookMe.putExtra("lookCount", lookMeCount);
                getContext().startActivity(lookMe);
                break;
            case R.id.my_like_but:
                MyLikeActivity.startActivity(getContext(), dynamicCount, infoCount);
                break;
            case R.id.iv_user_back:
                // In recommend mode, back posts SlideRecommendPage(1) instead of finishing the
                // host activity.
                if (type == TA_RECOMMEND) {
                    EventBus.getDefault().post(new SlideRecommendPage(1));
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.iv_user_setting:
                Intent intent = new Intent(getContext(), UserSettingsActivity.class);
                // Marks the settings entry as used. This hides the red point for good and
                // satisfies one of the four conditions checked by hideUserNotifyPoint.
                SPUtils.putBooleanShareData("UserNewFunction",true);
                userNotify.setVisibility(View.GONE);
                if(hideUserNotifyPoint()){
                    EventBus.getDefault().post(new Event("user",EventSource.USER_NOTIFY,Boolean.TRUE));
                }
                startActivity(intent);
                break;
            case R.id.tv_user_bottom_left_layout:
                chatTo();
                break;
            case R.id.tv_user_bottom_right_layout:
                // isAttention blocks repeated taps until the TAG_CHANGE_USER_RELATION response arrives and resets it.
                // Status 1 or 3 sends relation 1; any other status sends 0.
                if (!isAttention) {
                    isAttention = true;
                    if (taUserBean.focusStatus == 1 || taUserBean.focusStatus == 3) {
                        UserManager.changeUserRelation(this, taUserBean.userId, 1);
                    } else {
                        UserManager.changeUserRelation(this, taUserBean.userId, 0);
                    }
                }
                break;
        }
    }

    /**
     * Handles three events. FOOT_STEP from "user" carries the new showStep as a numeric string.
     * ATTENTION and CANCEL_ATTENTION from "discover" carry a user id and change the shown user's
     * status only when it matches targetId.
     */
    @Subscribe
    public void onUpdate(Event event) {
        if (event.eventSource.equals("user") && event.what == EventSource.FOOT_STEP) {
            String value = (String) event.obj;
            userDataBean.showStep = Integer.parseInt(value);
            userSecret.setFootStep(userDataBean);
        } else if (event.eventSource.equals("discover") && event.what == EventSource.ATTENTION) {//关注了一个用户
            String userId = (String) event.obj;
            if (TextUtils.equals(userId, targetId)) {
                // Following sets status 2 and cancelling sets status 1; bottomRight is then
                // redrawn for the new value.
                taUserBean.focusStatus = 2;
                bottomRight.setText(getTextId(taUserBean.focusStatus));
            }
        } else if (event.eventSource.equals("discover") && event.what == EventSource.CANCEL_ATTENTION) {//取消关注了另外一个用户
            String userId = (String) event.obj;
            if (TextUtils.equals(userId, targetId)) {
                taUserBean.focusStatus = 1;
                bottomRight.setText(getTextId(taUserBean.focusStatus));
            }
        }
    }

    /**
     * Configures the page for the current type and loads its data. It then sets up the photo
     * adapter, fills the views from the cache when offline, and installs the scroll listener that
     * restyles the title bar. loadData calls it again whenever the recommended user changes.
     */
    private void init() {
        //隐私信息是否能编辑
        userBase.setType(type);
        userSchool.setType(type);
        userFriend.setType(type);
        userSecret.setType(type);
        // Own profile shown as a tab: it gets the red point, own data, an optional back arrow, the
        // title font, the album hint and the like counter.
        if (type == USER_SELF) {
            //第一次使用时，使用新功能的红点
            if (!SPUtils.getBooleanShareData("UserNewFunction", false)) {
                userNotify.setVisibility(View.VISIBLE);
            }
            //填充自己的资料
            setData();

            // The back arrow appears only when the caller passed "showArrow" as true.
            if (getArguments() != null && getArguments().getBoolean("showArrow")) {
                back.setVisibility(View.VISIBLE);
            } else {
                back.setVisibility(View.GONE);
            }

            // Loads a font from the app assets for the title, on each init of an own profile.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/font_525.ttf");
            title.setTypeface(typeface);

            //相册提示
            if (SPUtils.getBooleanShareData("user_photo_notify", true)) {
                photoNotify.setVisibility(View.VISIBLE);
                photoNotifyDeleteBut.setVisibility(View.VISIBLE);
            }
            likeMeNum.setVisibility(View.VISIBLE);

            // Set here, before the adapter is created below, so that the photo adapter is keyed by
            // the user's own id.
            targetId = "" + UserInfoManager.getInstance().getUid();
        } else if (type == TA_SELF || type == TA_CHAT || type == TA_RECOMMEND) {
            // Another user's profile hides every counter and entry that belongs only to the owner,
            // swaps the settings icon for the TA settings icon and requests the profile over the
            // network.
            title.setTextSize(18);
            userLine.setVisibility(View.GONE);
            lookMeBut.setVisibility(View.GONE);

            line2.setVisibility(View.GONE);

            lookMeNum.setVisibility(View.GONE);

            mylikeNum.setVisibility(View.GONE);

            myLikeBut.setVisibility(View.GONE);

            settings.setVisibility(View.GONE);
            taSetting.setVisibility(View.VISIBLE);

            back.setVisibility(View.VISIBLE);

            title.setText(getContext().getResources().getString(R.string.ta_user_title));

            getTaUserData();

            userNotify.setVisibility(View.GONE);
        } else if (type == USER_SELF_OTHER) {
            // Like USER_SELF, but the back arrow is always shown and there is no red point, album
            // hint or guide dialog.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/font_525.ttf");
            title.setTypeface(typeface);
            likeMeNum.setVisibility(View.VISIBLE);
            setData();
            back.setVisibility(View.VISIBLE);
            userNotify.setVisibility(View.GONE);
            targetId = "" + UserInfoManager.getInstance().getUid();
        }

        // The guide dialog shows only on USER_SELF while the "user" flag is false. This class
        // never writes that flag.
        if (!SPUtils.getBooleanShareData("user", false) && type == USER_SELF) {
            DialogUtils.userGuide(getContext());
        }

        // On a repeated init, such as a new recommended user, the existing adapter is reset to the
        // new id rather than replaced.
        if (myPhotoAdapter == null) {
            myPhotoAdapter = new MyPhotoAdapter(getContext(), targetId);
            photosView.setAdapter(myPhotoAdapter);
        } else {
            myPhotoAdapter.reset(targetId);
        }

        // Album editing and drag swapping are enabled only on own profiles. The swap listener
        // sends each drag result to askSwap for confirmation.
        photosView.canEdit(type == USER_SELF || type == USER_SELF_OTHER);
        myPhotoAdapter.setCanEdit(type == USER_SELF || type == USER_SELF_OTHER);
        if (type == USER_SELF || type == USER_SELF_OTHER) {
            myPhotoAdapter.setOnSwapListener(new MyPhotoAdapter.OnSwapListener() {
                @Override
                public void onSwap() {
                    UserFragment.this.askSwap();
                }
            });
        }

        // Checked first because init can run more than once on the same adapter.
        if (!EventBus.getDefault().isRegistered(myPhotoAdapter)) {
            EventBus.getDefault().register(myPhotoAdapter);
        }

        //离线状态下填充数据
        if (!NetUtils.checkNetWork(getContext())) {
            // The cached JSON is the logged-in user's data, written by onResult for
            // TAG_GET_USER_DATA. This offline branch runs for every type.
            String userDataString = SPUtils.getShareData("userDataBean");
            if (!TextUtils.isEmpty(userDataString)) {
                userDataBean = GsonUtils.getInstance().fromBean(userDataString, UserDataBean.class);
                if (userDataBean != null) {
                    setUserData(userDataBean);
                }
            }
        }

        // Past 209 dp of scroll, the title bar becomes opaque light grey with dark icons and a
        // light status bar. Above that it goes back to transparent with white icons.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // While isBanned is set, the bar keeps the style applied in the result-code-104
                // path.
                if (!isBanned) {
                    if (scrollY > DipToPixelsUtils.dipToPixels(getContext(), 209)) {
                        userTitle.setBackgroundColor(0xfff8f8f8);
                        settings.setImageResource(R.mipmap.ic_user_settings_p);
                        title.setTextColor(getResources().getColor(R.color.ucrop_color_crop_background));
                        topLine.setVisibility(View.VISIBLE);
                        back.setImageResource(R.mipmap.icon_app_color_back);
                        taSetting.setImageResource(R.mipmap.ic_chat_setting);
                        StatusBarUtil.StatusBarLightMode(getActivity(), true);
                    } else {
                        userTitle.setBackgroundColor(0);
                        settings.setImageResource(R.mipmap.ic_user_settings);
                        title.setTextColor(getResources().getColor(R.color.color_white));
                        topLine.setVisibility(View.GONE);
                        back.setImageResource(R.mipmap.ic_back_white);
                        taSetting.setImageResource(R.mipmap.ic_ta_setting);
                        StatusBarUtil.StatusBarLightMode(getActivity(), false);
                    }
                }
            }
        });
    }

    /**
     * Own profiles are refreshed on each resume, first from the local user bean and then from the
     * network, but only when the local user table holds data.
     */
    @Override
    public void onResume() {
        super.onResume();

        if ((type == USER_SELF || type == USER_SELF_OTHER) && !UserDaoHelper.getInstance().isEmpty()) {
            setData();
            getData();
        }
    }

    /**
     * Turns status bar light mode on while the fragment is hidden and off while it is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            StatusBarUtil.StatusBarLightMode(getActivity(), true);
        } else {
            StatusBarUtil.StatusBarLightMode(getActivity(), false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Fills the four info views from the logged-in user's bean in UserInfoManager.
     */
    private void setData() {
        userBase.setData(UserInfoManager.getInstance().getUserInforBean());
        userSchool.setData(UserInfoManager.getInstance().getUserInforBean());
        userFriend.setData(UserInfoManager.getInstance().getUserInforBean());
        userSecret.setData(UserInfoManager.getInstance().getUserInforBean());
    }

    private void getTaUserData() {
        // No request is made without a target id, as in recommend mode before the first
        // RecommendUserIdEvent.
        if (!TextUtils.isEmpty(targetId)) {

            // The current coordinates are read from HomeFragment's static fields and sent with the
            // request.
            UserManager.getTaUserData(this, targetId, HomeFragment.lat, HomeFragment.lng);
        }
    }

    private void getData() {
        UserManager.getUserData(this, HomeFragment.lat, HomeFragment.lng);
    }

    /**
     * Dispatches successful results by tag. Result code 104 switches to the banned layout, and any
     * other code shows the server message. Nothing is done once the fragment is detached.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onResult(final ResultBean result) {
        if (!isDetached()) {

            if (result.getResultCode() == 0) {
                UserInforBean userInforBean;
                UserDataBean dataBean;
                switch (result.getTag()) {
                    case NetworkConfig.TAG_GET_USER_DATA:
                        // The user data is stored, drawn, cached as JSON for offline use by init,
                        // and its verifyAuth is persisted.
                        userDataBean = (UserDataBean) result.getData();
                        setUserData(userDataBean);

                        SPUtils.putShareData("userDataBean", GsonUtils.getInstance().generateJson(userDataBean));

                        SPUtils.putIntShareData("key_user_verify", userDataBean.verifyAuth);
                        break;
                    case NetworkConfig.TAG_GET_TA_DATA:
                        taUserBean = (TAUserBean) result.getData();
                        if(taUserBean != null) {
                            // A remark name, when set, is shown instead of the user's own nick.
                            if (!TextUtils.isEmpty(taUserBean.remarkName)) {
                                userNick.setText(taUserBean.remarkName);
                            } else {
                                userNick.setText(taUserBean.basicInfo.nick);
                            }
                            if(taUserBean.userId.equals("752") ||  taUserBean.userId.equals("6") || taUserBean.userId.equals("753")){  //小帮手和红嘴巴不让设置
                                taSetting.setVisibility(View.GONE);
                            }
                            lastLoad.setText(taUserBean.recent);
                            userSelfDynamic.setData(taUserBean.shareImages);
                            userSelfDynamic.setTypes(taUserBean.shareType);

                            // The other user's sections are copied into a UserInforBean so that
                            // the four info views can use the same setData path as for the own
                            // profile.
                            userInforBean = new UserInforBean();
                            userInforBean.uid = Long.valueOf(taUserBean.userId);
                            userInforBean.focusStatus = taUserBean.focusStatus;
                            userInforBean.basicInfo = taUserBean.basicInfo;
                            userInforBean.schoolInfo = taUserBean.schoolInfo;
                            userInforBean.friendInfo = taUserBean.friendInfo;
                            userInforBean.privacyInfo = taUserBean.privacyInfo;
                            userBase.setData(userInforBean);
                            userSchool.setData(userInforBean);
                            userFriend.setData(userInforBean);
                            userSecret.setData(userInforBean);

                            // Footsteps and tags are wrapped in a UserDataBean because setFootStep
                            // takes that type, and the same tag list then feeds setTags.
                            dataBean = new UserDataBean();
                            dataBean.showStep = taUserBean.showStep;
                            dataBean.footStep.addAll(taUserBean.footStep);
                            dataBean.tags.addAll(taUserBean.tags);
                            userSecret.setFootStep(dataBean);

                            setTags(dataBean.tags);
                            // The first album image serves as the avatar and the large image of
                            // the dynamic view, using the remark name when one is set.
                            if (taUserBean.albums.size() > 0) {
                                userSelfDynamic.setNickAvatarAndBigImg(targetId,
                                        !TextUtils.isEmpty(taUserBean.remarkName) ? taUserBean.remarkName : taUserBean.basicInfo.nick,
                                        taUserBean.albums.get(0).smallImage,
                                        taUserBean.albums.get(0).bigImage);
                            }
                            bottomRight.setText(getTextId(taUserBean.focusStatus));

                            // The bottom follow/chat bar is hidden when the profile being viewed
                            // is the user's own.
                            if (TextUtils.equals(targetId, String.valueOf(UserInfoManager.getInstance().getUid()))) {
                                taUserBottom.setVisibility(View.GONE);
                            } else {
                                taUserBottom.setVisibility(View.VISIBLE);
                            }

                            if (taUserBean.albums != null && taUserBean.albums.size() > 0) {
                                // The first album image is loaded as the masked header background,
                                // with a dark placeholder.
                                GlideUtils.loadMaskImage(getContext(), taUserBean.albums.get(0).smallImage, R.mipmap.ic_user_black, userBackgroud);
                            }
                            myPhotoAdapter.change(taUserBean.albums);
                            // Runs after the views are filled. It copies the fresh nick and avatar
                            // into the local chat and contact tables.
                            updateUserNick(taUserBean);
                        }
                        break;
                    case NetworkConfig.TAG_CHANGE_USER_RELATION:

                        AttentionUserBean attentionUserBean = (AttentionUserBean) result.getData();

                        // Releases the lock set on tap, whether the change succeeded or not.
                        isAttention = false;
                        // A non-null body is handled as a completed follow and a null body as an
                        // unfollow.
                        if (attentionUserBean != null) {

                            // The status is read before posting. EventBus delivers the ATTENTION
                            // event synchronously to this fragment's onUpdate, which sets
                            // focusStatus to 2.
                            int oldFocusStatus = taUserBean.focusStatus;
                            EventBus.getDefault().post(new Event("discover", EventSource.ATTENTION, taUserBean.userId));

                            //关注了用户传过来的focusStateus是被关注状态
                            if (oldFocusStatus == 1) {
                                // The transitions are 1 to 2 and 3 to 4. Status 4 also opens the
                                // privacy section and switches it to mode 4.
                                taUserBean.focusStatus = 2;
                                userSecret.setJurisdictionVisible(View.GONE);
                            } else if (oldFocusStatus == 3) {
                                taUserBean.focusStatus = 4;
                                userSecret.setJurisdictionVisible(View.VISIBLE);
                                userSecret.setVisibility(View.VISIBLE);
                                userSecret.changePrivacy(4);
                            }

                            // Both sections are shown first and then hidden again below when the
                            // response has no school or friend info.
                            userSchool.setVisibility(View.VISIBLE);
                            userFriend.setVisibility(View.VISIBLE);

                            //更新userContactBean数据
                            UserContactBean contactBean = UserContactHelper.getInstance().query(taUserBean.userId);
                            // A contact row is created only when none is stored for this user; an
                            // existing row is left as it is.
                            if (contactBean == null) {
                                contactBean = new UserContactBean();
                                contactBean.attention = 1;
                                //如果taUserbean里面basicInfo为空读取本地缓存好友资料
                                if (taUserBean.basicInfo == null) {
                                    UserContactBean oldcontactBean = UserContactHelper.getInstance().query(taUserBean.userId);
                                    if (oldcontactBean != null) {
                                        contactBean.setAvatar(oldcontactBean.getAvatar());
                                        contactBean.setNick(oldcontactBean.getNick());
                                    } else if(getArguments() != null){
                                        // Falls back to the avatar and nick that the caller passed
                                        // as arguments.
                                        contactBean.setAvatar(getArguments().getString("avatar"));
                                        contactBean.setNick(getArguments().getString("nick"));
                                    }
                                } else {
                                    contactBean.setAvatar(taUserBean.basicInfo.avatar);
                                    contactBean.setNick(taUserBean.basicInfo.nick);
                                }
                                contactBean.setIsFriend(1);

                                // The index letter comes from StringConstant.getSpells applied to
                                // the contact's nick.
                                contactBean.setLetter("" + StringConstant.getSpells(contactBean.getNick()));

                                contactBean.setUid(Long.valueOf(taUserBean.userId));
                                contactBean.setGroupId("");
                                contactBean.setSignature("");
                                UserContactHelper.getInstance().insert(contactBean);

                                // Posted after the insert so that subscribers see the new contact.
                                EventBus.getDefault().post(contactBean);

                            }

                            // A fresh bean carries only the school and friend info returned by the
                            // relation request.
                            userInforBean = new UserInforBean();
                            userInforBean.schoolInfo = attentionUserBean.schoolInfo;
                            userInforBean.friendInfo = attentionUserBean.friendInfo;

                            if (attentionUserBean.schoolInfo != null) {
                                userSchool.setData(userInforBean);
                            } else {
                                userSchool.setVisibility(View.GONE);
                            }
                            if (attentionUserBean.friendInfo != null) {
                                userFriend.setData(userInforBean);
                            } else {
                                userFriend.setVisibility(View.GONE);
                            }
                        } else {
                            // The unfollow is posted, the user is removed from the discover data,
                            // and the school, friend and privacy sections are hidden.
                            EventBus.getDefault().post(new Event("discover", EventSource.CANCEL_ATTENTION, taUserBean.userId));

                            //删除发现列表中该用户
                            UserDynamicHelper.getInstance().deletePerson(taUserBean.userId);

                            // The transitions are 4 to 3 and anything else to 1.
                            if (taUserBean.focusStatus == 4) {
                                taUserBean.focusStatus = 3;
                                userSecret.setJurisdictionVisible(View.GONE);
                                userSecret.setVisibility(View.GONE);
                                userSchool.setVisibility(View.GONE);
                                userFriend.setVisibility(View.GONE);
                            } else {
                                taUserBean.focusStatus = 1;
                                userSecret.setJurisdictionVisible(View.GONE);
                                userSecret.setVisibility(View.GONE);
                                userSchool.setVisibility(View.GONE);
                                userFriend.setVisibility(View.GONE);
                            }

                            UserContactBean contactBean = UserContactHelper.getInstance().query(taUserBean.userId);
                            if (contactBean != null) {
                                // attention is set to -1 before the bean is posted, so subscribers
                                // can tell a removal apart; the row is then deleted.
                                contactBean.attention = -1;

                                EventBus.getDefault().post(contactBean);

                                UserContactHelper.getInstance().delete(contactBean);
                            }

                        }

                        // The follow button is redrawn in both branches.
                        bottomRight.setText(getTextId(taUserBean.focusStatus));
                        break;
                    case NetworkConfig.TAG_UPLOAD_PHOTOS:
                        // Only the first returned album is inserted into the adapter; the progress
                        // dialog is then dismissed.
                        UserAlbumBean bean = (UserAlbumBean) result.getData();
                        if (bean != null && bean.albums != null) {
                            myPhotoAdapter.insert(bean.albums.get(0));
                            NotifyUtils.getInstance().dismissDialog();
                        }
                        break;
                    case NetworkConfig.TAG_GET_SWAP_ALBUM:
                        // The adapter is cleared and the swap lock released once the server
                        // accepts the swap.
                        myPhotoAdapter.clear();
                        isSwapingAlbum = false;
                        break;
                }
            } else if (result.getResultCode() == 104) {

                isBanned = true;

                // Shows the banned layout and keeps the returned bean so that the follow button
                // still reflects its status.
                userBanned.inflate().setVisibility(View.VISIBLE);
                taUserBean = (TAUserBean) result.getData();
                bottomRight.setText(getTextId(taUserBean.focusStatus));

                // After 300 ms the title bar gets the scrolled style and the bottom bar is shown.
                // isBanned keeps the scroll listener from undoing this.
                userBackgroud.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarUtil.StatusBarLightMode(getActivity(), true);
                        userTitle.setBackgroundColor(0xfff8f8f8);
                        title.setTextColor(getResources().getColor(R.color.ucrop_color_crop_background));
                        topLine.setVisibility(View.VISIBLE);
                        back.setImageResource(R.mipmap.icon_app_color_back);
                        taUserBottom.setVisibility(View.VISIBLE);
                        taSetting.setImageResource(R.mipmap.ic_chat_setting);
                    }
                }, 300);

            } else {
                CustomToast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Draws the logged-in user's data: nick, recent time, dynamics, footsteps, tags, album, verify
     * state and the three counters. It also stores the counts that the click handlers pass on, and
     * updates the look-me flag.
     */
    private void setUserData(UserDataBean userDataBean) {
        if (userDataBean != null) {
            // The nick comes from UserInfoManager's bean, not from the data bean.
            userNick.setText(UserInfoManager.getInstance().getUserInforBean().basicInfo.nick);

            lastLoad.setText(userDataBean.recent);
            userSelfDynamic.setData(userDataBean.shareImages);
            userSelfDynamic.setTypes(userDataBean.shareType);
            userSecret.setFootStep(userDataBean);

            setTags(userDataBean.tags);

            // With no albums, empty strings are passed as the avatar and big image.
            userSelfDynamic.setNickAvatarAndBigImg(String.valueOf(UserInfoManager.getInstance().getUid()),
                    UserInfoManager.getInstance().getUserInforBean().basicInfo.nick,
                    userDataBean.albums.size() == 0 ? "" : userDataBean.albums.get(0).smallImage,
                    userDataBean.albums.size() == 0 ? "" : userDataBean.albums.get(0).bigImage);


            if (userDataBean.albums != null && userDataBean.albums.size() > 0) {
                GlideUtils.loadMaskImage(getContext(), userDataBean.albums.get(0).smallImage, R.mipmap.ic_user_black, userBackgroud);
            }
            //认证信息
            UserInfoManager.getInstance().setVerityStatus(userDataBean.verifyStatus);
            UserInfoManager.getInstance().setVerifyAuth(userDataBean.verifyAuth);

            // The verify values are persisted as well as kept in UserInfoManager.
            SPUtils.putIntShareData("key_user_verify", userDataBean.verifyAuth);
            SPUtils.putIntShareData("key_user_verify_status", userDataBean.verifyStatus);

            // Verify status 2 asks for the notification point to be shown. The same status also
            // makes hideUserNotifyPoint return false.
            if (userDataBean.verifyStatus == 2) {
                EventBus.getDefault().post(new Event("user", EventSource.USER_NOTIFY_SHOW, Boolean.TRUE));
            }

            myPhotoAdapter.setData(userDataBean.albums);

            if (userDataBean.looksMeNum != null) {
                // Builds "read+unread", each part formatted by Utils.transformUnit; a read count
                // of 0 shows as "0". When nothing is unread, the text is rebuilt as the read part
                // only, with no "+".
                String lookNum = userDataBean.looksMeNum.hadRead > 0 ? "" + Utils.transformUnit(userDataBean.looksMeNum.hadRead) : "0";
                lookNum = lookNum + "+" + (userDataBean.looksMeNum.notRead > 0 ? "" + Utils.transformUnit(userDataBean.looksMeNum.notRead) : "");
                if (userDataBean.looksMeNum.notRead == 0) {
                    lookNum = userDataBean.looksMeNum.hadRead > 0 ? "" + Utils.transformUnit(userDataBean.looksMeNum.hadRead) : "0";
                }

                // The "+unread" suffix is coloured by getSpanResult.
                lookMeNum.setText(getSpanResult(lookNum, getResources().getColor(R.color.color_add_num)));
            } else {
                lookMeNum.setText("");
            }
            if (userDataBean.looksMeNum != null) {
                // Any unread visitor sets NotifyLookMe. Otherwise the flag is cleared and
                // USER_NOTIFY is posted if every condition of hideUserNotifyPoint now holds.
                lookMeCount = userDataBean.looksMeNum.notRead + userDataBean.looksMeNum.hadRead;
                if (userDataBean.looksMeNum.notRead > 0) {
                    //有新的看过我时记录红点提示
                    SPUtils.putBooleanShareData("NotifyLookMe", true);
                }else{
                    SPUtils.putBooleanShareData("NotifyLookMe", false);
                    if(hideUserNotifyPoint()){
                        EventBus.getDefault().post(new Event("user",EventSource.USER_NOTIFY,Boolean.TRUE));
                    }
                }
            }

            if (userDataBean.likesMeNum != null) {
                // Same "read+unread" format as the visitor counter, with the suffix in white.
                String likeNum = userDataBean.likesMeNum.hadRead > 0 ? "" + Utils.transformUnit(userDataBean.likesMeNum.hadRead) : "0";
                likeNum = likeNum + "+" + (userDataBean.likesMeNum.notRead > 0 ? "" + Utils.transformUnit(userDataBean.likesMeNum.notRead) : "");

                if (userDataBean.likesMeNum.notRead == 0) {
                    likeNum = userDataBean.likesMeNum.hadRead > 0 ? "" + Utils.transformUnit(userDataBean.likesMeNum.hadRead) : "0";
                }

                likeMeNum.setText(getSpanResult(likeNum, getResources().getColor(R.color.color_white)));
            } else {
                likeMeNum.setText("");
            }
            // Unread likes ask for the notification point to be shown.
            if(userDataBean.likesMeNum != null && userDataBean.likesMeNum.notRead > 0){
                EventBus.getDefault().post(new Event("user", EventSource.USER_NOTIFY_SHOW,Boolean.TRUE));
            }
            likeMeCount = userDataBean.likesMeNum == null ? 0 : userDataBean.likesMeNum.notRead + userDataBean.likesMeNum.hadRead;

            // The own-likes counter is person plus share and is left blank at 0. For example, 2
            // and 5 show transformUnit(7).
            int mylikeCount = userDataBean.myLikesNum == null ? 0 : userDataBean.myLikesNum.person + userDataBean.myLikesNum.share;
            if (userDataBean.myLikesNum != null && mylikeCount > 0) {
                mylikeNum.setText(Utils.transformUnit(mylikeCount) + "");
            } else {
                mylikeNum.setText("");
            }

            dynamicCount = userDataBean.myLikesNum == null ? 0 : userDataBean.myLikesNum.share;
            infoCount = userDataBean.myLikesNum == null ? 0 : userDataBean.myLikesNum.person;
        }
    }

    /**
     * Rebuilds the chip row from at most the first three tags, or hides the row when the list is
     * empty.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTags(ArrayList<String> tags) {
        if (tags.size() == 0) {
            userTags.setVisibility(View.GONE);
        } else {
            userTags.setVisibility(View.VISIBLE);
            int count = Math.min(tags.size(), 3);
            // Old chips are removed first so that repeated calls from each data load do not stack.
            userTags.removeAllViews();
            GradientDrawable drawable;
            // The loop stops if the fragment loses its context part-way through.
            for (int t = 0; t < count && getContext() != null; t++) {
                // mutate() gives this chip its own drawable state, so setColor does not recolour
                // other views that use shape_home_tag.
                drawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.shape_home_tag).mutate();
                assert drawable != null;
                drawable.setColor(color[t]);
                TextView textView = new TextView(getContext());
                textView.setBackground(drawable);
                textView.setText(tags.get(t));
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(11);
                // 12 dp of padding on both sides, 1 dp at the bottom, and a 6 dp gap after each
                // chip.
                textView.setPadding(DipToPixelsUtils.dipToPixels(getContext(), 12), 0, DipToPixelsUtils.dipToPixels(getContext(), 12), DipToPixelsUtils.dipToPixels(getContext(), 1));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, DipToPixelsUtils.dipToPixels(getContext(), 6), 0);
                textView.setLayoutParams(params);

                userTags.addView(textView);
            }
        }
    }

    /**
     * Unregisters the fragment and the adapter from EventBus and cancels four pending network
     * calls by their request codes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (myPhotoAdapter != null) {
            EventBus.getDefault().unregister(myPhotoAdapter);
        }

        NetworkManager.getInstance().cancelRequestCall(12291);
        NetworkManager.getInstance().cancelRequestCall(12294);
        NetworkManager.getInstance().cancelRequestCall(12306);
        NetworkManager.getInstance().cancelRequestCall(12311);

    }

    @Subscribe
    public void changeBackgroud(UserAlbumBean.Album album) {

        // Only an album event with statu 100 changes the header background.
        if (album.statu == 100) {
            GlideUtils.loadMaskImage(getContext(), album.smallImage, R.mipmap.ic_user_black, userBackgroud);
        }
    }

    /**
     * Replaces the adapter's albums with the posted list and loads the first one as the header
     * background.
     */
    @Subscribe
    public void changeAlbums(ArrayList<UserAlbumBean.Album> albumArrayList) {
        if (albumArrayList != null) {
            myPhotoAdapter.change(albumArrayList);
            if (albumArrayList.size() > 0) {
                GlideUtils.loadMaskImage(getContext(), albumArrayList.get(0).smallImage, R.mipmap.ic_user_black, userBackgroud);
            }
        }
    }

    /**
     * When the profile was opened from a chat ("chat" argument true), finishing returns to that
     * chat; otherwise chat() opens one.
     */
    private void chatTo() {
        if (!getArguments().getBoolean("chat")) {
            chat();
        } else {
            getActivity().finish();
        }
    }

    private void chat() {
        // An existing chat row has its share ids reset to 0 and is saved. Otherwise a new row is
        // built in memory and is not inserted here.
        ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(targetId));
        if (chatListBean != null) {
            //分享信息
            chatListBean.setShareUid(0L);
            chatListBean.setShareId(0L);

            ChatUserListDaoHelper.getInstance().update(chatListBean);
        } else {
            chatListBean = new ChatListBean();
            chatListBean.setTargetUserId(Long.valueOf(targetId));
            // The nick is chosen in this order: remark name, then basicInfo.nick, then the stored
            // contact when basicInfo is missing.
            if (!TextUtils.isEmpty(taUserBean.remarkName)) {
                chatListBean.setNick(taUserBean.remarkName);
            } else {
                if (taUserBean.basicInfo != null)
                    chatListBean.setNick(taUserBean.basicInfo.nick);
            }
            if (taUserBean.basicInfo != null) {
                chatListBean.setAvatar(taUserBean.basicInfo.avatar);
            } else {

                //如果查询数据库有用户存在
                UserContactBean contactBean = UserContactHelper.getInstance().query(targetId);
                if (contactBean != null) {
                    chatListBean.setNick(contactBean.getNick());
                    chatListBean.setAvatar(contactBean.getAvatar());
                }
            }
            chatListBean.setUnReadCount(0);

            chatListBean.setShareId(0L);
            chatListBean.setShareUid(0L);

            chatListBean.setChatNum(0);
            chatListBean.setType(1);

            // The conversation id is generated from 0 and the target user id.
            String conversationId = ChatManager.getInstance().generateConversationId(0L, Long.valueOf(targetId));
            chatListBean.setConversationId(conversationId);

            chatListBean.setLastTime(System.currentTimeMillis());
        }
        // When ChatManager already holds a chat, MainActivity is opened and a RestartChatBean is
        // posted to switch it. Otherwise the row is handed to ChatManager and ChatDetailActivity
        // is opened.
        if (ChatManager.getInstance().getChatListBean() != null) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            startActivity(intent);
            EventBus.getDefault().post(new RestartChatBean(0, chatListBean.getTargetUserId() + "", chatListBean));
        } else {
            ChatManager.getInstance().setChatListBean(chatListBean);
            Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Maps focus status 1 to 4 to a string id and sets the matching icon on bottomRight. As a side
     * effect it shows or hides the chat button. It returns 0 when no context is available or no
     * case matches.
     */
    private int getTextId(int type) {
        int textid = 0;
        Drawable drawable = null;
        int width = 0;
        if (getResources() != null && getContext() != null) {
            switch (type) {
                case 1:
                    textid = R.string.uset_focus_status1;
                    width = DipToPixelsUtils.dipToPixels(getContext(), 60);
                    drawable = getResources().getDrawable(R.mipmap.ic_user_attention);
                    break;
                case 2:
                    textid = R.string.uset_focus_status2;
                    width = DipToPixelsUtils.dipToPixels(getContext(), 54);
                    drawable = getResources().getDrawable(R.mipmap.ic_user_has_attention);
                    break;
                case 3:
                    width = DipToPixelsUtils.dipToPixels(getContext(), 48);
                    textid = R.string.uset_focus_status3;
                    drawable = getResources().getDrawable(R.mipmap.ic_user_attention);
                    break;
                case 4:
                    width = DipToPixelsUtils.dipToPixels(getContext(), 48);
                    textid = R.string.uset_focus_status4;
                    drawable = getResources().getDrawable(R.mipmap.ic_user_all_attention);
                    break;
            }

            // The parameter is the focus status, while this.type is the page type, where 2 equals
            // TA_CHAT. So chat is offered only at status 4 and never on a page opened from a chat.
            if (type == 4 && this.type != 2) {
                chatButLayout.setVisibility(View.VISIBLE);
                centerLine.setVisibility(View.VISIBLE);
            } else {
                chatButLayout.setVisibility(View.GONE);
                centerLine.setVisibility(View.GONE);
                width = DipToPixelsUtils.dipToPixels(getContext(), 140);
            }

            // setCompoundDrawables uses the drawable's bounds as they are, so they are set from
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            bottomRight.setCompoundDrawables(drawable, null, null, null);
        }

        return textid;
    }

    /**
     * Opens the single-choice picker with camera, using request code 17. It does so only when
     * storage permission is granted and the fragment is resumed, so album events that arrive while
     * paused are ignored.
     */
    @Subscribe
    public void albumOptions(AlbumOptionBean bean) {
        switch (bean.type) {
            case TYPE_OPEN_ALBUM:
                if (cheackSDcardPermission() && isResumed()) {
                    Picker.from(this).singleChoice()
                            .setEngine(new GlideEngine())
                            .enableCamera(true)
                            .forResult(17);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker result: the image path goes into a crop screen opened with request 1100. GIF
        // files are refused with an error notice.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {

            List<Uri> photos = PicturePickerUtils.obtainResult(data);
            if (photos != null && photos.size() > 0) {
                Intent intent = new Intent(getContext(), ImageCropActivity.class);
                String url = null;
                // With single choice only one Uri is expected; the loop keeps the last path.
                for (Uri u : photos) {
                    url = FileUtils.getImageAbsolutePath(getActivity(), u);
                    intent.putExtra("srcImg", url);
                }
                if (url.contains(".gif")) {
                    NotifyUtils.getInstance().showErrorNotify(getContext(), "相册暂不支持GIF图片");
                } else {
                    startActivityForResult(intent, 1100);
                }
            }
        } else if (requestCode == 291 && resultCode == Activity.RESULT_OK) {
            // A successful result for request 291 finishes the host activity.
            getActivity().finish();
        } else if (requestCode == 1100 && resultCode == Activity.RESULT_OK) {

            // Crop result: the cropped file is uploaded and a progress dialog is shown.
            ArrayList<File> uploadFile = new ArrayList<>();
            // The crop screen returns the file path in the "path" extra. It is uploaded as a
            // one-file list, reported through progress and the TAG_UPLOAD_PHOTOS result.
            uploadFile.add(new File(data.getStringExtra("path")));
            // The fragment is passed in both argument positions. It implements
            // MultiFileRequest.OnUploadListener, whose progress callback is below.
            UserManager.uploadPhoto(this, this, uploadFile);
            NotifyUtils.getInstance().showProgressDialog(getActivity());
        } else if(requestCode == REQUEST_REMARK_NAME && resultCode == Activity.RESULT_OK){
            // The new remark name replaces the nick in the header and in the dynamic view.
            // RESULT_OK is passed on to the host activity's caller.
            taUserBean.remarkName = data.getStringExtra("remarkName");
            userNick.setText(taUserBean.remarkName);
            userSelfDynamic.setRemarkName(taUserBean.remarkName);
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void progress(long progress, long count) {
        if (!isDetached()) {
            // The percentage is truncated: 512 of 2048 bytes gives 0.25 × 100 = 25%. When progress
            // equals count, the text becomes the success string.
            NotifyUtils.getInstance().setContent((int) ((float) progress / count * 100) + "%");
            if (progress == count) {
                NotifyUtils.getInstance().setContent(getString(R.string.album_upload_successful));
            }
        }
    }

    /**
     * Only an upload failure is shown, as a failed notice with a fixed re-upload message.
     */
    @Override
    public void onFailure(int requestCode) {
        super.onFailure(requestCode);
        switch (requestCode) {
            case NetworkConfig.TAG_UPLOAD_PHOTOS:
                NotifyUtils.getInstance().showFailNotify("失败");
                NotifyUtils.getInstance().setContent("上传超时，请重新上传");
                break;
        }
    }

    /**
     * Any error releases the swap lock. Upload errors also show the server message.
     */
    @Override
    protected void onErrorResult(ResultBean result) {
        super.onErrorResult(result);
        isSwapingAlbum = false;
        switch (result.getTag()) {
            case NetworkConfig.TAG_UPLOAD_PHOTOS:
                NotifyUtils.getInstance().showFailNotify("失败");
                NotifyUtils.getInstance().setContent(result.getMessage());
                break;
        }
    }

    /**
     * Sends the adapter's changed ids together with the index of the change.
     */
    private void swapAlbum() {
        // Only one swap request at a time. The lock is released by the TAG_GET_SWAP_ALBUM response or by
        // onErrorResult. Nothing is sent unless the adapter reports changed ids and a valid index.
        if (!isSwapingAlbum) {
            String changeIds = myPhotoAdapter.changeId();
            if (!TextUtils.isEmpty(changeIds) && myPhotoAdapter.getChangeIndex() != -1) {
                UserManager.swapAlbum(this, myPhotoAdapter.getChangeIndex(), changeIds);
                isSwapingAlbum = true;
            }
        }
    }

    /**
     * Pending album changes are sent when the page is left.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (myPhotoAdapter != null && myPhotoAdapter.isChange) {
            swapAlbum();
        }
    }

    @Subscribe
    public void cloceActivity(CloseActivityBean bean) {
        // Closes the host activity on request, except on USER_SELF.
        if (bean.close && type != USER_SELF) {
            getActivity().finish();
        }
    }

    /**
     * Runs only when the focus status is neither 1 nor 3 and the remark name equals the nick. It
     * copies the current nick and avatar into the stored chat row and contact, and posts each
     * changed bean. It then always posts a CommonEvent of type 1 with the nick and uid.
     */
    private void updateUserNick(TAUserBean bean) {
        if (bean != null && bean.focusStatus != 1 && bean.focusStatus != 3 && TextUtils.equals(bean.remarkName, bean.basicInfo.nick)) {
            ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(bean.userId));
            if (chatListBean != null && !bean.basicInfo.nick.equals(chatListBean.getNick())) {
                chatListBean.setNick(bean.basicInfo.nick);
                ChatUserListDaoHelper.getInstance().update(chatListBean);

                // msgState is set to 2 after the update and before the row is posted to
                // subscribers.
                chatListBean.msgState = 2;
                EventBus.getDefault().post(chatListBean);
            }

            UserContactBean userContactBean = UserContactHelper.getInstance().query(bean.userId);
            if (userContactBean != null && (TextUtils.isEmpty(userContactBean.getNick()) || !userContactBean.getNick().equals(bean.basicInfo.nick) || TextUtils.isEmpty(userContactBean.getAvatar()) || !userContactBean.getAvatar().equals(bean.basicInfo.avatar))) {
                userContactBean.setNick(bean.basicInfo.nick);
                userContactBean.setAvatar(bean.basicInfo.avatar);
                // attention is set to -100 on the updated contact before it is posted.
                userContactBean.attention = -100;
                UserContactHelper.getInstance().update(userContactBean);

                EventBus.getDefault().post(userContactBean);
            }

            CommonEvent event = new CommonEvent();
            event.name = bean.basicInfo.nick;
            event.type = 1;
            event.uid = Long.valueOf(bean.userId);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 将数字中"+"及其后面的部分设置为指定颜色
     */
    private SpannableString getSpanResult(String thisNum, int color) {
        // The span runs from the "+" to the end. For "5+3", "+" is at index 1, so characters 1 to
        // 3, that is "+3", are coloured; text without "+" stays plain.
        SpannableString spaNum = new SpannableString(thisNum);
        int jinhaoIndex = thisNum.indexOf("+");
        if (jinhaoIndex != -1) {
            spaNum.setSpan(new ForegroundColorSpan(color), jinhaoIndex, thisNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spaNum;
    }

    /**
     * When offline, the drag is rolled back and the failure dialog is shown. Otherwise a
     * confirmation dialog is shown that cannot be dismissed by tapping outside.
     */
    private void askSwap() {
        if (!NetUtils.checkNetWork(getContext())) {
            myPhotoAdapter.rollback();
            showSwapFailed();
        } else {
            DialogCompat.Buidler(getContext()).layout(R.layout.dialog_ask_photo_swap).gravity(Gravity.CENTER)
                    .canceledOnTouchOutside(false)
                    .click(R.id.dialog_swap_sure, new DialogCompat.ClickEventListener() {
                        @Override
                        public void onClick(View view, AlertDialog alertDialog) {
                            alertDialog.dismiss();
                            // Connectivity is checked again on confirm, because it may have
                            // changed while the dialog was open.
                            if (NetUtils.checkNetWork(view.getContext())) {
                                // swapAlbum reads changeId and getChangeIndex before swapChange is
                                // called. Setting verify status to 1 takes it off 2, one of the
                                // conditions for hiding the notification point.
                                swapAlbum();
                                UserInfoManager.getInstance().setVerityStatus(1);
                                myPhotoAdapter.swapChange();
                                CustomToast.makeText(getContext(), "更换成功，等待审核...", Toast.LENGTH_SHORT).show();
                                if(hideUserNotifyPoint()){
                                    EventBus.getDefault().post(new Event("user",EventSource.USER_NOTIFY,Boolean.TRUE));
                                }
                            } else {
                                myPhotoAdapter.rollback();
                                showSwapFailed();
                            }
                        }
                    }).click(R.id.dialog_swap_cancel, new DialogCompat.ClickEventListener() {
                @Override
                public void onClick(View view, AlertDialog alertDialog) {
                    alertDialog.dismiss();
                    // Cancel undoes the drag in the adapter; nothing is sent.
                    myPhotoAdapter.rollback();
                }
            })
                    .show();
        }
    }

    private boolean hideUserNotifyPoint(){
        // UserNewFunction is set to true by the settings click in onClick.
        boolean settin = SPUtils.getBooleanShareData("UserNewFunction",false);
        boolean verity = UserInfoManager.getInstance().getVerityStatus() != 2;
        boolean likemeNotify = !SPUtils.getBooleanShareData("NotifyLikeMe",false);
        boolean lookmeNotify = !SPUtils.getBooleanShareData("NotifyLookMe",false);
        // True only when all four hold: the settings entry was opened, the verify status is not 2,
        // and neither the like-me nor the look-me flag is set. Only then does the caller post
        // event USER_NOTIFY. For example, a set NotifyLookMe flag alone keeps the point shown.
        return !(!settin || !verity || !likemeNotify || !lookmeNotify);
    }

    /**
     * Dialog with a single button that dismisses it.
     */
    private void showSwapFailed() {
        DialogCompat.Buidler(getContext()).layout(R.layout.dialog_swap_photo_error).gravity(Gravity.CENTER).click(R.id.my_like_dialog_sure_but, new DialogCompat.ClickEventListener() {
            @Override
            public void onClick(View view, AlertDialog alertDialog) {
                alertDialog.dismiss();
            }
        }).show();
    }
}
