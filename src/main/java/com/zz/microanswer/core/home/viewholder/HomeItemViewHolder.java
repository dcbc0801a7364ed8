/*
 * Binds one feed item (DiscoverBean.DiscoverItem) to a list row and handles the row's taps:
 * opening the author's profile, opening the detail screen, liking, sharing, deleting or reporting,
 * and starting a chat with the author. setData stores the item in mItem, and every click handler
 * and callback reads that field when it runs, so each one acts on the item most recently bound.
 * While its view is attached, the holder is subscribed to EventBus, where it answers like events
 * and GIF play toggles. It also posts events for chat list changes and for removing unpublished
 * items. Server delete and report requests pass this holder as the NetResultCallback, and onResult
 * reports the outcome and hands confirmed deletions to the OnDeleteListener.
 */
package com.zz.microanswer.core.home.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.home.card.ImageDetailActivity;
import com.zz.microanswer.core.home.card.RecommendActivity;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.home.ui.DonutProgressDialog;
import com.zz.microanswer.core.home.ui.ShowDynamicImageLayout;
import com.zz.microanswer.core.message.bean.GifStatusBean;
import com.zz.microanswer.core.message.bean.RestartChatBean;
import com.zz.microanswer.core.message.emmessage.send.EmGenerateHelper;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.bean.ShareBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.service.PublishService;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.ExpandableTextView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.Utils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeItemViewHolder extends BaseItemHolder implements NetResultCallback {

    @BindView(R.id.iv_user_img)
    ImageView userImg;
    @BindView(R.id.tv_user_nick)
    TextView userNick;
    @BindView(R.id.tv_discover_content)
    ExpandableTextView content;
    @BindView(R.id.expand_collapse)
    TextView tvExpand;
    @BindView(R.id.tv_play_count)
    TextView videoPlayCount;
    @BindView(R.id.tv_add_time)
    TextView addTime;
    @BindView(R.id.tv_discover_praise)
    TextView tvPraise;
    @BindView(R.id.tv_home_comment)
    TextView tvHomeComment;
    @BindView(R.id.tv_home_share)
    TextView tvHomeShare;
    @BindView(R.id.tv_discover_chat_to)
    TextView chatTo;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.image_layout)
    ShowDynamicImageLayout imageLayout;
    @BindView(R.id.tv_delete)
    TextView delete;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_discover_location)
    TextView location;
    /**
     * Receives the bound item after a confirmed server delete. When it is null, onResult skips the
     * listener call, the local removal and the toast.
     */
    private OnDeleteListener onDeleteListener;
    /**
     * Value of GifStatusBean.where that this holder answers to. changeGifStatus ignores beans with
     * any other value.
     */
    public static final int WHERE_DISCOVER=2;


    /**
     * Every registered holder receives this. Only the holder whose shareId matches the praised id
     * re-posts its own item as event DISCOVER_PRAISE. event.obj must be an Integer, otherwise the cast throws.
     */
    @Subscribe
    public void onUpdate(Event event) {
        if (event.eventSource.equals("discover")) {
            if (event.what == EventSource.PRAISE) {
                int shareId = (int) event.obj;
                if (shareId == mItem.shareId) {
                    EventBus.getDefault().post(new Event("discover", EventSource.DISCOVER_PRAISE, mItem));
                }
            }
        }
    }

    @Subscribe
    public void changeGifStatus(GifStatusBean bean){
        // Only beans for where 2 start or stop GIF playback. Every attached holder receives the
        // same bean, so all attached rows toggle together.
        if(bean.where==WHERE_DISCOVER){
            if(bean.show){
                imageLayout.startGif();
            }else{
                imageLayout.stopGif();
            }
        }
    }

    public HomeItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // EventBus throws if the same subscriber is registered twice, so each register call is
        // guarded by isRegistered. The attach listener may fire after this constructor has already
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registration follows window attachment. A row that is detached, for example when
        // scrolled off screen, stops receiving events, and it registers again when it is attached.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(HomeItemViewHolder.this)) {
                    EventBus.getDefault().register(HomeItemViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (EventBus.getDefault().isRegistered(HomeItemViewHolder.this)) {
                    EventBus.getDefault().unregister(HomeItemViewHolder.this);
                }
            }
        });
    }

    /**
     * Item passed to the last setData call. It is null until the first bind. Because the holder is
     * reused, handlers read it at click time instead of capturing an item.
     */
    private DiscoverBean.DiscoverItem mItem;


    /**
     * 点击评论
     */
    @OnClick(R.id.layout_comment)
    public void comment() {
        jumpToDetail();
    }


    /**
     * 点击头像
     */
    @OnClick({R.id.iv_user_img, R.id.tv_user_nick})
    public void onClick() {
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        // The author id is a String, and the uid is turned into decimal text with String.valueOf
        // before the compare. The viewer's own items open the profile with type 3, and other items
        // with type 1.
        if (mItem.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
            intent.putExtra("type", 3);
        } else {
            intent.putExtra("type", 1);
        }
        intent.putExtra("targetId", mItem.userId);
        itemView.getContext().startActivity(intent);
    }


    /**
     * 点击分享
     */
    @OnClick(R.id.layout_share)
    public void share() {
        // Only items with publishType 0 can be shared. Items that are publishing or failed get a
        // toast and no dialog.
        if (mItem.publishType != 0) {
            CustomToast.makeText(itemView.getContext(), "动态正在发布中，不能分享", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareBean weChatBean = new ShareBean();
        // Both share targets link to SHARE_DYNAMIC_URL with the shareId appended; for example,
        // shareId 123 gives the base URL followed by 123.
        weChatBean.url = NetworkConfig.SHARE_DYNAMIC_URL + mItem.shareId;
        weChatBean.desc = String.format("来自【%s】的作品", mItem.nick);
        // The first target uses the raw content as its title, and a single space when the content
        // is null or empty.
        weChatBean.title = TextUtils.isEmpty(mItem.content) ? " " : mItem.content;

        ShareBean cicleBean = new ShareBean();
        cicleBean.url = NetworkConfig.SHARE_DYNAMIC_URL + mItem.shareId;
        cicleBean.desc = String.format("来自【%s】的作品", mItem.nick);
        // The second target's title is a headline naming the author, followed by the quoted
        // content cut to 30 characters. A 45-character text keeps characters 0–29. A text of
        // exactly 30 characters also takes the substring branch and keeps all 30.
        if (!TextUtils.isEmpty(mItem.content)) {
            cicleBean.title = String.format("【%s】发布了一个泡面动态", mItem.nick) + String.format("“%s”", mItem.content.length() < 30 ? mItem.content : mItem.content.substring(0, 30));
        } else {
            cicleBean.title = String.format("【%s】发布了一个泡面动态", mItem.nick);
        }
        // Type 3 items use the video cover as the logo. Type 2 items use the first small image
        // unless its URL ends in .gif. Every other case, GIFs included, uses PAO_MIAN_LOGO.
        if (mItem.type == 3) {
            weChatBean.shareLogo = mItem.shareVideo.coverImg;
            cicleBean.shareLogo = mItem.shareVideo.coverImg;
        } else {
            if (mItem.type == 2 && !mItem.shareImages.get(0).smallImage.endsWith(".gif")) {
                weChatBean.shareLogo = mItem.shareImages.get(0).smallImage;
                cicleBean.shareLogo = mItem.shareImages.get(0).smallImage;
            } else {
                //如果没有分享图片和GIF图片，则用泡面头像
                weChatBean.shareLogo = NetworkConfig.PAO_MIAN_LOGO;
                cicleBean.shareLogo = NetworkConfig.PAO_MIAN_LOGO;
            }
        }
        // Ownership decides which numeric mode the dialog opens in, and onReportOrDeleteClick
        // repeats the same check. The context must be an Activity for the cast.
        boolean canDelete = mItem.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()));
        DialogUtils.shareDynamicDialog((Activity) itemView.getContext(), weChatBean, cicleBean, mItem.type == 3, canDelete ? 17 : 18, mUMShareListener, mOnShareDynamicListener);
    }

    /**
     * Callbacks for the share dialog's download and report-or-delete buttons. They read mItem when
     * tapped, not when the dialog was opened.
     */
    private DialogUtils.OnShareDynamicListener mOnShareDynamicListener = new DialogUtils.OnShareDynamicListener() {

        @Override
        public void onDownloadClick() {
            // Downloads the video by its URL inside a progress dialog. It reads mItem.shareVideo,
            // so the item needs a video, and the context must be a FragmentActivity.
            DonutProgressDialog donutProgressDialog = DonutProgressDialog.newInstance(mItem.shareVideo.videoUrl, 1);
            donutProgressDialog.show(((FragmentActivity) itemView.getContext()).getSupportFragmentManager(), "DonutProgressDialog");
        }

        @Override
        public void onReportOrDeleteClick() {
            boolean canDelete = mItem.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()));

            if (canDelete) {
                DialogUtils.createNormalDialog(itemView.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Items still publishing (1) or that failed (5) never call the server
                        // delete. They are removed through event DISCOVER_DELETE_UNPUBLISH, keyed by sendTime.
                        if (mItem.publishType == 1 || mItem.publishType == 5) {
                            EventBus.getDefault().post(new Event("discover", EventSource.DISCOVER_DELETE_UNPUBLISH, Long.valueOf(mItem.sendTime)));
                            return;
                        }
                        // Published items are deleted on the server. The reply arrives in this
                        // holder's onResult with tag TAG_DELETE_DYNAMIC.
                        DiscoverFragmentManager.deleteDynamic(HomeItemViewHolder.this, String.valueOf(mItem.shareId));
                    }
                }, null, "是否删除该动态？");
            } else {
                DialogUtils.showReportDialog(itemView.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends a report with the fixed arguments 1 and an empty string. The reply
                        // arrives in onResult with tag TAG_REPORT_DYNAMIC.
                        DiscoverFragmentManager.report(HomeItemViewHolder.this, String.valueOf(mItem.shareId), 1, "");
                    }
                }, null);
            }
        }
    };


    /**
     * 点赞
     */
    @OnClick(R.id.layout_zan)
    public void praise() {
        // A like needs a published item (publishType 0) that is not yet liked (isPraise 0). An
        // item already liked only shows the isPraise toast, so a like can't be undone here.
        if (mItem.publishType != 0) {
            CustomToast.makeText(itemView.getContext(), "动态正在发布中，不能点赞", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mItem.isPraise == 0) {
            if (mItem.publishType == 0) {
                // The network is checked through the application context before the request.
                // DynamicManager also gets a listener that shows the same no-network toast. The
                // like is sent with the share id, the author id and the value 3.
                if (!NetUtils.checkNetWork(MaApplication.getGloablContext())) {
                    CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                } else {
                    DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                        @Override
                        public void onNoNetwork() {
                            CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                        }
                    }, String.valueOf(mItem.shareId), mItem.userId, 3);
                }
            }
        } else {
            CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.isPraise), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 去聊泡面
     */
    @OnClick(R.id.tv_discover_chat_to)
    public void chat() {
        chatTo();
    }

    private void chatTo(){
        ChatListBean listBean;
        // Finds the existing chat list row for the author. Long.valueOf throws
        // NumberFormatException if userId is not a decimal number.
        listBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(mItem.userId));
        // An existing row is pointed at this item. Its shareUid, shareId and preview text are set
        // and written back with update. The preview depends on type: the content for 1, an image
        // marker for 2, a video marker for 3. Any other type keeps the old preview.
        if (listBean != null) {
            listBean.setShareUid(Long.valueOf(mItem.userId));
            listBean.setShareId((long) mItem.shareId);
            switch (mItem.type) {
                case 1:
                    listBean.setLastContent("动态：" + mItem.content);
                    break;
                case 2:
                    listBean.setLastContent("动态：[图片]");
                    break;
                case 3:
                    listBean.setLastContent("动态：[视频]");
                    break;
            }
            ChatUserListDaoHelper.getInstance().update(listBean);
            // msgState is set after the database write. The posted bean carries 2 for an updated
            // row and 1 for a new row.
            listBean.msgState = 2;
        } else {
            // With no row yet, MsgGenerater builds one from the item, and that row is inserted.
            listBean = MsgGenerater.genarateDiscoverListBean(mItem);
            ChatUserListDaoHelper.getInstance().insert(listBean);
            listBean.msgState = 1;
        }
        EventBus.getDefault().post(listBean);
        //还没有该动态的卡片时插入一条
        if (ChatDetailDaoHelper.getInstance().queryByType(listBean.getTargetUserId(), listBean.getShareId()) == null) {
            // The card is looked up by the list bean's target user and share id, so a second chat
            // tap on the same item adds no duplicate card.
            UserChatDetailBean card= EmGenerateHelper.cardItem(mItem);
            ChatDetailDaoHelper.getInstance().insert(card);
        }
        // RestartChatBean, with 0 and the author id, is posted last, after the list row and the
        // card exist.
        EventBus.getDefault().post(new RestartChatBean(0, mItem.userId));
    }

    /**
     * Binds every shown field from item and stores it in mItem. Each condition sets both states of
     * a view (visible or gone, margin 0 or 10dp, one of two icons), because a reused holder must
     * not keep the previous item's state.
     */
    public void setData(DiscoverBean.DiscoverItem item, int position) {
        this.mItem = item;

        userNick.setText(item.nick);
        GlideUtils.loadCircleImage(itemView.getContext(), item.avatar, userImg);
        //发布状态
        if (item.publishType == 1) {
            // Publishing state: status text in the main color, empty time, divider hidden, play
            // count margin 0. praiseCount is set to 0 on the item object itself, so the like count
            // shows 0 and the change stays on that shared item.
            tvPublish.setVisibility(View.VISIBLE);
            tvPublish.setText("发布中...");
            tvPublish.setTextColor(itemView.getResources().getColor(R.color.app_main_color));
            addTime.setText("");
            viewLine.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayCount.getLayoutParams();
            layoutParams.leftMargin = 0;
            videoPlayCount.setLayoutParams(layoutParams);
            item.praiseCount = 0;

        } else if (item.publishType == 5) {
            // The failed state matches the publishing one, but uses a red status text and leaves
            // praiseCount unchanged.
            tvPublish.setVisibility(View.VISIBLE);
            tvPublish.setText("发布失败");
            tvPublish.setTextColor(Color.parseColor("#Ff3741"));
            addTime.setText("");
            viewLine.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayCount.getLayoutParams();
            layoutParams.leftMargin = 0;
            videoPlayCount.setLayoutParams(layoutParams);
        } else {
            // Published state: shows timeStr in grey and the divider, and puts a 10dp left margin,
            // converted to pixels, before the play count.
            tvPublish.setVisibility(View.GONE);
            addTime.setVisibility(View.VISIBLE);
            addTime.setText(item.timeStr);
            addTime.setTextColor(Color.parseColor("#b2b2b2"));
            viewLine.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayCount.getLayoutParams();
            layoutParams.leftMargin = DipToPixelsUtils.dipToPixels(itemView.getContext(), 10.0F);
            videoPlayCount.setLayoutParams(layoutParams);
        }

        // Content is empty only when both content and topicTitle are empty. Otherwise
        // TextUtil.changeContentText builds the text from the topic id, the topic title and the
        // content.
        content.setText(TextUtils.isEmpty(item.content)&&TextUtils.isEmpty(item.topicTitle) ? "" : TextUtil.changeContentText(content.getContext(),item.topicId,item.topicTitle,item.content));

        // The toggle label follows the expand state: the collapse text when expanded, the expand
        // text otherwise.
        content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (isExpanded) {
                    tvExpand.setText(itemView.getResources().getString(R.string.collapse));
                } else {
                    tvExpand.setText(itemView.getResources().getString(R.string.expand));
                }
            }
        });

        // A video is shown only for type 3 with a non-null shareVideo. A type 3 item without a
        // video goes to the image branch.
        if (item.type == 3 && item.shareVideo != null) {
            //视频播放数
            if (item.playCount < 10000) {
                videoPlayCount.setText(item.playCount + "次播放");
            } else {
                int count = item.playCount / 10000;
                videoPlayCount.setText(count + "万次播放");
            }
            imageLayout.setVideoImage(item, item.shareVideo.coverImg, item.shareVideo.videoUrl, String.valueOf(item.shareId), item.shareVideo.imgW, item.shareVideo.imgH);
        } else {
            //阅读数
            if (item.playCount < 10000) {
                // Same count format as for plays, but labelled as reads; for example, 123456 shows
                // 12 with the 万 unit.
                videoPlayCount.setText(item.playCount + "次阅读");
            } else {
                int count = item.playCount / 10000;
                videoPlayCount.setText(count + "万次阅读");
            }

            //图片显示
            ArrayList<String> imgList = new ArrayList<>();
            // Small and big URLs are collected in the same order, so index i in both lists is the
            // same image. shareImages must not be null for the loop.
            ArrayList<String> bigImgList = new ArrayList<>();
            for (DiscoverBean.DiscoverImg imgItem : item.shareImages) {
                imgList.add(imgItem.smallImage);
                bigImgList.add(imgItem.bigImage);
            }
            // The layout is hidden first. With images, setImageList gets both lists and the first
            // image's size. Without images, GIFs are stopped and child views removed, so no image
            // from a previously bound item stays.
            imageLayout.setVisibility(View.GONE);
            if (item.shareImages.size() > 0) {
                imageLayout.setImageList(imgList, bigImgList, String.valueOf(item.shareId), item.shareImages.get(0).imgW, item.shareImages.get(0).imgH);
            } else {
                imageLayout.stopGif();
                imageLayout.removeAllViews();
            }
        }

        // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to its
        // minimum size first. icon_home_like_n is used for isPraise 0, and icon_home_like_p for
        // any other value.
        if (item.isPraise == 0) {
            Drawable praiseDrawable = itemView.getResources().getDrawable(R.mipmap.icon_home_like_n);
            assert praiseDrawable != null;
            praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
            tvPraise.setCompoundDrawables(praiseDrawable, null, null, null);
        } else {
            Drawable praiseDrawable = itemView.getResources().getDrawable(R.mipmap.icon_home_like_p);
            assert praiseDrawable != null;
            praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(), praiseDrawable.getMinimumHeight());
            tvPraise.setCompoundDrawables(praiseDrawable, null, null, null);
        }
        // Like and comment counts are formatted by Utils.transformUnit.
        tvPraise.setText(Utils.transformUnit(item.praiseCount));
        tvHomeComment.setText(Utils.transformUnit(item.commentCount));
        //去聊泡面逻辑
        if (item.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
            // The chat button is hidden on the viewer's own items.
            chatTo.setVisibility(View.GONE);
        } else {
            // Other items allow a chat for on_talk_days days (default 3) after addTime, which is
            // in seconds. With 3 days the limit is 3*24*60*60*1000 = 259,200,000 ms, and the long
            // literals keep the product in long arithmetic.
            int talkDays = SPUtils.getIntShareData("on_talk_days", 3);
            if (System.currentTimeMillis() - item.addTime * 1000L > talkDays * 24L * 60 * 60 * 1000) {  //动态超过N天不能聊天了
                chatTo.setVisibility(View.GONE);
            } else {
                chatTo.setVisibility(View.VISIBLE);
            }
        }
        //删除按钮
        if (item.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
            // Delete is shown only on the viewer's own items. The listener below is attached
            // either way.
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        // Same rules as the share dialog's delete path: unpublished or failed items go through
        // event DISCOVER_DELETE_UNPUBLISH, and published ones go to the server.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.createNormalDialog(itemView.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mItem.publishType == 1 || mItem.publishType == 5) {
                            EventBus.getDefault().post(new Event("discover", EventSource.DISCOVER_DELETE_UNPUBLISH, Long.valueOf(mItem.sendTime)));
                            return;
                        }
                        DiscoverFragmentManager.deleteDynamic(HomeItemViewHolder.this, String.valueOf(mItem.shareId));
                    }
                }, null, "是否删除该动态？");
            }
        });

        //地址
        if(!TextUtils.isEmpty(item.address)){
            // The location line appears only for a non-empty address.
            location.setVisibility(View.VISIBLE);
            location.setText(item.address);
        }else{
            location.setVisibility(View.GONE);
        }
    }


    /**
     * Opens RecommendActivity for type 3 and ImageDetailActivity for any other type. Both get the
     * item, its shareId as a String and fromType 2, and are started for result with request code
     * 17. The context must be a MainActivity, or the cast throws ClassCastException.
     */
    private void jumpToDetail() {
        if (mItem.type != 3) {
            Intent intent = new Intent(itemView.getContext(), ImageDetailActivity.class);
            intent.putExtra("discoverItem", mItem);
            intent.putExtra("shareId", String.valueOf(mItem.shareId));
            intent.putExtra("fromType", 2);
            ((MainActivity) itemView.getContext()).startActivityForResult(intent, 17);
        } else {
            Intent intent = new Intent(itemView.getContext(), RecommendActivity.class);
            intent.putExtra("discoverItem", mItem);
            intent.putExtra("shareId", String.valueOf(mItem.shareId));
            intent.putExtra("fromType", 2);
            ((MainActivity) itemView.getContext()).startActivityForResult(intent, 17);
        }
    }

    private UMShareListener mUMShareListener = new UMShareListener() {
        // Share start needs no feedback. Result, error and cancel each show a toast with the
        // platform label and a success, failure or cancel message.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            String platformS = getPlatformString(share_media);

            Toast.makeText(itemView.getContext(), platformS + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            String platformS = getPlatformString(share_media);

            Toast.makeText(itemView.getContext(), platformS + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            String platformS = getPlatformString(share_media);

            Toast.makeText(itemView.getContext(), platformS + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Maps SHARE_MEDIA by its toString. WEIXIN and WEIXIN CIRCLE get Chinese labels, and any other
     * platform gets an empty label, so its toast shows only the message.
     */
    private String getPlatformString(SHARE_MEDIA share_media) {
        if (share_media.toString().equals("WEIXIN")) {
            return "微信";
        } else if (share_media.toString().equals("WEIXIN CIRCLE")) {
            return "朋友圈";
        }
        return "";
    }

    @Override
    public void onResult(ResultBean resultBean) {
        // Result code 0 means success and is handled by request tag. Any other code shows the
        // server's message.
        if (resultBean.getResultCode() == 0) {
            if (resultBean.getTag() == NetworkConfig.TAG_DELETE_DYNAMIC) {
                if (onDeleteListener != null) {
                    // The listener removes the row. Then the local copy is deleted by shareId, and
                    // a toast confirms the delete.
                    onDeleteListener.onDelete(mItem);
                    UserDynamicHelper.getInstance().deleteOne(String.valueOf(mItem.shareId));
                    CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.delete_dynamic_message), Toast.LENGTH_SHORT).show();
                }
            } else if (resultBean.getTag() == NetworkConfig.TAG_REPORT_DYNAMIC) {
                Toast toast = Toast.makeText(itemView.getContext(), "你已举报成功，我们将尽快核查该内容", Toast.LENGTH_SHORT);
                // The report confirmation toast is centered on screen.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            CustomToast.makeText(itemView.getContext(), resultBean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int i) {

    }

    /**
     * Set by whoever owns the list. Without it, a confirmed delete changes nothing in this holder.
     */
    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Called with the deleted item after the server confirms a delete.
     */
    public interface OnDeleteListener {
        void onDelete(DiscoverBean.DiscoverItem item);
    }

    private void deleteNopublishItem(Context context, long time) {
        // Starts PublishService with the extra delete set to the given send time.
        Intent intent = new Intent(context, PublishService.class);
        intent.putExtra("delete", time);
        context.startService(intent);
    }
}
