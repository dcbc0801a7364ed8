/*
 * Runs a one-to-one or group chat screen. It loads stored messages a page at a time into a
 * reversed list and sends text, voice, image, video, face and location messages through
 * ChatManager. It also reacts to EventBus events for incoming messages, revokes, group updates and
 * popups. The conversation itself lives in ChatManager's current ChatListBean: onCreate can
 * restore it, init reads it, onResume writes it back and onDestroy may clear it. Network replies
 * arrive in onResult, keyed by tag. Conversations of type 5 with stored group details get a movie
 * player header and a side episode list that slides in, driven by dispatchTouchEvent and a
 * decor-view layout listener that lifts the input bar above the keyboard.
 */
package com.zz.microanswer.core.message;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiao.nicevideoplayer.NiceUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.KeyboardChangeListener;
import com.zz.microanswer.core.common.LocationActivity;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.ActivityContentInfoBean;
import com.zz.microanswer.core.message.bean.AddFaceBean;
import com.zz.microanswer.core.message.bean.AtUserBean;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.message.bean.ReceiveMsgListBean;
import com.zz.microanswer.core.message.bean.ReportBean;
import com.zz.microanswer.core.message.bean.RestartChatBean;
import com.zz.microanswer.core.message.bean.ShowGifBean;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.message.emmessage.receive.ConversationItem;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.core.message.face.FaceView;
import com.zz.microanswer.core.message.game.GameInfoBean;
import com.zz.microanswer.core.message.group.GroupInfoActivity;
import com.zz.microanswer.core.message.group.OpenGroupInfoEvent;
import com.zz.microanswer.core.message.movie.GroupMovieListAdapter;
import com.zz.microanswer.core.message.movie.GroupMovieListBean;
import com.zz.microanswer.core.message.report.ReportHelper;
import com.zz.microanswer.core.message.search.SearchUserActivity;
import com.zz.microanswer.core.message.selections.HidePopBean;
import com.zz.microanswer.core.message.selections.MovieSelectionsAdapter;
import com.zz.microanswer.core.message.selections.ShowPopModel;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ClearChatData;
import com.zz.microanswer.core.user.bean.FriendSettingBean;
import com.zz.microanswer.core.user.bean.GroupBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.bean.ShareInfoBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.GroupDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.player.PlayerFragment;
import com.zz.microanswer.player.VideoPlayerController;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.animator.FadeInUpAnimator;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.recyclerview.rvInterface.OnScrollCallBack;
import com.zz.microanswer.ui.ChatInputView;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.StatusBarUtil;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import io.tornerio.picker.Picker;
import io.tornerio.picker.engine.GlideEngine;
import io.tornerio.picker.utils.PicturePickerUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Expects ChatManager to already hold the conversation as its current ChatListBean before it
 * starts, since neither startActivity helper passes one. The intent extras only carry movie
 * parameters, which the movie header and list read later.
 */
public class ChatDetailActivity extends BaseActivity {
    /**
     * Request codes matched in onActivityResult. SearchUserActivity.CODE_AT_USER is matched in the
     * same switch as a case label, so it is a constant too, and a value equal to one of these
     * would not compile there. The permission requests use their own codes, 1011 and 3, which go
     * to onRequestPermissionsResult instead.
     */
    private static final int REQUEST_CARMER = 1;
    private static final int REQUEST_LOCATION = 2;
    private static final int REQUEST_CODE_CHOOSE = 3;
    private static final int REQUEST_REMARK_NAME = 4;
    private static final int REQUEST_CODE_GROUP_INFO = 5;

    /**
     * These views are injected by ButterKnife.bind in onCreate and stay null until then, so
     * nothing may touch them before that call.
     */
    @BindView(R.id.chat_detail_top) RelativeLayout chatDetailTop;
    @BindView(R.id.chat_detail_user_name) TextView chatDetailUserName;
    @BindView(R.id.ic_ta_setting) ImageView taSetting;
    @BindView(R.id.chat_detail_recycler_view) RecyclerView commanRecyclerView;
    @BindView(R.id.chat_detail_add_face) TextView showAddFaceView;
    @BindView(R.id.chat_detail_unread_count) TextView unreadCountView;
    @BindView(R.id.chat_keyboard) LinearLayout mChatKeyboadView;
    @BindView(R.id.chat_input_layout) ChatInputView chatInputLayout;
    @BindView(R.id.chat_face_view) FaceView mFaceKeyboard;
    @BindView(R.id.rl_group_content) View rlGroupContent;
    @BindView(R.id.tv_group_info) TextView tvGroupInfo;
    @BindView(R.id.tv_group_theme) TextView tvGroupTheme;
    @BindView(R.id.chat_detail_container) RelativeLayout chatDetailContainer;
    /**
     * The ViewStubs are inflated lazily: the voice overlay in init, the GIF preview in showGIF,
     * the movie header in initMovieLayout and the episode list in initMovieList. A ViewStub can be
     * inflated only once, so each inflate is guarded by a null check on the field that keeps the
     * inflated view.
     */
    @BindView(R.id.chat_detail_audio_notify) ViewStub chatDetailAudioNotify;
    @BindView(R.id.chat_show_gif) ViewStub chatShowGif;
    @BindView(R.id.chat_detail_movie_list_viewstub) ViewStub movieListStub;
    @BindView(R.id.chat_detail_movie_list_guide) RelativeLayout groupMovieGuide;
    @BindView(R.id.layout_group_movie) ViewStub movieStub;

    /**
     * Overlay shown while a voice message is recorded. It is inflated once in init and hidden
     * until startRecorder makes it visible.
     */
    private View mAudioShowNotify;
    private ChatDetailAdapter mAdapter;
    private LinearLayoutManager mLinearManager;
    /**
     * Offset of the next page of stored messages. getDataFromDB sets it to 15, and each
     * getMoreDataFromDB call moves it on by another 15.
     */
    private int mLastPosition = 0;
    /**
     * True only when the last database query returned a full page of 15 rows. The scroll listener
     * checks it before it asks for older messages.
     */
    private boolean canLoadMore = false;
    private InputMethodManager imm;
    private PopupWindow mPopupWindow;
    /**
     * Join flag passed on to the group views. init sets it to true when a local group row exists,
     * and a cancelled group info screen can replace it.
     */
    private boolean isJoinGroup = false;
    /**
     * First visible adapter position. The layout is reversed, so 0 means the newest message at the
     * bottom is on screen.
     */
    private int mCurVisiablePosition = 0;
    /**
     * Number of new messages that arrived while the user was scrolled away from the newest one.
     * The "new messages" banner shows this number.
     */
    private int mCurUnreadCount = 0;
    private boolean changing = false;
    /**
     * Horizontal distance the unread banner slides, in pixels. It is 0 until showUnreadCount first
     * sets it to 12dp.
     */
    private int tranX = 0;
    /**
     * Output file of the last camera request. openCamera writes it and the REQUEST_CARMER branch
     * of onActivityResult reads it.
     */
    private String path;
    private PopupWindow mChatPopWindow;
    private TextView faceBut;
    private TextView deleteBut;
    private TextView recationBut;
    private TextView copyBut;
    private View line1;
    private View line2;
    private View line3;
    /**
     * Created with the first message popup and used to dismiss that popup after 2 s. Its callbacks
     * are removed whenever the popup closes.
     */
    private Handler handler;
    ChatListBean mItemBean;
    /**
     * Blacklist state for the one-to-one partner, cached in SPUtils under key. -1 means not known
     * yet and 1 means blacklisted.
     */
    private int status;
    /**
     * Preference key of the form "<own uid>-<target uid>", so each partner has its own stored
     * blacklist state per account.
     */
    private String key;
    private GifDrawable drawable;
    private FrameLayout showGifView;
    /**
     * Raw screen coordinates of the last touch-down, recorded by canSlideOutMovieList and used by
     * ACTION_MOVE to follow the finger.
     */
    private int dx;
    private int dy;


    private GroupDetailBean mGroupDetailBean;

    @BindView(R.id.msg_num) TextView mMsgNum;

