/*
 * Shows a chat conversation in a RecyclerView, one row per UserChatDetailBean in a LinkedList that
 * the adapter holds. Each row's view type comes from the sender side and the content type;
 * onCreateItemViewHolder turns that type into a layout and holder, and onBindItemViewHolder passes
 * the position, the whole list and an avatar to the holder. Callers supply the list with setData
 * and then grow, shrink or patch it through the insert, remove and revoke methods. EventBus
 * handlers, run on the main thread, update rows in place by message id or share id. Adding a
 * single message can also add a one-time notice row, which is saved to the database and gated by
 * the "first_chat" preference.
 */
package com.zz.microanswer.core.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.emmessage.bean.EmCardDataBean;
import com.zz.microanswer.core.message.emmessage.bean.EmDownloadBean;
import com.zz.microanswer.core.message.emmessage.bean.EmUpdateBean;
import com.zz.microanswer.core.message.item.ChatGroupExplainItemHolder;
import com.zz.microanswer.core.message.item.ChatNotifyItemHolder;
import com.zz.microanswer.core.message.item.left.ChatActivityLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatAudioLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatDynamicLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatFaceLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatGameLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatGrantLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatImageLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatMapLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatReportLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatTextLeftItemHolder;
import com.zz.microanswer.core.message.item.left.ChatVideoLeftItemHolder;
import com.zz.microanswer.core.message.item.right.ChatAudioRightItemHolder;
import com.zz.microanswer.core.message.item.right.ChatDynamicRightItemHolder;
import com.zz.microanswer.core.message.item.right.ChatFaceRightItemHolder;
import com.zz.microanswer.core.message.item.right.ChatGameRightItemHolder;
import com.zz.microanswer.core.message.item.right.ChatGrantRightItemHolder;
import com.zz.microanswer.core.message.item.right.ChatImageRightItemHolder;
import com.zz.microanswer.core.message.item.right.ChatMapRightItemHolder;
import com.zz.microanswer.core.message.item.right.ChatTextRightItemHolder;
import com.zz.microanswer.core.message.item.right.ChatVideoRightItemHolder;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.utils.SPUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatDetailAdapter extends DyRecyclerViewAdapter {

    /**
     * The same list object the caller passed to setData, not a copy, so every change made here
     * also shows in the caller's list. It stays null until setData or one of the list inserts
     * creates it.
     */
    private LinkedList<UserChatDetailBean> chatList;
    /**
     * Avatar handed to the left-side holders; right-side holders get the signed-in user's avatar
     * instead.
     */
    private String mAvatar;
    /**
     * Chooses where insert(bean) and its notice go: index 0 when true, the end when false. The
     * list-based inserts ignore it.
     */
    private boolean isReverse = false;

    public ChatDetailAdapter(String avatar) {
        mAvatar = avatar;
    }

    /**
     * Replaces the list and the order mode together and redraws everything. This must run before
     * insert(bean) or any event handler, because those use chatList without a null check.
     */
    public void setData(LinkedList<UserChatDetailBean> list, boolean reverse) {
        this.isReverse = reverse;
        chatList = list;
        notifyDataSetChanged();
    }

    /**
     * Calls notifyDataSetChanged so rows already on screen rebind with the new avatar.
     */
    public void setAvatar(String avatar) {
        mAvatar = avatar;
        notifyDataSetChanged();
    }

    /**
     * Adds one message. Then, while the "first_chat" preference is true (its default), it adds a
     * notice once and clears the flag.
     */
    public void insert(UserChatDetailBean bean) {
        // In reverse mode the newest message goes at index 0, otherwise at the end.
        if (isReverse) {
            chatList.addFirst(bean);
            notifyItemInserted(0);
        } else {
            chatList.addLast(bean);
            notifyItemInserted(chatList.size() - 1);
        }
        // The notice goes next to the new message, on its newer side, and is saved to the
        // database.
        if (SPUtils.getBooleanShareData("first_chat", true)) {
            // For the four fixed nicknames and for group chats (a non-empty group id), the method
            // returns before the flag is cleared. The check therefore runs again on every later
            // single insert, and no notice is added for such chats.
            if (ChatManager.getInstance().getChatListBean() != null) {
                ChatListBean listBean = ChatManager.getInstance().getChatListBean();
                if (listBean.getNick().equals("举报信息") || listBean.getNick().equals("意见反馈") || listBean.getNick().equals("官方客服")
                        || listBean.getNick().equals("举报通知") || !TextUtils.isEmpty(listBean.getGroupId())) {
                    return;
                }
            }
            UserChatDetailBean notify = ChatManager.getInstance().firstNotify();
            // The notice's time is 1000 more than the message's, so it sorts just after it. For
            // example, a message at 5000 gives a notice at 6000.
            notify.setMsgTime(bean.getMsgTime() + 1000L);
            ChatDetailDaoHelper.getInstance().insert(notify);
            // In normal mode the size is read after addLast, so the notice lands after the new
            // message. For example, with 3 old items the message goes to index 3 and the notice to
            // index 4.
            int at = isReverse ? 0 : chatList.size();
            chatList.add(at, notify);
            notifyItemInserted(at);
            SPUtils.putBooleanShareData("first_chat", false);
        }
    }

    /**
     * Appends a batch at the end in either order mode and creates the list if none exists yet. For
     * example, with size 3 and 2 new items it notifies the range from 3 with a count of 2.
     */
    public void insert(List<UserChatDetailBean> moreList) {
        if (chatList == null) chatList = new LinkedList<>();
        int start = chatList.size();
        chatList.addAll(moreList);
        notifyItemRangeInserted(start, moreList.size());
    }

    /**
     * 插入到第一条数据
     */
    public void insertToStart(List<UserChatDetailBean> moreList) {
        // Each item i goes to index i, so the batch keeps its own order ahead of the old items.
        // For example, [C, D] plus [A, B] becomes [A, B, C, D].
        if (chatList == null) chatList = new LinkedList<>();
        for (int i = 0; i < moreList.size(); i++) {
            chatList.add(i, moreList.get(i));
        }
        notifyItemRangeInserted(0, moreList.size());
    }

    /**
     * Does nothing for a null or empty list. Otherwise it clears the shared list object in place,
     * which also empties the list the caller gave to setData.
     */
    public void clearData() {
        if (chatList == null || chatList.size() == 0) return;
        chatList.clear();
        notifyDataSetChanged();
    }

    /**
     * Maps view-type numbers from getItemViewType to a layout and holder. Types 1–4, 9, 12, 13 and
     * 15–18 are left-side rows, types 5–8, 10, 11 and 21–23 are right-side rows, and 14 is the
     * notice row.
     */
    @Override
    public BaseItemHolder onCreateItemViewHolder(final ViewGroup parent, int viewType) {
        BaseItemHolder holder;
        View layout;
        if (viewType == 3) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_map, parent, false);
            holder = new ChatMapLeftItemHolder(layout);
        } else if (viewType == 1) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_text, parent, false);
            holder = new ChatTextLeftItemHolder(layout);
        } else if (viewType == 4) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_audio, parent, false);
            holder = new ChatAudioLeftItemHolder(layout);
        } else if (viewType == 2) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_img, parent, false);
            holder = new ChatImageLeftItemHolder(layout);
        } else if (viewType == 9) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_dynamic, parent, false);
            holder = new ChatDynamicLeftItemHolder(layout);
        } else if (viewType == 12) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_grant, parent, false);
            holder = new ChatGrantLeftItemHolder(layout);
        } else if (viewType == 13) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_face, parent, false);
            holder = new ChatFaceLeftItemHolder(layout);
        } else if (viewType == 15) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_activity, parent, false);
            holder = new ChatActivityLeftItemHolder(layout);
        } else if (viewType == 16) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_report, parent, false);
            holder = new ChatReportLeftItemHolder(layout);
        } else if (viewType == 17) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_video, parent, false);
            holder = new ChatVideoLeftItemHolder(layout);
        } else if (viewType == 18) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_left_game, parent, false);
            holder = new ChatGameLeftItemHolder(layout);
        } else if (viewType == 7) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_map, parent, false);
            holder = new ChatMapRightItemHolder(layout);
        } else if (viewType == 5) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_text, parent, false);
            holder = new ChatTextRightItemHolder(layout);
        } else if (viewType == 8) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_audio, parent, false);
            holder = new ChatAudioRightItemHolder(layout);
        } else if (viewType == 6) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_img, parent, false);
            holder = new ChatImageRightItemHolder(layout);
        } else if (viewType == 10) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_dynamic, parent, false);
            holder = new ChatDynamicRightItemHolder(layout);
        } else if (viewType == 11) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_grant, parent, false);
            holder = new ChatGrantRightItemHolder(layout);
        } else if (viewType == 21) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_face, parent, false);
            holder = new ChatFaceRightItemHolder(layout);
        } else if (viewType == 22) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_video, parent, false);
            holder = new ChatVideoRightItemHolder(layout);
        } else if (viewType == 23) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_right_game, parent, false);
            holder = new ChatGameRightItemHolder(layout);
        } else if (viewType == 14) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_notify_text, parent, false);
            holder = new ChatNotifyItemHolder(layout);
        } else {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_group_explain, parent, false);
            holder = new ChatGroupExplainItemHolder(layout);
        }
        return holder;
    }

    /**
     * The holder's class decides which data it gets. Message holders receive the adapter position
     * with the full list, so they can look at neighbouring items. The notice and group-explain
     * holders receive only their own bean.
     */
    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // With no data there is nothing to bind, so the holder is left as it is.
        if (chatList == null || chatList.size() <= 0) return;
        // The position comes from holder.getAdapterPosition() rather than the position parameter.
        if (holder instanceof ChatTextLeftItemHolder) {
            ((ChatTextLeftItemHolder) holder).setData(holder.getAdapterPosition(), chatList, mAvatar);
        } else if (holder instanceof ChatImageLeftItemHolder) {
            ((ChatImageLeftItemHolder) holder).setData(holder.getAdapterPosition(), chatList, mAvatar);
        } else if (holder instanceof ChatMapLeftItemHolder) {
            ((ChatMapLeftItemHolder) holder).setData(holder.getAdapterPosition(), chatList, mAvatar);
        } else if (holder instanceof ChatAudioLeftItemHolder) {
            ((ChatAudioLeftItemHolder) holder).setData(holder.getAdapterPosition(), chatList, mAvatar);
        } else if (holder instanceof ChatDynamicLeftItemHolder) {
            ((ChatDynamicLeftItemHolder) holder).setData(holder.getAdapterPosition(), chatList, mAvatar);
        } else if (holder instanceof ChatGrantLeftItemHolder) {
            ((ChatGrantLeftItemHolder) holder).setData(holder.getAdapterPosition(), chatList, mAvatar);
        } else if (holder instanceof ChatFaceLeftItemHolder) {
            ((ChatFaceLeftItemHolder) holder).setData(holder.getAdapterPosition(), chatList, mAvatar);
        } else if (holder instanceof ChatActivityLeftItemHolder) {
            ((ChatActivityLeftItemHolder) holder).setData(holder.getAdapterPosition(), chatList, mAvatar);
        } else if (holder instanceof ChatReportLeftItemHolder) {
            ((ChatReportLeftItemHolder) holder).setData(holder.getAdapterPosition(), chatList, mAvatar);
        } else if (holder instanceof ChatVideoLeftItemHolder) {
            ((ChatVideoLeftItemHolder) holder).setData(holder.getAdapterPosition(), chatList, mAvatar);
        } else if (holder instanceof ChatGameLeftItemHolder) {
            ((ChatGameLeftItemHolder) holder).setData(holder.getAdapterPosition(), chatList, mAvatar);
        } else if (holder instanceof ChatTextRightItemHolder) {
            ((ChatTextRightItemHolder) holder).setData(holder.getAdapterPosition(), chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatMapRightItemHolder) {
            ((ChatMapRightItemHolder) holder).setData(holder.getAdapterPosition(), chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatImageRightItemHolder) {
            ((ChatImageRightItemHolder) holder).setData(holder.getAdapterPosition(), chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatAudioRightItemHolder) {
            ((ChatAudioRightItemHolder) holder).setData(holder.getAdapterPosition(), chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatDynamicRightItemHolder) {
            ((ChatDynamicRightItemHolder) holder).setData(holder.getAdapterPosition(), chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatGrantRightItemHolder) {
            ((ChatGrantRightItemHolder) holder).setData(holder.getAdapterPosition(), chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatFaceRightItemHolder) {
            ((ChatFaceRightItemHolder) holder).setData(holder.getAdapterPosition(), chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatVideoRightItemHolder) {
            ((ChatVideoRightItemHolder) holder).setData(holder.getAdapterPosition(), chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatGameRightItemHolder) {
            ((ChatGameRightItemHolder) holder).setData(holder.getAdapterPosition(), chatList, UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        } else if (holder instanceof ChatNotifyItemHolder) {
            ((ChatNotifyItemHolder) holder).setData(chatList.get(holder.getAdapterPosition()));
        } else if (holder instanceof ChatGroupExplainItemHolder) {
            ((ChatGroupExplainItemHolder) holder).setData(chatList.get(holder.getAdapterPosition()));
        }
    }

    /**
     * Returns 0 both when no list has been set and when it is empty.
     */
    @Override
    public int getAdapterItemCount() {
        return chatList != null && chatList.size() > 0 ? chatList.size() : 0;
    }

    // whoSend: 1 = right side, 2 = left side, 0 = content type used directly as view type
    @Override
    public int getItemViewType(int position) {
        return chatList.get(position).getWhoSend().intValue() == 1 ?
                getRightItemTyep(chatList.get(position).getContentType().intValue()) :
                (chatList.get(position).getWhoSend().intValue() == 2
                        ? getLeftItemType(chatList.get(position).getContentType().intValue()) :
                        chatList.get(position).getWhoSend().intValue() == 0 ?
                                chatList.get(position).getContentType().intValue() : super.getItemViewType(position));
    }

    /**
     * Returns 0 for content types not listed, which creates the group-explain holder. The meeting
     * type is not listed on this side, so a meeting message from the other party gets 0.
     */
    private int getLeftItemType(int contentType) {
        int type = 0;
        switch (contentType) {
            case ChatConfigs.TYPE_MSG_TEXT:
                type = 1;
                break;
            case ChatConfigs.TYPE_MSG_PICTURE:
                type = 2;
                break;
            case ChatConfigs.TYPE_MSG_AUDIO:
                type = 4;
                break;
            case ChatConfigs.TYPE_MSG_MAP:
                type = 3;
                break;
            case ChatConfigs.TYPE_MSG_JURISDICATION:
                type = 12;
                break;
            case ChatConfigs.TYPE_MSG_FACE:
                type = 13;
                break;
            case ChatConfigs.TYPE_MSG_ACTIVITY:
                type = 15;
                break;
            case ChatConfigs.TYPE_MSG_REPORT:
                type = 16;
                break;
            case ChatConfigs.TYPE_MSG_VIDEO:
                type = 17;
                break;
            case ChatConfigs.TYPE_MSG_GAME:
                type = 18;
                break;
            case ChatConfigs.TYPE_MSG_CARD:
                type = 9;
                break;
        }
        return type;
    }

    /**
     * Text and meeting messages share the right text layout (5). Activity and report have no
     * right-side type here, so they get 0.
     */
    private int getRightItemTyep(int contentType) {
        int type = 0;
        switch (contentType) {
            case ChatConfigs.TYPE_MSG_TEXT:
            case ChatConfigs.TYPE_MSG_MEETING:
                type = 5;
                break;
            case ChatConfigs.TYPE_MSG_PICTURE:
                type = 6;
                break;
            case ChatConfigs.TYPE_MSG_AUDIO:
                type = 8;
                break;
            case ChatConfigs.TYPE_MSG_MAP:
                type = 7;
                break;
            case ChatConfigs.TYPE_MSG_JURISDICATION:
                type = 11;
                break;
            case ChatConfigs.TYPE_MSG_FACE:
                type = 21;
                break;
            case ChatConfigs.TYPE_MSG_VIDEO:
                type = 22;
                break;
            case ChatConfigs.TYPE_MSG_GAME:
                type = 23;
                break;
            case ChatConfigs.TYPE_MSG_CARD:
                type = 10;
                break;
        }
        return type;
    }

    ///////////////////////接收消息下载完成的通知/////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EmDownloadBean bean) {
        for (int i = 0; i < chatList.size(); i++) {
            UserChatDetailBean updateBean = chatList.get(i);
            // The message id of the bean in the event must be non-null, since equals is called on
            // it.
            if (bean.userChatDetailBean.getMsgId().equals(updateBean.getMsgId())) {
                chatList.set(i, bean.userChatDetailBean);
                notifyItemChanged(i);
                break;
            }
        }
    }

    ///////////////////////自己发的消息状态更新的通知/////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateMsg(EmUpdateBean bean) {
        for (int i = 0; i < chatList.size(); i++) {
            if (bean.msgId.equals(chatList.get(i).getMsgId())) {
                chatList.get(i).setMsgStatus(bean.msgStatus);
                chatList.get(i).setContent(bean.userChatDetailBean.getContent());
                chatList.get(i).bigImg = bean.userChatDetailBean.bigImg;
                // The match uses the old id, and only after that is the id overwritten with the
                // event bean's id. Later events and revokeMsg must therefore use the new id to
                // find this row.
                chatList.get(i).setMsgId(bean.userChatDetailBean.getMsgId());
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCardBean(EmCardDataBean bean) {
        for (int i = 0; i < chatList.size(); i++) {
            // The content type is checked first, so getShareId() is read only on card rows.
            if (chatList.get(i).getContentType().intValue() == ChatConfigs.TYPE_MSG_CARD && chatList.get(i).getShareId().equals(bean.shareId)) {
                UserChatDetailBean cardBean = chatList.get(i);
                // Share data is copied only when status is 0, but the status is stored in every
                // case, so a row with another status keeps its earlier share data.
                if (bean.status == 0) {
                    cardBean.shareInfoBean = bean.shareInfoBean;
                    cardBean.setShareInfo(bean.shareInfoSt);
                }
                cardBean.setMsgStatus(bean.status);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Swaps in the given bean at the index of the first row with the same message id. The size
     * does not change, so only that row is notified as changed.
     */
    public void revokeMsg(UserChatDetailBean bean) {
        for (int i = 0; i < chatList.size(); i++) {
            if (bean.getMsgId().equals(chatList.get(i).getMsgId())) {
                chatList.remove(i);
                chatList.add(i, bean);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Finds the bean with indexOf, so the first element equal to it is removed. Only when found
     * does it notify the removal and delete the bean from the database as well.
     */
    public void removeItem(UserChatDetailBean bean) {
        int re = chatList.indexOf(bean);
        if (re >= 0) {
            chatList.remove(re);
            notifyItemRemoved(re);
            ChatDetailDaoHelper.getInstance().delete(bean);
        }
    }

    /**
     * Returns null for a negative index, an index past the end or a missing list, instead of
     * throwing.
     */
    public UserChatDetailBean getChatBean(int i) {
        if (chatList == null || i < 0 || chatList.size() <= i) return null;
        return chatList.get(i);
    }
}
