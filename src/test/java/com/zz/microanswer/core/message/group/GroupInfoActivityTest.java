/*
 * Covers the info screen of a group the user has already joined, reached from that group's chat.
 * openInfo clicks the chat's info button and builds GroupInfoActivity from the intent started for
 * a result. It then waits until the member strip and the member count agree with the IM client's
 * group. The tests go on to mute, clear and leave the group, or to open the full member list, and
 * they read the server back through groupDetail() and members() to confirm each change.
 */
package com.zz.microanswer.core.message.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.Chats;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.GroupBean;
import com.zz.microanswer.core.user.bean.GroupUserInfoBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The info screen of a group I am in, opened from its chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupInfoActivityTest {

    /**
     * Returns only once the strip and the count text match the IM client's member count, so
     * callers can read the screen at once.
     */
    private static GroupInfoActivity openInfo(ChatDetailActivity chat) throws Exception {
        chat.findViewById(R.id.tv_group_info).performClick();
        ShadowActivity.IntentForResult open = shadowOf(chat).getNextStartedActivityForResult();
        final GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, open.intent).setup().get();
        final RecyclerView strip = (RecyclerView) info.findViewById(R.id.recycler_view);
        // the owner and up to five of the newest members
        final int count = EMClient.getInstance().groupManager().getGroup("30001").getMemberCount();
        // With 9 members the strip holds min(9, 6) = 6 faces and the label reads "9/200"; with 4
        // members it holds 4 faces.
        TestApp.waitFor("the members' faces", () -> strip.getAdapter().getItemCount() == Math.min(count, 6)
                && (count + "/200").equals(((TextView) info.findViewById(R.id.tv_members_count)).getText().toString()));
        return info;
    }

    @Test
    public void mutedClearedAndLeft() throws Exception {
        try (Chats chats = Chats.begin()) {
            ChatDetailActivity chat = chats.joinGroup(0);
            GroupInfoActivity info = openInfo(chat);
            assertEquals(info.getString(R.string.text_leave_group), ((TextView) info.findViewById(R.id.tv_leave_group)).getText().toString());

            info.findViewById(R.id.disturb_switch).performClick();
            // The switch change is confirmed on the server, where isNotDisturb turns to 1.
            TestApp.waitFor("muted on the server", () -> groupDetail().isNotDisturb == 1);

            info.findViewById(R.id.tv_clear_data).performClick();
            // getLatestDialog returns the newest dialog, so this confirm click must come right
            // after the click that shows it.
            ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            // Clearing empties both the chat on screen and the local store's rows for group 30001.
            TestApp.waitFor("the chat cleared", () -> Chats.texts(chat).isEmpty());
            assertTrue(ChatDetailDaoHelper.getInstance().queryGroupOrderBy("30001", "10").isEmpty());

            info.findViewById(R.id.tv_leave_group).performClick();
            ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            // Waiting for the info screen to finish means its result code and intent are set
            // before they are passed back at the end.
            TestApp.waitFor("the leave", () -> info.isFinishing());
            TestApp.waitFor("left on the server", () -> !members().contains(chats.me.uid + " "));
            // Leaving is checked on both sides: the uid is gone from the server's list and from
            // the IM client's member list.
            assertFalse(EMClient.getInstance().groupManager().getGroup("30001").getMembers().contains(chats.me.uid + ""));
            // Delivers the info screen's result to the chat by hand; the chat is expected to
            // finish when it gets it.
            shadowOf(chat).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
            assertTrue(chat.isFinishing());
        }
    }

    /** GroupMembersActivity lists the members of the IM service's group (owner first) with their profiles. */
    @Test
    public void membersListedOwnerFirst() throws Exception {
        try (Chats chats = Chats.begin()) {
            GroupInfoActivity info = openInfo(chats.joinGroup(0));
            info.findViewById(R.id.view_click).performClick();
            GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class,
                    shadowOf(info).getNextStartedActivity()).setup().get();
            int count = EMClient.getInstance().groupManager().getGroup("30001").getMemberCount();
            // The title carries the same count as the info screen, for example "群成员(9/200)".
            assertEquals("群成员(" + count + "/200)", ((TextView) members.findViewById(R.id.tv_title)).getText().toString());
            RecyclerView grid = (RecyclerView) members.findViewById(R.id.members_recycler_view).findViewById(R.id.cu_recyclerview);
            // The check uses ">=" so rows beyond the member count do not hold up the wait.
            TestApp.waitFor("the members", () -> grid.getAdapter().getItemCount() >= count);
            assertEquals("拍面君", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
            // Only position 0, the owner, shows the owner badge; position 1 must not show it.
            assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_group_owner).isShown());
            assertFalse(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_group_owner).isShown());
        }
    }

    private static GroupBean.GroupDetailListBean groupDetail() throws Exception {
        // Takes the first entry of the server's detail list for group 30001.
        return ((GroupBean) TestApp.reply(cb -> UserManager.getGroupDetail(cb, "30001")).getData()).groupDetails.get(0);
    }

    /** The members of group 30001 on the server, by uid. */
    static String members() throws Exception {
        // Each uid is followed by a space so callers can test for a whole uid with contains(uid +
        // " ").
        StringBuilder uids = new StringBuilder();
        GroupUserInfoBean m = (GroupUserInfoBean) TestApp.reply(cb -> UserManager.getGroupMembers(cb, "30001", 0)).getData();
        for (GroupUserInfoBean.GroupUserBean u : m.users) {
            uids.append(u.userId).append(' ');
        }
        return uids.toString();
    }
}
