/*
 * Binds one recommended post to a feed card's header, counters and action buttons, and handles the
 * actions that all cards share: follow, chat, praise, comment, share, delete and report. setData
 * must run before any click or callback, because every handler reads mRecommendBean. Taps are
 * counted and resolved 200 ms later by mHandler, and two or more taps become a praise with a
 * floating heart animation. Follow, delete and report requests pass this holder as the
 * NetResultCallback. Their outcome comes back through onResult or onFailure, which update
 * mRecommendBean and the views, edit the local contact and dynamic tables, and post EventBus
 * events.
 */
package com.zz.microanswer.core.home.viewholder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.promeg.pinyinhelper.Pinyin;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.RecommendShareBean;
import com.zz.microanswer.core.home.card.RecommendCommentActivity;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.home.event.SlideRecommendPage;
import com.zz.microanswer.core.home.ui.DonutProgressDialog;
import com.zz.microanswer.core.message.bean.RestartChatBean;
import com.zz.microanswer.core.message.emmessage.send.EmGenerateHelper;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.AttentionUserBean;
import com.zz.microanswer.core.user.bean.ShareBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.StringConstant;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.Utils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.Iterator;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：首页的卡片都继承此ViewHolder，主要定义了一些公共点击的事件，比如:分享,关注,详情
 */
