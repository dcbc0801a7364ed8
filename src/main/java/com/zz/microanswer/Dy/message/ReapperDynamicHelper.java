/*
 * Rebuilds a conversation list row and its chat history when a message arrives for a target that
 * has no list row. Either reapper overload inserts a placeholder row with zero counts; the
 * overload given a nick and avatar goes straight to the share-detail request, while the other
 * first asks UserManager for the user info. Both network replies arrive through onResult or
 * onFailure. Failed requests are retried against a shared counter until the placeholder row is
 * deleted. On success, save writes a share card row, the triggering message and any stored offline
 * messages in order, then updates the list row and may raise a system notification.
 */
package com.zz.microanswer.Dy.message;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.DynamicCardBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ChatUserInfoBean;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.ShareInfoBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.NotifyUtils;

import java.util.LinkedList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Recreates a missing conversation list entry. It first fetches user info (TAG_GET_OTHER_USER_INFOR), then the
 * share detail (TAG_LOAD_DYNAMIC_CARD), then stores the list entry and the chat rows. State lives in fields,
 * so each instance serves one conversation at a time.
 */
public class ReapperDynamicHelper implements NetResultCallback {
    /**
     * The placeholder row created by reapper; save fills it in and writes it back.
     */
    private ChatListBean chatListBean;
    /**
     * The incoming message that triggered the rebuild; save inserts it after the card row.
     */
    private UserChatDetailBean bean;
    private ChatUserInfoBean chatUserInfoBean;
    /**
     * Counts failed attempts; it is shared by the user-info and share-detail phases and reset when
     * user info succeeds.
     */
    private int loadDataCount = 0;
    /**
     * Becomes the card's targetAvatar in save; it comes from the argument or from the fetched user
     * info.
     */
    private String avatar;

    /**
     * Does nothing when the target already has a list row; because nick and avatar are given, the
     * user-info request is skipped.
     */
    public void reapper(UserChatDetailBean beanNew, String nick, String avatar) {
        this.bean = beanNew;
        this.avatar = avatar;
        ChatListBean chatListData = ChatUserListDaoHelper.getInstance().query(beanNew.getTargetUserId());
        if (chatListData == null) {
            chatListBean = new ChatListBean();
            chatListBean.setConversationId(bean.getConversationId());
            chatListBean.setTargetUserId(bean.getTargetUserId());
            chatListBean.setNick(nick);
            chatListBean.setAvatar(avatar);
            chatListBean.setGroupId(bean.getGroupId());
            // The counts are set before the insert, as the message list sums them while it loads.
            chatListBean.setUnReadCount(0);
            chatListBean.setChatNum(0);

            ChatUserListDaoHelper.getInstance().insert(chatListBean);
            loadDynamicCardInfo(bean.getShareId());
        }
    }

    public void reapper(UserChatDetailBean beanNew) {
        this.bean = beanNew;
        // 判断列表中未被清除数据
        ChatListBean chatListData = ChatUserListDaoHelper.getInstance().query(beanNew.getTargetUserId());
        // 如果本地列表中没有该会话，就产生一条新的
        if (chatListData == null) {
            chatListBean = new ChatListBean();
            chatListBean.setConversationId(bean.getConversationId());
            chatListBean.setTargetUserId(bean.getTargetUserId());
            chatListBean.setGroupId(bean.getGroupId());
            chatListBean.setUnReadCount(0);
            chatListBean.setChatNum(0);

            ChatUserListDaoHelper.getInstance().insert(chatListBean);
            // The user info result continues the flow in onResult; the share detail is requested
            // only after it arrives.
            UserManager.getUserInfo(this, beanNew.getTargetUserId());
        }
    }

    @Override
    public void onResult(ResultBean resultBean) {
        switch (resultBean.getTag()) {
            case NetworkConfig.TAG_GET_OTHER_USER_INFOR:
                if (resultBean.getResultCode() == 0) {
                    chatUserInfoBean = (ChatUserInfoBean) resultBean.getData();
                    // The fetched nick and avatar fill the new list entry, as the other reapper
                    // path's arguments do.
                    if (chatUserInfoBean != null) {
                        chatListBean.setNick(chatUserInfoBean.nick);
                        chatListBean.setAvatar(chatUserInfoBean.avatar);
                        avatar = chatUserInfoBean.avatar;
                    }
                    loadDynamicCardInfo(this.bean.getShareId());
                    // The reset gives the share-detail phase its own retry budget once user info
                    // has succeeded.
                    loadDataCount = 0;
                } else {
                    requestInfoFail();
                }
                break;
            case NetworkConfig.TAG_LOAD_DYNAMIC_CARD:
                DynamicCardBean bean = (DynamicCardBean) resultBean.getData();
                // Any result code other than 0 is handled like a network failure.
                if (resultBean.getResultCode() == 0)
                    save(bean, false);
                else
                    requestCardFail();
                break;
        }
    }

