/*
 * Turns a FriendListBean into one flat list of letter headers and people for a recycler, and acts
 * on a tap on a person. setData walks the letter groups in order, appending each header and then
 * its users. For every header it records the letter and the header's row index, and getAlphabet
 * and getPositions expose these so a caller can jump to a letter. A tap either hands the person
 * back through SearchUserActivity.setResult, or, when sharing a game that is present, asks before
 * sending the game and then closes the screen.
 */
package com.zz.microanswer.core.message.search;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.ChatBean;
import com.zz.microanswer.core.message.contact.FriendListBean;
import com.zz.microanswer.core.message.game.GameInfoBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;

/**
 * Friends (or group members) by letter for SearchUserActivity. In TYEP_NARMAL a tap returns the
 * person to @-mention; in TYEP_SHARE_GAME it asks to send the game to that friend.
 */
public class SearchUserAdapter extends DyRecyclerViewAdapter {
    private static final int TYPE_LETTER = 1;
    private static final int TYPE_FRIEND = 2;

    /**
     * Mode passed in by the caller; only TYEP_SHARE_GAME changes what a tap does.
     */
    private int type;
    private GameInfoBean gameInfo;
    /** a String letter or a Friend per row */
    private ArrayList<Object> rows = new ArrayList<>();
    /**
     * alphabet and positions run in parallel: alphabet.get(i) is a header letter and
     * positions.get(i) is that header's index in rows.
     */
    private ArrayList<String> alphabet = new ArrayList<>();
    private ArrayList<Integer> positions = new ArrayList<>();

    public SearchUserAdapter(int type, GameInfoBean gameInfo) {
        this.type = type;
        this.gameInfo = gameInfo;
    }

    public void setData(FriendListBean bean) {
        // All three lists are cleared first, so a null bean, as clear passes, leaves the adapter
        // empty.
        rows.clear();
        alphabet.clear();
        positions.clear();
        if (bean != null) {
            // Example: group A with two users and group B with one give rows [A, u1, u2, B, u3],
            // alphabet [A, B] and positions [0, 3].
            for (FriendListBean.FriendHeadList group : bean.friendList) {
                alphabet.add(group.alphabet);
                positions.add(rows.size());
                rows.add(group.alphabet);
                rows.addAll(group.users);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        setData(null);
    }

    /**
     * Returns the adapter's own list, not a copy; a later setData clears and refills it in place.
     */
    public ArrayList<String> getAlphabet() {
        return alphabet;
    }

    public ArrayList<Integer> getPositions() {
        return positions;
    }

    @Override
    public int getAdapterItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // Any type the base class reports other than 272 is passed through unchanged. Only for 272
        // does the row decide, using position as a direct index into rows.
        if (viewType != 272) {
            return viewType;
        }
        return rows.get(position) instanceof String ? TYPE_LETTER : TYPE_FRIEND;
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than TYPE_LETTER gets a person holder, so every row reported as
        // TYPE_FRIEND must hold a Friend.
        if (viewType == TYPE_LETTER) {
            return new BaseItemHolder(inflater.inflate(R.layout.item_friend_list_letter, parent, false));
        }
        return new UserHolder(inflater.inflate(R.layout.item_friend_list_friend, parent, false));
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // The holder class decides the cast: a UserHolder row is read as a Friend, and any other
        // holder's row is read as the letter String.
        if (holder instanceof UserHolder) {
            ((UserHolder) holder).setData((FriendListBean.Friend) rows.get(position));
        } else {
            ((TextView) holder.itemView.findViewById(R.id.friend_list_letter)).setText((String) rows.get(position));
        }
    }

    private class UserHolder extends BaseItemHolder {
        private ImageView avatar;
        private TextView nick;
        private FriendListBean.Friend friend;

        UserHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.friend_list_avatar);
            nick = (TextView) itemView.findViewById(R.id.friend_list_nick);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friend == null) {
                        return;
                    }
                    // In TYEP_SHARE_GAME mode with no gameInfo, the tap falls through to
                    // setResult, as in the normal mode.
                    if (type == SearchUserActivity.TYEP_SHARE_GAME && gameInfo != null) {
                        showShareDialog(v, friend);
                    } else {
                        SearchUserActivity.setResult(v.getContext(), String.valueOf(friend.userId), friend.nick);
                    }
                }
            });
        }

        void setData(FriendListBean.Friend friend) {
            this.friend = friend;
            GlideUtils.loadCircleImage(itemView.getContext(), friend.avatar, avatar);
            // The list shows the remark name when one is set, otherwise the nick; setResult and
            // the share dialog still use nick.
            nick.setText(TextUtils.isEmpty(friend.remarkName) ? friend.nick : friend.remarkName);
        }
    }

    /**
     * Asks before sending; on yes the friend's chat gets the game and the screen closes.
     */
    private void showShareDialog(final View v, final FriendListBean.Friend friend) {
        DialogCompat.Buidler(v.getContext()).layout(R.layout.dialog_share_game)
                .onViewListener(new DialogCompat.OnChangeViewListener() {
                    @Override
                    public void onView(View layout) {
                        // The dialog shows the friend's nick, not the remark name shown in the
                        // list, and the game title prefixed with [链接].
                        GlideUtils.loadCircleImage(layout.getContext(), friend.avatar, (ImageView) layout.findViewById(R.id.dialog_share_game_img));
                        ((TextView) layout.findViewById(R.id.dialog_share_game_user_name)).setText(friend.nick);
                        ((TextView) layout.findViewById(R.id.dialog_share_game_content)).setText("[链接]" + gameInfo.title);
                    }
                })
                .wh(DipToPixelsUtils.dipToPixels(v.getContext(), 279), 0)
                .click(R.id.dialog_share_game_cancel, new DialogCompat.ClickEventListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }
                })
                .click(R.id.dialog_share_game_sure, new DialogCompat.ClickEventListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        alertDialog.dismiss();
                        // The ChatBean copies only the friend's id, nick and avatar; the remark
                        // name is not passed on.
                        ChatBean chat = new ChatBean();
                        chat.uid = String.valueOf(friend.userId);
                        chat.nick = friend.nick;
                        chat.avatar = friend.avatar;
                        // The game goes to the friend's chat; the chat that was current comes back after.
                        ChatListBean lastList = ChatManager.getInstance().getChatListBean();
                        ChatManager.getInstance().gameChat(chat, gameInfo);
                        ChatManager.getInstance().sendGameMsg(gameInfo, null);
                        // When no conversation was current beforehand, nothing is restored and
                        // ChatManager keeps whatever gameChat left set.
                        if (lastList != null) ChatManager.getInstance().setChatListBean(lastList);
                        CustomToast.makeText(v.getContext(), "已发送", Toast.LENGTH_SHORT).show();
                        SearchUserActivity.doFinish(v.getContext());
                    }
                }).show();
    }
}
