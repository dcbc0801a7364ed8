/*
 * Fills the header row of an image-detail list from a SingleDynamicBean and handles its taps:
 * share, praise, opening the author's profile, starting a private chat, delete or report, and
 * asking for the previous page of comments. setData must run with a non-null bean before any tap
 * handler fires, since every handler reads mSingleDynamicBean without a null check. Results leave
 * mostly as EventBus posts (praise beans, chat list beans, restart-chat beans, delete events) and
 * local database writes. Delete and report requests come back through this holder's own onResult.
 * A sendTime above zero marks a dynamic that is still being published; it blocks sharing and
 * praising and turns delete into a local cancel.
 */
package com.zz.microanswer.core.home.viewholder;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.SingleDynamicBean;
import com.zz.microanswer.core.home.card.ImageDetailActivity;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.home.event.LoadPrePageCommentEvent;
import com.zz.microanswer.core.home.ui.DonutProgressDialog;
import com.zz.microanswer.core.home.ui.ShowDynamicImageLayout;
import com.zz.microanswer.core.message.bean.PraiseBean;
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
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.ToastUtils;
import com.zz.microanswer.utils.Utils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * The holder is its own NetResultCallback, so the delete and report calls it passes itself to
 * through DiscoverFragmentManager report back into onResult here.
 */
