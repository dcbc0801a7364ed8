/*
 * Drives the group search screen end to end. It opens FindGroupActivity from the main screen
 * inside a Chats session, waits for its list, opens the first group's info screen, joins the group
 * and follows the chat that starts. Each screen is built by Robolectric from the intent the
 * previous screen started, so the steps must run in this order. The join is confirmed twice: once
 * through the server's member list read by members(), and once through the IM client's own copy of
 * group 30001.
 */
package com.zz.microanswer.core.message.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.Chats;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.GroupUserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FindGroupActivityTest {

    /** A group found (EasemobGroup/searchGroups) is joined from its info screen and its chat opens. */
    @Test
    public void groupFoundJoinedAndItsChatOpened() throws Exception {
        // Try-with-resources closes the Chats session even when an assertion fails part way.
        try (Chats chats = Chats.begin()) {
            FindGroupActivity.open(chats.main);
            // The intent is taken from the main activity's shadow, so FindGroupActivity.open must
            // already have started it; getNextStartedActivity also removes it from the queue.
            FindGroupActivity find = Robolectric.buildActivity(FindGroupActivity.class, shadowOf(chats.main).getNextStartedActivity()).setup().get();
            RecyclerView list = (RecyclerView) find.findViewById(R.id.group_recycler_view).findViewById(R.id.cu_recyclerview);
            // Waiting for row 1 rather than row 0 makes sure at least two groups are bound before
            // the first is read.
            TestApp.waitFor("the groups", () -> list.findViewHolderForAdapterPosition(1) != null);
            View first = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("【电影夜】每周五一起看电影", ((TextView) first.findViewById(R.id.tv_nick)).getText().toString());
            assertTrue(first.findViewById(R.id.show_user).isShown());

            first.performClick();
            // The info screen is started for a result, so its intent comes from
            // getNextStartedActivityForResult rather than getNextStartedActivity.
            Intent open = shadowOf(find).getNextStartedActivityForResult().intent;
            GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();
            // The progress view hiding marks the end of the member load; the name and button text
            // are read only after that.
            TestApp.waitFor("the members", () -> !info.findViewById(R.id.group_load_progress).isShown());
            assertEquals("电影夜", ((TextView) info.findViewById(R.id.tv_group_name)).getText().toString());
            // Before the join, tv_leave_group carries the join text; after the click the same view
            // switches to the leave text.
            assertEquals(info.getString(R.string.text_join_group), ((TextView) info.findViewById(R.id.tv_leave_group)).getText().toString());

            info.findViewById(R.id.tv_leave_group).performClick();
            // The trailing space stops a uid from matching the start of a longer one: "12 " is not
            // found in "123 ".
            TestApp.waitFor("the join", () -> members().contains(chats.me.uid + " "));
            assertTrue(EMClient.getInstance().groupManager().getGroup("30001").getMembers().contains(chats.me.uid + ""));
            assertEquals(info.getString(R.string.text_leave_group), ((TextView) info.findViewById(R.id.tv_leave_group)).getText().toString());
            // The join starts ChatDetailActivity on its own, not for a result.
            Intent chat = shadowOf(info).getNextStartedActivity();
            assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
            ChatDetailActivity groupChat = Robolectric.buildActivity(ChatDetailActivity.class, chat).setup().get();
            assertTrue(((TextView) groupChat.findViewById(R.id.chat_detail_user_name)).getText().toString().startsWith("电影夜"));
        }
    }

    /** The members of group 30001 on the server, by uid. */
    private static String members() throws Exception {
        // Builds one string of uids, each followed by a space, from page 0 of the server's list;
        // two members 7 and 12 give "7 12 ".
        StringBuilder uids = new StringBuilder();
        GroupUserInfoBean m = (GroupUserInfoBean) TestApp.reply(cb -> UserManager.getGroupMembers(cb, "30001", 0)).getData();
        for (GroupUserInfoBean.GroupUserBean u : m.users) {
            uids.append(u.userId).append(' ');
        }
        return uids.toString();
    }
}