    private void requestCardFail() {
        // With the counter starting at 0, failures at counts 0, 1 and 2 retry; the fourth failure
        // deletes the placeholder row so the conversation is not left half built.
        if (loadDataCount < 3)
            loadDynamicCardInfo(bean.getShareId());
        else {
            ChatListBean temBean = ChatUserListDaoHelper.getInstance().query(bean.getTargetUserId());
            if (temBean != null)
                ChatUserListDaoHelper.getInstance().delete(temBean);
        }
        loadDataCount++;
    }

    private void requestInfoFail() {
        // Same budget as requestCardFail: the first request plus three retries before the
        // placeholder row is removed.
        if (loadDataCount < 3)
            UserManager.getUserInfo(this, bean.getTargetUserId());
        else {
            ChatListBean temBean = ChatUserListDaoHelper.getInstance().query(bean.getTargetUserId());
            if (temBean != null)
                ChatUserListDaoHelper.getInstance().delete(temBean);
        }
        loadDataCount++;
    }

    @Override
    public void onFailure(int tag) {
        // Network failures use the same retry paths as non-zero result codes.
        switch (tag) {
            case NetworkConfig.TAG_GET_OTHER_USER_INFOR:
                requestInfoFail();
                break;
            case NetworkConfig.TAG_LOAD_DYNAMIC_CARD:
                requestCardFail();
                break;
        }
    }