public class BaseRecommendViewHolder extends BaseItemHolder implements NetResultCallback {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_attention)
    TextView tvAttention;
    @BindView(R.id.tv_add_time)
    TextView tvAddTime;
    @BindView(R.id.tv_play_count)
    TextView tvPlayCount;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.tv_praise)
    TextView tvPraise;
    @BindView(R.id.tv_comment)
    TextView tvComment;

    @BindView(R.id.iv_recommend)
    ImageView ivRecommend;
    @BindView(R.id.tv_share)
    TextView tvShare;

    /**
     * Message codes for mHandler. One resolves taps on the whole card and the other resolves taps
     * on the content area.
     */
    protected static final int WHAT_ITEM_CLICK_EVENT = 1;
    protected static final int WHAT_CONTENT_CLICK_EVENT = 2;

    /**
     * Post currently shown by this holder. It is null until setData runs, and it is replaced on
     * each rebind, so handlers always act on the latest bound post.
     */
    protected RecommendShareBean.RecommendBean mRecommendBean;
    private int mItemClickCount = 0;     //  点击次数,用于区别双击和单击
    protected int mContentClickCount = 0;     //  内容点击次数,用于区别双击和单击
    /**
     * The no-argument Handler uses the Looper of the thread that creates the holder, so
     * handleMessage runs on that thread and can touch the views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_ITEM_CLICK_EVENT) {
                // A single card tap does nothing here, and only a double (or more) praises. Three
                // quick taps still praise once. showPraise runs only when praise() actually
                // applied a new praise.
                if (mItemClickCount >= 2) {
                    if (praise()) {
                        showPraise();
                    }
                }
                // Resetting after each resolution means the next tap starts a new count instead of
                // adding to the old one.
                mItemClickCount = 0;
            } else if (msg.what == WHAT_CONTENT_CLICK_EVENT) {
                // Content taps differ from card taps: exactly one tap opens the content through
                // onContentClick, and two or more praise instead.
                if (mContentClickCount == 1) {
                    onContentClick();
                } else if (mContentClickCount >= 2) {
                    if (praise()) {
                        showPraise();
                    }
                }
                mContentClickCount = 0;
            }
        }
    };

    public BaseRecommendViewHolder(View itemView) {
        super(itemView);
        // Binding must come before the listeners below, because tvPraise is dereferenced right
        // after.
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickCount++;
                // Each tap cancels the pending message and re-arms it, so the 200 ms window
                // restarts on every tap. For example, taps at 0 ms and 150 ms give a count of 2,
                // resolved at 350 ms.
                mHandler.removeMessages(WHAT_ITEM_CLICK_EVENT);
                mHandler.sendEmptyMessageDelayed(WHAT_ITEM_CLICK_EVENT, 200);
            }
        });
        tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The praise button ignores the return value, so praising through it never plays
                // the floating animation.
                praise();
            }
        });
    }

    /**
     * Empty hook, called by mHandler when exactly one content tap was counted. Subclasses override
     * it to open the post.
     */
    protected void onContentClick() {

    }

    @OnClick({R.id.iv_avatar, R.id.tv_nick})
    public void jumpToUserDetail() {
        // Does not open a screen itself. It only posts SlideRecommendPage(2) and leaves the
        // reaction to EventBus subscribers.
        EventBus.getDefault().post(new SlideRecommendPage(2));
    }

    @OnClick(R.id.tv_attention)
    public void attention() {
        // focusStatus 1 asks for confirmation and then sends relation 0. Status 0 sends relation 1
        // at once, with no dialog and no waiting notice. Any other status does nothing.
        if (mRecommendBean.focusStatus == 1) {    //   取消关注
            String content = "你是否要取消关注该用户？";
            String sure = "取消关注";
            NotifyUtils.getInstance()
                    .showNotifyDialog(itemView.getContext(), "提示", content, sure, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            UserManager.changeUserRelation(BaseRecommendViewHolder.this, mRecommendBean.userId, 0);
                            // The waiting notice is dismissed in onResult or onFailure for
                            // TAG_CHANGE_USER_RELATION.
                            NotifyUtils.getInstance().showWaitingNotify(itemView.getContext(), R.string.waitting_nofity);
                        }
                    });
        } else if (mRecommendBean.focusStatus == 0) {   // 关注
            UserManager.changeUserRelation(BaseRecommendViewHolder.this, mRecommendBean.userId, 1);
        }
    }

    @OnClick(R.id.tv_comment)
    public void showCommentDialog() {
        // A positive sendTime marks a post that is still being published. Comment, input, praise
        // and share all refuse such posts with a toast.
        if (mRecommendBean.sendTime > 0) {
            CustomToast.makeText(itemView.getContext(), "动态正在发布中，不能评论", Toast.LENGTH_SHORT).show();
        } else {
            // The comment button passes 1 as the last argument, while the input field below passes
            // 2 for the same shareId.
            RecommendCommentActivity.startActivity(itemView.getContext(), mRecommendBean.share.shareId, null, 1);
        }
    }

    @OnClick(R.id.tv_et_content)
    public void showInput() {
        if (mRecommendBean.sendTime > 0) {
            CustomToast.makeText(itemView.getContext(), "动态正在发布中，不能评论", Toast.LENGTH_SHORT).show();
        } else {
            RecommendCommentActivity.startActivity(itemView.getContext(), mRecommendBean.share.shareId, null, 2);
        }
    }

    @OnClick(R.id.tv_chat)
    public void chatTo() {
        // Long.valueOf throws NumberFormatException if userId is not numeric. The chat row is
        // keyed by the author's id.
        ChatListBean listBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(mRecommendBean.userId));
        if (listBean != null) {
            listBean.setShareUid(Long.valueOf(mRecommendBean.userId));
            listBean.setShareId(Long.valueOf(mRecommendBean.share.shareId));
            // Type 1 previews the text, type 2 shows an image placeholder and type 3 a video
            // placeholder. Other types keep the row's previous last content.
            switch (mRecommendBean.share.type) {
                case 1:
                    listBean.setLastContent("动态：" + mRecommendBean.share.content);
                    break;
                case 2:
                    listBean.setLastContent("动态：[图片]");
                    break;
                case 3:
                    listBean.setLastContent("动态：[视频]");
                    break;
            }
            ChatUserListDaoHelper.getInstance().update(listBean);
            // msgState is set after the database update, on the object that is then posted to
            // EventBus. It is 2 for an existing row and 1 for a newly inserted one.
            listBean.msgState = 2;
        } else {
            listBean = MsgGenerater.genarateDiscoverListBean(mRecommendBean);
            ChatUserListDaoHelper.getInstance().insert(listBean);
            listBean.msgState = 1;
        }
        EventBus.getDefault().post(listBean);
        // The post card is inserted into the chat history only when none exists for this target
        // user and share. Repeated chat taps on the same post therefore add no duplicate cards.
        UserChatDetailBean msg = ChatDetailDaoHelper.getInstance().queryByType(listBean.getTargetUserId(), listBean.getShareId());

        if (msg == null) {
            UserChatDetailBean card = EmGenerateHelper.cardItem(mRecommendBean);
            ChatDetailDaoHelper.getInstance().insert(card);
        }
        // If ChatManager already holds a chat row, MainActivity is started and the restart event
        // carries listBean. Otherwise the event carries only the author id.
        if (ChatManager.getInstance().getChatListBean() != null) {
            Intent intent = new Intent(itemView.getContext(), MainActivity.class);
            itemView.getContext().startActivity(intent);
            EventBus.getDefault().post(new RestartChatBean(0, mRecommendBean.userId, listBean));
        } else {
            EventBus.getDefault().post(new RestartChatBean(0, mRecommendBean.userId));
        }
    }

    /**
     * Returns true only when a new praise was applied, which requires that the post is not being
     * published, is not already praised and that a network is available. The icon and count update
     * before the request is sent with type 1. The no-network listener only shows a toast, and
     * mRecommendBean keeps the new values.
     */
    public boolean praise() {
        if (mRecommendBean.sendTime > 0) {
            CustomToast.makeText(itemView.getContext(), "动态正在发布中，不能点赞", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (mRecommendBean.isPraise == 0) {
                if (!NetUtils.checkNetWork(itemView.getContext())) {
                    CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                } else {
                    mRecommendBean.isPraise = 1;
                    mRecommendBean.praiseCount++;
                    Drawable drawable = itemView.getResources().getDrawable(R.mipmap.icon_recommend_praise_p);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are set from its minimum size first.
                    assert drawable != null;
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPraise.setCompoundDrawables(null, drawable, null, null);
                    tvPraise.setText(String.valueOf(mRecommendBean.praiseCount));
                    DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                        @Override
                        public void onNoNetwork() {
                            CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                        }
                    }, String.valueOf(mRecommendBean.share.shareId), mRecommendBean.userId, 1);
                    return true;
                }
            } else {
                // An already praised post returns false here, so a double tap on it shows the
                // toast but no animation.
                CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.isPraise), Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    @OnClick(R.id.tv_share)
    public void share() {
        if (mRecommendBean.sendTime > 0) {
            CustomToast.makeText(itemView.getContext(), "动态正在发布中，不能分享", Toast.LENGTH_SHORT).show();
        } else {
            // Two share targets are built with the same url and description but different titles.
            ShareBean weiXin = new ShareBean();
            weiXin.url = NetworkConfig.SHARE_DYNAMIC_URL + mRecommendBean.share.shareId;
            weiXin.desc = String.format("来自【%s】的作品", mRecommendBean.nick);
            // Empty content is replaced by a single space, so the title is never empty.
            weiXin.title = TextUtils.isEmpty(mRecommendBean.share.content) ? " " : mRecommendBean.share.content;

            ShareBean circleBean = new ShareBean();
            circleBean.url = NetworkConfig.SHARE_DYNAMIC_URL + mRecommendBean.share.shareId;
            circleBean.desc = String.format("来自【%s】的作品", mRecommendBean.nick);
            if (TextUtils.isEmpty(mRecommendBean.share.content)) {
                circleBean.title = String.format("【%s】发布了一个泡面动态", mRecommendBean.nick);
            } else {
                // Quoted content is cut to 30 characters. A 45-character text keeps its first 30,
                // and a 29-character text stays whole.
                circleBean.title = String.format("【%s】发布了一个泡面动态", mRecommendBean.nick) + String.format("“%s”", mRecommendBean.share.content.length() < 30 ? mRecommendBean.share.content : mRecommendBean.share.content.substring(0, 30) );
            }

            // 图片分享预览，视频分享截图，写死分享Logo
            if (mRecommendBean.share.type == 3) {
                weiXin.shareLogo = mRecommendBean.share.coverImg;
                circleBean.shareLogo = mRecommendBean.share.coverImg;
            } else if (mRecommendBean.share.type == 2 && !mRecommendBean.share.shareImages.get(0).endsWith(".gif")) {
                weiXin.shareLogo = mRecommendBean.share.shareImages.get(0);
                circleBean.shareLogo = mRecommendBean.share.shareImages.get(0);
            } else {
                weiXin.shareLogo = NetworkConfig.PAO_MIAN_LOGO;
                circleBean.shareLogo = NetworkConfig.PAO_MIAN_LOGO;
            }

            // True when the viewer wrote the post. It chooses between 17 and 18 for the dialog,
            // and the same test decides delete versus report in mOnShareDynamicListener.
            boolean isHaveDelete = mRecommendBean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()));

            // The item's context must be an AppCompatActivity, or this cast throws
            // ClassCastException.
            DialogUtils.shareDynamicDialog((AppCompatActivity) itemView.getContext(), weiXin, circleBean,
                    mRecommendBean.share.type == 3,
                    isHaveDelete ? 17 : 18,
                    mUMShareListener, mOnShareDynamicListener);
        }
    }

    /**
     * Runs on every bind and overwrites all views from the given bean. On each bind it also
     * reports the share through DiscoverFragmentManager.videoPlayCount.
     */
    protected void setData(RecommendShareBean.RecommendBean recommendBean) {
        mRecommendBean = recommendBean;
        GlideUtils.loadCircleImage(ivAvatar.getContext(), recommendBean.avatar, ivAvatar);
        tvNick.setText(recommendBean.nick);
        if (recommendBean.focusStatus == 1) {
            tvAttention.setText("已关注");
            tvAttention.setBackgroundResource(R.drawable.bg_attention_complete);
        } else {
            tvAttention.setText("+ 关注");
            tvAttention.setBackgroundResource(R.drawable.shape_praise_guide);
        }
        tvAddTime.setText(recommendBean.share.timeStr);

        // 播放  or 次阅读
        if (recommendBean.share.type == 3)
            tvPlayCount.setText(recommendBean.playCount + "次播放");
        else
            tvPlayCount.setText(recommendBean.playCount + "次阅读");

        //  话题，若无话题，则去除话题文字
        if (TextUtils.isEmpty(recommendBean.topicTitle)) {
            // With no topic, the content view is hidden when the text is empty and shown with
            // plain text otherwise.
            if (TextUtils.isEmpty(recommendBean.share.content))
                tvContent.setVisibility(View.GONE);
            else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(recommendBean.share.content);
            }
        } else {
            // LinkMovementMethod lets clickable spans in the topic text receive taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // A newline goes before the content only when content exists, so the topic and the
            // text sit on separate lines. Empty content is passed through unchanged.
            tvContent.setText(
                    TextUtil.changeContentText(
                            tvContent.getContext(), recommendBean.topicId,
                            recommendBean.topicTitle,
                            TextUtils.isEmpty(recommendBean.share.content) ? recommendBean.share.content : "\n" + recommendBean.share.content));
        }
        int onTalkDays = SPUtils.getIntShareData("on_talk_days", 3);
        // The window is given in days and converted to milliseconds. The default of 3 days gives 3
        // × 86,400,000 = 259,200,000 ms.
        long onTalkTime = onTalkDays * 24L * 60 * 60 * 1000;

        // Chat visibility is decided in this order. Admin posts always show it, and own posts and
        // fromType 3 hide it. Posts older than the window hide it unless fromType is 5. addTime is
        // in seconds, so with the 3-day default a post added 4 days ago hides it.
        if (isAdminDynamic(recommendBean.userId)) {
            tvChat.setVisibility(View.VISIBLE);
        } else if (recommendBean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
            tvChat.setVisibility(View.GONE);
        } else if (recommendBean.fromType == 3) {
            tvChat.setVisibility(View.GONE);
        } else if (recommendBean.fromType != 5 && System.currentTimeMillis() - mRecommendBean.share.addTime * 1000L >= onTalkTime) { // 超时
            tvChat.setVisibility(View.GONE);
        } else {
            tvChat.setVisibility(View.VISIBLE);
        }

        // Follow is hidden on the viewer's own posts, matching the chat rule above.
        if (recommendBean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
            tvAttention.setVisibility(View.GONE);
        } else {
            tvAttention.setVisibility(View.VISIBLE);
        }

        if (recommendBean.isRecmd == 1) {
            ivRecommend.setVisibility(View.VISIBLE);
        } else {
            ivRecommend.setVisibility(View.GONE);
        }

        // The praise icon follows isPraise, so a recycled holder loses the previous post's state.
        if (recommendBean.isPraise == 1) {
            Drawable drawable = itemView.getResources().getDrawable(R.mipmap.icon_recommend_praise_p);
            assert drawable != null;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPraise.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = itemView.getResources().getDrawable(R.mipmap.icon_recommend_praise_n);
            assert drawable != null;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPraise.setCompoundDrawables(null, drawable, null, null);
        }

        // Counts go through Utils.transformUnit here, while later updates in this class write
        // plain numbers.
        tvPraise.setText(Utils.transformUnit(recommendBean.praiseCount));
        tvComment.setText(Utils.transformUnit(recommendBean.commentCount));

        DiscoverFragmentManager.videoPlayCount(String.valueOf(recommendBean.share.shareId));
    }

    // 分享回调
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // getPlatformString returns an empty string for platforms other than the two it knows,
            // so the toast then starts with a space.
            String platformS = getPlatformString(platform);
            Toast.makeText(itemView.getContext(), platformS + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String platformS = getPlatformString(platform);
            Toast.makeText(itemView.getContext(), platformS + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            String platformS = getPlatformString(platform);
            Toast.makeText(itemView.getContext(), platformS + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    // 弹出框回调
    private DialogUtils.OnShareDynamicListener mOnShareDynamicListener = new DialogUtils.OnShareDynamicListener() {
        @Override
        public void onDownloadClick() {
            // The download dialog receives the post's videoUrl. It is shown through the activity's
            // support fragment manager, so the context must be a FragmentActivity.
            DonutProgressDialog donutProgressDialog = DonutProgressDialog.newInstance(mRecommendBean.share.videoUrl, 1);
            donutProgressDialog.show(((FragmentActivity) itemView.getContext()).getSupportFragmentManager(), "DonutProgressDialog");
        }

        @Override
        public void onReportOrDeleteClick() {
            // Authors get a delete confirmation and everyone else gets a report dialog. Either
            // request reports back to this holder through onResult.
            boolean isHaveDelete = mRecommendBean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()));
            if (isHaveDelete) {
                DialogUtils.createNormalDialog(itemView.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiscoverFragmentManager.deleteDynamic(BaseRecommendViewHolder.this,
                                String.valueOf(mRecommendBean.share.shareId));
                    }
                }, null, "是否删除该动态？");
            } else {
                DialogUtils.showReportDialog(itemView.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiscoverFragmentManager.report(
                                BaseRecommendViewHolder.this,
                                String.valueOf(mRecommendBean.share.shareId), 1, "");
                    }
                }, null);
            }
        }
    };

    // 平台名称
    private String getPlatformString(SHARE_MEDIA platform) {
        // The platform is matched by its toString text, and any other value returns an empty
        // string.
        String platformS = "";
        if (platform.toString().equals("WEIXIN")) {
            platformS = "微信";
        } else if (platform.toString().equals("WEIXIN CIRCLE")) {
            platformS = "朋友圈";
        }
        return platformS;
    }

    /**
     * Replaces the count, whereas addCommentCount adds to it. For example, 5 plus 2 gives 7. Both
     * write the raw number.
     */
    public void setCommentCount(int commentCount) {
        mRecommendBean.commentCount = commentCount;
        tvComment.setText(String.valueOf(mRecommendBean.commentCount));
    }

    public void addCommentCount(int commentCount) {
        mRecommendBean.commentCount += commentCount;
        tvComment.setText(String.valueOf(mRecommendBean.commentCount));
    }

    /**
     * These getters read mRecommendBean, so they need setData to have run first.
     */
    public int getPlayCount() {
        return mRecommendBean.playCount;
    }

    public int getCommentCount() {
        return mRecommendBean.commentCount;
    }

    public String getUserId() {
        return mRecommendBean.userId;
    }

    /**
     * 功能:在RelativeLayout中央动态创建点赞图片，并按照
     * 规定的动画轨迹移动
     */
    protected void showPraise() {
        // An 80 dp square heart is centred in the card. CENTER_IN_PARENT only takes effect if
        // itemView is a RelativeLayout.
        ImageView imageView = new ImageView(itemView.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DipToPixelsUtils.dipToPixels(itemView.getContext(), 80),
                DipToPixelsUtils.dipToPixels(itemView.getContext(), 80));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(R.mipmap.icon_recommend_praise_p);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        startPraiseAnimation(imageView);
    }


    /**
     * 功能:开始播动画，先由小到大的出现，然后向右上方移动，
     * 动画结束后移除图片
     */
    private void startPraiseAnimation(final ImageView imageView) {
        // The image is added to itemView, so itemView must be a ViewGroup or the cast throws.
        AnimatorSet baseSet = new AnimatorSet();
        ((ViewGroup) itemView).addView(imageView);

        // Phase one grows the heart from nothing to full size over 300 ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imageView, "scaleX", 0.0f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imageView, "scaleY", 0.0f, 1.0f);
        scaleXAnimator.setDuration(300);
        scaleYAnimator.setDuration(300);

        // Phase two moves it 250 dp right and 200 dp up over 800 ms, so the whole animation lasts
        // 1,100 ms.
        ObjectAnimator translationXAnimator =
                ObjectAnimator.ofFloat(imageView, "translationX", 0f,
                        DipToPixelsUtils.dipToPixels(imageView.getContext(), 250));
        ObjectAnimator translationYAnimator =
                ObjectAnimator.ofFloat(imageView, "translationY",
                        0,
                        -DipToPixelsUtils.dipToPixels(imageView.getContext(), 200)
                );
        translationXAnimator.setDuration(800);
        translationYAnimator.setDuration(800);
        // The heart is removed from the card when the move ends or is cancelled. Without this,
        // every praise would leave an image behind. X and Y share one duration, so one listener is
        // enough.
        translationYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                ((ViewGroup) itemView).removeView(imageView);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup) itemView).removeView(imageView);
            }
        });
        baseSet.play(scaleXAnimator).with(scaleYAnimator);
        // The move is chained after the scale, so the heart first appears in place and only then
        // flies off.
        baseSet.play(translationXAnimator).with(translationYAnimator).after(scaleXAnimator);
        baseSet.start();
    }

    /**
     * 发送上滑无视，参数依次为无网络监听器、shareId、作者id、type(1是点赞，2是上滑无视)
     */
    public void sendIgnoreMsg() {
        // The flag lives on the bean, not the holder, so a post is ignored only once even if it is
        // rebound.
        if (!mRecommendBean.isSendIgnoreMsg) {
            mRecommendBean.isSendIgnoreMsg = true;
            DynamicManager.getInstance().praise(null, String.valueOf(mRecommendBean.share.shareId),
                    mRecommendBean.userId, 2);
        }
    }

    /**
     * 判断用户是否在  管理员中
     */
    private boolean isAdminDynamic(String targetId) {
        // Admin ids come from shared preferences. When none are stored, the three ids listed below
        // are used instead.
        Set<String> hashSet = SPUtils.getSetShareData("admins_uid");
        if (hashSet == null || hashSet.size() == 0) {
            return targetId.equals("6") || targetId.equals("752") || targetId.equals("753") ? true : false;
        }
        Iterator<String> iterator = hashSet.iterator();
        String uid = "";
        while (iterator.hasNext()) {
            uid = iterator.next();
            if (targetId.equals(uid))
                return true;
        }
        return false;
    }

    /**
     * Only the follow request reacts to failure, by closing the waiting notice and toasting. Other
     * tags fail silently.
     */
    @Override
    public void onFailure(int tag) {
        if (tag == NetworkConfig.TAG_CHANGE_USER_RELATION) {
            NotifyUtils.getInstance().dismissDialog();
            CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // A non-zero result code is a failure. The server's message is toasted for every tag, and
        // the waiting notice is closed only for follow changes.
        if (result.getResultCode() != 0) {       //  请求失败
            if (result.getTag() == NetworkConfig.TAG_CHANGE_USER_RELATION) {
                NotifyUtils.getInstance().dismissDialog();
            }
            Toast.makeText(itemView.getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_CHANGE_USER_RELATION:       // 关注
                    NotifyUtils.getInstance().dismissDialog();
                    // Follow and unfollow share one tag, so non-null data means a follow succeeded
                    // and null means an unfollow succeeded.
                    AttentionUserBean bean = (AttentionUserBean) result.getData();
                    if (bean != null) {
                        EventBus.getDefault().post(new Event("discover", EventSource.ATTENTION, mRecommendBean.userId));

                        mRecommendBean.focusStatus = 1;
                        tvAttention.setText("已关注");
                        tvAttention.setBackgroundResource(R.drawable.bg_attention_complete);

                        // Pinyin must be initialised before toPinyin is called below.
                        Pinyin.init(Pinyin.newConfig());
                        UserContactBean contact = UserContactHelper.getInstance().query(mRecommendBean.userId);
                        // A contact is created only if none exists for this user, and an existing
                        // contact is left unchanged.
                        if (contact == null) {
                            contact = new UserContactBean();
                            UserContactBean userContactBean = contact;
                            userContactBean.attention = 1;
                            userContactBean.setAvatar(mRecommendBean.avatar);
                            userContactBean.setIsFriend(1);
                            userContactBean.setLetter("" + StringConstant.getSpells(mRecommendBean.nick));
                            userContactBean.setNick(mRecommendBean.nick);
                            userContactBean.setUid(Long.valueOf(mRecommendBean.userId));
                            userContactBean.setGroupId("");
                            userContactBean.setSignature(Pinyin.toPinyin(mRecommendBean.nick, ""));
                            UserContactHelper.getInstance().insert(userContactBean);
                            EventBus.getDefault().post(userContactBean);
                        }
                    } else {
                        mRecommendBean.focusStatus = 0;
                        tvAttention.setText("+ 关注");
                        tvAttention.setBackgroundResource(R.drawable.shape_praise_guide);
                        EventBus.getDefault().post(new Event("discover", EventSource.CANCEL_ATTENTION, mRecommendBean.userId));
                        CustomToast.makeText(itemView.getContext(), "取消关注成功", Toast.LENGTH_SHORT).show();

                        UserContactBean contact = UserContactHelper.getInstance().query(mRecommendBean.userId);
                        if (contact != null) {
                            // attention is set to -1 before posting, so subscribers see the
                            // removal. The row is then deleted locally.
                            contact.attention = -1;
                            EventBus.getDefault().post(contact);

                            UserContactHelper.getInstance().delete(contact);
                        }
                    }
                    break;
                case NetworkConfig.TAG_DELETE_DYNAMIC:  // 删除动态
                    // The local dynamic row is deleted first, then subscribers are told which
                    // shareId was removed.
                    UserDynamicHelper.getInstance().deleteOne(String.valueOf(mRecommendBean.share.shareId));
                    EventBus.getDefault().post(new Event("discover", EventSource.DELETE_DYNAMIC, String.valueOf(mRecommendBean.share.shareId)));
                    CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.delete_dynamic_message), Toast.LENGTH_SHORT).show();
                    break;
                case NetworkConfig.TAG_REPORT_DYNAMIC:  // 举报
                    Toast toast = Toast.makeText(itemView.getContext(), "你已举报成功，我们将尽快核查该内容", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
                    toast.show();
                    break;
                case NetworkConfig.TAG_SEND_COMMENT:
                    CustomToast.makeText(itemView.getContext(), "发送成功", Toast.LENGTH_SHORT).show();
                    // A successful comment adds one to the count and writes the raw number.
                    mRecommendBean.commentCount += 1;
                    tvComment.setText(String.valueOf(mRecommendBean.commentCount));
                    break;
            }
        }
    }
}
