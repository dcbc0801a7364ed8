/*
 * Stores an incoming chat message in the local database, refreshes its conversation-list row, and
 * posts EventBus events, a notification or a vibration. post drops a message whose msgId is
 * already stored and hands the rest to updateUserList. A share message for a conversation that
 * already exists gets a placeholder card row and a network fetch of the shared item. The remaining
 * storage then runs in onResult or onFailure. The message, nick, avatar and list row are kept in
 * fields between post and that callback, so the callback works on whatever the latest post stored.
 */
package com.zz.microanswer.core.message.emmessage.receive;

import android.text.TextUtils;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Dy.message.ReapperDynamicHelper;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.message.bean.DynamicCardBean;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.ShareInfoBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.StringConstant;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class EmBeanGenerater implements NetResultCallback {
    /**
     * Message from the latest post call; onResult, onFailure, storeWithoutCard and storeMessage
     * read it again after the card request ends.
     */
    private UserChatDetailBean bean;
    /**
     * List row of the conversation whose share card is being fetched, set just before
     * loadDynamicCardInfo; storeMessage writes it back as an update afterwards.
     */
    private ChatListBean cardChatListBean;

    /**
     * Sender nick and avatar from post; an empty value leaves the stored nick or avatar unchanged
     * in addToListDBAndPost.
     */
    private String nick;
    private String avatar;

    /**
     * A message whose msgId is already stored is ignored, so a repeated delivery adds nothing.
     * When updateUserList returns false, the open-chat event or vibration is left to onResult or
     * onFailure.
     */
    public void post(UserChatDetailBean bean, String nick, String avatar) {
        this.bean = bean;
        this.nick = nick;
        this.avatar = avatar;

        // During a card fetch the placeholder row carries this same msgId, so a repeat of that
        // message is also skipped here.
        UserChatDetailBean local = ChatDetailDaoHelper.getInstance().queryByMsgId(bean.getMsgId());
        if (null == local) {
            // A null result means no list row exists for this target, which selects the
            // new-conversation branch of updateUserList.
            ChatListBean chatlistbean = ChatUserListDaoHelper.getInstance().query(bean.getTargetUserId());
            if (updateUserList(chatlistbean, bean)) {
                // An open chat with this target gets the message as an EventBus event; otherwise
                // the phone only vibrates.
                if (ChatManager.getInstance().isChatting(bean.getTargetUserId())) {
                    EventBus.getDefault().post(bean);
                } else {
                    NotifyUtils.getInstance().msgVibrator();
                }
            }
        }
    }

    // 新消息,数据库更新
    public boolean updateUserList(ChatListBean updateBean, UserChatDetailBean bean) {
        // Returns true when the message is stored now. Returns false for a share message whose
        // card is still being fetched; onResult or onFailure stores it later.
        if (updateBean == null) {
            // A share message with no list row goes to ReapperDynamicHelper instead; returning
            // true still makes post send the event or vibrate, and this method inserts nothing for
            // it.
            if (bean.getShareId() != 0) {
                new ReapperDynamicHelper().reapper(bean, nick, avatar);
                return true;
            }
            // 增加一个聊天
            ChatListBean updateBean2 = new ChatListBean();
            updateBean2.setTargetUserId(bean.getTargetUserId());
            updateBean2.msgState = 1;
            addToListDBAndPost(bean, updateBean2, false);
        } else {
            if (bean.getShareId() != 0) {
                // Looks for an existing card row for this target and shareId; only when none
                // exists is a placeholder added and the card fetched, otherwise the message is
                // stored like any other.
                UserChatDetailBean local = ChatDetailDaoHelper.getInstance().queryByType(bean.getTargetUserId(), bean.getShareId());
                if (local == null) {
                    UserChatDetailBean uc = new UserChatDetailBean();

                    uc.setTargetUserId(bean.getTargetUserId());
                    // whoSend is 1 when the shared item's owner uid equals the current user's uid,
                    // otherwise 2.
                    uc.setWhoSend(bean.getShareUid() == UserInfoManager.getInstance().getUid() ? 1 : 2);
                    uc.setContent("");
                    uc.setContentType(ChatConfigs.TYPE_MSG_CARD);
                    uc.setMsgTime(bean.getMsgTime());
                    uc.setMsgStatus(1);
                    uc.setShareId(bean.getShareId());
                    uc.setShareUid(bean.getShareUid());
                    // The placeholder takes the message's msgId until storeWithoutCard or onResult
                    // gives it a random UUID, just before the message itself is inserted with its
                    // own msgId.
                    uc.setMsgId(bean.getMsgId());
                    uc.setConversationId(bean.getConversationId());
                    ChatDetailDaoHelper.getInstance().insert(uc);
                    // Kept for storeMessage, which updates this row once the card request succeeds
                    // or fails.
                    cardChatListBean = updateBean;
                    loadDynamicCardInfo(bean.getShareId());
                    return false;
                }
            }

            // Existing conversation: msgState 2 and isUpdate true, so a closed chat's unread count
            // grows by one.
            updateBean.msgState = 2;
            addToListDBAndPost(bean, updateBean, true);
        }
        //插入消息详情表
        ChatDetailDaoHelper.getInstance().insert(bean);
        return true;
    }

    // 增加或更新列表然后传递消息
    public void addToListDBAndPost(UserChatDetailBean bean, ChatListBean updateBean, boolean isUpdate) {

        // Builds the summary text shown in the list: a fixed resource text for media types, the
        // raw content otherwise, e.g. a text message "hi" sets "hi".
        switch (bean.getContentType()) {
            case ChatConfigs.TYPE_MSG_PICTURE:
                updateBean.setLastContent(MaApplication
                        .getGloablContext().getResources()
                        .getString(R.string.chat_picture));
                break;
            case ChatConfigs.TYPE_MSG_AUDIO:
                updateBean.setLastContent(MaApplication
                        .getGloablContext().getResources()
                        .getString(R.string.around_answer_voice));
                break;
            case ChatConfigs.TYPE_MSG_MAP:
                updateBean.setLastContent(MaApplication
                        .getGloablContext().getResources()
                        .getString(R.string.chat_location));
                break;
            case ChatConfigs.TYPE_MSG_JURISDICATION:
                // Only grant1, grant2 and grant3 map to texts; any other content leaves the row's
                // previous last-content text in place.
                if (bean.getContent().equals("grant1")) { // grant
                    updateBean.setLastContent(MaApplication
                            .getGloablContext().getResources()
                            .getString(R.string.grant_text));
                } else if (bean.getContent().equals("grant2")) {// disagree
                    updateBean.setLastContent(MaApplication
                            .getGloablContext().getResources()
                            .getString(R.string.grant_answer_disagree_text));
                } else if (bean.getContent().equals("grant3")) {// agree
                    updateBean.setLastContent(MaApplication
                            .getGloablContext().getResources()
                            .getString(R.string.grant_answer_text));
                }
                break;
            case ChatConfigs.TYPE_MSG_FACE:
                updateBean.setLastContent(MaApplication.getGloablContext()
                        .getResources().getString(R.string.chat_face));
                break;
            case ChatConfigs.TYPE_MSG_ACTIVITY:
                // Activity messages use the description from contentInfo when it is present, else
                // a fixed label.
                if (bean.contentInfo != null) {
                    updateBean.setLastContent(bean.contentInfo.desc);
                } else {
                    updateBean.setLastContent("[活动]");
                }
                break;
            case ChatConfigs.TYPE_MSG_REPORT:
                updateBean.setLastContent("[举报信息]");
                break;
            default:
                updateBean.setLastContent(bean.getContent());
                break;
        }
        updateBean.setType(1);

        updateBean.setLastTime(bean.getMsgTime());

        // Share ids are copied on every message, so a plain message (shareId 0) sets them back to
        // 0 on the row.
        updateBean.setShareId(bean.getShareId());
        updateBean.setShareUid(bean.getShareUid());
        updateBean.setTargetUserId(bean.getTargetUserId());


        // 设置头像和昵称
        updateUserInfo(updateBean.getTargetUserId(), TextUtils.isEmpty(nick) || nick.equals(updateBean.getNick()) ? "" : nick, TextUtils.isEmpty(avatar) || avatar.equals(updateBean.getAvatar()) ? "" : avatar);

        if (!TextUtils.isEmpty(avatar))
            updateBean.setAvatar(avatar);
        if (!TextUtils.isEmpty(nick))
            updateBean.setNick(nick);

        updateBean.setConversationId(bean.getConversationId());
        updateBean.setChatNum(0);

        // 设置未读数
        if (!ChatManager.getInstance().isChatting(bean.getTargetUserId())) {
            if (isUpdate) {
                updateBean.setUnReadCount(updateBean.getUnReadCount() + 1);
            } else {
                updateBean.setUnReadCount(1);
            }
        } else {
            updateBean.setUnReadCount(0);
        }

        // Dynamic time and text come only from an already parsed shareInfoBean; without one the
        // row keeps its earlier values.
        if (bean.shareInfoBean != null) {
            updateBean.setDynamicTime(bean.shareInfoBean.addTime);
            updateBean.setDynamic(bean.shareInfoBean.shareContent);
        }

        //给出通知
        if (MaApplication.getInstance().getResumed() == 0 && bean.getWhoSend() == 2) {
            String content = bean.getContent();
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
                case ChatConfigs.TYPE_MSG_JURISDICATION:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_grant_but);
                    break;
                case ChatConfigs.TYPE_MSG_FACE:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_face_but);
                    break;
                case ChatConfigs.TYPE_MSG_ACTIVITY:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_activity_but);
                    break;
                case ChatConfigs.TYPE_MSG_REPORT:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_report_but);
                    break;
            }
            NotifyUtils.getInstance().showNotification(updateBean, content, updateBean.getUnReadCount());
        }

        // 是否更新消息提示小红点
        if (updateBean.getUnReadCount() > 0)
            EventBus.getDefault().post(new MsgNotifyBean(true));

        // An existing row is updated and a new one inserted; the row is posted to EventBus only
        // after that write.
        if (isUpdate) {
            ChatUserListDaoHelper.getInstance().update(updateBean);
        } else {
            ChatUserListDaoHelper.getInstance().insert(updateBean);
        }

        EventBus.getDefault().post(updateBean);
    }

    private void loadDynamicCardInfo(long shareId) {
        // onResult recognizes this response by TAG_LOAD_DYNAMIC_CARD, so both places must use the same value.
        GetRequest getRequest = NetworkManager.get().url(NetworkConfig.COMMAN_NET_API)
                .addResultClass(DynamicCardBean.class)
                .addAcParams("share/shareDetail")
                .addParam("shareId", shareId + "")
                .callback(this)
                .tag(NetworkConfig.TAG_LOAD_DYNAMIC_CARD);
        NetworkManager.getInstance().runTask(getRequest);
    }

    @Override
    public void onResult(ResultBean resultBean) {
        // Only the card request's tag is handled; results with any other tag are ignored.
        int tag = resultBean.getTag();

        switch (tag) {
            case NetworkConfig.TAG_LOAD_DYNAMIC_CARD:
                DynamicCardBean cardBean = (DynamicCardBean) resultBean.getData();
                int code = resultBean.getResultCode();
                // With a nonzero code the message is stored without card details, and the
                // placeholder row keeps empty content.
                if (code != 0) {
                    storeWithoutCard();
                }
                if (code == 0) {
                    // Reloads the placeholder that updateUserList wrote for this target and
                    // shareId.
                    UserChatDetailBean local = ChatDetailDaoHelper.getInstance().queryByType(bean.getTargetUserId(), bean.getShareId());

                    // Gives the card row a new random msgId, so it no longer shares the message's
                    // msgId before storeMessage inserts the message.
                    local.setMsgId(UUID.randomUUID().toString());

                    ShareInfoBean shareInfoBean = new ShareInfoBean();
                    shareInfoBean.tags = cardBean.tags;
                    shareInfoBean.targetNick = cardBean.nick;
                    shareInfoBean.addTime = cardBean.addTime;
                    shareInfoBean.distance = cardBean.distance;
                    // Cover image is the first share image's small version, or "" when there are
                    // none; for type 3 with a video, the video cover replaces it.
                    if (cardBean.shareImages != null && cardBean.shareImages.size() > 0) {
                        shareInfoBean.coverImg = cardBean.shareImages.get(0).smallImage;
                    } else {
                        shareInfoBean.coverImg = "";
                    }
                    shareInfoBean.targetAvatar = cardBean.avatar;
                    shareInfoBean.shareContent = cardBean.content;
                    shareInfoBean.type = cardBean.type;
                    if (cardBean.type == 3 && cardBean.shareVideo != null) {
                        shareInfoBean.coverImg = cardBean.shareVideo.coverImg;
                    }
                    // The card is stored as JSON for the database and also kept as an object on
                    // the bean that is posted.
                    local.setShareInfo(GsonUtils.getInstance().generateJson(shareInfoBean));
                    local.shareInfoBean = shareInfoBean;

                    //如果当前正在这个聊天界面，则通过eventbus更新一条消息，更新界面
                    if (ChatManager.getInstance().isChatting(bean.getTargetUserId())) {
                        EventBus.getDefault().post(local);
                    }

                    storeMessage(local);
                }
                break;
        }
    }

    @Override
    public void onFailure(int tag) {
        // A network failure is handled like an error code: the card row is saved without any
        // details.
        if (tag == NetworkConfig.TAG_LOAD_DYNAMIC_CARD) {
            storeWithoutCard();
        }
    }

    private void storeWithoutCard() {
        // Same steps as the success path but without a ShareInfoBean: a new msgId, then
        // storeMessage.
        UserChatDetailBean local = ChatDetailDaoHelper.getInstance().queryByType(bean.getTargetUserId(), bean.getShareId());
        local.setMsgId(UUID.randomUUID().toString());
        storeMessage(local);
    }

    /**
     * Saves the card row, tells the open chat or vibrates, then updates the list row and stores
     * the message.
     */
    private void storeMessage(UserChatDetailBean local) {
        ChatDetailDaoHelper.getInstance().update(local);
        if (ChatManager.getInstance().isChatting(bean.getTargetUserId())) {
            EventBus.getDefault().post(bean);
        } else {
            NotifyUtils.getInstance().msgVibrator();
        }

        // msgState 2 and isUpdate true, because this path runs only when the list row already
        // existed.
        cardChatListBean.msgState = 2;
        addToListDBAndPost(bean, cardChatListBean, true);

        // The message row is inserted only now, after the card row update and the list row write.
        ChatDetailDaoHelper.getInstance().insert(bean);
    }

    // 根据收到的信息更新本地联系人
    private void updateUserInfo(long userId, String nick, String avatar) {
        // Runs only when a nick or avatar actually changed (empty means unchanged); a contact that
        // is not found is left alone and no event is posted.
        if (!TextUtils.isEmpty(nick) || !TextUtils.isEmpty(avatar)) {
            UserContactBean bean = UserContactHelper.getInstance().query(userId + "");
            if (bean != null) {
                if (!TextUtils.isEmpty(avatar))
                    bean.setAvatar(avatar);
                if (!TextUtils.isEmpty(nick)) {
                    // The letter is rebuilt from the new nick with StringConstant.getSpells.
                    bean.setLetter(StringConstant.getSpells(nick) + "");
                    bean.setNick(nick);
                }
                bean.attention = -100;
                UserContactHelper.getInstance().update(bean);

                // Posts the updated contact and a CommonEvent(1, userId, nick, avatar); the nick
                // or avatar in the event may be "".
                EventBus.getDefault().post(bean);
                EventBus.getDefault().post(new CommonEvent(1, userId, nick, avatar));
            }
        }
    }
}