    /**
     * cardError makes the card time the current time and leaves tags, nick, addTime and distance
     * unset; the calls shown pass false.
     */
    private void save(DynamicCardBean dynamicCardBean, boolean cardError) {
        long dyAddTime = 0;
        if (cardError) {
            dyAddTime = System.currentTimeMillis();
        } else {
            // addTime is in seconds and converted to milliseconds, e.g. 90 becomes 90000.
            dyAddTime = dynamicCardBean.addTime * 1000l;
        }
        chatListBean.setTargetUserId(bean.getTargetUserId());
        chatListBean.setShareId(bean.getShareId());
        chatListBean.setShareUid(bean.getShareUid());
        chatListBean.setLastTime(bean.getMsgTime());
        chatListBean.setDynamicTime(dyAddTime);
        chatListBean.setDynamic(dynamicCardBean.content);
        chatListBean.setConversationId(bean.getConversationId());
        // Type 2 marks a conversation about the user's own share, and 3 one about someone else's.
        chatListBean.setType(bean.getShareUid().longValue() == UserInfoManager.getInstance().getUid() ? 2 : 3);
        chatListBean.setUnReadCount(1);
        chatListBean.setChatNum(0);
        chatListBean.msgState = 1;

        // The preview text starts from the triggering message and is replaced below if offline
        // messages exist.
        lastContent(chatListBean, bean);
        if (chatListBean.getUnReadCount() > 0) {
            MsgNotifyBean msgNotifyBean = new MsgNotifyBean();
            msgNotifyBean.show = true;
            EventBus.getDefault().post(msgNotifyBean);
        }

        UserChatDetailBean beanDyCard = new UserChatDetailBean();
        // whoSend is 1 when the share belongs to the current user and 2 otherwise, so the card
        // appears on the matching side.
        beanDyCard.setWhoSend(bean.getShareUid().longValue() == UserInfoManager.getInstance().getUid() ? 1 : 2);
        // 文章类型
        beanDyCard.setTargetUserId(bean.getTargetUserId());
        beanDyCard.setMsgTime(dyAddTime);
        beanDyCard.setContentType(ChatConfigs.TYPE_MSG_CARD);
        beanDyCard.setMsgId(UUID.randomUUID().toString());
        beanDyCard.setShareUid(bean.getShareUid());
        beanDyCard.setShareId(bean.getShareId());
        beanDyCard.setConversationId(bean.getConversationId());

        ShareInfoBean shareInfoBean = new ShareInfoBean();
        if (!cardError) {
            shareInfoBean.tags = dynamicCardBean.tags;
            shareInfoBean.targetNick = dynamicCardBean.nick;
            shareInfoBean.addTime = dynamicCardBean.addTime;
            shareInfoBean.distance = dynamicCardBean.distance;
        }
        shareInfoBean.type = dynamicCardBean.type;
        // Cover is the first image's small version, or empty; a type-3 share with a video uses the
        // video cover instead.
        if (dynamicCardBean.shareImages != null && dynamicCardBean.shareImages.size() > 0) {
            shareInfoBean.coverImg = dynamicCardBean.shareImages.get(0).smallImage;
        } else {
            shareInfoBean.coverImg = "";
        }
        if (dynamicCardBean.type == 3 && dynamicCardBean.shareVideo != null) {
            shareInfoBean.coverImg = dynamicCardBean.shareVideo.coverImg;
        }
        shareInfoBean.targetAvatar = avatar;
        shareInfoBean.shareContent = dynamicCardBean.content;
        // Stored both as JSON for the database and as the in-memory bean for immediate display.
        beanDyCard.setShareInfo(GsonUtils.getInstance().generateJson(shareInfoBean));
        beanDyCard.shareInfoBean = shareInfoBean;

        // 获取该用户的离线消息
        LinkedList<UserChatDetailBean> list = ChatDetailDaoHelper.getInstance().queryOrderBy(bean.getTargetUserId(), "15");
        // 删除离线消息数据
        if (list != null && list.size() > 0)
            ChatDetailDaoHelper.getInstance().delete(bean.getTargetUserId());

        if (list != null && list.size() > 0) {
            // The preview uses the first element of the query result.
            lastContent(chatListBean, list.get(0));
        }
        // Offline messages plus the triggering one, e.g. two offline rows give an unread count of
        // 3.
        chatListBean.setUnReadCount(list.size() + 1);

        // 更新列表最新数据
        ChatUserListDaoHelper.getInstance().update(chatListBean);
        EventBus.getDefault().post(chatListBean);
        // 插入文章类型的聊天内容
        ChatDetailDaoHelper.getInstance().insert(beanDyCard);
        ChatDetailDaoHelper.getInstance().insert(bean);
        // Inserted from the last element to the first, so the new ids follow the reverse of the
        // query order.
        for (int i = list.size() - 1; i >= 0; i--) {
            // 清空 ID，重新插入后获得新的 ID
            list.get(i).setId(null);
            ChatDetailDaoHelper.getInstance().insert(list.get(i));
        }


        // A system notification is shown only when getResumed() returns 0 and the message's target
        // id equals the logged-in uid.
        if (MaApplication.getInstance().getResumed() == 0 && bean.getTargetUserId().longValue() == UserInfoManager.getInstance().getUid()) {
            String content;
            // Media messages get a localized placeholder text; every other type shows its raw
            // content.
            switch (bean.getContentType()) {
                case ChatConfigs.TYPE_MSG_PICTURE:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_pic_but);
                    break;
                case ChatConfigs.TYPE_MSG_AUDIO:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_audio_but);
                    break;
                case ChatConfigs.TYPE_MSG_MAP:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_location_but);
                    break;
                case ChatConfigs.TYPE_MSG_FACE:
                    content = MaApplication.getGloablContext().getResources().getString(R.string.chat_face);
                    break;
                default:
                    content = bean.getContent();
                    break;
            }
            NotifyUtils.getInstance().showNotification(chatListBean, content, chatListBean.getUnReadCount());
        }
    }

    /**
     * The result comes back through onResult under TAG_LOAD_DYNAMIC_CARD.
     */
    private void loadDynamicCardInfo(long shareId) {
        // A GET to COMMAN_NET_API with action share/shareDetail and shareId as a string parameter,
        // parsed into DynamicCardBean.
        GetRequest get = NetworkManager.get().url(NetworkConfig.COMMAN_NET_API)
                .addResultClass(DynamicCardBean.class)
                .addAcParams("share/shareDetail")
                .addParam("shareId", shareId + "")
                .callback(ReapperDynamicHelper.this)
                .tag(NetworkConfig.TAG_LOAD_DYNAMIC_CARD);

        NetworkManager.getInstance().runTask(get);
    }

    private void lastContent(ChatListBean chatListBean, UserChatDetailBean bean) {
        // Maps the message type to list-preview text: placeholders for media, the activity
        // description or a fixed tag, a fixed tag for reports, and the raw content by default.
        switch (bean.getContentType()) {
            case ChatConfigs.TYPE_MSG_PICTURE:
                chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_picture));
                break;
            case ChatConfigs.TYPE_MSG_AUDIO:
                chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.around_answer_voice));
                break;
            case ChatConfigs.TYPE_MSG_MAP:
                chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_location));
                break;
            case ChatConfigs.TYPE_MSG_FACE:
                chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_face));
                break;
            case ChatConfigs.TYPE_MSG_ACTIVITY:
                if (bean.contentInfo == null) {
                    chatListBean.setLastContent("[活动]");
                } else
                    chatListBean.setLastContent(bean.contentInfo.desc);
                break;
            case ChatConfigs.TYPE_MSG_REPORT:
                chatListBean.setLastContent("[举报信息]");
                break;
            case ChatConfigs.TYPE_MSG_JURISDICATION:
                // Jurisdiction content that matches none of the three strings leaves the previous
                // preview text in place.
                if (bean.getContent().equals("grant1 "))
                    chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.grant_text));
                else if (bean.getContent().equals("grant2"))
                    chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.grant_answer_disagree_text));
                else if (bean.getContent().equals("grant3"))
                    chatListBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.grant_answer_text));
                break;
            default:
                chatListBean.setLastContent(bean.getContent());
                break;
        }
    }
}
