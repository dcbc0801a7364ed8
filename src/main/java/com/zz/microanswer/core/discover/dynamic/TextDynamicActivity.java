/*
 * Shows one text post, identified by the "shareId" intent extra, and lets the user praise it, open
 * the poster's profile, start a chat about it, or delete it. init reads the intent extras, decides
 * which controls are visible and asks DiscoverFragmentManager for the post. The response comes
 * back through onChildResult, which stores bean and fills the views; the praise, profile and chat
 * handlers do nothing until bean is set. chatTo writes the chat list row and a card message to the
 * local database, then posts EventBus events and opens the right chat screen. EventBus
 * registration is held from the first onResume until onDestroy.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.SingleDynamicBean;
import com.zz.microanswer.core.home.card.CardDataBean;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.bean.CloseActivityBean;
import com.zz.microanswer.core.message.bean.PraiseBean;
import com.zz.microanswer.core.message.bean.RestartChatBean;
import com.zz.microanswer.core.message.emmessage.send.EmGenerateHelper;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.SpannableOnTouchListener;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class TextDynamicActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_discover_chat_to)
    TextView chatTo;
    @BindView(R.id.iv_user_img)
    ImageView userImg;
    @BindView(R.id.tv_user_nick)
    TextView userNick;
    @BindView(R.id.tv_add_time)
    TextView addTime;
    @BindView(R.id.tv_discover_praise)
    TextView praise;
    @BindView(R.id.rl_dynamic_delete)
    RelativeLayout delete;
    @BindView(R.id.tv_content)
    TextView content;


    /**
     * Taken from the intent; used for the fetch, the delete, the praise call, the chat card and
     * the delete event.
     */
    private String shareId;
    /**
     * Null until the TAG_GET_SINGLE_DYNAMIC result arrives, so every handler that reads it checks
     * for null first.
     */
    private SingleDynamicBean bean;
    /**
     * Milliseconds, from the "time" extra given in seconds; 0 means no time was passed, and then
     * the chat expiry check in init is skipped.
     */
    private long dynamicTime = 0;

    @OnClick(R.id.iv_title_back)
    public void onClick() {
        finish();
    }

    @OnClick({R.id.tv_user_nick, R.id.iv_user_img})
    public void userInfo() {
        if (bean != null) {
            Intent intent = new Intent(TextDynamicActivity.this, UserActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("targetId", bean.userId);
            startActivity(intent);
        }
    }

    @OnClick(R.id.tv_discover_praise)
    public void praise() {
        // The icon, flag and count change locally before the network call, so a count of 4 shows 5
        // at once; the no-network callback only shows a toast.
        if (bean != null) {
            if (bean.isPraise == 0) {
                PraiseBean praiseBean = new PraiseBean();
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_discover_bottom_like_p);
                assert drawable != null;
                // setCompoundDrawables draws the drawable at its own bounds, so they must be set
                // first or the icon has no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                praise.setCompoundDrawables(drawable, null, null, null);
                bean.isPraise = 1;
                bean.praiseCount++;
                praise.setText(String.format(getResources().getString(R.string.praise), bean.praiseCount));
                DynamicManager.getInstance().praise(new DynamicManager.OnNoNetworkListener() {
                    @Override
                    public void onNoNetwork() {
                        CustomToast.makeText(TextDynamicActivity.this, getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
                    }
                }, shareId, bean.userId, 3);
                praiseBean.isPraise = 1;
                praiseBean.count = bean.praiseCount;
                praiseBean.shareId = shareId;
                // Posts the new praise state and count, keyed by shareId, to EventBus subscribers.
                EventBus.getDefault().post(praiseBean);
            } else {
                // A post that is already praised only gets a toast; there is no path here that
                // removes a praise.
                CustomToast.makeText(this, getResources().getString(R.string.isPraise), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.tv_discover_chat_to)
    public void chat() {
        // When the screen was opened with type 3, the chat button just closes it and returns to
        // the caller.
        if (getIntent().getIntExtra("type", 1) == 3) {
            finish();
        } else {
            if (bean != null) {
                // Builds a card item from the post with share type 1; the cover image is the
                // avatar unless the post has images, in which case the first image's bigImage is
                // used.
                CardDataBean.CardDataItem item = new CardDataBean.CardDataItem();
                item.avatar = bean.avatar;
                item.distance = bean.distance;
                item.nick = bean.nick;
                item.tags = bean.tags;
                item.userId = bean.userId;
                item.share = new CardDataBean.HomeShare();
                item.share.type = 1;
                item.share.addTime = Long.valueOf(bean.addTime);
                item.share.content = bean.content;
                item.share.coverImg = bean.avatar;
                if (bean.shareImages != null && bean.shareImages.size() > 0) {
                    item.share.coverImg = bean.shareImages.get(0).bigImage;
                }
                item.share.shareId = shareId;
                chatTo(item);
            }
        }
    }

    /**
     * If a chat list row already exists for this user, its share ids and last content are updated
     * and msgState is 2; otherwise a new row is built, inserted and given msgState 1. msgState is
     * set after the database call, on the object that is then posted.
     */
    private void chatTo(CardDataBean.CardDataItem item) {
        ChatListBean listBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(item.userId));
        if (listBean != null) {
            listBean.setShareUid(Long.valueOf(item.userId));
            listBean.setShareId(Long.valueOf(item.share.shareId));
            // chat() always passes type 1, so the text case is the one taken from this screen; a
            // type outside 1 to 3 leaves the last content unchanged.
            switch (item.share.type) {
                case 1:
                    listBean.setLastContent("动态：" + item.share.content);
                    break;
                case 2:
                    listBean.setLastContent("动态：[图片]");
                    break;
                case 3:
                    listBean.setLastContent("动态：[视频]");
                    break;
            }
            ChatUserListDaoHelper.getInstance().update(listBean);
            listBean.msgState = 2;
        } else {
            listBean = MsgGenerater.genarateDynamicListBean(item);
            ChatUserListDaoHelper.getInstance().insert(listBean);
            listBean.msgState = 1;
        }
        EventBus.getDefault().post(listBean);

        //判断是否需要插入动态卡片消息
        UserChatDetailBean card = null;
        // A card message is inserted only when none exists for this user and shareId, so tapping
        // chat again for the same post does not add a second card.
        UserChatDetailBean beanDynamic = ChatDetailDaoHelper.getInstance()
                .queryByType(listBean.getTargetUserId(), listBean.getShareId());
        if (beanDynamic == null) {//该动态尚未生成聊天卡片
            card = EmGenerateHelper.cardDynamicItem(item);
            ChatDetailDaoHelper.getInstance().insert(card);
        }

        // chatUid stays null unless ChatManager currently holds a chat list bean.
        Long chatUid = null;
        if (ChatManager.getInstance().getChatListBean() != null) {
            chatUid = ChatManager.getInstance().getTargetUid();
        }
        if (chatUid != null) {
            // Same user: the open chat screen is told to close, this screen finishes, and the new
            // card, if any, is posted. Another user: MainActivity is started and a RestartChatBean
            // for this user is posted. No chat: ChatManager gets the row before ChatDetailActivity
            // is started.
            if (chatUid.equals(Long.valueOf(item.userId))) {
                CloseActivityBean closeActivityBean = new CloseActivityBean();
                closeActivityBean.close = true;
                EventBus.getDefault().post(closeActivityBean);
                finish();
                if (card != null)
                    EventBus.getDefault().post(card);
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                EventBus.getDefault().post(new RestartChatBean(0, item.userId));
            }
        } else {
            ChatManager.getInstance().setChatListBean(listBean);
            Intent intent = new Intent(this, ChatDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_dynamic);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        shareId = getIntent().getStringExtra("shareId");
        // type defaults to 1. Type 1 and 3 hide delete; type 2 shows delete behind a confirm
        // dialog and hides chat. from == 1 later hides both, whatever the type.
        int type = getIntent().getIntExtra("type", 1);
        String userImage = getIntent().getStringExtra("userImg");
        GlideUtils.loadCircleImage(this, userImage, userImg);
        // The request runs asynchronously; its result is handled in onChildResult.
        DiscoverFragmentManager.getSingleDynamicData(this, shareId);
        dynamicTime = getIntent().getLongExtra("time", 0) * 1000;
        if (type == 1) {
            delete.setVisibility(View.GONE);
        } else if (type == 2) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.createNormalDialog(TextDynamicActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DiscoverFragmentManager.deleteDynamic(TextDynamicActivity.this, shareId);
                        }
                    }, null, "是否删除该动态？");
                }
            });
        } else if (type == 3) {
            delete.setVisibility(View.GONE);
        }
        if (type == 2) {
            chatTo.setVisibility(View.GONE);
        }
        // Shows a count of 0 until the real count arrives.
        praise.setText(String.format(getResources().getString(R.string.praise), 0));
        int from = getIntent().getIntExtra("from", 0);
        if (from == 1) {
            delete.setVisibility(View.GONE);
            chatTo.setVisibility(View.GONE);
        }
        // With the default of 3 days, maxTime is 3 × 86,400,000 = 259,200,000 ms, and chat is
        // hidden for older posts. The 24L keeps the product in long: from 25 days up
        // (2,160,000,000) int arithmetic would overflow.
        int talkDays = SPUtils.getIntShareData("on_talk_days", 3);
        long maxTime = talkDays * 24L * 60 * 60 * 1000;
        if (dynamicTime != 0 && System.currentTimeMillis() - dynamicTime >= maxTime) {
            chatTo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onChildResult(ResultBean result) {
        super.onChildResult(result);
        // Each response is told apart by its tag; other tags fall through to the superclass only.
        if (result.getTag() == NetworkConfig.TAG_GET_SINGLE_DYNAMIC) {
            // TAG_GET_SINGLE_DYNAMIC carries a SingleDynamicBean.
            bean = (SingleDynamicBean) result.getData();
            if (bean != null) {
                // The user's own post is shown with the nick "我", which also goes into the title.
                if (bean.userId.equals(String.valueOf(UserInfoManager.getInstance().getUid())))
                    bean.nick = "我";
                GlideUtils.loadCircleImage(this, bean.avatar, userImg);
                userNick.setText(bean.nick);
                title.setText(bean.nick + getResources().getString(R.string.single_dynamic_title));
                addTime.setText(bean.timeStr);
                // Text is left empty only when both content and topicTitle are empty; otherwise
                // TextUtil builds the displayed text from topic and content.
                content.setText(TextUtils.isEmpty(bean.content) && TextUtils.isEmpty(bean.topicTitle) ? "" : TextUtil.changeContentText(content.getContext(), bean.topicId, bean.topicTitle, bean.content));
                content.setOnTouchListener(new SpannableOnTouchListener());
                // A click searches the raw bean.content, not the displayed text, for the first
                // match of TextUtil.pattern and opens it in WebViewActivity; if nothing matches,
                // nothing happens.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.content == null) {
                            return;
                        }
                        Pattern mPattern = Pattern.compile(TextUtil.pattern);
                        Matcher matcher = mPattern.matcher(bean.content);
                        if (matcher.find()) {
                            // 获取匹配到的具体字符
                            String url = matcher.group();
                            // Links that already carry a scheme (https://, ftp://) are left as they are.
                            if (!url.contains("://")) {
                                url = "http://" + url;
                            }
                            Intent intent = new Intent(TextDynamicActivity.this, WebViewActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                });
                // isPraise 0 gets the unliked icon; any other value gets the liked one.
                if (bean.isPraise == 0) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_discover_bottom_like_n);
                    assert drawable != null;
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    praise.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.ic_discover_bottom_like_p);
                    assert drawable != null;
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    praise.setCompoundDrawables(drawable, null, null, null);
                }
                praise.setText(String.format(getResources().getString(R.string.praise), bean.praiseCount));
            }
        } else if (result.getTag() == NetworkConfig.TAG_DELETE_DYNAMIC) {
            // The static flag is set before the local copy is removed and the event DELETE_DYNAMIC carrying
            // shareId is posted.
            SingleDynamicActivity.IS_DELETE = true;
            // finish only schedules the close, so the local delete and the event below still run.
            finish();
            UserDynamicHelper.getInstance().deleteOne(shareId);
            EventBus.getDefault().post(new Event("discover", EventSource.DELETE_DYNAMIC, shareId));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen returns, and EventBus throws when a subscriber that
        // is already registered registers again, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onErrorResult(ResultBean result) {
        super.onErrorResult(result);
        // Only this result code closes the screen; other errors leave it open.
        if (result.getResultCode() == 2056) {
            finish();
        }
    }
}
