/*
 * Supplies the chat picker list. Position 0 is always a tip row, followed by one row per chat, or
 * by a single no-data row when there are no chats. setData replaces the list and refreshes every
 * row, and getSize lets SelectItemDecoration read the real chat count.
 */
package com.zz.microanswer.core.message.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.ChatBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.List;

public class SelectChatAdapter extends DyRecyclerViewAdapter {

    private List<ChatBean> chatList;

    public void setData(List<ChatBean> data) {
        this.chatList = data;
        notifyDataSetChanged();
    }
    
    /**
     * Counts chats only, without the tip or no-data rows; a null list counts as 0.
     */
    public int getSize() {
        return chatList != null? chatList.size():0;
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        BaseItemHolder baseItemHolder;
        if (viewType == TYPE_TIP) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_chat_tip, parent, false);
            baseItemHolder = new BaseItemHolder(itemView);
        }else if (viewType == TYPE_NO_DATA) {
            itemView = LayoutInflater.from(parent.getContext()).inflate( R.layout.view_no_result_p,parent,false);
            baseItemHolder = new BaseItemHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_chat, parent, false);
            baseItemHolder = new SelectChatItemHolder(itemView);
        }
        return baseItemHolder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        if (chatList != null && chatList.size() > 0) {
            // Row positions are shifted by the tip row, so adapter position 3 shows
            // chatList.get(2). Tip and no-data holders are left as inflated.
            if (position > 0 && holder instanceof SelectChatItemHolder) {
                ((SelectChatItemHolder)holder).setData(chatList.get(holder.getAdapterPosition() - 1));
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Three chats give 4 rows; an empty or null list gives 2, the tip row and the no-data row.
        return chatList != null && chatList.size() > 0 ? chatList.size() + 1 : 2;
    }

    public static final int TYPE_TIP = 1;
    public static final int TYPE_NO_DATA = 2;

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TIP;
        }

        if (position == 1 && (chatList == null || chatList.size() == 0)) {
            return TYPE_NO_DATA;
        } else {
            // Any type other than TYPE_TIP and TYPE_NO_DATA is inflated in onCreateItemViewHolder
            // as a SelectChatItemHolder.
            return super.getItemViewType(position);
        }
    }
}
