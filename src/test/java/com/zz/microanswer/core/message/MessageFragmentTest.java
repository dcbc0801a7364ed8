/*
 * Robolectric tests of the message tab: conversations, unread counts and the group list. Three
 * tests log in two users and let a ChatPeer act as the other one against the server, then drive
 * MainActivity to see the result. openConversations is their shared start: it serves binds, builds
 * MainActivity, runs the started services, clicks the second tab and waits for a conversation row
 * with the wanted nick. aFollowedUsersFirstMessageIsListed repeats those start steps itself, so
 * that it can wait for the stored contact before the peer writes. The group test goes through
 * Chats instead.
 */
package com.zz.microanswer.core.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.ChatPeer;
import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.message.group.MyGroupActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.chat.helper.UserContactHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageFragmentTest {

    /** The app started, its message tab opened, once it lists a conversation with someone of this nick. */
    private static MainActivity openConversations(String nick) throws Exception {
        // These start steps run in this order: serveBinds before the activity is built,
        // runStartedServices after setup; aFollowedUsersFirstMessageIsListed uses the same order.
        Host.serveBinds();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runStartedServices();
        ((RadioButton) main.findViewById(R.id.tab_1)).performClick();
        // findViewById returns null until a row with chat_item_name is bound, so the null check
        // comes before the text is compared with nick.
        TestApp.waitFor("the conversation", () -> main.findViewById(R.id.chat_item_name) != null
                && nick.equals(((TextView) main.findViewById(R.id.chat_item_name)).getText().toString()));
        return main;
    }

    @Test
    public void conversationsFromTheChatDatabaseWithUnreadCountsOpen() throws Exception {
        // other is handed to ChatPeer as the sender and me.uid is the receiver of both messages.
        UserInforBean other = TestApp.logIn();
        UserInforBean me = TestApp.logIn();
        try (ChatPeer peer = new ChatPeer(other)) {
            peer.api("userInfo/updateBasicInfo", "nick", "小林", "sex", "1");
            peer.say(me.uid, 1, "今晚看电影吗");
            peer.say(me.uid, 1, "七点见");

            MainActivity main = openConversations("小林");
            // The conversations live in the RecyclerView with id cu_recyclerview inside the
            // msg_recycler_view container.
            RecyclerView list = (RecyclerView) main.findViewById(R.id.msg_recycler_view).findViewById(R.id.cu_recyclerview);

            // findViewById on the list returns the first matching view in the tree, so these
            // checks read the first row; with one conversation that is the peer's, showing its
            // latest message.
            assertEquals("七点见", ((TextView) list.findViewById(R.id.chat_item_content)).getText().toString());
            // Two say calls give "2" in the row and "(2)" on the tab; a third call would make both
            // expect 3.
            assertEquals("2", ((TextView) list.findViewById(R.id.chat_item_unread)).getText().toString());
            assertEquals("(2)", ((TextView) main.findViewById(R.id.msg_unread_num)).getText().toString());

            // The row click should start ChatDetailActivity; building it from that intent and
            // running setup opens the chat, after which the tab's unread count must no longer be
            // shown.
            list.findViewById(R.id.chat_item_layout).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(ChatDetailActivity.class.getName(), open.getComponent().getClassName());
            Robolectric.buildActivity(ChatDetailActivity.class, open).setup();
            TestApp.waitFor("the count cleared", () -> !main.findViewById(R.id.msg_unread_num).isShown());
        }
    }

    /** A first message that comes with a shared post (ReapperDynamicHelper) is listed under its sender's nick. */
    @Test
    public void aFirstMessageWithASharedPostIsListedUnderItsSendersNick() throws Exception {
        UserInforBean other = TestApp.logIn();
        UserInforBean me = TestApp.logIn();
        try (ChatPeer peer = new ChatPeer(other)) {
            peer.api("userInfo/updateBasicInfo", "nick", "小宋", "sex", "1");
            // The shareId returned by share/share goes out with the message together with
            // shareUid, so the message carries the post; the only check is openConversations's
            // wait for the sender's nick.
            long shareId = peer.api("share/share", "content", "周末爬山").getLong("shareId");
            peer.say(me.uid, 1, "一起去吗", "shareId", shareId, "shareUid", other.uid);

            openConversations("小宋");
        }
    }

    /** A user I follow (one of my contacts) writes me first: the tab's red dot, then the conversation with one unread. */
    @Test
    public void aFollowedUsersFirstMessageIsListed() throws Exception {
        UserInforBean other = TestApp.logInAs("小周");
        UserInforBean me = TestApp.logIn();
        // Following other with relation 1 must return result code 0; it happens before the main
        // screen is built, so the contacts it loads include other.
        assertEquals(0, TestApp.reply(cb -> UserManager.changeUserRelation(cb, other.uid + "", 1)).getResultCode());
        try (ChatPeer peer = new ChatPeer(other)) {
            Host.serveBinds();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Host.runStartedServices();
            // my contacts come with the main screen (friend/friendList), the message after them
            TestApp.waitFor("my contact", () -> UserContactHelper.getInstance().query(other.uid + "") != null);
            peer.say(me.uid, 1, "在吗");
            // The red dot is checked before the tab is switched, while the conversations are not
            // yet shown.
            TestApp.waitFor("the red dot", () -> main.findViewById(R.id.chat_msg_red_notify).getVisibility() == View.VISIBLE);

            ((RadioButton) main.findViewById(R.id.tab_1)).performClick();
            TestApp.waitFor("the conversation", () -> main.findViewById(R.id.chat_item_name) != null
                    && "小周".equals(((TextView) main.findViewById(R.id.chat_item_name)).getText().toString()));
            RecyclerView list = (RecyclerView) main.findViewById(R.id.msg_recycler_view).findViewById(R.id.cu_recyclerview);
            assertEquals("在吗", ((TextView) list.findViewById(R.id.chat_item_content)).getText().toString());
            // One say call gives an unread count of "1".
            assertEquals("1", ((TextView) list.findViewById(R.id.chat_item_unread)).getText().toString());
        }
    }

    /** The message tab's "群聊" opens my groups (MyGroupActivity), a group's row opens its chat. */
    @Test
    public void myGroupsOpenFromTheMessageTab() throws Exception {
        try (Chats chats = Chats.begin()) {
            chats.joinGroup(1);
            chats.main.findViewById(R.id.msg_group).performClick();
            // The click on msg_group starts MyGroupActivity; it is built from the intent the main
            // activity started.
            MyGroupActivity groups = Robolectric.buildActivity(MyGroupActivity.class, shadowOf(chats.main).getNextStartedActivity()).setup().get();
            RecyclerView list = (RecyclerView) groups.findViewById(R.id.group_recycler_view).findViewById(R.id.cu_recyclerview);
            // findViewHolderForAdapterPosition(0) stays null until the adapter has bound the first
            // group row.
            TestApp.waitFor("my group", () -> list.findViewHolderForAdapterPosition(0) != null);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("【追剧小组】一起追剧", ((TextView) row.findViewById(R.id.tv_nick)).getText().toString());
            row.performClick();
            assertEquals(ChatDetailActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
            // Opening the group's chat sets ChatManager's current chat to the group joined above,
            // identified by the group id "30002".
            assertEquals("30002", ChatManager.getInstance().getChatListBean().getGroupId());
        }
    }
}
