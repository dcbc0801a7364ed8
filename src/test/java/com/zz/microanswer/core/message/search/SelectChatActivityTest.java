/*
 * Shares the first game of the server's mini-game list into a conversation through
 * SelectChatActivity. It then opens that conversation and checks the game card shown there.
 * Clicking the card must start WebViewActivity with the same game, compared by gameId. Each screen
 * is built from the intent the previous one started.
 */
package com.zz.microanswer.core.message.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.discover.bean.MiniGameListBean;
import com.zz.microanswer.core.home.HomeFragmentManager;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.Chats;
import com.zz.microanswer.core.message.game.GameInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectChatActivityTest {

    /** A game of the server's list, shared from its page into a conversation, shows as a card there. */
    @Test
    public void gameSharedIntoAChatShowsAsItsCard() throws Exception {
        try (Chats chats = Chats.begin()) {
            // Page 1 of the server's list supplies the game whose title and id are checked at the
            // end.
            MiniGameListBean games = (MiniGameListBean) TestApp.reply(cb -> HomeFragmentManager.getMiniGameList(cb, 1)).getData();
            GameInfoBean game = games.list.get(0);
            SelectChatActivity.shareGameToFriends(chats.main, game);
            SelectChatActivity select = Robolectric.buildActivity(SelectChatActivity.class,
                    shadowOf(chats.main).getNextStartedActivity()).setup().get();
            RecyclerView list = (RecyclerView) select.findViewById(R.id.select_chat_list).findViewById(R.id.cu_recyclerview);
            // Waiting for row 1 makes sure the second conversation is bound before it is clicked.
            TestApp.waitFor("the conversations", () -> list.findViewHolderForAdapterPosition(1) != null);
            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            // The share goes through only after the dialog is confirmed, and the selection screen
            // then finishes.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_game_sure).performClick();
            assertTrue(select.isFinishing());

            ChatDetailActivity chat = chats.open();
            // The card view does not exist until the shared message is shown, so the wait checks
            // that it exists.
            TestApp.waitFor("the card", () -> chat.findViewById(R.id.chat_item_right_game_layout_title) != null);
            assertEquals(game.title, ((TextView) chat.findViewById(R.id.chat_item_right_game_layout_title)).getText().toString());
            chat.findViewById(R.id.chat_item_right_game_layout).performClick();
            Intent play = shadowOf(chat).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), play.getComponent().getClassName());
            // The game is passed as a parcelable extra, and only its gameId is compared.
            assertEquals(game.gameId, ((GameInfoBean) play.getParcelableExtra(WebViewActivity.INTENT_KEY_GAME_INFO_BEAN)).gameId);
        }
    }
}
