/*
 * Binds one discover-feed post to a list row and handles the row's taps: avatar, video cover,
 * image thumbnails, praise, chat and delete. setData must run before any tap, because every
 * handler reads the item it stores. The holder registers itself with EventBus so that praise
 * confirmations and GIF play/pause broadcasts reach it. Deleting a published post goes to the
 * server with this holder as the NetResultCallback, so the result arrives in onResult. A post that
 * is still publishing or has failed is removed locally and through PublishService instead.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.camerafilter.camera.ShowSimpleVideoActivity;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.core.message.bean.GifStatusBean;
import com.zz.microanswer.core.message.bean.RestartChatBean;
import com.zz.microanswer.core.message.emmessage.send.EmGenerateHelper;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.service.PublishService;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.ExpandableTextView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscoverItemViewHolder extends BaseItemHolder implements NetResultCallback {

    @BindView(R.id.iv_user_img)
    ImageView userImg;
    @BindView(R.id.tv_user_nick)
    TextView userNick;
    @BindView(R.id.tv_add_time)
    TextView addTime;
    @BindView(R.id.tv_discover_location)
    TextView location;
    @BindView(R.id.tv_discover_content)
    ExpandableTextView content;
    @BindView(R.id.ll_discover_img)
    LinearLayout discoverImgs;
    @BindView(R.id.iv_discover_item_img)
    ImageView bigImg;
    @BindView(R.id.iv_discover_item_img_2)
    ImageView videoImage;
    @BindView(R.id.fl_video)
    FrameLayout frameLayoutVideo;
    @BindView(R.id.tv_discover_chat_to)
    TextView chatTo;
    @BindView(R.id.tv_discover_praise)
    TextView praise;
    @BindView(R.id.iv_player_video_discover)
    ImageView playerStart;
    @BindView(R.id.tv_delete)
    TextView delete;
    @BindView(R.id.tv_play_count)
    TextView videoPlayCount;
    /**
     * GIF target bound to bigImg and reused across binds of this holder; changeGifStatus starts
     * and stops it, and it is set to null whenever the single image shown is not a GIF.
     */
    private GlideDrawableImageViewTarget target;


    /**
     * Post currently shown, assigned in setData; click handlers, event subscribers and onResult
     * all read it, so they assume setData has already run.
     */
    private DiscoverBean.DiscoverItem mItem;


    /**
     * Notified when a post is removed, whether by a successful server delete or by a local delete
     * of an unpublished post; it may be null.
     */
    private OnDeleteListener onDeleteListener;
    /**
     * Layout params of videoImage, re-read and resized on each video bind.
     */
    private RelativeLayout.LayoutParams params;


    /**
     * Value of GifStatusBean.where that this holder responds to; broadcasts carrying any other
     * value are ignored.
     */
    public static final int WHERE_DISCOVER = 2;


    /**
     * Binds the views first so that the fields are non-null before any setData call, then
     * registers with EventBus only when not already registered, since greenrobot EventBus throws
     * on a second register of the same subscriber.
     */
    public DiscoverItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reports a play for this share id before launching the player, passing the video URL, type 1
     * and the cover image as extras.
     */
    @OnClick(R.id.iv_discover_item_img_2)
    public void video() {
        DiscoverFragmentManager.videoPlayCount(String.valueOf(mItem.shareId));
        Intent intent = new Intent(itemView.getContext(), ShowSimpleVideoActivity.class);
        intent.putExtra("videoUrl", mItem.shareVideo.videoUrl);
        intent.putExtra("type", 1);
        intent.putExtra("pic", mItem.shareVideo.coverImg);
        itemView.getContext().startActivity(intent);
    }

    /**
     * Avatar and nickname share this handler; the profile opens with type 3 when the poster's id
     * matches the logged-in uid as a string, and with type 1 otherwise.
     */
    @OnClick({R.id.iv_user_img, R.id.tv_user_nick})
    public void onClick() {
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        if (mItem.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
            intent.putExtra("type", 3);
        } else {
            intent.putExtra("type", 1);
        }
        intent.putExtra("targetId", mItem.userId);
        itemView.getContext().startActivity(intent);
    }

    /**
     * Praise toggles on only; an already praised post just shows a toast.
     */
    @OnClick(R.id.tv_discover_praise)
    public void praise() {
        if (mItem.isPraise == 0) {
            if (mItem.publishType == 0) {
                if (mItem.publishType == 2) {
                    Drawable drawable = itemView.getResources().getDrawable(R.mipmap.ic_discover_bottom_like_p);
                    assert drawable != null;
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    praise.setCompoundDrawables(drawable, null, null, null);
                    mItem.isPraise = 1;
                } else if (mItem.publishType == 1) {
                    mItem.publishType = 3;
                    mItem.isPraise = 1;
                    Drawable drawable = itemView.getResources().getDrawable(R.mipmap.ic_discover_bottom_like_p);
                    assert drawable != null;
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    praise.setCompoundDrawables(drawable, null, null, null);
                } else {
                    // isClick blocks repeat taps until onUpdate receives the praise event for this
                    // share id, so one request per praise is sent even if the user taps quickly.
                    if (!isClick) {
                        isClick = true;
                        // The UI updates optimistically before the request: for example a count of
                        // 4 becomes 5 and the icon switches to the pressed drawable immediately.
                        mItem.isPraise = 1;
                        mItem.praiseCount++;
                        Drawable drawable = itemView.getResources().getDrawable(R.mipmap.ic_discover_bottom_like_p);
                        assert drawable != null;
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        praise.setCompoundDrawables(drawable, null, null, null);
                        praise.setText(String.format(itemView.getResources().getString(R.string.praise), mItem.praiseCount));
                        // Sends the praise for this share id and author with type 3; when there is
                        // no network, only a toast is shown.
                        DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                            @Override
                            public void onNoNetwork() {
                                CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                            }
                        }, String.valueOf(mItem.shareId), mItem.userId, 3);
                    }
                }
            }
        } else {
            CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.isPraise), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Delegates to chatTo, which prepares the chat list entry and the card message for the post's
     * author.
     */
    @OnClick(R.id.tv_discover_chat_to)
    public void chat() {
        chatTo();
    }


    /**
     * Praise in-flight flag; set in praise() and cleared by onUpdate.
     */
    private boolean isClick = false;

    /**
     * Opens a chat with the post's author about this post. An existing chat-list row for that user
     * is re-pointed at this share and given a type-based preview (1 text, 2 image, 3 video; any
     * other type leaves the old preview) and marked msgState 2. Otherwise a new row is generated
     * from the post, inserted and marked msgState 1. The row is then posted on EventBus for
     * listeners.
     */
    private void chatTo() {
        ChatListBean listBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(mItem.userId));
        if (listBean != null) {
            listBean.setShareUid(Long.valueOf(mItem.userId));
            listBean.setShareId(Long.valueOf(mItem.shareId));
            switch (mItem.type) {
                case 1:
                    listBean.setLastContent("动态：" + mItem.content);
                    break;
                case 2:
                    listBean.setLastContent("动态：" + "[图片]");
                    break;
                case 3:
                    listBean.setLastContent("动态：" + "[视频]");
                    break;
            }
            ChatUserListDaoHelper.getInstance().update(listBean);
            listBean.msgState = 2;
        } else {
            listBean = MsgGenerater.genarateDiscoverListBean(mItem);
            ChatUserListDaoHelper.getInstance().insert(listBean);
            listBean.msgState = 1;
        }
        EventBus.getDefault().post(listBean);
        // A post card is inserted into the chat detail only when none exists yet for this target
        // user and share id, so reopening the chat does not duplicate the card.
        UserChatDetailBean chatDetailBean = ChatDetailDaoHelper.getInstance().queryByType(listBean.getTargetUserId(), listBean.getShareId());
        if (chatDetailBean == null) {
            UserChatDetailBean card = EmGenerateHelper.cardItem(mItem);
            ChatDetailDaoHelper.getInstance().insert(card);
        }
        // Posted last, after the list row and card are stored, so that whatever reacts to it sees
        // both.
        EventBus.getDefault().post(new RestartChatBean(0, mItem.userId));
    }


    /**
     * Handles the praise completion broadcast: when it is for this holder's share id, the
     * in-flight flag is reset and the updated item is re-posted as DISCOVER_PRAISE.
     */
    @Subscribe
    public void onUpdate(Event event) {
        if (event.eventSource.equals("discover") && event.what == EventSource.PRAISE) {
            // The event payload is expected to be the praised share id as an Integer.
            int shareId = (int) event.obj;
            if (shareId == mItem.shareId) {
                isClick = false;
                EventBus.getDefault().post(new Event("discover", EventSource.DISCOVER_PRAISE, mItem));
            }
        }
    }

    /**
     * Pauses or resumes GIF playback on bigImg when a broadcast targets the discover screen; it
     * does nothing when the current image is not a GIF (target is null).
     */
    @Subscribe
    public void changeGifStatus(GifStatusBean bean) {
        if (bean.where == WHERE_DISCOVER) {
            if (target != null) {
                if (bean.show) {
                    target.onStart();
                } else {
                    target.onStop();
                }
            }
        }
    }

    /**
     * Fills every view from the item; because holders are recycled, each branch sets visibility
     * explicitly so no state from a previous post leaks through.
     */
    public void setData(final DiscoverBean.DiscoverItem item, int position) {
        // Clears anything left in the video frame from the previous binding.
        frameLayoutVideo.removeAllViews();
        mItem = item;
        userNick.setText(item.nick);
        GlideUtils.loadCircleImage(itemView.getContext(), item.avatar, userImg);
        // publishType 1 means publishing in progress, shown in the main color with the praise
        // count forced to 0; 5 means publishing failed, shown in red; otherwise the formatted time
        // is shown in grey.
        if (item.publishType == 1) {
            addTime.setText("发布中...");
            addTime.setTextColor(itemView.getResources().getColor(R.color.app_main_color));
            item.praiseCount = 0;
        } else if (item.publishType == 5) {
            addTime.setText("发布失败");
            addTime.setTextColor(Color.parseColor("#Ff3741"));
        } else {
            addTime.setText(item.timeStr);
            addTime.setTextColor(Color.parseColor("#b2b2b2"));
        }
        // Content is blank only when both the text and the topic title are empty; otherwise
        // TextUtil combines topic id, title and text.
        content.setText(
                TextUtils.isEmpty(item.content) && TextUtils.isEmpty(item.topicTitle) ? "" :
                        TextUtil.changeContentText(content.getContext(), item.topicId, item.topicTitle, item.content));

        // Video layout applies only to type 3 with video data present; a type 3 post without
        // shareVideo falls into the image branch.
        if (item.type == 3 && item.shareVideo != null) {
            frameLayoutVideo.setVisibility(View.VISIBLE);
            playerStart.setVisibility(View.VISIBLE);
            videoImage.setVisibility(View.VISIBLE);
            videoPlayCount.setVisibility(View.VISIBLE);
            // Counts under 10000 show as is; larger ones are shown in units of ten thousand with
            // integer division, so 25999 displays as 2.
            if (item.playCount < 10000) {
                videoPlayCount.setText(item.playCount + "次播放");
            } else {
                int count = item.playCount / 10000;
                videoPlayCount.setText(count + "万次播放");
            }
            discoverImgs.setVisibility(View.GONE);
            // The cover is drawn at half the source pixel size taken as dp, for example 400 by 300
            // becomes 200 by 150 dp.
            params = (RelativeLayout.LayoutParams) videoImage.getLayoutParams();
            params.width = DipToPixelsUtils.dipToPixels(itemView.getContext(), item.shareVideo.imgW / 2);
            params.height = DipToPixelsUtils.dipToPixels(itemView.getContext(), item.shareVideo.imgH / 2);
            videoImage.setLayoutParams(params);
            GlideUtils.loadCenterImage(itemView.getContext(), item.shareVideo.coverImg, videoImage);


            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerStart.getLayoutParams();
            // Left margin of imgW/4 - 23 dp places the play button 23 dp left of the cover's
            // horizontal midpoint; with imgW 400 the margin is 77 dp.
            layoutParams.setMargins(DipToPixelsUtils.dipToPixels(itemView.getContext(), item.shareVideo.imgW / 4 - 23), 0, 0, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            playerStart.setLayoutParams(layoutParams);
        } else {
            videoImage.setVisibility(View.GONE);
            videoPlayCount.setVisibility(View.GONE);
            frameLayoutVideo.setVisibility(View.GONE);
            playerStart.setVisibility(View.GONE);
            // Zero images hides the strip, one image reuses bigImg, and two or three images build
            // square thumbnails; other counts add nothing and leave the strip as the previous
            // binding left it.
            switch (item.shareImages.size()) {
                case 0:
                    discoverImgs.setVisibility(View.GONE);
                    break;
                case 1:
                    discoverImgs.setVisibility(View.VISIBLE);
                    discoverImgs.removeAllViews();
                    discoverImgs.addView(bigImg);
                    // A height/width ratio under 5 keeps the image's half-size dimensions in dp
                    // (for example 600 by 400 gives 300 by 200 dp); very tall images get a fixed
                    // 212 by 185 dp box instead.
                    if (item.shareImages.get(0).imgH / item.shareImages.get(0).imgW < 5) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bigImg.getLayoutParams();
                        params.width = DipToPixelsUtils.dipToPixels(itemView.getContext(), item.shareImages.get(0).imgW / 2);
                        params.height = DipToPixelsUtils.dipToPixels(itemView.getContext(), item.shareImages.get(0).imgH / 2);
                        bigImg.setLayoutParams(params);
                        if (item.shareImages.get(0).smallImage.contains(".gif")) {
                            // Only a ".gif" URL uses the shared animated target; a still image
                            // clears it so later GIF broadcasts skip this row.
                            if (target == null) {
                                target = new GlideDrawableImageViewTarget(bigImg, 100);
                            }
                            GlideUtils.loadGif(itemView.getContext(), item.shareImages.get(0).smallImage, R.drawable.shape_load_in, target);
                        } else {
                            GlideUtils.loadCenterImage(itemView.getContext(), item.shareImages.get(0).smallImage, bigImg, R.drawable.shape_load_in);
                            if (target != null) {
                                target = null;
                            }
                        }
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bigImg.getLayoutParams();
                        params.width = DipToPixelsUtils.dipToPixels(itemView.getContext(), 212);
                        params.height = DipToPixelsUtils.dipToPixels(itemView.getContext(), 185);
                        bigImg.setLayoutParams(params);
                        if (item.shareImages.get(0).smallImage.contains(".gif")) {
                            if (target == null) {
                                target = new GlideDrawableImageViewTarget(bigImg, 100);
                            }
                            GlideUtils.loadGif(itemView.getContext(), item.shareImages.get(0).smallImage, R.drawable.shape_load_in, target);
                        } else {
                            GlideUtils.loadCenterImage(itemView.getContext(), item.shareImages.get(0).smallImage, bigImg, R.drawable.shape_load_in);
                            if (target != null) {
                                target = null;
                            }
                        }
                    }
                    // Tapping opens the viewer with the small image as preview and the big image
                    // as the full source.
                    bigImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SimpleImageActivity.startActivity((Activity) itemView.getContext(), bigImg, item.shareImages.get(0).smallImage, item.shareImages.get(0).bigImage, false);
                        }
                    });
                    break;
                case 2:
                case 3:
                    discoverImgs.setVisibility(View.VISIBLE);
                    discoverImgs.removeAllViews();
                    // The viewer gets big image URLs when the network check passes and small ones
                    // otherwise; the check runs once per image.
                    final ArrayList<String> paths = new ArrayList<String>();
                    for (int i = 0; i < item.shareImages.size(); i++) {
                        if (NetUtils.checkNetWork(itemView.getContext())) {
                            paths.add(item.shareImages.get(i).bigImage);
                        } else {
                            paths.add(item.shareImages.get(i).smallImage);
                        }
                    }
                    for (int i = 0; i < item.shareImages.size(); i++) {
                        ImageView imageView = new ImageView(itemView.getContext());
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The tapped thumbnail's position among the strip's children is
                                // the starting index, and all children are passed along with
                                // paths, which are in the same order.
                                int nowIndex = discoverImgs.indexOfChild(v);
                                ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
                                for (int i = 0; i < discoverImgs.getChildCount(); i++) {
                                    imageViews.add((ImageView) discoverImgs.getChildAt(i));
                                }
                                SimpleImageActivity.startActivity((Activity) itemView.getContext(), imageViews, paths, nowIndex, false);
                            }
                        });
                        // Each thumbnail is 94 dp square with a 5 dp right gap.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DipToPixelsUtils.dipToPixels(itemView.getContext(), 94), DipToPixelsUtils.dipToPixels(itemView.getContext(), 94));
                        layoutParams.setMargins(0, 0, DipToPixelsUtils.dipToPixels(itemView.getContext(), 5), 0);
                        imageView.setLayoutParams(layoutParams);
                        // URLs containing ".gif", or judged images by FileUtils, go through the
                        // GIF loader; the rest use the plain loader with a placeholder.
                        if (item.shareImages.get(i).smallImage.contains(".gif") || FileUtils.isImage(itemView.getContext(), item.shareImages.get(i).smallImage)) {
                            GlideUtils.loadGIFImage(itemView.getContext(), item.shareImages.get(i).smallImage, imageView);
                        } else {
                            GlideUtils.loadImage(itemView.getContext(), item.shareImages.get(i).smallImage, imageView, R.drawable.shape_load_in);
                        }
                        discoverImgs.addView(imageView);
                    }
                default:
                    break;
            }
        }
        // Icon reflects the stored praise state: the unpressed drawable for 0 and the pressed
        // drawable for any other value.
        if (item.isPraise == 0) {
            Drawable drawable = itemView.getResources().getDrawable(R.mipmap.ic_discover_bottom_like_n);
            assert drawable != null;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praise.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = itemView.getResources().getDrawable(R.mipmap.ic_discover_bottom_like_p);
            assert drawable != null;
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            praise.setCompoundDrawables(drawable, null, null, null);
        }
        praise.setText(String.format(itemView.getResources().getString(R.string.praise), item.praiseCount));

        // Own posts never offer chat; for others, visibility depends on the post's age, with
        // addTime in seconds converted to milliseconds.
        if (item.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
            chatTo.setVisibility(View.GONE);
        } else {
            // chat is only offered for posts younger than three days
            if ((System.currentTimeMillis() - item.addTime * 1000L) > 3 * 86400 * 1000) {
                chatTo.setVisibility(View.GONE);
            } else {
                chatTo.setVisibility(View.VISIBLE);
            }
        }
        // Only the author sees the delete control.
        if (item.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        // Deletion asks for confirmation first; the handler reads mItem at tap time, so it acts on
        // whatever post is bound then.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.createNormalDialog(itemView.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Published posts are deleted on the server and the outcome arrives in
                        // onResult; posts still publishing (1) or failed (5) exist only locally.
                        if (mItem.publishType != 1 && mItem.publishType != 5) {
                            DiscoverFragmentManager.deleteDynamic(DiscoverItemViewHolder.this, String.valueOf(mItem.shareId));
                        } else {
                            // Local path: sets publishType to 2, removes the stored record keyed
                            // by send time, tells the listener, asks PublishService to drop the
                            // pending upload, then confirms with a toast.
                            mItem.publishType = 2;
                            UserDynamicHelper.getInstance().deleteBySendTime(mItem.sendTime);
                            if (onDeleteListener != null) {
                                onDeleteListener.onDelete(mItem);
                            }
                            deleteNopublishItem(v.getContext(), mItem.sendTime);
                            CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.delete_dynamic_message), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null, "是否删除该动态？");
            }
        });
        // Location is shown only when an address is present; empty or null hides it.
        if (!TextUtils.isEmpty(item.address)) {
            location.setVisibility(View.VISIBLE);
            location.setText(item.address);
        } else {
            location.setVisibility(View.GONE);
        }
    }

    /**
     * Result of the server delete; code 0 is success. The list removal, the local record removal
     * by share id and the toast all happen only when a listener is set. Any other code shows the
     * server's message.
     */
    @Override
    public void onResult(ResultBean result) {
        if (result.getResultCode() == 0) {
            if (onDeleteListener != null) {
                onDeleteListener.onDelete(mItem);
                UserDynamicHelper.getInstance().deleteOne(String.valueOf(mItem.shareId));
                CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.delete_dynamic_message), Toast.LENGTH_SHORT).show();
            }
        } else {
            CustomToast.makeText(itemView.getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set by the owning list so that deleted posts can be removed from its data.
     */
    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * A failed delete request produces no visible response here.
     */
    @Override
    public void onFailure(int tag) {

    }

    /**
     * Passes the send time under the "delete" extra so that PublishService can cancel or remove
     * the matching unpublished post.
     */
    private void deleteNopublishItem(Context context, long deleteTime) {
        Intent intent = new Intent(context, PublishService.class);
        intent.putExtra("delete", deleteTime);
        context.startService(intent);
    }

    /**
     * Callback through which the holder hands a removed post back to its owner.
     */
    public interface OnDeleteListener {
        void onDelete(DiscoverBean.DiscoverItem item);
    }
}
