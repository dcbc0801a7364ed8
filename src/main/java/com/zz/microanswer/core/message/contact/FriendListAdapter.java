/*
 * Turns the grouped friend list into one flat run of rows for a recycler: a fixed top row at
 * position 0, then for each letter a letter row and that letter's friends. setData and delete both
 * rebuild the flat rows and the side-index lists from the same bean through buildRows, then
 * refresh the whole list. View types are picked from the class of each row object. The top row
 * reads its badge and count from shared preferences each time it is bound.
 */
package com.zz.microanswer.core.message.contact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.contact.attentionme.AttentionMeActivity;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The contact list: a top row (search, who follows me, black list and the count of the people I
 * follow), then each letter followed by its friends. getAlphabet() and getPositions() give the
 * letters and the rows they sit on, in the same order, for the side index.
 */
public class FriendListAdapter extends DyRecyclerViewAdapter {
    /**
     * There are three row kinds; getItemViewType maps the top position and each String or Friend
     * row onto them.
     */
    private static final int TYPE_TOP = 1;
    private static final int TYPE_LETTER = 2;
    private static final int TYPE_FRIEND = 3;

    private Context context;
    /**
     * Never null: setData swaps a null argument for an empty bean, so buildRows and delete can
     * always walk friendList.
     */
    private FriendListBean bean = new FriendListBean();
    /** one entry per row after the top row: a String letter or a Friend */
    private ArrayList<Object> rows = new ArrayList<>();
    /**
     * alphabet and positions are index-matched: alphabet.get(i) is the letter shown at adapter
     * position positions.get(i).
     */
    private ArrayList<String> alphabet = new ArrayList<>();
    private ArrayList<Integer> positions = new ArrayList<>();

    public FriendListAdapter(Context context) {
        this.context = context;
    }

