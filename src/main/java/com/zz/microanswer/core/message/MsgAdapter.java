/*
 * Backs the chat conversation list, a linked list of conversation beans with the newest at the top
 * and one "no result" placeholder row whenever the list is empty. Changes arrive through
 * updateItem, which uses the bean's msgState to insert a row at the top, move an updated row to
 * the top, clear an unread count or delete a row, and through the group methods. Each change is
 * followed by the matching fine-grained notify call, and moving between empty and non-empty also
 * removes or inserts the placeholder row. Deleting a conversation also removes its local file
 * folder, its database rows and its EmMessageManager conversation.
 */
package com.zz.microanswer.core.message;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.core.message.item.ChatItemHolder;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.GroupDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class MsgAdapter extends DyRecyclerViewAdapter {
    /**
     * View type that getItemViewType returns for the placeholder row while there are no
     * conversations.
     */
    public static final int TYPE_ITEM_NO_RESULT = 1; // 无结果type
    private LinkedList<ChatListBean> chatListBeenList;
    /**
     * Offset added to list positions in every notify call; it stays 0 in this class and is exposed
     * through getIndex.
     */
    private int index = 0;


    /**
     * Takes the new list and redraws everything with notifyDataSetChanged; a non-empty old list is
     * emptied before it is dropped.
     */
    public void setData(LinkedList<ChatListBean> chatListBeenList) {
        if (this.chatListBeenList != null && this.chatListBeenList.size() > 0) {
            this.chatListBeenList.clear();
            notifyItemRangeRemoved(index, this.chatListBeenList.size());
            this.chatListBeenList = null;
        }

        this.chatListBeenList = chatListBeenList;

        notifyDataSetChanged();
    }


    /**
     * Matches on target user id and acts only on the first match; with no match, states 2 to 4
     * change nothing. State 1 skips the search and always inserts at the top.
     */
    public void updateItem(ChatListBean bean) {
        if (chatListBeenList == null) {
            chatListBeenList = new LinkedList<>();
        }

        // 1 插入, 2 更新, 3 已读, 4 删除
        if (bean.msgState != 1) {

            int size = chatListBeenList.size();
            for (int i = 0; i < size; i++) {
                ChatListBean item = chatListBeenList.get(i);
                if (bean.getTargetUserId().equals(item.getTargetUserId())) {
                    switch (bean.msgState) {
                        case 2: {
                            updateNormalItem(bean, i);
                            break;
                        }

                        case 3: {
                            //消息已读操作
                            if (item.getUnReadCount() != -1) {//不是消息免打扰才清空红点
                                item.setUnReadCount(0);
                            }
                            notifyItemChanged(index + i);
                            break;
                        }
                        case 4: {
                            deleteItem(i, bean);
                            break;
                        }
                    }
                    break;
                }
            }
        } else {
            //构建插入数据
            insert(bean);
        }

    }

    /**
     * 普通消息刷新 更新到第一个位置 没有位置改变 刷新
     *
     * @param bean
     * @param i
     */
    private void updateNormalItem(ChatListBean bean, int i) {
        // Example: with i = 3 the bean leaves slot 3 and enters slot 0, notifyItemMoved(3, 0)
        // moves the row, and notifyItemChanged(0) rebinds it with the new bean; with i = 0 only
        // the rebind happens.
        chatListBeenList.remove(i);
        chatListBeenList.add(0, bean);
        if (i != 0) {
            notifyItemMoved(index + i, index);
        }
        notifyItemChanged(index);
    }


    /**
     * 插入数据
     *
     * @param bean 插入数据到开头
     */
    public void insert(ChatListBean bean) {
        if (chatListBeenList == null) {
            chatListBeenList = new LinkedList<>();
        }
        // The placeholder row is removed before the first real row is inserted at the same
        // position, so the count goes from one placeholder to one real row.
        if (chatListBeenList.size() == 0) {//之前没有数据 退出无结果
            notifyItemRemoved(index);
        }
        chatListBeenList.add(0, bean);
        notifyItemInserted(index);
    }


    /**
     * 删除选择的群组的item
     *
     * @param groupId
     */
    public void deleteGroupItem(String groupId) {
        // Removes every conversation of the group, not just the first; the list must already have
        // been set.
        for (int i = 0; i < chatListBeenList.size(); i++) {
            if (!TextUtils.isEmpty(chatListBeenList.get(i).getGroupId()) && TextUtils.equals(chatListBeenList.get(i).getGroupId(), groupId)) {
                chatListBeenList.remove(i);
                notifyItemRemoved(index + i);
                // Once the last row is gone, the placeholder row is announced as inserted.
                if (chatListBeenList.size() == 0) {
                    notifyItemInserted(index);
                }
                // The next element has shifted into slot i, so i steps back to examine it. For
                // rows A, G, G, removing slot 1 moves the second G into slot 1, which is checked
                // next.
                i--;
            }
        }
    }

    /**
     * 群组信息更新
     *
     * @param bean
     */
    public void updateGroupInfo(GroupDetailBean bean) {
        // Updates only the first conversation with this group id. The nick becomes the name in 【】
        // followed by the theme, but only when a theme is present; chatNum -1 marks a
        // do-not-disturb group, which hasUnReadMsg skips.
        for (int i = 0; i < chatListBeenList.size(); i++) {
            ChatListBean listBean = chatListBeenList.get(i);
            if (bean.getGroupId().equals(listBean.getGroupId())) {
                if (!TextUtils.isEmpty(bean.getGroupTheme())) {
                    listBean.setNick("【" + bean.getName() + "】" + bean.getGroupTheme());
                }
                listBean.setChatNum(bean.getIsNotDisturb() == 1 ? -1 : 0);
                notifyItemChanged(index + i);
                break;
            }
        }
    }

    /**
     * 清除某群组内容
     *
     * @param groupId
     */
    public void clearGroupItem(String groupId) {
        // Keeps the rows but blanks their last message and stamps the current time on every row
        // with this group id.
        for (int i = 0; i < chatListBeenList.size(); i++) {
            if (TextUtils.equals(chatListBeenList.get(i).getGroupId(), groupId)) {
                ChatListBean chatListBean = chatListBeenList.get(i);
                chatListBean.setLastContent("");
                chatListBean.setLastTime(System.currentTimeMillis());
                notifyItemChanged(index + i);
            }
        }
    }


    /**
     * The placeholder type gets a plain BaseItemHolder with the no-result layout; every other type
     * gets a ChatItemHolder.
     */
    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int type) {
        BaseItemHolder baseItemHolder;
        if (type == TYPE_ITEM_NO_RESULT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_result_p, parent, false);
            baseItemHolder = new BaseItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_msg, parent, false);
            baseItemHolder = new ChatItemHolder(view);
        }
        return baseItemHolder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Binding is skipped while the list is empty, so the placeholder holder is never cast to
        // ChatItemHolder; the holder's adapter position picks the bean.
        if (chatListBeenList != null && chatListBeenList.size() > 0)
            ((ChatItemHolder) holder).setData(chatListBeenList.get(holder.getAdapterPosition()));
    }

    @Override
    public int getAdapterItemCount() {
        // Reports 1 for the placeholder when the list is null or empty, otherwise the real size.
        return chatListBeenList != null && chatListBeenList.size() > 0 ? chatListBeenList.size() : 1;
    }


    @Override
    public int getItemViewType(int position) {
        return chatListBeenList != null && chatListBeenList.size() != 0 ? super.getItemViewType(position) : TYPE_ITEM_NO_RESULT;
    }


    public int getIndex() {
        return index;
    }


    //返回未读消息总数量
    public int hasUnReadMsg() {
        // Sums the positive unread counts of conversations not marked do-not-disturb (chatNum -1);
        // for example, counts 2, 3 and a do-not-disturb 5 give 5.
        int unRead = 0;
        if (chatListBeenList != null && chatListBeenList.size() > 0) {
            for (ChatListBean bean : chatListBeenList) {
                if (bean.getChatNum() != -1 && bean.getUnReadCount() > 0) {
                    unRead += bean.getUnReadCount();
                }
            }
        }
        return unRead;
    }

    //清除当前数据
    public void clearData() {
        // File deletion starts on a worker thread and the EmMessageManager conversations are
        // cleared. The range removal is announced before clear so it still carries the full size,
        // then the placeholder is inserted.
        if (chatListBeenList != null && chatListBeenList.size() > 0) {
            deleteAllFile(chatListBeenList);
            EmMessageManager.getInstance().clearConversation();
            notifyItemRangeRemoved(index, chatListBeenList.size());
            chatListBeenList.clear();
            notifyItemInserted(index);
        }
    }

    /**
     * 删除某项数据
     *
     * @param i
     */
    public void deleteItem(int i, ChatListBean bean) {
        //删除本地文件
        deleteLocalFile(bean.getTargetUserId());

        //删除当前对象数据
        chatListBeenList.remove(i);
        //删除当前会话
        ChatUserListDaoHelper.getInstance().delete(bean);

        //如果是群聊 删除群聊消息, 并删除已离开的群聊信息
        if (TextUtils.isEmpty(bean.getGroupId())) {
            //单聊只需要删除聊天信息
            ChatDetailDaoHelper.getInstance().delete(bean.getTargetUserId());
        } else {
            //先删除聊天记录
            ChatDetailDaoHelper.getInstance().deleteByGroupId(bean.getGroupId());
            //查表看看有没有群聊信息
            List<GroupDetailBean> list = GroupDetailDaoHelper.getInstance().queryByGroupId(bean.getGroupId());
            // The group's stored details are deleted only when the user is no longer in the group
            // and its maxCount is -1; details of a group still joined are kept.
            if (list != null && list.size() > 0 && !list.get(0).getIsJoinGroup() && list.get(0).getMaxCount() == -1) {//已离开群聊 且 是游离状态
                //删除
                GroupDetailDaoHelper.getInstance().delete(list.get(0));
            }
        }

        // Last, the EmMessageManager conversation is removed and the row removal announced,
        // followed by the placeholder if the list is now empty.
        EmMessageManager.getInstance().removeConversation(bean.getTargetUserId(), bean.getGroupId());
        notifyItemRemoved(index + i);
        if (chatListBeenList.size() == 0) {
            notifyItemInserted(index);
        }
    }


    /**
     * 删除本地文件
     *
     * @param targetId
     */
    private void deleteLocalFile(long targetId) {
        // A conversation's files live in a folder named by appending the target user id to the
        // chat image path; the folder's direct entries are deleted first, then the folder.
        File file = new File(UserChatHelper.getInstance().getmChatFirendImagePath() + targetId);
        if (file.exists()) {
            File[] files = file.listFiles();
            for (File f : files) {
                if (f.exists()) {
                    f.delete();
                }
            }
            file.delete();
        }
    }


    /**
     * 删除所有文件
     *
     * @param listBeen
     */
    private void deleteAllFile(LinkedList<ChatListBean> listBeen) {
        // The list is copied so the caller can clear the original at once without disturbing the
        // loop on the worker thread.
        final LinkedList<ChatListBean> beens = new LinkedList<>();
        beens.addAll(listBeen);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ChatListBean bean : beens) {
                    deleteLocalFile(bean.getTargetUserId());
                }
                beens.clear();
            }
        }).start();
    }


}
