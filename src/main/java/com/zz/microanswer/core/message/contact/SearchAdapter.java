package com.zz.microanswer.core.message.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * The friends whose names match the contact search; a tap opens the friend's page.
 */
public class SearchAdapter extends DyRecyclerViewAdapter {

    private Context context;
    private ArrayList<FriendListBean.Friend> friends = new ArrayList<>();

    public SearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the matches, since the caller clears and refills its list on every keystroke.
     */
    public void setData(ArrayList<FriendListBean.Friend> friends) {
        this.friends = new ArrayList<>(friends);
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return friends.size();
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new FriendListAdapter.FriendHolder(LayoutInflater.from(context).inflate(R.layout.item_friend_list_friend, parent, false));
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        if (holder instanceof FriendListAdapter.FriendHolder) {
            ((FriendListAdapter.FriendHolder) holder).setData(friends.get(position));
        }
    }
}