    public void setData(FriendListBean bean) {
        this.bean = bean != null ? bean : new FriendListBean();
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, which buildRows clears and refills, so a caller holding it
     * sees later changes.
     */
    public ArrayList<String> getAlphabet() {
        return alphabet;
    }

    public ArrayList<Integer> getPositions() {
        return positions;
    }

    /**
     * Drops the friend with the contact's uid; a letter left without friends goes too.
     */
    public void delete(UserContactBean contact) {
        // Walks every letter and removes matching friends through the iterators, which avoids a
        // ConcurrentModificationException from removing inside a for-each.
        Iterator<FriendListBean.FriendHeadList> groups = bean.friendList.iterator();
        while (groups.hasNext()) {
            FriendListBean.FriendHeadList group = groups.next();
            Iterator<FriendListBean.Friend> friends = group.users.iterator();
            while (friends.hasNext()) {
                FriendListBean.Friend friend = friends.next();
                // With a null uid nothing matches, but empty letters are still dropped and the
                // rows rebuilt.
                if (contact.getUid() != null && friend.userId == contact.getUid()) {
                    friends.remove();
                }
            }
            if (group.users.isEmpty()) {
                groups.remove();
            }
        }
        buildRows();
        notifyDataSetChanged();
    }

    /**
     * How many friends are left under the contact's letter.
     */
    public int getAlphabetCount(UserContactBean contact) {
        // The first letter equal to the contact's letter decides; a letter not in the list gives
        // 0.
        for (FriendListBean.FriendHeadList group : bean.friendList) {
            if (TextUtils.equals(group.alphabet, contact.getLetter())) {
                return group.users.size();
            }
        }
        return 0;
    }

    /**
     * Example: friendList A:[x, y], B:[z] gives rows [A, x, y, B, z], alphabet [A, B] and
     * positions [1, 4], since position 0 is the top row.
     */
    private void buildRows() {
        rows.clear();
        alphabet.clear();
        positions.clear();
        for (FriendListBean.FriendHeadList group : bean.friendList) {
            alphabet.add(group.alphabet);
            // + 1 for the top row
            positions.add(rows.size() + 1);
            rows.add(group.alphabet);
            rows.addAll(group.users);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // One more than rows, for the top row; for the example above, 6.
        return rows.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // A type other than 272 from the base adapter is returned unchanged; only 272 falls
        // through to the list's own types.
        if (type != 272) {
            return type;
        }
        if (position == 0) {
            return TYPE_TOP;
        }
        // rows is shifted by one against adapter positions because of the top row; position 4 in
        // the example reads rows[3], the letter B.
        return rows.get(position - 1) instanceof String ? TYPE_LETTER : TYPE_FRIEND;
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TOP) {
            return new TopHolder(inflater.inflate(R.layout.item_friend_list_header, parent, false));
        } else if (viewType == TYPE_LETTER) {
            return new LetterHolder(inflater.inflate(R.layout.item_friend_list_letter, parent, false));
        }
        return new FriendHolder(inflater.inflate(R.layout.item_friend_list_friend, parent, false));
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Dispatches by holder class rather than view type; letter and friend rows read rows at
        // position - 1, like getItemViewType.
        if (holder instanceof TopHolder) {
            ((TopHolder) holder).bind();
        } else if (holder instanceof LetterHolder) {
            ((LetterHolder) holder).letter.setText((String) rows.get(position - 1));
        } else if (holder instanceof FriendHolder) {
            ((FriendHolder) holder).setData((FriendListBean.Friend) rows.get(position - 1));
        }
    }

    /**
     * Not static, so its click handlers can use the adapter's context and current bean.
     */
    private class TopHolder extends BaseItemHolder {
        private View attentionNotify;
        private TextView count;

        TopHolder(View itemView) {
            super(itemView);
            attentionNotify = itemView.findViewById(R.id.friend_list_attention_me_notify);
            count = (TextView) itemView.findViewById(R.id.friend_list_count);
            itemView.findViewById(R.id.friend_list_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole friend list goes to the search screen as a Serializable extra; the
                    // bean read is the one current at click time.
                    Intent intent = new Intent(context, ContactsSearchActivity.class);
                    intent.putExtra("users", bean);
                    context.startActivity(intent);
                }
            });
            itemView.findViewById(R.id.friend_list_attention_me).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, AttentionMeActivity.class));
                }
            });
            itemView.findViewById(R.id.friend_list_black_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, BlackListActivtiy.class));
                }
            });
        }

        void bind() {
            // Read on every bind, so a notifyDataSetChanged picks up new preference values for the
            // badge and the follow count.
            attentionNotify.setVisibility(SPUtils.getBooleanShareData("WhoAttentionMeNotify", false) ? View.VISIBLE : View.GONE);
            count.setText("我的关注（" + SPUtils.getIntShareData(ContactsFragment.keyForFriendsNum, 0) + "）");
        }
    }

    static class LetterHolder extends BaseItemHolder {
        TextView letter;

        LetterHolder(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.friend_list_letter);
        }
    }

    /**
     * A friend: shows the remark name when there is one; a tap opens the friend's page.
     */
    static class FriendHolder extends BaseItemHolder {
        private ImageView avatar;
        private TextView nick;
        /**
         * Set by setData; the click check skips a tap on a holder that was never bound.
         */
        private FriendListBean.Friend friend;

        FriendHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.friend_list_avatar);
            nick = (TextView) itemView.findViewById(R.id.friend_list_nick);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friend != null) {
                        UserActivity.startActivity(v.getContext(), 1, String.valueOf(friend.userId));
                    }
                }
            });
        }

        void setData(FriendListBean.Friend friend) {
            this.friend = friend;
            GlideUtils.loadCircleImage(itemView.getContext(), friend.avatar, avatar);
            // A null or empty remark name falls back to the nickname.
            nick.setText(TextUtils.isEmpty(friend.remarkName) ? friend.nick : friend.remarkName);
        }
    }
}