public class ImageDetailHeaderViewHolder extends BaseItemHolder implements NetResultCallback {
    @BindView(R.id.image_layout)
    ShowDynamicImageLayout imageLayout;
    @BindView(R.id.iv_user_img)
    ImageView ivUserImg;
    @BindView(R.id.tv_user_nick)
    TextView tvUserNick;
    @BindView(R.id.tv_add_time)
    TextView tvAddTime;
    @BindView(R.id.tv_discover_praise)
    TextView tvPraise;
    @BindView(R.id.tv_home_comment)
    TextView tvHomeComment;
    @BindView(R.id.tv_discover_chat_to)
    TextView tvChatTo;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_play_count)
    TextView tvPlayCount;
    @BindView(R.id.tv_discover_location)
    TextView tvLocation;
    @BindView(R.id.tv_load_more)
    TextView tvLoadMore;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Set only by setData with a non-null bean and null until then; the click handlers and both
     * listeners below read it at tap time, so they always see the most recently bound bean.
     */
    private SingleDynamicBean mSingleDynamicBean;

    public ImageDetailHeaderViewHolder(View itemView) {
        super(itemView);
        // Binding happens in the constructor so the @BindView fields and @OnClick handlers are
        // ready before setData first touches them.
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.tv_load_more)
    public void loadPrePageData() {
        // The header loads no comments itself; it only posts an empty event and leaves paging to
        // whichever subscriber handles LoadPrePageCommentEvent.
        EventBus.getDefault().post(new LoadPrePageCommentEvent());
    }

    /**
     * The comment-count view is wired to sharing, not to writing a comment.
     */
    @OnClick(R.id.tv_home_comment)
    public void share() {
        // Per the toast text, a positive sendTime means the dynamic is still being published, so
        // sharing is refused.
        if (mSingleDynamicBean.sendTime > 0) {
            CustomToast.makeText(itemView.getContext(), "动态正在发布中，不能分享", Toast.LENGTH_SHORT).show();
            return;
        }
        final ShareBean wechatShareBean = new ShareBean();
        wechatShareBean.url = NetworkConfig.SHARE_DYNAMIC_URL + mSingleDynamicBean.shareId;
        wechatShareBean.desc = String.format("来自【%s】的作品", mSingleDynamicBean.nick);
        // The WeChat title falls back to a single space when content is empty, so it is never an
        // empty string.
        wechatShareBean.title = TextUtils.isEmpty(mSingleDynamicBean.content) ? " " : mSingleDynamicBean.content;
        ShareBean circleShareBean = new ShareBean();
        circleShareBean.url = NetworkConfig.SHARE_DYNAMIC_URL + mSingleDynamicBean.shareId;
        circleShareBean.desc = String.format("来自【%s】的作品", mSingleDynamicBean.nick);
        if (TextUtils.isEmpty(mSingleDynamicBean.content)) {
            circleShareBean.title = String.format("【%s】发布了一个泡面动态", mSingleDynamicBean.nick);
        } else {
            // The Moments title appends at most 30 characters of content in quotes: a 45-character
            // text keeps characters 0 to 29, and a 12-character text is kept whole.
            circleShareBean.title = String.format("【%s】发布了一个泡面动态", mSingleDynamicBean.nick) + String.format("“%s”", mSingleDynamicBean.content.length() < 30 ? mSingleDynamicBean.content : mSingleDynamicBean.content.substring(0, 30));
        }
        // Type 3 uses the video cover and type 2 uses the first small image unless it ends in
        // ".gif"; every other case, including a gif first image, uses the app logo. The type 2
        // branch expects shareImages to hold at least one item.
        if (mSingleDynamicBean.type == 3) {
            wechatShareBean.shareLogo = mSingleDynamicBean.shareVideo.coverImg;
            circleShareBean.shareLogo = mSingleDynamicBean.shareVideo.coverImg;
        } else if (mSingleDynamicBean.type == 2 && !mSingleDynamicBean.shareImages.get(0).smallImage.endsWith(".gif")) {
            wechatShareBean.shareLogo = mSingleDynamicBean.shareImages.get(0).smallImage;
            circleShareBean.shareLogo = mSingleDynamicBean.shareImages.get(0).smallImage;
        } else {
            wechatShareBean.shareLogo = NetworkConfig.PAO_MIAN_LOGO;
            circleShareBean.shareLogo = NetworkConfig.PAO_MIAN_LOGO;
        }

        // Ownership compares the author id string with the current uid turned into a string. The
        // same test appears again in onClick, setData and the report-or-delete listener.
        boolean isOwner = mSingleDynamicBean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()));
        // The context is cast to AppCompatActivity, so this holder must sit inside one. The video
        // flag and the 17 or 18 value are passed as-is to the dialog.
        DialogUtils.shareDynamicDialog((AppCompatActivity) tvHomeComment.getContext()
                , wechatShareBean
                , circleShareBean
                , mSingleDynamicBean.type == 3
                , isOwner ? 17 : 18
                , mUMShareListener
                , mOnShareDynamicListener);
    }

    @OnClick({R.id.iv_user_img, R.id.tv_user_nick})
    public void onClick() {
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        // The "type" extra is 3 when the author is the current user and 1 otherwise; targetId
        // carries the author id either way.
        if (mSingleDynamicBean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
            intent.putExtra("type", 3);
        } else {
            intent.putExtra("type", 1);
        }
        intent.putExtra("targetId", mSingleDynamicBean.userId);
        itemView.getContext().startActivity(intent);
    }


    @OnClick(R.id.tv_discover_praise)
    public void praise() {
        // Publishing dynamics cannot be praised, the same as in share.
        if (mSingleDynamicBean.sendTime > 0) {
            CustomToast.makeText(itemView.getContext(), "动态正在发布中，不能点赞", Toast.LENGTH_SHORT).show();
            return;
        }
        // Network is checked first so the local update below is not applied while offline; the
        // listener passed to DynamicManager covers a loss it detects later.
        if (!NetUtils.checkNetWork(itemView.getContext())) {
            CustomToast.makeText(itemView.getContext(), itemView.getContext().getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        // The praise flag, count, text and icon change locally before the request is sent, so the
        // view reacts at once.
        if (mSingleDynamicBean.isPraise == 0) {
            mSingleDynamicBean.isPraise = 1;
            mSingleDynamicBean.praiseCount++;
            tvPraise.setText(String.valueOf(mSingleDynamicBean.praiseCount));
            setTextViewDrawable(tvPraise, R.mipmap.icon_home_like_p);
            DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                @Override
                public void onNoNetwork() {
                    CustomToast.makeText(tvPraise.getContext(), tvPraise.getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                }
            }, String.valueOf(mSingleDynamicBean.shareId), mSingleDynamicBean.userId, 3);
            //给评论列表发消息
            PraiseBean praiseBean = new PraiseBean();
            // The PraiseBean carries the new state, for example count 7 becoming 8 with isPraise
            // 1, so subscribers showing the same shareId can match it.
            praiseBean.isPraise = mSingleDynamicBean.isPraise;
            praiseBean.count = mSingleDynamicBean.praiseCount;
            praiseBean.shareId = String.valueOf(mSingleDynamicBean.shareId);
            EventBus.getDefault().post(praiseBean);
        } else {
            // An already praised dynamic only gets a toast; this handler never removes a praise.
            CustomToast.makeText(tvPraise.getContext(), tvPraise.getResources().getString(R.string.isPraise), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_discover_chat_to)
    public void chat() {
        //开启私聊:
        //1.先从数据库中查询本地是否有该好友 若有执行第2步  若没有则执行第4步
        ChatListBean listBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(mSingleDynamicBean.userId));
        // The conversation lookup parses userId as a Long, so a non-numeric id makes Long.valueOf
        // throw NumberFormatException.
        if (listBean != null) {
            //2.本地有 更新并通知会话列表界面更新刷新
            listBean.setShareUid(Long.valueOf(mSingleDynamicBean.userId));
            listBean.setShareId(Long.valueOf(mSingleDynamicBean.shareId));
            // Type 0 shares the default case and leaves the stored last content unchanged.
            switch (mSingleDynamicBean.type) {
                case 0:
                default:
                    break;
                case 1:
                    listBean.setLastContent("动态：" + mSingleDynamicBean.content);
                    break;
                case 2:
                    listBean.setLastContent("动态：[图片]");
                    break;
                case 3:
                    listBean.setLastContent("动态：[视频]");
                    break;
            }
            ChatUserListDaoHelper.getInstance().update(listBean);
            // msgState is set after the database write and is only on the posted bean: 2 in the
            // existing-conversation branch and 1 in the new one.
            listBean.msgState = 2;
        } else {
            //4.本地没有 更新并通知会话列表界面添加一个新会话
            listBean = MsgGenerater.genarateDiscoverListBean(mSingleDynamicBean);
            ChatUserListDaoHelper.getInstance().insert(listBean);
            listBean.msgState = 1;
        }
        EventBus.getDefault().post(listBean);
        //是否要重新插入一个card消息
        if (ChatDetailDaoHelper.getInstance().queryByType(listBean.getTargetUserId(), listBean.getShareId()) == null) {
            UserChatDetailBean cardBean = EmGenerateHelper.cardItem(mSingleDynamicBean);
            ChatDetailDaoHelper.getInstance().insert(cardBean);
        }
        //是否要重启聊天界面
        if (ChatManager.getInstance().getChatListBean() != null) {
            Intent intent = new Intent(itemView.getContext(), MainActivity.class);
            itemView.getContext().startActivity(intent);
            //通知聊天界面和会话列表 重新打开聊天界面
            EventBus.getDefault().post(new RestartChatBean(0, mSingleDynamicBean.userId, listBean));
        } else {
            EventBus.getDefault().post(new RestartChatBean(0, mSingleDynamicBean.userId));
        }
    }

    public void setData(SingleDynamicBean bean) {
        // A null bean is ignored, leaving the views and mSingleDynamicBean as they were.
        if (bean != null) {
            mSingleDynamicBean = bean;
            tvUserNick.setText(mSingleDynamicBean.nick);
            GlideUtils.loadCircleImage(ivUserImg.getContext(), mSingleDynamicBean.avatar, ivUserImg);
            tvAddTime.setText(mSingleDynamicBean.timeStr);
            // Counts below 10000 are shown whole. Higher counts are divided by 10000 and suffixed
            // with 万, so 25600 shows as 2万次阅读 under integer division.
            if (mSingleDynamicBean.playCount < 10000) {
                tvPlayCount.setText(mSingleDynamicBean.playCount + "次阅读");
            } else {
                tvPlayCount.setText(mSingleDynamicBean.playCount / 10000 + "万次阅读");
            }

        /*
         * 拼装图片数据集合
         */
            if (mSingleDynamicBean.shareImages.size() > 0) {
                ArrayList<String> smallImageList = new ArrayList<>();
                ArrayList<String> bigImageList = new ArrayList<>();
                for (SingleDynamicBean.ImageBean shareImageBean : mSingleDynamicBean.shareImages) {
                    smallImageList.add(shareImageBean.smallImage);
                    bigImageList.add(shareImageBean.bigImage);
                }
                imageLayout.setImageList(smallImageList, bigImageList, mSingleDynamicBean.shareId, mSingleDynamicBean.shareImages.get(0).imgW, mSingleDynamicBean.shareImages.get(0).imgH);
            }

            // LinkMovementMethod lets any clickable spans in the built content text react to taps.
            tvContent.setMovementMethod(new LinkMovementMethod());
            if (TextUtils.isEmpty(mSingleDynamicBean.content) && TextUtils.isEmpty(mSingleDynamicBean.topicTitle)) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setText(TextUtil.changeContentText(tvContent.getContext(),
                        mSingleDynamicBean.topicId,
                        mSingleDynamicBean.topicTitle,
                        mSingleDynamicBean.content));
            }

            if (!TextUtils.isEmpty(mSingleDynamicBean.address)) {
                tvLocation.setVisibility(View.VISIBLE);
                tvLocation.setText(mSingleDynamicBean.address);
            } else {
                tvLocation.setVisibility(View.GONE);
            }

            if (mSingleDynamicBean.isPraise == 0) {
                setTextViewDrawable(tvPraise, R.mipmap.icon_home_like_n);
            } else {
                setTextViewDrawable(tvPraise, R.mipmap.icon_home_like_p);
            }

            tvPraise.setText(Utils.transformUnit(mSingleDynamicBean.praiseCount));
            tvHomeComment.setText(Utils.transformUnit(mSingleDynamicBean.commentCount));
            // The header shows the raw comment count here, while tvHomeComment above shows it
            // through transformUnit.
            tvCommentCount.setText(mSingleDynamicBean.commentCount + "条评论");
            // The chat window comes from shared preferences in days, with a default of 3, which is
            // 3*24*60*60*1000 = 259,200,000 ms. The long cast comes before the multiplication
            // because an int product would overflow past about 24.8 days.
            int onTalkDays = SPUtils.getIntShareData("on_talk_days", 3);
            long talkDays = (long) onTalkDays * 24 * 60 * 60 * 1000;
            // Admin authors always get the chat button. Otherwise it is hidden once the dynamic is
            // older than the window (addTime is in seconds, hence *1000L), for the user's own
            // dynamics and when fromType is 3. For example, a dynamic posted 4 days ago with the
            // default 3 days hides it.
            if (isAdminDynamic(mSingleDynamicBean.userId)) {
                tvChatTo.setVisibility(View.VISIBLE);
            } else if (System.currentTimeMillis() - mSingleDynamicBean.addTime * 1000L >= talkDays) {
                tvChatTo.setVisibility(View.GONE);
            } else {
                if (mSingleDynamicBean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
                    tvChatTo.setVisibility(View.GONE);
                } else {
                    if (mSingleDynamicBean.fromType == 3) {
                        tvChatTo.setVisibility(View.GONE);
                    } else {
                        tvChatTo.setVisibility(View.VISIBLE);
                    }
                }
            }


            // Only the author sees the delete button.
            if (mSingleDynamicBean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.createNormalDialog(tvDelete.getContext(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A dynamic still being published is cancelled locally: an event keyed
                            // by its sendTime is posted and the activity is finished with no
                            // server call. A published one is deleted through the server, and the
                            // outcome arrives in onResult.
                            if (mSingleDynamicBean.sendTime > 0) {//正在发布
                                EventBus.getDefault().post(new Event("discover", EventSource.DISCOVER_DELETE_UNPUBLISH, Long.valueOf(mSingleDynamicBean.sendTime)));
                                ((ImageDetailActivity) tvDelete.getContext()).finish();
                            } else {
                                DiscoverFragmentManager.deleteDynamic(ImageDetailHeaderViewHolder.this, String.valueOf(mSingleDynamicBean.shareId));
                            }
                        }
                    }, null, "是否删除该动态？");
                }
            });
            // The load-more row shows only when headMostPage is above 1, meaning earlier comment
            // pages exist.
            if (mSingleDynamicBean.headMostPage > 1) {
                tvLoadMore.setVisibility(View.VISIBLE);
            } else {
                tvLoadMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the bounds are set to the drawable's
     * minimum size before it is placed on the left.
     */
    private void setTextViewDrawable(TextView textView, int resId) {
        Drawable drawable = textView.getContext().getResources()
                .getDrawable(resId);
        // This assert is checked only when assertions are enabled; otherwise a null drawable
        // reaches setBounds.
        assert drawable != null;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Admin ids are read from the "admins_uid" preference set. When that set is missing or empty,
     * the check falls back to three fixed ids; matching is exact string equality.
     */
    private boolean isAdminDynamic(String id) {
        Set<String> adminsSet = SPUtils.getSetShareData("admins_uid");
        if (adminsSet == null || adminsSet.size() == 0) {
            return id.equals("6") || id.equals("752") || id.equals("753");
        } else {
            for (String anAdminsSet : adminsSet) {
                if (id.equals(anAdminsSet)) return true;
            }
        }

        return false;
    }

    @Override
    public void onResult(ResultBean bean) {
        // A non-zero result code shows the server message. TAG_DELETE_DYNAMIC is treated as a finished
        // delete and TAG_REPORT_DYNAMIC as a finished report.
        if (bean.getResultCode() == 0) {
            // On a successful delete the activity is finished, then the local copy is removed by
            // share id and DELETE_DYNAMIC is posted so other lists can drop it. finish() does not
            // stop the rest of this block.
            if (bean.getTag() == NetworkConfig.TAG_DELETE_DYNAMIC) {
                ((ImageDetailActivity) tvDelete.getContext()).finish();
                UserDynamicHelper.getInstance().deleteOne(String.valueOf(mSingleDynamicBean.shareId));
                EventBus.getDefault().post(new Event("discover", EventSource.DELETE_DYNAMIC, String.valueOf(mSingleDynamicBean.shareId)));
            } else if (bean.getTag() == NetworkConfig.TAG_REPORT_DYNAMIC) {
                Toast toast = Toast.makeText(itemView.getContext(), "你已举报成功，我们将尽快核查该内容", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            Toast.makeText(itemView.getContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int requestTag) {

    }

    /**
     * These actions come from the share dialog opened in share() and reuse the currently bound
     * bean.
     */
    private DialogUtils.OnShareDynamicListener mOnShareDynamicListener = new DialogUtils.OnShareDynamicListener() {
        @Override
        public void onDownloadClick() {
            // The download reads shareVideo, so it relies on a video dynamic, which is the case
            // the dialog was given the type 3 flag for.
            DonutProgressDialog progressDialog = DonutProgressDialog.newInstance(mSingleDynamicBean.shareVideo.videoUrl, 1);
            progressDialog.show(((FragmentActivity) itemView.getContext()).getSupportFragmentManager(), "DonutProgressDialog");
        }

        @Override
        public void onReportOrDeleteClick() {
            // The owner gets a delete confirmation that reports back to onResult. Anyone else gets
            // the report dialog, which sends the share id with an empty reason.
            boolean isOwner = mSingleDynamicBean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid()));
            if (isOwner) {
                DialogUtils.createNormalDialog(itemView.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiscoverFragmentManager.deleteDynamic(ImageDetailHeaderViewHolder.this, String.valueOf(mSingleDynamicBean.shareId));
                    }
                }, null, "是否删除该动态？");
            } else {
                DialogUtils.showReportDialog(itemView.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //1是动态
                        DiscoverFragmentManager.report(ImageDetailHeaderViewHolder.this, String.valueOf(mSingleDynamicBean.shareId), 1, "");
                    }
                }, null);
            }
        }
    };

    /**
     * Share outcomes are shown as toasts named after the platform; onStart does nothing.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            String platform = getPlatformString(share_media);
            ToastUtils.showCenterToast(itemView.getContext(), platform + " 分享成功啦", Toast.LENGTH_SHORT);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            String platform = getPlatformString(share_media);
            Toast.makeText(itemView.getContext(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            String platform = getPlatformString(share_media);
            Toast.makeText(itemView.getContext(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Only the WEIXIN and "WEIXIN CIRCLE" names map to labels. Any other platform gives an empty
     * string, so its toast begins with a space.
     */
    private String getPlatformString(SHARE_MEDIA share_media) {
        String platform = "";
        if (share_media.toString().equals("WEIXIN")) {
            platform = "微信";
        } else if (share_media.toString().equals("WEIXIN CIRCLE")) {
            platform = "朋友圈";
        }
        return platform;
    }
}
