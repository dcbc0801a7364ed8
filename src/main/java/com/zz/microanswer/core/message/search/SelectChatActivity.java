/*
 * Lets the user pick one of their stored chats and share a game into it. shareGameToFriends starts
 * the screen with the game in the intent. onCreate binds views, then init reads the game, sets up
 * the list with SelectChatAdapter and SelectItemDecoration, and loads rows from the chat-list
 * store in the order queryDesc returns them. A tap on a row reaches selectChat as a ChatBean and
 * opens a confirmation dialog. On confirm, jumpToChat sends the game message through the shared
 * ChatManager and closes the screen. gameInfoBean is the state shared by the intent, the dialog
 * and the send.
 */
package com.zz.microanswer.core.message.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.message.bean.ChatBean;
import com.zz.microanswer.core.message.game.GameInfoBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SelectChatActivity extends BaseActivity {

    @BindView(R.id.select_chat_list)
    DyRecyclerView selectChatList;

    private SelectChatAdapter selectChatAdapter;

    private static final int TYEP_SHARE_GAME = 1;
    /**
     * Read from the intent in init; it is null if the screen was started without the gameInfo
     * extra.
     */
    private GameInfoBean gameInfoBean;

    /**
     * Stores the game under the gameInfo key that init reads back, so the key strings on both
     * sides must match.
     */
    public static void shareGameToFriends(Context context, GameInfoBean gameInfoBean) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra("type", TYEP_SHARE_GAME);
        intent.putExtra("gameInfo", gameInfoBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_chat);
        // Binding must come before init, because init uses selectChatList.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        gameInfoBean = getIntent().getParcelableExtra("gameInfo");

        selectChatAdapter = new SelectChatAdapter();
        // Pull-to-refresh is off, and the decoration needs this adapter to be a SelectChatAdapter
        // because it casts parent.getAdapter() to that type.
        selectChatList.Builder().refreshable(false).adapter(selectChatAdapter).itemDecoration(new SelectItemDecoration()).layoutManager(new LinearLayoutManager(this)).buid();

        getData();
    }

    private void getData() {
        // Each stored chat becomes a ChatBean with only avatar, nick, uid and groupId set; a null
        // result leaves the list empty, so the adapter shows its no-data row.
        LinkedList<ChatListBean> chatListBeenList = ChatUserListDaoHelper.getInstance().queryDesc();
        List<ChatBean> chatBeenList = new ArrayList<>();
        if (chatListBeenList != null) {
            for (ChatListBean bean : chatListBeenList) {
                ChatBean chatBean = new ChatBean();
                chatBean.avatar = bean.getAvatar();
                chatBean.nick = bean.getNick();
                // The numeric target user id is kept as a string, e.g. 1024 becomes "1024", and
                // jumpToChat parses it back to a long.
                chatBean.uid = bean.getTargetUserId() + "";
                chatBean.groupId = bean.getGroupId();
                chatBeenList.add(chatBean);
            }
        }
        selectChatAdapter.setData(chatBeenList);

        selectChatList.enableLoadMore(false);
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    /**
     * Receives the ChatBean that SelectChatItemHolder posts on EventBus when a row is tapped.
     */
    @Subscribe
    public void selectChat(ChatBean bean) {
        showShareDialog(bean, gameInfoBean);
    }

    /**
     * Fills the dialog with the friend's round avatar, the nickname, and the game title behind a
     * fixed tag. The dialog is 279dp wide; cancel only dismisses it, while confirm sends first and
     * then dismisses.
     */
    private void showShareDialog(ChatBean friend, GameInfoBean bean) {
        DialogCompat.Buidler(this).layout(R.layout.dialog_share_game)
                .onViewListener(new DialogCompat.OnChangeViewListener() {
                    @Override
                    public void onView(View layout) {
                        ImageView userImg = (ImageView) layout.findViewById(R.id.dialog_share_game_img);
                        GlideUtils.loadCircleImage(layout.getContext(), friend.avatar, userImg);
                        ((TextView)layout.findViewById(R.id.dialog_share_game_user_name)).setText(friend.nick);
                        ((TextView)layout.findViewById(R.id.dialog_share_game_content)).setText("[链接]" + bean.title);
                    }
                })
                .wh(DipToPixelsUtils.dipToPixels(this, 279), 0)
                .click(R.id.dialog_share_game_cancel, new DialogCompat.ClickEventListener() {
                    @Override
                    public void onClick(View view, AlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }
                }).click(R.id.dialog_share_game_sure, new DialogCompat.ClickEventListener() {
            @Override
            public void onClick(View view, AlertDialog alertDialog) {
                jumpToChat(friend, bean);
                alertDialog.dismiss();
            }
        }).show();
    }

    private void jumpToChat(ChatBean friend, GameInfoBean bean) {
        // Looks the chat up again by the friend's user id; if no stored chat matches, nothing is
        // sent and the screen stays open.
        ChatListBean chat = ChatUserListDaoHelper.getInstance().query(Long.valueOf(friend.uid));
        if (chat != null) {
            // Temporarily switch the current chat to send the game message, then restore the previous one
            ChatListBean lastList = ChatManager.getInstance().getChatListBean();
            ChatManager.getInstance().setChatListBean(chat);
            ChatManager.getInstance().sendGameMsg(bean, friend.groupId);
            // If no chat was current before, the selected chat stays current after the send.
            if (lastList != null) ChatManager.getInstance().setChatListBean(lastList);
            finish();
            CustomToast.makeText(this, "已发送", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reserves space below every row and draws a thin divider under each row except the tip row;
     * nothing is reserved or drawn while the adapter has no chats.
     */
    public static class SelectItemDecoration extends RecyclerView.ItemDecoration {
        private int mItemHeight;

        private Paint paint;

        public SelectItemDecoration() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#e5e5e5"));
            paint.setStyle(Paint.Style.FILL);
        }

        /**
         * Reused on each onDraw pass; they only hold the last child visited.
         */
        private View child;
        private RecyclerView.LayoutParams layoutParams;

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            SelectChatAdapter adapter = (SelectChatAdapter) parent.getAdapter();
            if (adapter.getSize() == 0) return;
            int right = parent.getRight();
            int leftMargin = DipToPixelsUtils.dipToPixels(parent.getContext(), 67);
            int itemSize = parent.getChildCount();
            if (mItemHeight==0) {
                // Half a dip in pixels, truncated. At density 3, 3/2 gives 1px. At density 1, 1/2
                // gives 0, so the value stays 0, is recomputed on every pass, and no visible line
                // is drawn.
                mItemHeight = DipToPixelsUtils.dipToPixels(parent.getContext(), 1)/2;
            }

            // The index counts visible children, not adapter positions. The child at adapter
            // position 0 is the tip row and gets no line.
            for (int i = 0; i < itemSize; i++) {
                child = parent.getChildAt(i);
                if (parent.getChildAdapterPosition(child) == 0) continue;
                layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts just below the child's bottom margin, inside the gap that
                // getItemOffsets adds.
                int top = child.getBottom() + layoutParams.bottomMargin;
                int bottom = top + mItemHeight;
                // The last visible child's line starts at the child's left edge; the others start
                // 67dp further right, e.g. 134px at density 2.
                if (i == itemSize - 1) {
                    c.drawRect(child.getLeft(), top, right, bottom, paint);
                } else {
                    c.drawRect(child.getLeft() + leftMargin, top, right, bottom, paint);
                }
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            SelectChatAdapter adapter = (SelectChatAdapter) parent.getAdapter();
            if (adapter.getSize() == 0) return;
            if (mItemHeight==0) {
                mItemHeight = DipToPixelsUtils. dipToPixels(parent.getContext(), 1)/2;
            }
            // Adds mItemHeight below each row, including the tip row, which gets the gap but no
            // line.
            outRect.set(0, 0, 0, mItemHeight);
        }
    }
}
