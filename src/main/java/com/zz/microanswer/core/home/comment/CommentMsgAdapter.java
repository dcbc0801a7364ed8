/*
 * Adapter for comment messages, backed by a public list. setData replaces the list, insert appends
 * to it and clear empties it, and each one sends the matching change notice. getAdapterItemCount
 * counts a null list as zero rows. The changeLine flag decides whether the last row's divider is
 * switched, and setChangeLine rebinds only that last row.
 */
package com.zz.microanswer.core.home.comment;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentMsgAdapter extends DyRecyclerViewAdapter {

    public List<CommentMsgBean.CommentMsg> messages;
    private boolean changeLine = false;

    public void setData(List<CommentMsgBean.CommentMsg> messages){
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void insert(List<CommentMsgBean.CommentMsg> messages){
        // A null list is replaced by an empty one here, but the argument itself must not be null,
        // because addAll is called on it.
        if (this.messages == null){
            this.messages = new ArrayList<>();
        }
        // start is the old size, so only the new rows are announced: 10 existing rows plus 5 new
        // gives notifyItemRangeInserted(10, 5).
        int start = this.messages.size();
        this.messages.addAll(messages);
        notifyItemRangeInserted(start,messages.size());
    }

    public void clear(){
        if (this.messages != null){
            this.messages.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_msg,parent,false);
        return new CommentMsgItemHolder(view);
    }

    /**
     * The annotation is needed because changeLine uses RelativeLayout.LayoutParams.removeRule,
     * which exists only from API 17.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        if (messages != null && messages.size() > 0 && holder instanceof CommentMsgItemHolder){
            ((CommentMsgItemHolder) holder).setCommentMsg(messages.get(holder.getAdapterPosition()));
            // Holders are reused, so every row other than the flagged last one is set back to
            // false explicitly.
            if (holder.getAdapterPosition() == getAdapterItemCount() - 1 && changeLine){
                ((CommentMsgItemHolder) holder).changeLine(true);
            }else {
                ((CommentMsgItemHolder) holder).changeLine(false);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return messages != null && messages.size() > 0?messages.size():0;
    }

    public void setChangeLine(boolean line){
        changeLine = line;
        // Only the last position is rebound, since it is the only row whose divider depends on the
        // flag.
        notifyItemChanged(getAdapterItemCount() - 1);
    }
}