    /**
     * Opens the chat with a movie id and a starting episode index. initMovieLayout,
     * getMovieListData and the first movie-list page in onResult all read these extras.
     */
    public static void startActivity(Context context, String vid, int childIndex) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("childIndex", childIndex);
        context.startActivity(intent);
    }

    /**
     * Variant that names the starting episode by subVid. The first page of the movie list maps it
     * to an index by matching it against the episodes of the first movie.
     */
    public static void startActivity(Context context, String vid, String subVid) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra("vid", vid);
        intent.putExtra("subVid", subVid);
        context.startActivity(intent);
    }

    /**
     * Subscribers are registered before init runs. Each registration is guarded because EventBus
     * throws when the same object is registered twice.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(chatInputLayout)) {
            EventBus.getDefault().register(chatInputLayout);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!EventBus.getDefault().isRegistered(mFaceKeyboard)) {
            EventBus.getDefault().register(mFaceKeyboard);
        }
        imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // When the activity is recreated, the conversation is read from the database again by the
        // id that onSaveInstanceState stored, so init finds a current ChatListBean in ChatManager.
        if (savedInstanceState != null) {
            ChatManager.getInstance().setChatListBean(ChatUserListDaoHelper.getInstance().query(savedInstanceState.getLong("targetId")));
        }

        init();
    }

    /**
     * Stores only the target user id, which is enough for onCreate to reload the whole
     * ChatListBean from ChatUserListDaoHelper.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mItemBean != null) {
            outState.putLong("targetId", mItemBean.getTargetUserId());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Stops a playing voice message unless Mp3Manager reports it as locked. It also tells
     * ChatManager that the chat screen has left the foreground, and onResume sets this back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (Mp3Manager.getInstance().isPlaying() && !Mp3Manager.getInstance().isLock()) {
            Mp3Manager.getInstance().stopPlay();
        }
        ChatManager.getInstance().isAtChatActivity(false);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // The reversed layout puts adapter position 0, the newest message, at the bottom. Every
        // scrollToPosition(0) in this class therefore means "jump to the latest message", and
        // older history is added at the end of the adapter.
        mLinearManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        commanRecyclerView.setLayoutManager(mLinearManager);
        // Starts without stacking from the end. getDataFromDB and clearChatData switch to stacking
        // from the end when there are few messages, so a short list sits at the top instead of the
        // bottom.
        mLinearManager.setStackFromEnd(false);
        // The adapter gets the conversation's avatar and then subscribes to EventBus on its own.
        // onDestroy unregisters it.
        commanRecyclerView.setAdapter(mAdapter = new ChatDetailAdapter(ChatManager.getInstance().getChatListBean().getAvatar()));
        if (!EventBus.getDefault().isRegistered(mAdapter)) {
            EventBus.getDefault().register(mAdapter);
        }
        FadeInUpAnimator animator = new FadeInUpAnimator();
        animator.setAddDuration(200);
        animator.setRemoveDuration(200);
        commanRecyclerView.setItemAnimator(animator);

        mFaceKeyboard.setFragmentManager(getSupportFragmentManager());
        // Adds 16dp below the newest message and 8dp below every other one (see
        // SpaceItemDecoration).
        commanRecyclerView.addItemDecoration(new SpaceItemDecoration(DipToPixelsUtils.dipToPixels(this, 16)));
    }

    /**
     * 初始化界面和数据
     */
    private void init() {
        // Every later step works on this ChatListBean. When it is null, only the voice overlay is
        // set up and the rest of init is skipped.
        mItemBean = ChatManager.getInstance().getChatListBean();
        if (mAudioShowNotify == null) {
            mAudioShowNotify = chatDetailAudioNotify.inflate();
            // An empty click listener makes the overlay clickable, so touches on it are consumed
            // and never reach the views underneath.
            mAudioShowNotify.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                }
            });
            mAudioShowNotify.setVisibility(View.GONE);
        }
        if (mItemBean != null) {
            chatDetailUserName.setText(mItemBean.getNick());

            // Creates the per-partner image folder up front, because selectVideo writes its
            // thumbnail files into it.
            File dir = new File(UserChatHelper.getInstance().getmChatFirendImagePath() + mItemBean.getTargetUserId() + "/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // An empty group id marks a one-to-one chat. Anything else is handled as a group in
            // the else branch.
            if (TextUtils.isEmpty(mItemBean.getGroupId())) {
                chatDetailUserName.setText(mItemBean.getNick());
                key = UserInfoManager.getInstance().getUid() + "-" + mItemBean.getTargetUserId();
                status = SPUtils.getIntShareData(key, -1);
                // For three fixed target ids the settings icon is hidden, so the blacklist and
                // report dialog cannot be opened for them.
                if (mItemBean.getTargetUserId().equals(752L) || mItemBean.getTargetUserId().equals(6L) || mItemBean.getTargetUserId().equals(753L)) {
                    taSetting.setVisibility(View.GONE);
                }
                // Without a cached state, the friend setting is fetched. The reply arrives in
                // onResult under TAG_GET_FRIEND_SETTING and is stored under the same key.
                if (status == -1) {
                    UserManager.friendSetting(this, mItemBean.getTargetUserId() + "");
                }
                chatDetailContainer.setFitsSystemWindows(true);

            } else {//群
                // Group details come from the local database, and only the first matching row is
                // used. When there is no row, the title stays unchanged and the group fields
                // remain null.
                if (mItemBean != null) {
                    List<GroupDetailBean> list = GroupDetailDaoHelper.getInstance().queryByGroupId(mItemBean.getGroupId());
                    if (list != null && list.size() > 0) {
                        mGroupDetailBean = list.get(0);
                    }
                }
                if (mGroupDetailBean != null) {
                    String groupName = mGroupDetailBean.getName();
                    // The title shows the group name with a disbanded marker, or as
                    // "name(count/maxCount)", for example "name(12/50)".
                    if (isGroupDisbanded()) {
                        chatDetailUserName.setText(groupName + "(已解散)");
                    } else {
                        chatDetailUserName.setText(groupName + "(" + mGroupDetailBean.getCount() + "/" + mGroupDetailBean.getMaxCount() + ")");
                    }
                    // Only group type 3 shows the theme bar under the title.
                    if (mGroupDetailBean.getGroupType() == 3) {
                        tvGroupTheme.setText("本期主题：" + mGroupDetailBean.getGroupTheme());
                        rlGroupContent.setVisibility(View.VISIBLE);
                    } else {
                        rlGroupContent.setVisibility(View.GONE);
                    }
                    // Whenever a local group row exists, init sets isJoinGroup to true, whatever
                    // that row's own join flag says.
                    isJoinGroup = true;
                }
                if (mGroupDetailBean != null) {
                    ChatManager.getInstance().setGroupDetailBean(mGroupDetailBean);
                }
                taSetting.setVisibility(View.GONE);
                tvGroupInfo.setVisibility(View.VISIBLE);
                // This must run after isJoinGroup is set, because it chooses between the joined
                // and not-joined input buttons. The disbanded check right after can replace those
                // click handlers again.
                changeGroupAddStatus();
                if (isGroupDisbanded() && !mGroupDetailBean.getIsJoinGroup()) {
                    groupDestroy();
                }
                tvGroupInfo.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (mGroupDetailBean != null) {
                            Intent intent = new Intent(ChatDetailActivity.this, GroupInfoActivity.class);
                            intent.putExtra("isJoinGroup", mGroupDetailBean.getIsJoinGroup());
                            intent.putExtra("groupId", mGroupDetailBean.getGroupId());
                            startActivityForResult(intent, REQUEST_CODE_GROUP_INFO);
                        }
                    }
                });
                // Type 5 groups hide the top bar and stop fitting system windows, so the movie
                // player can reach up under the status bar. The movie header is then built.
                if (mItemBean.getType() == 5 && mGroupDetailBean != null) {
                    chatDetailTop.setVisibility(View.GONE);
                    chatDetailContainer.setFitsSystemWindows(false);
                    initMovieLayout();
                } else {
                    chatDetailTop.setVisibility(View.VISIBLE);
                    chatDetailContainer.setFitsSystemWindows(true);
                }
            }
            // Only conversations already stored (id neither null nor "0") are updated. An unread
            // count of -1 strips a leading bracketed prefix from the last content, e.g. "[x]hello"
            // gives indexOf("]") = 2 and keeps "hello". Any other count is reset to 0.
            if (mItemBean != null && !(mItemBean.getId() == null || mItemBean.getId().equals("0"))) {
                if (mItemBean.getUnReadCount() == -1) {
                    String content = mItemBean.getLastContent();
                    if (content.startsWith("[")) {
                        int indext = content.indexOf("]");
                        if (indext > 0 && indext < content.length()) {
                            mItemBean.setLastContent(content.substring(indext + 1, content.length()));
                        }
                    }
                } else {
                    mItemBean.setUnReadCount(0);
                }

                // Removes the mention prefix from the last content so the conversation list no
                // longer shows it once the chat has been opened.
                if (mItemBean.getLastContent().startsWith("[有人@我]")) {
                    String lastContent = mItemBean.getLastContent().replace("[有人@我]", "");
                    mItemBean.setLastContent(lastContent);
                }
                // The cleaned row is saved first and then posted with msgState 3, so subscribers
                // to ChatListBean receive the updated state. EmMessageManager is then told to
                // update its unread count for this target.
                ChatUserListDaoHelper.getInstance().update(mItemBean);
                mItemBean.msgState = 3;
                EventBus.getDefault().post(mItemBean);
                EmMessageManager.getInstance().updateConverstionUnreadCount(mItemBean.getTargetUserId());
            }
            // The adapter and layout manager must exist before getDataFromDB, which fills the
            // adapter and may change the layout manager's stacking.
            initRecyclerView();
            getDataFromDB();

            // Text typed in a disbanded group only shows the disbanded dialog. Otherwise the text
            // is sent through ChatManager and the list jumps to the newest message.
            chatInputLayout.setOnSendListener(new ChatInputView.OnSendListener() {
                @Override public void send(CharSequence text) {
                    if (isGroupDisbanded()) {
                        showGroupDestroy();
                    } else {
                        ChatManager.getInstance().sendTextMsg(text.toString());
                        if (mAdapter != null) {
                        }
                        commanRecyclerView.getLayoutManager().scrollToPosition(0);
                    }
                }
            });


            // Lifting the finger from the list hides the soft keyboard and the face panel. onTouch
            // returns true while the input method is active on the input view, which consumes the
            // event before RecyclerView's own handling.
            commanRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            chatInputLayout.hideInputMothe();
                            mFaceKeyboard.setVisibility(View.GONE);
                            break;
                    }
                    return imm.isActive(chatInputLayout);
                }
            });

            // Input bar actions. 3 closes the face panel. 4, 5 and 6 scroll to the newest message
            // and close the movie list. 5 and 6 open the face and "other" panels, unless the group
            // is disbanded. 7 picks a group member to mention, and the result returns under
            // request CODE_AT_USER.
            chatInputLayout.setOnItemSelectListener(new ChatInputView.OnItemSelectListener() {
                @Override public void onItem(int itemType) {
                    switch (itemType) {
                        case 3:
                            if(mFaceKeyboard.getVisibility() == View.VISIBLE){
                                mFaceKeyboard.setVisibility(View.GONE);
                            }
                            break;
                        case 4:
                            commanRecyclerView.getLayoutManager().scrollToPosition(0);
                            mFaceKeyboard.setVisibility(View.GONE);
                            if(showMovieList){
                                showMovieList(false);
                            }
                            break;
                        case 5:
                            if (isGroupDisbanded()) {
                                showGroupDestroy();
                            } else {
                                // The soft keyboard is hidden before the face panel opens, so the
                                // two never cover the list together.
                                chatInputLayout.hideInputMothe();
                                mFaceKeyboard.faceView();
                                commanRecyclerView.getLayoutManager().scrollToPosition(0);
                                if(showMovieList){
                                    showMovieList(false);
                                }
                            }
                            break;
                        case 6:
                            chatInputLayout.hideInputMothe();
                            mFaceKeyboard.otherView();
                            commanRecyclerView.getLayoutManager().scrollToPosition(0);
                            if(showMovieList){
                                showMovieList(false);
                            }
                            break;
                        case 7:
                            if (mItemBean != null && !TextUtils.isEmpty(mItemBean.getGroupId())) {
                                SearchUserActivity.startActivityForResult(ChatDetailActivity.this, SearchUserActivity.CODE_AT_USER, mItemBean.getGroupId());
                                chatInputLayout.hideInputMothe();
                            }
                            break;
                    }
                }
            });
            // Actions from the "other" panel. In a disbanded group all of them show the disbanded
            // dialog instead.
            mFaceKeyboard.setOnOtherListener(new FaceView.OnOtherListener() {
                @Override public void onItem(int itemType) {
                    if (isGroupDisbanded()) {
                        showGroupDestroy();
                    } else {
                        switch (itemType) {
                            case 1:
                                // Opens the picker only when cheackSDcardPermission returns true.
                                // It runs in single-choice mode with type 3, and the result comes
                                // back under REQUEST_CODE_CHOOSE, where a "type" extra of 3 marks
                                // a video.
                                if (cheackSDcardPermission()) {
                                    Picker.from(ChatDetailActivity.this)
                                            .enableCamera(false)
                                            .setEngine(new GlideEngine())
                                            .type(3)
                                            .singleChoice()
                                            .forResult(REQUEST_CODE_CHOOSE);
                                }
                                break;
                            case 2:
                                //启动摄像头
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // On Android M and later, a missing camera permission triggers
                                    // a request with code 1011 and the case ends there.
                                    // onRequestPermissionsResult opens the camera once the
                                    // permission is granted.
                                    if (ContextCompat.checkSelfPermission(ChatDetailActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1011);
                                        break;
                                    }
                                }
                                openCamera();
                                break;
                            case 3:
                                // Location picking starts with a type extra of 2. Whatever data
                                // comes back is sent as a location message in onActivityResult.
                                Intent locationIntent = new Intent(ChatDetailActivity.this, LocationActivity.class);
                                locationIntent.putExtra("type", 2);
                                startActivityForResult(locationIntent, REQUEST_LOCATION);
                                break;
                        }
                    }
                }
            });


            // When the soft keyboard appears, the list jumps to the newest message and the face
            // panel is hidden, so only one input surface is open at a time.
            KeyboardChangeListener mKeyboardChangeListener = new KeyboardChangeListener(this);
            mKeyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
                @Override public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                    if (isShow) {
                        commanRecyclerView.getLayoutManager().scrollToPosition(0);
                        mFaceKeyboard.setVisibility(View.GONE);
                    }
                }
            });

            // Recorder states from the input view: 0 starts (permission check and overlay), 1
            // restarts the recording animation, 2 finishes, 3 shows the cancel image, 4 shows the
            // timeout image and 5 hides the overlay.
            chatInputLayout.setOnRecorderListener(new ChatInputView.OnRecorderListener() {
                @Override public void onState(int state, String file, String t) {
                    switch (state) {
                        case 0:
                            startRecorder();
                            break;
                        case 1:
                            if (mAudioShowNotify != null) {
                                ((ImageView) mAudioShowNotify.findViewById(R.id.audio_record_img)).setImageResource(R.drawable.animator_audio_record);
                                ((AnimationDrawable) ((ImageView) mAudioShowNotify.findViewById(R.id.audio_record_img)).getDrawable()).start();
                            }
                            break;
                        case 2:
                            if (mAudioShowNotify != null && mAudioShowNotify.getVisibility() == View.VISIBLE) {
                                mAudioShowNotify.setVisibility(View.GONE);
                            }
                            // A finished recording is sent only when a file name was given and the
                            // duration string t parses to more than 0. The file check comes first
                            // in the condition.
                            if (!TextUtils.isEmpty(file) && Integer.valueOf(t) > 0) {
                                if (isGroupDisbanded()) {
                                    showGroupDestroy();
                                } else {
                                    ChatManager.getInstance().sendAudioMsg(file, t);
                                    commanRecyclerView.getLayoutManager().scrollToPosition(0);
                                }
                            }
                            break;
                        case 3:
                            if (mAudioShowNotify != null) {
                                ((ImageView) mAudioShowNotify.findViewById(R.id.audio_record_img)).setImageResource(R.mipmap.icon_audio_record_cancle);
                            }
                            break;
                        case 4:
                            if (mAudioShowNotify != null) {
                                ((ImageView) mAudioShowNotify.findViewById(R.id.audio_record_img)).setImageResource(R.mipmap.icon_recorde_timeout);
                            }
                            break;
                        case 5:
                            if (mAudioShowNotify != null && mAudioShowNotify.getVisibility() == View.VISIBLE) {
                                mAudioShowNotify.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            });

            // Scroll handling keeps the unread banner, paging and floating hints in step with the
            // list position.
            commanRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // RecyclerView also calls onScrolled with 0,0 when the visible range changes
                    // after a layout. Those calls are ignored here.
                    if (dx == 0 && dy == 0) {
                        return;
                    }
                    if (mLinearManager != null) {
                        // The unread count can only shrink as the newest messages come into view.
                        // For example, with 5 unread and the first visible position now 2, the
                        // count becomes 2 and the banner shows 2.
                        mCurVisiablePosition = mLinearManager.findFirstVisibleItemPosition();
                        if (mCurVisiablePosition < mCurUnreadCount) {
                            mCurUnreadCount = mCurVisiablePosition;
                            if (mCurUnreadCount < 0) {
                                mCurUnreadCount = 0;
                            }
                            changeUnreadCount(mCurUnreadCount);
                        }
                    }
                    // Older messages load when the last fully visible item is the last adapter
                    // item, which is the oldest message at the top of the reversed list, and a
                    // full page came back last time.
                    if (mLinearManager != null && mLinearManager.findLastCompletelyVisibleItemPosition() == mAdapter.getItemCount() - 1 && canLoadMore) {
                        getMoreDataFromDB();
                    }

                    // Scrolling hides the add-face hint and posts an AddFaceBean of type 2. It
                    // also closes the message popup, since both are placed at fixed screen
                    // coordinates.
                    if (showAddFaceView.getVisibility() == View.VISIBLE) {
                        showAddFaceView.setVisibility(View.GONE);
                        AddFaceBean addFaceBean = new AddFaceBean();
                        addFaceBean.type = 2;
                        EventBus.getDefault().post(addFaceBean);
                    }
                    if (mChatPopWindow != null && mChatPopWindow.isShowing()) {
                        mChatPopWindow.dismiss();
                    }
                }
            });
        }
    }


    /**
     * 更改群头像下的按钮状态
     */
    private void changeGroupAddStatus() {
        // Only face groups (type 3) change the input bar. A joined member gets no click handler.
        // Someone who has not joined gets a handler that shows a join popup above the input bar.
        if (mGroupDetailBean != null && mGroupDetailBean.getGroupType() == 3) {
            if (isJoinGroup) {
                chatInputLayout.showGroupFaceInput(isJoinGroup, null);
            } else {
                chatInputLayout.showGroupFaceInput(isJoinGroup, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // A new view is inflated on each tap, but the popup is built only once and
                        // keeps the view from the first tap.
                        View view = LayoutInflater.from(ChatDetailActivity.this).inflate(R.layout.layout_popup_add_group, null);
                        if (mPopupWindow == null) {
                            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                            mPopupWindow.setOutsideTouchable(true);
                        }
                        if (!mPopupWindow.isShowing()) {
                            // The popup is placed 140dp right of the input bar's left edge. It is
                            // lifted by the input bar's measured height plus 70dp, so it appears
                            // above the bar.
                            mPopupWindow.showAsDropDown(chatInputLayout, DipToPixelsUtils.dipToPixels(ChatDetailActivity.this, 140), -chatInputLayout.getMeasuredHeight() - DipToPixelsUtils.dipToPixels(ChatDetailActivity.this, 70));
                        }
                    }
                });
            }
        }
    }

    /**
     * 去拍照
     */
    protected void openCamera() {
        // Takes a photo into a new file named after the current time in milliseconds, directly
        // under the chat image folder.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        path = UserChatHelper.getInstance().getmChatFirendImagePath() + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        // On Android N and later a plain file URI cannot be handed to another app, so a MediaStore
        // row whose DATA points at the target file is inserted and its content URI is used. This
        // happens only when a camera app resolves the intent; otherwise uri stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判断是否有相机应用
            if (intent.resolveActivity(getPackageManager()) != null) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        } else {
            // Below Android N, the camera app gets a plain file URI to the target file.
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CARMER);
    }

    /**
     * Before recording starts, RECORD_AUDIO is checked on Android M and later. When it is missing,
     * VIBRATE and RECORD_AUDIO are requested with code 3 and recording does not start.
     * onRequestPermissionsResult handles only 1011, so recording is not resumed after that grant.
     */
    private void startRecorder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(ChatDetailActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO}, 3);
                Toast.makeText(ChatDetailActivity.this, "此操作需要相应的一些权限", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Shows the overlay and starts its frame animation. Any voice message that is playing is
        // stopped so it does not mix with the recording.
        if (mAudioShowNotify != null && mAudioShowNotify.getVisibility() == View.GONE) {
            mAudioShowNotify.setVisibility(View.VISIBLE);
        }
        if (mAudioShowNotify != null) {
            ((ImageView) mAudioShowNotify.findViewById(R.id.audio_record_img)).setImageResource(R.drawable.animator_audio_record);
            ((AnimationDrawable) ((ImageView) mAudioShowNotify.findViewById(R.id.audio_record_img)).getDrawable()).start();
        }
        Mp3Manager.getInstance().stopPlay();
    }

    /**
     * Routes each activity result by request code, sends the matching message and then jumps to
     * the newest one. super.onActivityResult is called last for every request code except an
     * oversized camera photo, which returns early.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CARMER:
                if (resultCode == RESULT_OK) {
                    // Image content uses the format "width,height,small,big". The camera path
                    // fills both image slots and uses 0 for both sizes. getDataFromDB reads slot 2
                    // back as the large image.
                    String imgInfo = "0,0," + path + "," + path;
                    File gif = new File(path);
                    // Photos larger than 10 * 1024 * 1024 = 10485760 bytes are rejected before
                    // sending.
                    if (gif.exists() && gif.length() > 10 * 1024 * 1024) {
                        Toast.makeText(this, "图片大于10M，无法上传", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // imgInfo always starts with "0,0,", so it is never empty. The check that
                    // actually decides is whether the photo file exists.
                    if (!TextUtils.isEmpty(imgInfo) && new File(path).exists()) {
                        ChatManager.getInstance().sendImgMsg(imgInfo);
                        mFaceKeyboard.otherView();
                        commanRecyclerView.getLayoutManager().scrollToPosition(0);
                    } else {
                        Toast.makeText(this, "图片获取错误", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // A location is sent whenever data came back, without checking resultCode.
            case REQUEST_LOCATION:
                if (data != null) {
                    ChatManager.getInstance().sendLocationMsg(data);
                    mFaceKeyboard.otherView();
                    commanRecyclerView.getLayoutManager().scrollToPosition(0);
                }
                break;
            case REQUEST_CODE_CHOOSE:
                if (resultCode == RESULT_OK) {
                    // The picker reports type 3 for a video. Anything else is treated as an image
                    // and only the first selected URI is used.
                    if (data.getIntExtra("type", -1) == 3) {
                        selectVideo(data);
                    } else {
                        List<Uri> mSelected = PicturePickerUtils.obtainResult(data);
                        selectImage(mSelected.get(0));
                    }
                }
                break;
            // A new remark name updates the title and the conversation's nick. The conversation is
            // posted with msgState 2 and saved to the database.
            case REQUEST_REMARK_NAME:
                if (resultCode == RESULT_OK) {
                    chatDetailUserName.setText(data.getStringExtra("remarkName"));
                    if (mItemBean != null) {
                        mItemBean.setNick(data.getStringExtra("remarkName"));
                        mItemBean.msgState = 2;
                        EventBus.getDefault().post(mItemBean);
                        ChatUserListDaoHelper.getInstance().update(mItemBean);
                    }
                }
                break;


            // Only RESULT_CANCELED with data has an effect here. The returned join flag is stored
            // on the group row, the group's stored messages are deleted, and the chat closes.
            case REQUEST_CODE_GROUP_INFO:
                if (resultCode == RESULT_OK) {
                } else if (resultCode == RESULT_CANCELED) {
                    if (data != null) {
                        isJoinGroup = data.getBooleanExtra("isJoinGroup", false);
                        mGroupDetailBean.setIsJoinGroup(isJoinGroup);
                        GroupDetailDaoHelper.getInstance().update(mGroupDetailBean);
                        ChatDetailDaoHelper.getInstance().deleteByGroupId(mItemBean.getGroupId());
                        finish();
                    }
                }
                break;

            // A picked member is inserted as a mention in the input and the keyboard opens, but
            // only in group chats.
            case SearchUserActivity.CODE_AT_USER:
                if (data != null) {
                    if (!TextUtils.isEmpty(mItemBean.getGroupId())) {
                        String uid = data.getStringExtra("uid");
                        String name = data.getStringExtra("nick");
                        chatInputLayout.atName(new AtUserBean(uid, name));
                        chatInputLayout.showInputMothe();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void selectImage(Uri u) {
        // The picked URI is turned into a file path first, and every check below works on that
        // path.
        String url = FileUtils.getImageAbsolutePath(this, u);
        UserChatDetailBean bean = null;
        if (!TextUtils.isEmpty(url) && new File(url).exists()) {
            File gif = new File(url);
            // Files above 10 MB are rejected, whatever their type.
            if (gif.exists() && gif.length() > 10 * 1024 * 1024) {
                Toast.makeText(this, "GIF图片大于10M，无法上传", Toast.LENGTH_SHORT).show();
            } else {
                // A path containing ".gif" is sent as a face message. Any other path is sent as an
                // image in the "0,0,path,path" format.
                if (url.contains(".gif")) {
                    bean = ChatManager.getInstance().sendFace(url, "", "");
                } else {
                    String imgInfo = "0,0," + url + "," + url;
                    if (!TextUtils.isEmpty(imgInfo) && new File(url).exists()) {
                        bean = ChatManager.getInstance().sendImgMsg(imgInfo);
                    } else {
                        Toast.makeText(this, "图片获取错误", Toast.LENGTH_SHORT).show();
                    }
                }
                // ChatManager returning no bean counts as a failure and shows the error toast. On
                // success the other panel is refreshed and the list jumps to the newest message.
                if (bean == null) {
                    Toast.makeText(this, "图片获取错误", Toast.LENGTH_SHORT).show();
                } else {
                    mFaceKeyboard.otherView();
                    commanRecyclerView.getLayoutManager().scrollToPosition(0);
                }
            }

        } else {
            Toast.makeText(this, "图片获取错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void selectVideo(Intent data) {
        final long thumbId = data.getLongExtra("thumbId", 0);
        final String path = data.getStringExtra("videoUrl");
        File video = new File(path);
        // Videos are sent only when the file exists and is at most 10 MB.
        if (video.exists() && video.length() <= 10 * 1024 * 1024) {
            // The duration extra is in milliseconds and is cut to whole seconds, e.g. 15500 ms
            // gives 15.
            final int time = (int) (data.getLongExtra("time", 0) / 1000);
            // Building the thumbnail reads and compresses a bitmap, so it runs on a separate
            // thread, and sendVideoMsg is called from that thread too.
            new Thread(new Runnable() {
                @Override public void run() {
                    // The thumbnail file name comes from the video path's hash, so sending the
                    // same video again reuses the existing JPEG.
                    File file = new File(UserChatHelper.getInstance().getmChatFirendImagePath() + mItemBean.getTargetUserId() + "/" + path.hashCode() + ".jpg");
                    if (!file.exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inDither = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        ContentResolver contentResolver = getContentResolver();
                        // Asks MediaStore for the mini-kind thumbnail of the picked video by its
                        // thumbnail id.
                        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, thumbId, MediaStore.Video.Thumbnails.MINI_KIND, options);
                        if (bitmap != null) {
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                // The thumbnail is written as a JPEG at quality 100, and the
                                // bitmap is recycled in finally whether or not the write
                                // succeeded.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                fileOutputStream.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                        }
                    }

                    // The message is sent even when no thumbnail could be written, and it still
                    // carries the thumbnail file's path.
                    ChatManager.getInstance().sendVideoMsg(path, file.getAbsolutePath(), time);
                }
            }).start();
        } else {
            CustomToast.makeText(this, "视频大于20M，无法发送", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the camera request 1011 is handled. A granted first permission opens the camera that
     * case 2 of the other panel was waiting to start.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }

    /**
     * Back closes the chat, the settings icon opens the blacklist and report dialog, and the
     * unread banner jumps to the newest message.
     */
    @OnClick({R.id.chat_detail_back, R.id.ic_ta_setting, R.id.chat_detail_unread_count})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_detail_back:
                finish();
                break;
            case R.id.ic_ta_setting:
                showDialog();
                break;
            case R.id.chat_detail_unread_count:
                commanRecyclerView.getLayoutManager().scrollToPosition(0);
                break;
        }
    }

    /**
     * Makes this conversation ChatManager's current one again and marks the chat screen as in the
     * foreground. It also sends a heartbeat message to the server and sets the face manager's
     * source to 1.
     */
    @Override protected void onResume() {
        super.onResume();
        if (mItemBean != null) {
            ChatManager.getInstance().setChatListBean(mItemBean);
        }
        ChatManager.getInstance().isAtChatActivity(true);
        MsgManager.getInstance().sendMsgToServer(MsgGenerater.heartMsg());
        ChatFaceManager.getInstance().setFromWhere(1);
        // Movie groups hide the status bar again, since leaving and returning to the screen can
        // bring it back.
        if(mItemBean != null && mItemBean.getType() != null && mItemBean.getType() == 5){
            hideStatusBar(true);
        }
    }

    /**
     * Handles one message posted on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMsgEvent(UserChatDetailBean bean) {
        // In one-to-one chats, the share id and share uid of each message are copied onto the
        // conversation, and the conversation is set in ChatManager again.
        if (mItemBean != null && TextUtils.isEmpty(bean.getGroupId())) {
            mItemBean.setShareId(bean.getShareId());
            mItemBean.setShareUid(bean.getShareUid());
            ChatManager.getInstance().setChatListBean(mItemBean);
        }
        // A revoke replaces the original item in the adapter. Any other message is inserted at
        // position 0, the newest.
        if (bean.getContentType() == ChatConfigs.TYPE_MSG_REVOKE) {
            mAdapter.revokeMsg(bean);
        } else {
            mAdapter.insert(bean);
            // Your own messages (whoSend 1) always jump to the newest item. Received ones jump
            // there only if the newest item was already visible; otherwise they add to the unread
            // banner.
            if (bean.getWhoSend() == 1) {
                commanRecyclerView.getLayoutManager().scrollToPosition(0);
            } else {
                if (mCurVisiablePosition == 0) {
                    commanRecyclerView.getLayoutManager().scrollToPosition(0);
                    showUnreadCount(0);
                } else {
                    mCurUnreadCount++;
                    showUnreadCount(mCurUnreadCount);
                }
            }
        }
    }

    /**
     * Handles a batch of received messages on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMsgList(ReceiveMsgListBean receiveMsgListBean) {
        List<UserChatDetailBean> list = receiveMsgListBean.list;
        if (list != null && list.size() > 0) {
            int size = list.size();
            // Only the last message in the batch supplies the share id and share uid for a
            // one-to-one conversation.
            UserChatDetailBean bean = list.get(size - 1);
            if (mItemBean != null && TextUtils.isEmpty(bean.getGroupId())) {
                mItemBean.setShareId(bean.getShareId());
                mItemBean.setShareUid(bean.getShareUid());
                ChatManager.getInstance().setChatListBean(mItemBean);
            }
            // The whole batch goes to the start of the adapter, i.e. to the bottom of the reversed
            // list.
            mAdapter.insertToStart(list);
            if (mCurVisiablePosition == 0) {
                commanRecyclerView.getLayoutManager().scrollToPosition(0);
            } else {
                // The unread count grows by the batch size, e.g. 2 unread plus 3 received gives a
                // banner of 5.
                mCurUnreadCount += size;
                showUnreadCount(mCurUnreadCount);
            }
        }
    }

    /**
     * Deletes the stored messages for the conversation's group id and empties the adapter.
     * Stacking from the end makes new messages start at the top of the empty list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearChatData(ClearChatData bean) {
        ChatDetailDaoHelper.getInstance().deleteByGroupId(mItemBean.getGroupId());
        mAdapter.clearData();
        mLinearManager.setStackFromEnd(true);
    }

    /**
     * Opens the same group info screen as the header link. The result returns under
     * REQUEST_CODE_GROUP_INFO.
     */
    @Subscribe
    public void openGroupInfo(OpenGroupInfoEvent event) {
        if (mGroupDetailBean != null) {
            Intent intent = new Intent(ChatDetailActivity.this, GroupInfoActivity.class);
            intent.putExtra("isJoinGroup", mGroupDetailBean.getIsJoinGroup());
            intent.putExtra("groupId", mGroupDetailBean.getGroupId());
            startActivityForResult(intent, REQUEST_CODE_GROUP_INFO);
        }
    }

    /**
     * 第一次进入的时候，一次性去15个数据
     */
    private void getDataFromDB() {
        // The first load asks for the 15 newest messages. The limit is passed as the string "15".
        mLastPosition = 15;
        LinkedList<UserChatDetailBean> chats;
        // One-to-one chats query by the target user id from ChatManager's bean, and groups query
        // by group id.
        if(TextUtils.isEmpty(mItemBean.getGroupId())){
            chats = ChatDetailDaoHelper.getInstance().queryOrderBy(ChatManager.getInstance().getChatListBean().getTargetUserId(), mLastPosition + "");
        }
        else{
            chats = ChatDetailDaoHelper.getInstance().queryGroupOrderBy(mItemBean.getGroupId(), mLastPosition + "");
        }

        // A full page of 15 means older messages may exist, so the scroll listener may page
        // further.
        if (chats != null && chats.size() >= 15) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
        // Each message's content string is split or parsed into display fields according to its
        // type. The order of the fields must match the format the messages were stored with.
        for (UserChatDetailBean bean : chats) {
            switch (bean.getContentType()) {
                case ChatConfigs.TYPE_MSG_TEXT:
                case ChatConfigs.TYPE_MSG_MEETING:
                    ChatManager.getInstance().changeHttpText(bean);
                    break;
                // Pictures store "width,height,small,big". Width and height are reset to 0 and the
                // large image is taken from slot 2.
                case ChatConfigs.TYPE_MSG_PICTURE:
                    if (bean.getContent().contains(",")) {
                        String[] imgs = bean.getContent().split(",");
                        bean.imgWidth = 0;
                        bean.imgHeight = 0;
                        bean.bigImg = imgs[2];
                    }
                    break;
                // Map content is "lng,lat,name,image". For "113.9,22.5,Place,img" the code sets
                // lng 113.9 and lat 22.5.
                case ChatConfigs.TYPE_MSG_MAP:
                    String[] mapParams = bean.getContent().split(",");
                    bean.lat = Double.valueOf(mapParams[1]);
                    bean.lng = Double.valueOf(mapParams[0]);
                    bean.mapName = mapParams[2];
                    bean.bigImg = mapParams[3];
                    break;
                // Face content is "width,height" followed by an optional large image and an
                // optional name in slots 2 and 3.
                case ChatConfigs.TYPE_MSG_FACE://gif
                    String[] faceParams = bean.getContent().split(",");
                    bean.imgWidth = Integer.valueOf(faceParams[0]);
                    bean.imgHeight = Integer.valueOf(faceParams[1]);
                    if (faceParams.length > 2) {
                        bean.bigImg = faceParams[2];
                    }
                    if (faceParams.length > 3) {
                        bean.mapName = faceParams[3];
                    }
                    break;
                // Activity, report, game and card messages hold JSON, which is parsed into their
                // beans. Card messages read their JSON from getShareInfo instead of getContent.
                case ChatConfigs.TYPE_MSG_ACTIVITY://活动
                    bean.contentInfo = GsonUtils.getInstance().fromBean(bean.getContent(), ActivityContentInfoBean.class);
                    break;
                case ChatConfigs.TYPE_MSG_REPORT://举报
                    bean.reportBean = GsonUtils.getInstance().fromBean(bean.getContent(), ReportBean.class);
                    break;
                // Video content is "path,thumbnail,seconds", e.g. "a.mp4,a.jpg,15".
                case ChatConfigs.TYPE_MSG_VIDEO://视频
                    String[] contents = bean.getContent().split(",");
                    bean.videoPath = contents[0];
                    bean.thumbPath = contents[1];
                    bean.videoTime = Integer.valueOf(contents[2]);
                    break;
                case ChatConfigs.TYPE_MSG_GAME:
                    bean.gameInfo = GsonUtils.getInstance().fromBean(bean.getContent(), GameInfoBean.class);
                    break;
                case ChatConfigs.TYPE_MSG_CARD://分享消息
                    bean.shareInfoBean = new GsonUtils().fromBean(bean.getShareInfo(), ShareInfoBean.class);
                    break;
            }
            // A message still stored as sending is shown with status -1 on screen. The database
            // row itself is not changed here.
            if (bean.getMsgStatus() == ChatConfigs.MSG_STATUS_SENDING) {
                bean.setMsgStatus(-1);
            }
        }

        // Fewer than 10 messages make the list wrap its content, so a short chat does not stretch
        // over the screen.
        if (chats.size() < 10) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commanRecyclerView.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            commanRecyclerView.setLayoutParams(layoutParams);
            // With 9 messages the list keeps its normal stacking. With 8 or fewer it stacks from
            // the end, and after 230 ms it jumps to the newest message once layout has settled.
            if (chats.size() > 8) {
                mLinearManager.setStackFromEnd(false);
            } else {
                mLinearManager.setStackFromEnd(true);
                if (chats.size() < 10) {
                    commanRecyclerView.postDelayed(new Runnable() {
                        @Override public void run() {
                            commanRecyclerView.getLayoutManager().scrollToPosition(0);
                        }
                    }, 230);
                }
            }
        }

        // The adapter receives the whole parsed page in one call.
        mAdapter.setData(chats, true);
    }

    /**
     * 获取更多内容
     */
    private void getMoreDataFromDB() {
        // Loads the next page of older messages. The limit string carries the offset and the
        // count, e.g. "15, 15" on the first call.
        LinkedList<UserChatDetailBean> chats;
        if(TextUtils.isEmpty(mItemBean.getGroupId())){
            chats = ChatDetailDaoHelper.getInstance().queryOrderBy(ChatManager.getInstance().getChatListBean().getTargetUserId(), mLastPosition + ", 15");
        }
        else{
            chats = ChatDetailDaoHelper.getInstance().queryGroupOrderBy(mItemBean.getGroupId(), mLastPosition + ", 15");
        }
        // The offset moves on before parsing, so the second call asks for "30, 15".
        mLastPosition = mLastPosition + 15;
        for (UserChatDetailBean bean : chats) {
            switch (bean.getContentType()) {
                case ChatConfigs.TYPE_MSG_TEXT:
                case ChatConfigs.TYPE_MSG_MEETING:
                    ChatManager.getInstance().changeHttpText(bean);
                    break;
                // Unlike the first load, the large image is taken only when the content has more
                // than two parts.
                case ChatConfigs.TYPE_MSG_PICTURE:
                    String[] imgs = bean.getContent().split(",");
                    bean.imgWidth = 0;
                    bean.imgHeight = 0;
                    if (imgs != null && imgs.length > 2) {
                        bean.bigImg = imgs[2];
                    }
                    break;
                case ChatConfigs.TYPE_MSG_MAP:
                    String[] mapParams = bean.getContent().split(",");
                    bean.lat = Double.valueOf(mapParams[1]);
                    bean.lng = Double.valueOf(mapParams[0]);
                    bean.mapName = mapParams[2];
                    bean.bigImg = mapParams[3];
                    break;
                case ChatConfigs.TYPE_MSG_FACE://gif
                    String[] faceParams = bean.getContent().split(",");
                    bean.imgWidth = Integer.valueOf(faceParams[0]);
                    bean.imgHeight = Integer.valueOf(faceParams[1]);
                    if (faceParams.length > 2) {
                        bean.bigImg = faceParams[2];
                    }
                    if (faceParams.length > 3) {
                        bean.mapName = faceParams[3];
                    }
                    break;
                case ChatConfigs.TYPE_MSG_ACTIVITY://活动
                    bean.contentInfo = GsonUtils.getInstance().fromBean(bean.getContent(), ActivityContentInfoBean.class);
                    break;
                case ChatConfigs.TYPE_MSG_REPORT://举报
                    bean.reportBean = GsonUtils.getInstance().fromBean(bean.getContent(), ReportBean.class);
                    break;
                case ChatConfigs.TYPE_MSG_VIDEO://视频
                    String[] contents = bean.getContent().split(",");
                    bean.videoPath = contents[0];
                    bean.thumbPath = contents[1];
                    bean.videoTime = Integer.valueOf(contents[2]);
                    break;
                case ChatConfigs.TYPE_MSG_GAME:
                    bean.gameInfo = GsonUtils.getInstance().fromBean(bean.getContent(), GameInfoBean.class);
                    break;
                case ChatConfigs.TYPE_MSG_CARD://分享消息
                    bean.shareInfoBean = new GsonUtils().fromBean(bean.getShareInfo(), ShareInfoBean.class);
                    break;
            }
            if (bean.getMsgStatus() == ChatConfigs.MSG_STATUS_SENDING) {
                bean.setMsgStatus(-1);
            }
        }
        // A short page ends paging, because the scroll listener checks canLoadMore.
        if (chats != null && chats.size() >= 15) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
        // Older messages are added at the end of the adapter, i.e. the top of the reversed list.
        mAdapter.insert(chats);
    }

    /**
     * Tears down everything the chat registered or shared: EventBus subscribers, ChatManager
     * state, the movie player and the list adapters.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases the face manager that onResume configured for this screen.
        ChatFaceManager.getInstance().releaseInstance();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(chatInputLayout);
        EventBus.getDefault().unregister(mFaceKeyboard);
        if (mAdapter != null) {
            EventBus.getDefault().unregister(mAdapter);
        }

        // The selections adapter exists only if the episode popup was opened. It registered itself
        // there, so it is unregistered only when present.
        if (selectionsAdapter != null) {
            EventBus.getDefault().unregister(selectionsAdapter);
        }
        ChatManager.getInstance().setGroupDetailBean(null);
        // After a report, reportUid is set and ChatManager keeps the current conversation. Only an
        // unreported chat clears it.
        if (TextUtils.isEmpty(reportUid)) {
            ChatManager.getInstance().setChatListBean(null);
            reportUid = null;
        }
        ChatManager.getInstance().clearAtList();
        // Only movie groups built the episode list. Detaching its adapter and releasing the player
        // manager stops playback with the screen.
        if (movieList != null) {
            movieList.setAdapter(null);
            NiceVideoPlayerManager.instance().releaseInstance();
        }
        // Detaching the chat adapter lets the RecyclerView drop its item views.
        // fixInputMethodManagerLeak from the base class then runs on this activity.
        commanRecyclerView.setAdapter(null);
        fixInputMethodManagerLeak(this);
    }

    /**
     * Only type 1 events are handled. canShow shows the preview; otherwise the preview is hidden
     * and its GIF drawable recycled.
     */
    @Subscribe
    public void gifShow(ShowGifBean bean) {
        if (bean.type == 1) {
            if (bean.canShow) {
                showGIF(bean);
            } else {
                if (showGifView != null) {
                    showGifView.setVisibility(View.GONE);
                    if (drawable != null && !drawable.isRecycled()) {
                        drawable.recycle();
                    }
                }
            }
        }
    }

    /**
     * Shows a floating GIF preview above the touched face message.
     */
    private void showGIF(ShowGifBean bean) {
        // The stub turns into a FrameLayout on first use and is reused after that.
        if (showGifView == null) {
            showGifView = (FrameLayout) chatShowGif.inflate();
        }
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(showGifView.getLayoutParams());
        // Centers the preview over the source item. For example, left 100, width 80 and a preview
        // width of 200 give 100 + 40 - 100 = 40.
        int left = bean.left + bean.width / 2 - margin.width / 2;
        // The preview sits 160dp above the source item's top.
        int top = bean.top - DipToPixelsUtils.dipToPixels(this, 160);
        margin.setMargins(left, top, margin.rightMargin, margin.bottomMargin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        showGifView.setLayoutParams(layoutParams);
        showGifView.setVisibility(View.VISIBLE);
        try {

            // The file is decoded as an animated GifDrawable. If it cannot be opened as a GIF,
            // Glide loads it as an ordinary image instead.
            drawable = new GifDrawable(bean.url);
            ((ImageView) showGifView.findViewById(R.id.card_gif_img)).setImageDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
            GlideUtils.loadImage(this, bean.url, (ImageView) showGifView.findViewById(R.id.card_gif_img));
        }
    }

    /**
     * A type 1 event for the current partner updates the title name and, if it changed, the avatar
     * shown in the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commonEvent(CommonEvent event) {
        if (event.type == 1 && mItemBean != null && mItemBean.getTargetUserId().equals(event.uid)) {
            if (!TextUtils.isEmpty(event.name)) {
                chatDetailUserName.setText(event.name);
            }
            if (!TextUtils.isEmpty(event.avatar) && mItemBean != null && !event.avatar.equals(mItemBean.getAvatar())) {
                mAdapter.setAvatar(event.avatar);
            }
        }
    }

    /**
     * Applies group detail posted on the main thread, but only for the group shown here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroupInfo(GroupDetailBean bean) {
        if (bean != null && mItemBean != null && bean.getGroupId().equals(mItemBean.getGroupId())) {
            mGroupDetailBean = bean;
            // A group the user is not in and whose maxCount is -1 switches to the disbanded
            // handlers, and a movie header shows a member count of 0.
            if (!bean.getIsJoinGroup() && bean.getMaxCount() == -1) {
                groupDestroy();
                if(mItemBean.getType() == 5 && mMovieLayout != null){
                    ((TextView) mMovieLayout.findViewById(R.id.layout_group_movie_num)).setText("全群(0)");
                }
            } else {
                // Type 3 groups get the face-group title label and every other type gets the
                // normal-group label, both followed by "(count/maxCount)".
                if (bean.getGroupType() == 3) {
                    chatDetailUserName.setText("斗图群(" + bean.getCount() + "/" + bean.getMaxCount() + ")");
                } else {
                    chatDetailUserName.setText("普通群（" + bean.getCount() + "/" + bean.getMaxCount() + "）");
                }
                if(mItemBean.getType() == 5 && mMovieLayout != null){
                    ((TextView) mMovieLayout.findViewById(R.id.layout_group_movie_num)).setText("全群(" + mGroupDetailBean.getCount() + ")");
                }
                // The conversation row is refreshed too. Its nick becomes "【name】theme" when a
                // theme exists, and otherwise just the name.
                tvGroupTheme.setText("本期主题：" + bean.getGroupTheme());
                mItemBean.setAvatar(bean.getGroupAvatar());
                if (!TextUtils.isEmpty(bean.getGroupTheme())) {
                    mItemBean.setNick("【" + bean.getName() + "】" + bean.getGroupTheme());
                } else {
                    mItemBean.setNick(bean.getName());
                }
                // Do-not-disturb is kept in the conversation's chat number as -1, and 0 otherwise.
                mItemBean.setChatNum(bean.getIsNotDisturb() == 1 ? -1 : 0);
                // Posted with msgState 2 and saved, so subscribers to ChatListBean receive the new
                // group name and avatar.
                mItemBean.msgState = 2;
                EventBus.getDefault().post(mItemBean);
                ChatUserListDaoHelper.getInstance().update(mItemBean);
            }
        }
    }

    /**
     * Sends taps on the group info link and on the face-group input buttons to the disbanded
     * dialog. mGroupDetailBean must be non-null here.
     */
    private void groupDestroy() {
        if (mFaceKeyboard.getVisibility() == View.VISIBLE) {
            mFaceKeyboard.setVisibility(View.GONE);
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                showGroupDestroy();
            }
        };
        tvGroupInfo.setOnClickListener(listener);
        // The input buttons change only for face groups (type 3), like in changeGroupAddStatus.
        if (mGroupDetailBean.getGroupType() == 3) {
            chatInputLayout.showGroupFaceInput(mGroupDetailBean.getIsJoinGroup(), listener);
        }
    }

    /**
     * A maxCount of -1 marks a disbanded group. A group detail without a maxCount (the TAG_GET_GROUP_DETAIL reply
     * builds one) is not disbanded.
     */
    private boolean isGroupDisbanded() {
        // getMaxCount returns a boxed value, so it is checked for null before being compared with
        // -1.
        return mGroupDetailBean != null && mGroupDetailBean.getMaxCount() != null && mGroupDetailBean.getMaxCount() == -1;
    }

    private void showGroupDestroy() {
        AlertDialog alertDialog = new AlertDialog.Builder(ChatDetailActivity.this).create();
        // The dialog is shown before its window content is replaced. The custom layout is shown
        // centered at 248 x 133 dp.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.layout_popup_add_group);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DipToPixelsUtils.dipToPixels(ChatDetailActivity.this, 248);
        lp.height = DipToPixelsUtils.dipToPixels(ChatDetailActivity.this, 133);
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        window.setAttributes(lp);
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Blacklist and report menu for a one-to-one partner.
     */
    private void showDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(ChatDetailActivity.this).create();
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_defriend);
        // Reads the state again from preferences, so the button shows the latest result from
        // onResult: with status 1 it offers to unblock, otherwise to block.
        status = SPUtils.getIntShareData(key, -1);
        if (status == 1) {
            ((TextView) window.findViewById(R.id.defriend_but)).setText("取消拉黑");
        } else {
            ((TextView) window.findViewById(R.id.defriend_but)).setText("拉黑TA");
        }
        ((TextView) window.findViewById(R.id.report_but)).setText("举报TA");
        // Report closes this dialog first and then opens the reason dialog.
        window.findViewById(R.id.report_but).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alertDialog.dismiss();
                showReportDialog();
            }
        });

        window.findViewById(R.id.defriend_but).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The request sends the opposite of the current state. The toast and the stored
                // value are updated in onResult under TAG_GET_DE_FRIEND.
                UserManager.deFriend(ChatDetailActivity.this, mItemBean.getTargetUserId() + "", status == 1 ? 0 : 1);
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.defriend_cancel_but).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Each of the three reasons reports the partner with its string resource as the report text.
     */
    private void showReportDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(ChatDetailActivity.this).create();
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_report_user);
        window.findViewById(R.id.report_user_content).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alertDialog.dismiss();
                reportUser(v.getContext().getString(R.string.text_report_user_content1));
            }
        });
        window.findViewById(R.id.report_user_content2).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alertDialog.dismiss();
                reportUser(v.getContext().getString(R.string.text_report_user_content2));
            }
        });
        window.findViewById(R.id.report_user_content3).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alertDialog.dismiss();
                reportUser(v.getContext().getString(R.string.text_report_user_content3));
            }
        });
        window.findViewById(R.id.defriend_cancel_but).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Set by reportUser. A non-empty value keeps onDestroy from clearing ChatManager's current
     * conversation.
     */
    private String reportUid;

    private void reportUser(String reportContent) {
        if (NetUtils.checkNetWork(this)) {
            // Reporting needs a network connection; without one nothing happens.
            reportUid = "753";
            ReportHelper.report(UserInfoManager.getInstance().getUserInforBean().basicInfo.nick, mItemBean.getTargetUserId(), mItemBean.getNick(), reportContent);
            // After the report is sent, MainActivity is started and a RestartChatBean carrying
            // reportUid is posted.
            Intent restart = new Intent(this, MainActivity.class);
            startActivity(restart);
            EventBus.getDefault().post(new RestartChatBean(0, reportUid));
        }
    }

    /**
     * Network replies for this screen. A non-zero result code shows the server message and skips
     * every tag handler, so cached state such as status keeps its old value.
     */
    @Override public void onResult(ResultBean result) {
        super.onResult(result);
        if (result.getResultCode() != 0) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (result.getTag()) {
            // Stores the fetched blacklist state both in memory and under key, so later openings
            // of the chat skip the request.
            case NetworkConfig.TAG_GET_FRIEND_SETTING:
                FriendSettingBean bean = (FriendSettingBean) result.getData();
                if (bean != null) {
                    status = bean.status;
                    SPUtils.putIntShareData(key, bean.status);
                }
                break;

            case NetworkConfig.TAG_GET_DE_FRIEND:
                // status still holds the value from before the request, so anything but 1 means
                // the blacklist was just added.
                if (status != 1) {
                    Toast.makeText(this, "拉黑成功\n（可在好友—黑名单里面进行管理）", Toast.LENGTH_SHORT).show();
                    SPUtils.putIntShareData(key, 1);
                    status = 1;
                } else {
                    Toast.makeText(this, "取消拉黑成功", Toast.LENGTH_SHORT).show();
                    SPUtils.putIntShareData(key, 0);
                    status = 0;
                }
                break;
            // Only the first group entry is used. The row built from it has no count or maxCount,
            // so isGroupDisbanded treats it as active. It is inserted into the database without
            // updating the screen.
            case NetworkConfig.TAG_GET_GROUP_DETAIL:
                GroupBean groupBean = (GroupBean) result.getData();
                if (groupBean != null) {
                    ArrayList<GroupBean.GroupDetailListBean> groupDetails = groupBean.groupDetails;
                    GroupBean.GroupDetailListBean groupDetail = groupDetails.get(0);
                    mGroupDetailBean = new GroupDetailBean();
                    mGroupDetailBean.setGroupId(groupDetail.groupId);
                    mGroupDetailBean.setName(groupDetail.name);
                    mGroupDetailBean.setGroupAvatar(groupDetail.groupAvatar);
                    mGroupDetailBean.setGroupTheme(groupDetail.groupTheme);
                    mGroupDetailBean.setGroupType(groupDetail.groupType);
                    mGroupDetailBean.setIsNotDisturb(groupDetail.isNotDisturb);
                    mGroupDetailBean.setIsJoinGroup(isJoinGroup);
                    GroupDetailDaoHelper.getInstance().insert(mGroupDetailBean);
                }
                break;
            // One page of the movie list for the request made by getMovieListData with the current
            // moviePage.
            case NetworkConfig.TAG_LOAD_MOVIE_LIST:
                GroupMovieListBean resultBean = (GroupMovieListBean) result.getData();
                if (resultBean != null) {
                    // The page number is copied onto the bean before it is posted, so subscribers
                    // know which page it is.
                    resultBean.page = moviePage;
                    if (resultBean.list != null && resultBean.list.size() > 0) {
                        // Page 1 chooses the starting episode: first the childIndex extra, then
                        // the last episode of the first movie whose subVid matches the subVid
                        // extra.
                        if (moviePage == 1) {
                            int index = 0;
                            String subVid = "";
                            if(getIntent()!=null){
                                index = getIntent().getIntExtra("childIndex", 0);
                                subVid = getIntent().getStringExtra("subVid");
                            }
                            if(!TextUtils.isEmpty(subVid)){
                                int size = resultBean.list.get(0).vod_play_list.size();
                                for (int i = 0; i < size; i++) {
                                    if(resultBean.list.get(0).vod_play_list.get(i).subVid.equals(subVid)){
                                        index = i;
                                    }
                                }
                            }

                            // The list is filled with the chosen episode highlighted, and that
                            // movie and episode are saved as the last play for this group.
                            movieListAdapter.setData(resultBean.list, index);
                            saveLastPlay(resultBean.list.get(0).vid, index);
                        } else {
                            movieListAdapter.insert(resultBean.list);
                        }
                        movieList.enableLoadMore(true);
                    } else {
                        // An empty page turns off loading more.
                        movieList.enableLoadMore(false);
                    }
                } else {
                    // A missing result is replaced by an empty bean whose totalPage is the last
                    // page that loaded, e.g. a failed page 3 gives 2 and a failed page 1 gives 0.
                    resultBean = new GroupMovieListBean();
                    if (moviePage == 1) {
                        resultBean.totalPage = 0;
                    } else {
                        resultBean.totalPage = moviePage - 1;
                    }
                    movieList.enableLoadMore(false);
                }
                EventBus.getDefault().post(resultBean);
                break;
        }
    }


    /**
     * Runs on the posting thread and only passes the bean on to showPop.
     */
    @Subscribe public void showChatPopWindow(ChatPopWindowBean bean) {
        showPop(bean);
    }

    /**
     * Long-press menu for a message: add to faces, delete, revoke and copy.
     */
    private void showPop(final ChatPopWindowBean bean) {


        // The popup and its buttons are created once, from the application context.
        if (mChatPopWindow == null) {
            View contentView = LayoutInflater.from(MaApplication.getInstance()).inflate(R.layout.pop_chat_detail, null);
            mChatPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            faceBut = ((TextView) contentView.findViewById(R.id.pop_chat_face));
            deleteBut = ((TextView) contentView.findViewById(R.id.pop_chat_delete));
            recationBut = ((TextView) contentView.findViewById(R.id.pop_chat_revocation));
            copyBut = ((TextView) contentView.findViewById(R.id.pop_chat_copy));
            line1 = contentView.findViewById(R.id.pop_chat_line1);
            line2 = contentView.findViewById(R.id.pop_chat_line2);
            line3 = contentView.findViewById(R.id.pop_chat_line3);

            // Closing the popup removes any pending auto-dismiss, so a 2 s timer from an earlier
            // popup cannot close a newer one.
            mChatPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
            });
        }

        // Listeners are set again on every call so they refer to the bean of the message just
        // pressed.
        faceBut.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mChatPopWindow.dismiss();
                if (bean.canCollectedFace == 0) {
                    AddFaceBean addFaceBean = new AddFaceBean();
                    addFaceBean.from = 258;
                    addFaceBean.type = 1;
                    EventBus.getDefault().post(addFaceBean);
                }
            }
        });
        deleteBut.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mChatPopWindow.dismiss();
                askDeleteOrRecationMsg(true, bean);
            }
        });


        recationBut.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mChatPopWindow.dismiss();
                askDeleteOrRecationMsg(false, bean);
            }
        });


        copyBut.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mChatPopWindow.dismiss();
                ClipboardManager cm = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text goes through the face text utility with mode 0 before it is put
                // on the clipboard. ChatInputView.isAllow is set to true before the clip is
                // stored.
                ClipData myClip = ClipData.newPlainText("text", ChatFaceManager.getInstance().getTextFaceUtil().replaceAll(bean.chatDetailBean.getContent(), 0));
                ChatInputView.isAllow = true;
                cm.setPrimaryClip(myClip);
                Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.copy), Toast.LENGTH_SHORT).show();
            }
        });

        // canCollectedFace -1 hides the face button, 0 offers to add it, and 1 shows a gray
        // already-added label.
        switch (bean.canCollectedFace) {
            case -1:
                line1.setVisibility(View.GONE);
                faceBut.setVisibility(View.GONE);
                break;
            case 0:
                line1.setVisibility(View.VISIBLE);
                faceBut.setVisibility(View.VISIBLE);
                faceBut.setText("添加到表情");
                faceBut.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                line1.setVisibility(View.VISIBLE);
                faceBut.setVisibility(View.VISIBLE);
                faceBut.setText("已添加到表情");
                faceBut.setTextColor(Color.parseColor("#828282"));
                break;
        }
        if (bean.canDelete) {
            deleteBut.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        } else {
            deleteBut.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }
        // The revoke check runs last, so it decides line2. For example, canDelete true with
        // canRecation false leaves line2 hidden even though delete is shown.
        if (bean.canRecation) {
            recationBut.setVisibility(View.VISIBLE);
            if (!bean.canDelete && bean.canCollectedFace == -1) {
                line2.setVisibility(View.GONE);
            } else {
                line2.setVisibility(View.VISIBLE);
            }
        } else {
            recationBut.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        if (bean.canCopy) {
            copyBut.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        } else {
            copyBut.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        // A popup already showing is closed before it is shown again at the new spot.
        if (mChatPopWindow.isShowing()) {
            mChatPopWindow.dismiss();
        }
        // The popup appears at the touch x, 48dp above the touch y, relative to the window of the
        // chat list.
        mChatPopWindow.showAtLocation(commanRecyclerView, Gravity.NO_GRAVITY, bean.x, bean.y - DipToPixelsUtils.dipToPixels(this, 48));
        if (handler == null) {
            handler = new Handler();
        }
        // The popup closes by itself after 2000 ms unless it has already been dismissed.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                if (mChatPopWindow.isShowing()) {
                    mChatPopWindow.dismiss();
                }
            }
        }, 2000);
    }


    /**
     * Confirms and then carries out a delete or a revoke of the pressed message.
     */
    private void askDeleteOrRecationMsg(final boolean delete, final ChatPopWindowBean bean) {
        DialogCompat.Buidler(this).layout(R.layout.dialog_ask_pop_chat).gravity(Gravity.CENTER).onViewListener(new DialogCompat.OnChangeViewListener() {
            @Override public void onView(View layout) {
                String text;
                if (delete) {
                    text = "是否删除该条消息？";
                } else {
                    text = "是否撤回该条消息？";
                }
                ((TextView) layout.findViewById(R.id.dialog_pop_chat_title)).setText(text);
            }
        }).click(R.id.dialog_pop_chat_sure, new DialogCompat.ClickEventListener() {
            @Override public void onClick(View view, AlertDialog alertDialog) {
                alertDialog.dismiss();
                // After a delete, the newest remaining message becomes the conversation's last
                // content. If the list is now empty, the conversation row stays as it was.
                if (delete) {
                    mAdapter.removeItem(bean.chatDetailBean);
                    UserChatDetailBean fristBean = mAdapter.getChatBean(0);
                    if(fristBean != null){
                        mItemBean.setLastContent(ConversationItem.parseContent(fristBean));
                        mItemBean.msgState = 2;
                        EventBus.getDefault().post(mItemBean);
                        ChatUserListDaoHelper.getInstance().update(mItemBean);
                    }
                } else {
                    // sendRevokeMsg runs first, so if it throws JSONException none of the local
                    // changes below are made.
                    try {
                        EmHelper.sendRevokeMsg(bean.chatDetailBean);
                        // The message is rewritten in place as a revoke with a fixed text and
                        // whoSend 0, and then saved and shown in the adapter.
                        UserChatDetailBean revokeBean = bean.chatDetailBean;
                        revokeBean.setContent("你撤回了一条消息");
                        revokeBean.setContentType(ChatConfigs.TYPE_MSG_REVOKE);
                        revokeBean.setWhoSend(0);
                        ChatDetailDaoHelper.getInstance().update(revokeBean);
                        mAdapter.revokeMsg(revokeBean);
                        // A conversation without an id is looked up by target user id, or for
                        // groups by the group id read as a long, so that the update below has a
                        // row to write to.
                        if(mItemBean.getId() == null){
                            ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().query(TextUtils.isEmpty(mItemBean.getGroupId())?mItemBean.getTargetUserId():Long.valueOf(mItemBean.getGroupId()));
                            if(chatListBean != null){
                                mItemBean.setId(chatListBean.getId());
                            }
                        }
                        mItemBean.setLastContent(revokeBean.getContent());
                        mItemBean.msgState = 2;
                        EventBus.getDefault().post(mItemBean);
                        // The change is always posted, but it is written to the database only when
                        // the conversation has an id.
                        if(mItemBean.getId() != null){
                            ChatUserListDaoHelper.getInstance().update(mItemBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).click(R.id.dialog_pop_chat_cancel, new DialogCompat.ClickEventListener() {
            @Override public void onClick(View view, AlertDialog alertDialog) {
                alertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Only events from 257 are handled. The hint is placed above a face and offers to add it (type
     * 1), or says it is already added (type 2).
     */
    @Subscribe public void showAddFaceView(final AddFaceBean addFaceBean) {
        if (addFaceBean.from == 257) {
            if (addFaceBean.type == 1) {
                showAddFaceView.setText("添加到表情");
                showAddFaceView.setBackgroundResource(R.drawable.icon_round_rect_black_bg);
                showAddFaceView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        showAddFaceView.setVisibility(View.GONE);
                    }
                });
            } else if (addFaceBean.type == 2) {
                showAddFaceView.setText("已加入到表情");
                showAddFaceView.setBackgroundResource(R.drawable.icon_round_rect_gray_bg);
                showAddFaceView.setOnClickListener(null);
            }
            showAddFaceView.setVisibility(View.VISIBLE);
            // This listener replaces the ones set above. A tap on an add offer posts the same bean
            // again with from 258, which asks for the face to be added, and then hides the hint.
            showAddFaceView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (addFaceBean.type == 1) {
                        addFaceBean.from = 258;
                        EventBus.getDefault().post(addFaceBean);
                    }
                    showAddFaceView.setVisibility(View.GONE);
                }
            });
            // If the hint is still showing after 2000 ms, the bean is posted again as type 2 and
            // the hint is hidden.
            showAddFaceView.postDelayed(new Runnable() {
                @Override public void run() {
                    if (showAddFaceView.getVisibility() == View.VISIBLE) {
                        addFaceBean.type = 2;
                        EventBus.getDefault().post(addFaceBean);
                        showAddFaceView.setVisibility(View.GONE);
                    }
                }
            }, 2000);

            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(showAddFaceView.getLayoutParams());
            // Centers the hint over the face, 55dp above it. getWidth is 0 before the hint's first
            // layout, so the first placement is offset by that.
            int left = addFaceBean.left + addFaceBean.width / 2 - showAddFaceView.getWidth() / 2;
            int top = addFaceBean.top - DipToPixelsUtils.dipToPixels(this, 55);
            margin.setMargins(left, top, margin.rightMargin, margin.bottomMargin);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
            showAddFaceView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows the unread banner for count > 0 and hides it at 0 or below.
     */
    private void showUnreadCount(int count) {
        if (count <= 0) {
            unreadCountView.setVisibility(View.GONE);
        } else {
            if (unreadCountView.getVisibility() == View.GONE) {
                // A hidden banner slides in: it moves left by 12dp while fading from alpha 0 to 1
                // over 300 ms.
                if (tranX == 0) {
                    tranX = DipToPixelsUtils.dipToPixels(ChatDetailActivity.this, 12);
                }
                ViewCompat.animate(unreadCountView)
                        .translationX(-tranX)
                        .alpha(1)
                        .setListener(new ViewPropertyAnimatorListener() {
                            @Override public void onAnimationStart(View view) {
                                ViewCompat.setAlpha(unreadCountView, 0);
                                unreadCountView.setVisibility(View.VISIBLE);
                            }

                            @Override public void onAnimationEnd(View view) {
                            }

                            @Override public void onAnimationCancel(View view) {
                            }
                        })
                        .setDuration(300)
                        .start();
            }
            // Counts above 99 are shown as "99+", e.g. 150 shows "99+条新消息".
            if (count <= 99) {
                unreadCountView.setText(count + "条新消息");
            } else {
                unreadCountView.setText("99+条新消息");
            }
        }
    }

    /**
     * Called while scrolling toward the newest message. At 0 a visible banner slides back right by
     * tranX, fades out and is hidden when the animation ends.
     */
    private void changeUnreadCount(int count) {
        if (count <= 0 && unreadCountView.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(unreadCountView)
                    .translationX(tranX)
                    .alpha(0)
                    .setDuration(300)
                    .setListener(new ViewPropertyAnimatorListener() {
                        @Override public void onAnimationStart(View view) {

                        }

                        @Override public void onAnimationEnd(View view) {
                            unreadCountView.setVisibility(View.GONE);

                        }

                        @Override public void onAnimationCancel(View view) {

                        }
                    }).start();
        } else {
            // Any other count only updates the text and does not make a hidden banner visible.
            if (count <= 99) {
                unreadCountView.setText(count + "条新消息");
            } else {
                unreadCountView.setText("99+条新消息");
            }
        }
    }


    /**
     * Inserts a mention posted on the main thread, then opens the mention selection and the
     * keyboard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void atUser(AtUserBean bean) {
        chatInputLayout.atName(bean);
        chatInputLayout.showSelection();
        chatInputLayout.showInputMothe();
    }

    /**
     * Spacing below each chat item, in pixels.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0, the newest message at the bottom of the reversed list, gets the full
            // space. Every other item gets half, e.g. 16dp and 8dp.
            if (parent.getChildPosition(view) == 0) {
                outRect.bottom = space;
            } else {
                outRect.bottom = space / 2;
            }
        }
    }


    /**
     * Keyboard tracking for movie groups. The layout listener compares the decor height with the
     * visible frame and moves the input bar up by the keyboard height.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private View mDecorView;
    /**
     * Height hidden by system bars at the first layout, or -1 until measured. Later differences
     * are measured against it.
     */
    private int defautHeight = -1;
    /**
     * The last hidden height seen, so changeViewHeight runs only when it changes.
     */
    private int lastKeyboardHeight = 0;
    /**
     * Subtracted from every keyboard height, and set to 0 by addDecorViewListener.
     */
    private int mNavigationHeight = 0;
    private Rect rect = new Rect();
    /**
     * True while changeViewHeight has a non-zero keyboard height. A finger lift then hides the
     * status bar again in movie groups.
     */
    private boolean isShowKeyboard = false;


    // ------
    // |
    // |
    // |
    // |
    // |横向大矩形为聊天区域，在该区域往左边拉可以出现图片区域
    // |
    // |             |me   | 图片区域
    // |           * | me  |
    // |  * * *      |me   |
    // |  播放区域     me    |
    // |
    // ------ 发送信息 , input
    private RelativeLayout movieLayout;
    /**
     * Side list of movies and episodes. It slides in from the right through translationX: 192dp
     * means hidden and 0 means fully shown.
     */
    private DyRecyclerView movieList;
    private RelativeLayout mMovieLayout;
    private View movieLine;
    private GroupMovieListAdapter movieListAdapter;
    /**
     * Page of the movie list to request next, starting at 1. It is set before each call to
     * getMovieListData.
     */
    private int moviePage = 1;
    /**
     * Whether the side list counts as open. The toggles flip it first and then call showMovieList
     * with the new value.
     */
    private boolean showMovieList = false;
    /**
     * Top-left corner of the right-edge area where a drag can pull the list out, in screen pixels.
     * Both are computed in canSlideOutMovieList.
     */
    private int rectX = 0;
    private int rectY = 0;
    /**
     * Width of the side list in pixels (192dp). It is the farthest the list can be dragged.
     */
    private int maxSlideDistance = 0;
    /**
     * Set on touch-down when the drag started in the pull-out area, and cleared on lift.
     */
    private boolean canSlideOutMovieList = false;

    /**
     * Builds the movie header for type 5 groups. It needs mGroupDetailBean to be non-null.
     */
    private void initMovieLayout() {
        if (mMovieLayout == null) {
            mMovieLayout = (RelativeLayout) movieStub.inflate();
        }
        if (mMovieLayout != null) {

            ((TextView)mMovieLayout.findViewById(R.id.layout_group_movie_num)).setText("全群(" + mGroupDetailBean.getCount() + ")");

            // The starting episode comes from the intent extras and is passed to the player
            // fragment, the same way the first movie-list page picks it.
            int index = 0;
            String subVid = "";
            if(getIntent() != null){
                index = getIntent().getIntExtra("childIndex", 0);
                subVid = getIntent().getStringExtra("subVid");
            }

            PlayerFragment fragment = PlayerFragment.newInstance(mItemBean.getGroupId(),mGroupDetailBean.getGroupType() +"" , index,subVid);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_group_movie_parent, fragment).commit();

            // Player events: 1 reloads page 1 of the list, 2 loads the next page, and 3 moves the
            // highlight to the episode now playing and saves it as the last play.
            fragment.setOnPlayControlListener(new VideoPlayerController.OnPlayControlListener() {
                @Override public void onPlayControl(int status, GroupMovieListBean.GroupMovieBean groupMovieBean,int subVidIndex) {
                    if (status == 1) {
                        moviePage = 1;
                        getMovieListData();
                    } else if (status == 2) {
                        moviePage = moviePage + 1;
                        getMovieListData();
                    }else if(status == 3){
                        movieListAdapter.changePlay(groupMovieBean,subVidIndex);
                        // changePlay clears every earlier episode flag, so all rows are redrawn.
                        if(selectionsAdapter != null){
                            selectionsAdapter.notifyDataSetChanged();
                        }
                        saveLastPlay(groupMovieBean.vid, subVidIndex);
                    }
                }
            });

            // The "movie_tip" preference keeps the tip visible until the user closes it once.
            if (SPUtils.getBooleanShareData("movie_tip", true)) {
                mMovieLayout.findViewById(R.id.layout_group_movie_tip).setVisibility(View.VISIBLE);
                mMovieLayout.findViewById(R.id.layout_group_movie_tip_delete).setVisibility(View.VISIBLE);
                mMovieLayout.findViewById(R.id.layout_group_movie_tip_delete).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        SPUtils.putBooleanShareData("movie_tip", false);
                        mMovieLayout.findViewById(R.id.layout_group_movie_tip).setVisibility(View.GONE);
                        mMovieLayout.findViewById(R.id.layout_group_movie_tip_delete).setVisibility(View.GONE);
                    }
                });
            } else {
                mMovieLayout.findViewById(R.id.layout_group_movie_tip).setVisibility(View.GONE);
                mMovieLayout.findViewById(R.id.layout_group_movie_tip_delete).setVisibility(View.GONE);
            }
            // The chat list is placed below the movie container so the player does not cover
            // messages.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commanRecyclerView.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.layout_group_movie_container);
            commanRecyclerView.setLayoutParams(params);
            hideStatusBar(true);
            final View notifyPoint = mMovieLayout.findViewById(R.id.layout_group_movie_notify);
            // The list button hides the first-use dot and guide for good, closes the keyboard and
            // toggles the side list.
            mMovieLayout.findViewById(R.id.layout_group_movie_list).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (SPUtils.getBooleanShareData("Notify_Movie", true)) {
                        notifyPoint.setVisibility(View.GONE);
                        groupMovieGuide.setVisibility(View.GONE);
                        SPUtils.putBooleanShareData("Notify_Movie", false);
                    }
                    showMovieList = !showMovieList;
                    chatInputLayout.hideInputMothe();
                    showMovieList(showMovieList);
                }
            });

            // "Notify_Movie" stays true until the list button is first tapped, and until then the
            // dot and the guide below the player are shown.
            if (SPUtils.getBooleanShareData("Notify_Movie", true)) {
                notifyPoint.setVisibility(View.VISIBLE);
                groupMovieGuide.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams guideparams = (RelativeLayout.LayoutParams) groupMovieGuide.getLayoutParams();
                guideparams.addRule(RelativeLayout.BELOW, R.id.layout_group_movie_container);
                groupMovieGuide.setLayoutParams(guideparams);
                groupMovieGuide.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        groupMovieGuide.setVisibility(View.GONE);
                    }
                });

            } else {
                notifyPoint.setVisibility(View.GONE);
                groupMovieGuide.setVisibility(View.GONE);
            }
            // The side list has to be built before the keyboard listener is added, since both only
            // matter in movie mode.
            initMovieList();
            addDecorViewListener();
        }
    }


    /**
     * Episode popup shown next to the side list, 192dp wide and anchored below movieLine.
     */
    private PopupWindow mSelectionsWindow;
    private TextView selectionsDelete;
    private DyRecyclerView popSelectionsList;
    private MovieSelectionsAdapter selectionsAdapter;
    /**
     * Movie id whose episodes the popup holds. When the same movie is opened again, the popup
     * content is not reset.
     */
    private String lastVid;
    private int[] location = new int[2];
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSelections(ShowPopModel model) {
        showSelelctionsWindow(model);
    }

    /**
     * Opens or replaces the episode popup for the movie in the model. A model without a movie only
     * closes an open popup.
     */
    private void showSelelctionsWindow(ShowPopModel model) {
        // An open popup is closed first. A HidePopBean is posted and the earlier highlight in the
        // list is cleared, so only one movie appears selected.
        if (mSelectionsWindow != null && mSelectionsWindow.isShowing()) {
            mSelectionsWindow.dismiss();
            notifyHideSelectionsUI();
            if(movieListAdapter != null && model.groupMovieBean != null){
                movieListAdapter.clearLastItemStatus(model.groupMovieBean);
            }
        }
        if (model.groupMovieBean != null) {
            // The popup and its adapter are built once, and the adapter registers with EventBus
            // itself. Later openings scroll back to the first episode.
            if (mSelectionsWindow == null) {
                View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_selections, null);
                mSelectionsWindow = new PopupWindow(contentView, DipToPixelsUtils.dipToPixels(this,192), ViewGroup.LayoutParams.MATCH_PARENT);
                selectionsDelete  = (TextView) contentView.findViewById(R.id.movie_selections_delete);
                selectionsDelete.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (mSelectionsWindow != null && mSelectionsWindow.isShowing()) {
                            mSelectionsWindow.dismiss();
                        }
                    }
                });
                popSelectionsList = (DyRecyclerView) contentView.findViewById(R.id.pop_selections_list);
                selectionsAdapter = new MovieSelectionsAdapter();
                if(!EventBus.getDefault().isRegistered(selectionsAdapter)){
                    EventBus.getDefault().register(selectionsAdapter);
                }
                popSelectionsList.Builder().adapter(selectionsAdapter).layoutManager(new LinearLayoutManager(this)).autoRefresh(false).buid();
            } else {
                popSelectionsList.getRecyclerView().getLayoutManager().scrollToPosition(0);
            }
            selectionsAdapter.setParentIndex(model.index);

            movieLine.getLocationInWindow(location);
            // The popup height is the screen height minus the anchor's top y, e.g. 1920 - 700 =
            // 1220 px. A height of 0 or less does not show it.
            int height = AppInfo.getInstance().getScreenHeight() - location[1];
            if(height > 0){
                mSelectionsWindow.setHeight(height);
                if(!mSelectionsWindow.isShowing()){
                    mSelectionsWindow.showAsDropDown(movieLine, 0, 0);
                }

                // Title and episodes are replaced only when the movie changes, and lastVid then
                // records the new movie.
                if(!model.groupMovieBean.vid.equals(lastVid)){
                    selectionsDelete.setText(model.groupMovieBean.name);
                    selectionsAdapter.setGroupMovieBean(model.groupMovieBean);
                    popSelectionsList.enableLoadMore(true);
                    popSelectionsList.enableLoadMore(false);
                    lastVid = model.groupMovieBean.vid;
                }
            }
        }
    }

    private HidePopBean hidePopBean;
    /**
     * The same HidePopBean instance is posted each time, so subscribers must not rely on a new
     * object.
     */
    private void notifyHideSelectionsUI(){
        if(hidePopBean == null){
            hidePopBean = new HidePopBean();
        }
        EventBus.getDefault().post(hidePopBean);
    }


    /**
     * Remembers the last movie and episode per user and group, under "<uid>_vid_<groupId>" and
     * "<uid>_subIndex_<groupId>".
     */
    private void saveLastPlay(String vid, int index){
        if(mGroupDetailBean != null){
            String vidKey = UserInfoManager.getInstance().getUid() + "_vid_" + mGroupDetailBean.getGroupId();
            String sKey = UserInfoManager.getInstance().getUid() + "_subIndex_" + mGroupDetailBean.getGroupId();

            SPUtils.putShareData(vidKey, vid);
            SPUtils.putIntShareData(sKey,index);
        }
    }

    private void hideStatusBar(boolean hide) {
        if (hide) {
            // Hiding also turns off light status bar mode before hiding the status bar.
            StatusBarUtil.StatusBarLightMode(this, false);
            NiceUtil.hideStatusBar(this);
        } else {
            NiceUtil.showStatusBar(this);
        }
    }

    /**
     * Builds the side movie list: it starts off-screen, pages through the movie list and closes
     * the episode popup on scroll.
     */
    private void initMovieList() {
        // The stub is inflated once, and the group name and theme are filled in at that point.
        if (movieList == null) {
            movieLayout = (RelativeLayout) movieListStub.inflate();
            movieList = (DyRecyclerView) movieLayout.findViewById(R.id.movie_list);
            movieLine = movieLayout.findViewById(R.id.group_movie_group_line);
            ((TextView) movieLayout.findViewById(R.id.group_movie_group_name)).setText(mGroupDetailBean.getName());
            ((TextView) movieLayout.findViewById(R.id.group_movie_group_theme)).setText(mGroupDetailBean.getGroupTheme());
        }
        // Starts 192dp to the right, fully off screen, matching showMovieList = false.
        ViewCompat.setTranslationX(movieLayout, DipToPixelsUtils.dipToPixels(ChatDetailActivity.this, 192));
        // A new adapter is created each time this runs, and the first page is requested right away
        // at the end.
        movieListAdapter = new GroupMovieListAdapter(mGroupDetailBean);
        movieList.Builder()
                .layoutManager(new LinearLayoutManager(this))
                .adapter(movieListAdapter)
                .autoRefresh(false)
                .loadDataListener(new OnLoadDataListener() {
                    @Override public void onRefresh() {
                        moviePage = 1;
                        getMovieListData();
                    }

                    @Override public void onLoadMore() {
                        moviePage = moviePage + 1;
                        getMovieListData();
                    }
                }).buid();

        // Any scroll of the side list closes the episode popup, since the popup is tied to one
        // row's position.
        movieList.setOnScrollCallBack(new OnScrollCallBack() {
            @Override public void onScroll(int scrollY, boolean fristScroll, boolean dragging) {
                if (mSelectionsWindow != null && mSelectionsWindow.isShowing()) {
                    mSelectionsWindow.dismiss();
                    notifyHideSelectionsUI();
                }
            }

            @Override public void onMotionDown() {
            }

            @Override public void onMotionUpOrCancel() {

            }
        });
        getMovieListData();
    }

    /**
     * Requests a page of the movie list for this group and the current moviePage, with the movie
     * id from the intent. The reply arrives in onResult under TAG_LOAD_MOVIE_LIST.
     */
    private void getMovieListData() {
        String vid = "";
        if(getIntent()!=null){
            vid = getIntent().getStringExtra("vid");
        }
        GroupMovieListBean.loadMovieList(this, mGroupDetailBean.getGroupId(), moviePage, mGroupDetailBean != null ? mGroupDetailBean.getGroupType().toString() : "5",vid);
    }

    /**
     * Moves the side list to match the given state and closes the episode popup. It does not
     * change showMovieList itself.
     */
    private void showMovieList(boolean show) {
        if (movieLayout != null) {
            animMovieList(show ? 0 : DipToPixelsUtils.dipToPixels(ChatDetailActivity.this, 192));
            if (mSelectionsWindow != null && mSelectionsWindow.isShowing()) {
                mSelectionsWindow.dismiss();
                notifyHideSelectionsUI();
            }
        }
    }

    /**
     * Animates the side list to the given translation over 300 ms with ease-in-out.
     */
    private void animMovieList(int tx) {
        ViewCompat.animate(movieLayout)
                .translationX(tx)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    /**
     * Moves the side list at once, following the finger during a drag.
     */
    private void slideMovieList(int slideX) {
        ViewCompat.setTranslationX(movieLayout, slideX);
    }

    /**
     * Looks at every touch before the child views get it, to close the side list or drag it in
     * from the right edge in movie groups.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(movieLayout != null){
                    // A touch-down on the chat beside an open list closes the list. Returning true
                    // keeps that touch away from the views below.
                    if (showMovieList && canHideMovieList(ev)) {
                        showMovieList = !showMovieList;
                        showMovieList(showMovieList);
                        return true;
                    }
                    // A touch-down in the pull-out area starts a drag, and it is consumed so the
                    // children never see the gesture start.
                    canSlideOutMovieList = canSlideOutMovieList(ev);
                    if(canSlideOutMovieList){
                        return true;
                    }
                }
                break;
            // Ending a drag snaps the list fully open or closed.
            case MotionEvent.ACTION_UP:
                if(canSlideOutMovieList){
                    canSlideOutMovieList = false;
                    int mx = (int) ev.getRawX();
                    doSomethingAfterUp(mx);
                }

                // If the keyboard was up in a movie group, lifting a finger hides the status bar
                // again.
                if(isShowKeyboard && mItemBean != null && mItemBean.getType() == 5){
                    hideStatusBar(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(canSlideOutMovieList){
                    int mx = (int) ev.getRawX();
                    // When the finger has not moved horizontally since touch-down, the list is not
                    // moved.
                    if(mx == dx){
                        return super.dispatchTouchEvent(ev);
                    }
                    // While the list is closed, the translation is the list width minus the drag
                    // distance. With 576 px width, down at 1070 and the finger at 900: 576 - 1070
                    // + 900 = 406 px, so 170 px of the list is showing.
                    int slideX = 0 ;
                    if(showMovieList){
                        slideX = mx - dx;
                    }else{
                        slideX = maxSlideDistance - dx + mx;
                    }
                    // The translation is held at 0 or more, so the list cannot be pulled past its
                    // open position.
                    if(slideX < 0){
                        slideX = 0;
                    }
                    slideMovieList(slideX);
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when the touch is below the top of the side list and left of its left edge, i.e. on the
     * chat area beside the open list.
     */
    private boolean canHideMovieList(MotionEvent ev) {
        boolean canHide = false;
        int dx = (int) ev.getRawX();
        int dy = (int) ev.getRawY();
        int[] location = new int[2];
        movieLayout.getLocationOnScreen(location);
        if (dy > location[1] && dx < location[0]) {
            return true;
        }
        return canHide;
    }

    /**
     * Decides where the side list ends up after a drag, from where its left edge is now.
     */
    private void doSomethingAfterUp(final int upX){
        int[] location = new int[2];
        movieLayout.getLocationOnScreen(location);
        // The open list's left edge sits at the screen width minus the list width, e.g. 1080 - 576
        // = 504.
        int xBound = AppInfo.getInstance().getScreenWidth() - maxSlideDistance;
        // A list stopped partway, e.g. at 674 between 504 and 1080, is animated all the way out of
        // the state the flag records: open becomes closed, and closed becomes open with the
        // keyboard hidden.
        if(location[0] > xBound && location[0] < AppInfo.getInstance().getScreenWidth()){
            if(showMovieList){
                animMovieList(DipToPixelsUtils.dipToPixels(ChatDetailActivity.this, 192));
                showMovieList = false;
            }else{
                animMovieList(0);
                showMovieList = true;
                chatInputLayout.hideInputMothe();
            }
        }
        // 最左 或最右位置；
        else if((showMovieList && location[0] == AppInfo.getInstance().getScreenWidth()) || (!showMovieList && location[0] == xBound)){
            // A list already resting at the other end only needs its flag flipped to match where
            // it is.
            showMovieList = !showMovieList;
        }
    }

    /**
     * True only in a movie group, with the side list built, the video not full screen and the list
     * closed, when the touch-down lands in the right-edge area.
     */
    private boolean canSlideOutMovieList(MotionEvent event) {
        boolean canSlide = false;
        if(movieLayout != null && mItemBean != null && mItemBean.getType() == 5 && !NiceVideoPlayerManager.instance().isVideoFullScreen()){
            // The area's top (253dp) and the drag distance (192dp) are computed once and then
            // kept.
            if(rectX == 0 || rectY == 0){
                rectY = DipToPixelsUtils.dipToPixels(ChatDetailActivity.this, 253);
                maxSlideDistance = DipToPixelsUtils.dipToPixels(ChatDetailActivity.this, 192);
            }

            // With the list open the area starts at its left edge; with it closed, it is a 15dp
            // strip at the right edge, e.g. 1080 - 45 = 1035 px at density 3.
            if(showMovieList){
                rectX = AppInfo.getInstance().getScreenWidth() - DipToPixelsUtils.dipToPixels(ChatDetailActivity.this, 192);
            }else{
                rectX = AppInfo.getInstance().getScreenWidth() - DipToPixelsUtils.dipToPixels(ChatDetailActivity.this, 15);
            }

            // The touch-down point is stored in the fields for ACTION_MOVE, even when no drag
            // starts.
            dx = (int)event.getRawX();
            dy= (int)event.getRawY();

            if(dx >= rectX && dy >= rectY){
                if(showMovieList){
                    canSlide = false;
                }else{
                    canSlide = true;
                }
            }
        }
        return canSlide;
    }




    /**
     * Back first goes to the video player manager. If it does not handle it, back closes an open
     * side list, and only then leaves the chat.
     */
    @Override public void onBackPressed() {
        if (!NiceVideoPlayerManager.instance().onBackPressed()){
            if(movieLayout != null && showMovieList){
                showMovieList = !showMovieList;
                showMovieList(showMovieList);
            }else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Removes the keyboard layout listener that addDecorViewListener added to the decor view.
     */
    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (keyboardListener != null) {
            // API 16 renamed the removal method, so older versions use the earlier name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(this.keyboardListener);
            } else {
                mDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(this.keyboardListener);
            }
        }
    }


    /**
     * Watches global layouts of the decor view to measure how far the keyboard covers the window.
     */
    private void addDecorViewListener() {
        mDecorView = getWindow().getDecorView();
        mNavigationHeight = 0;
        keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int displayHeight;
            private int height;
            private int currentKeyboardHeight;

            @Override
            public void onGlobalLayout() {
                if (mDecorView != null) {
                    mDecorView.getWindowVisibleDisplayFrame(rect);
                    // The hidden height is the decor height minus the visible frame height, e.g.
                    // 1920 - 1800 = 120 with only system bars showing.
                    this.displayHeight = rect.bottom - rect.top;
                    this.height = mDecorView.getHeight();
                    this.currentKeyboardHeight = (this.height - this.displayHeight);
                    // The first measurement is the baseline with no keyboard. Later ones are
                    // compared against it.
                    if (defautHeight == -1) {
                        defautHeight = this.currentKeyboardHeight;
                        lastKeyboardHeight = this.currentKeyboardHeight;
                    } else if (lastKeyboardHeight != this.currentKeyboardHeight) {
                        // Only a changed hidden height is passed on, as its excess over the
                        // baseline. For example, 920 - 120 - 0 gives 800 when a keyboard appears.
                        changeViewHeight(this.currentKeyboardHeight - defautHeight - mNavigationHeight);
                        lastKeyboardHeight = this.currentKeyboardHeight;
                    }
                }

            }
        };
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * The input container's layout params, cached on first use and changed in place.
     */
    private RelativeLayout.LayoutParams keyboardParams;
    /**
     * Lifts the input container by the keyboard height using its bottom margin.
     */
    private void changeViewHeight(int keyboardHeight) {
        if (keyboardHeight < 0) {
            keyboardHeight = 0;
        }
        // Heights at or below the baseline count as no keyboard. With a baseline of 120, an excess
        // of 100 gives margin 0 and 800 gives 800.
        if (keyboardHeight <= defautHeight) {
            keyboardHeight = 0;
        }

        // isShowKeyboard mirrors whether a non-zero height is applied, for dispatchTouchEvent.
        if(keyboardHeight == 0){
            isShowKeyboard = false;
        }else{
            isShowKeyboard = true;
        }

        if(keyboardParams == null){
            keyboardParams = (RelativeLayout.LayoutParams) mChatKeyboadView.getLayoutParams();
        }
        keyboardParams.bottomMargin = keyboardHeight;
        mChatKeyboadView.setLayoutParams(keyboardParams);
    }
}
