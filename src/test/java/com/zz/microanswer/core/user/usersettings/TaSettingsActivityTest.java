/*
 * Drives the other-user settings screen end to end in Robolectric. openHisSettings logs in as a
 * second user, follows them from the main account, opens their page and starts TaSettingsActivity
 * from the exact intent the page sent for a result. The fields it fills are shared with the tests,
 * which use page and sent to hand the settings result back to the page. Each test then checks one
 * setting against both the screen and the app's stores: the remark name in the local contacts
 * table and the server's friend list, the block switch against the black list, and the report
 * against the chat screen and the saved messages.
 */
package com.zz.microanswer.core.user.usersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.bean.BlackListBean;
import com.zz.microanswer.core.message.contact.ContactsFragmentTest;
import com.zz.microanswer.core.message.contact.ContactsRequestManager;
import com.zz.microanswer.core.message.contact.FriendListBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.userInfo.ModificationInfoActivityTest;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.core.user.userInfo.UserFragmentTest;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Settings for another user, from the settings button of their page (friend/friendSetting ...). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TaSettingsActivityTest {
    /**
     * The user whose settings are opened; openHisSettings sets it and the fields below, so every
     * test must call it before reading them.
     */
    private UserInforBean other;
    private UserActivity page;
    /**
     * The intent the page started for a result, kept so a test can deliver the settings result
     * back to the page through receiveResult.
     */
    private ShadowActivity.IntentForResult sent;
    private TaSettingsActivity settings;

    /** Me following 老王 (so he is in my contacts), his page, and its settings screen. */
    private void openHisSettings() throws Exception {
        openHisSettings(false);
    }

    /**
     * When blockedFirst is true he is put on my black list through the server before his page
     * opens, so the settings screen loads with the block switch already on; a non-zero result code
     * fails the setup.
     */
    private void openHisSettings(boolean blockedFirst) throws Exception {
        // Logging in as him first makes his account exist and gives his uid; the plain logIn after
        // it switches back to my own account.
        other = TestApp.logInAs("老王");
        TestApp.logIn();
        ContactsFragmentTest.follow(other);
        MainActivity main = TestApp.openTab(2);
        // Waits for his row in the local contacts table, which the contacts tab fills after the
        // follow; the remark test later reads that row.
        TestApp.waitFor("my contacts", () -> UserContactHelper.getInstance().query(String.valueOf(other.uid)) != null);
        if (blockedFirst) {
            assertEquals(0, TestApp.reply(cb -> UserManager.deFriend(cb, String.valueOf(other.uid), 1)).getResultCode());
        }
        page = UserFragmentTest.openPage(main, other.uid);
        TestApp.waitFor("his page", () -> UserFragmentTest.text(page, R.id.tv_user_nick).equals("老王"));
        TestApp.click(page.findViewById(R.id.ic_ta_setting));
        // Takes the intent the settings icon started for a result, so the activity below is built
        // from exactly what the page sends.
        sent = shadowOf(page).getNextStartedActivityForResult();
        settings = Robolectric.buildActivity(TaSettingsActivity.class, sent.intent).setup().get();
    }

    @Test
    public void aRemarkNameIsSavedAndShownOnHisPageAndInMyContacts() throws Exception {
        openHisSettings();
        // Before any remark is set, the remark field shows his nickname.
        assertEquals("老王", ((TextView) settings.findViewById(R.id.ta_remark)).getText().toString());
        TestApp.click(settings.findViewById(R.id.set_remark_name));
        // Types the new remark into the edit box of the dialog that the remark row opens, then
        // confirms it.
        ModificationInfoActivityTest.editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("隔壁老王");
        ModificationInfoActivityTest.ok();
        TestApp.waitFor("the remark saved", () -> "修改备注成功".equals(TestApp.lastToast()));
        assertEquals("隔壁老王", ((TextView) settings.findViewById(R.id.ta_remark)).getText().toString());

        // The remark reaches both the local contacts row, whose index letter is updated along with
        // it, and the server's friend list.
        UserContactBean contact = UserContactHelper.getInstance().query(String.valueOf(other.uid));
        assertEquals("隔壁老王", contact.getRemarkName());
        assertEquals("G", contact.getLetter());
        FriendListBean friends = (FriendListBean) TestApp.reply(cb -> ContactsRequestManager.getUserFriend(cb)).getData();
        assertEquals("隔壁老王", friends.friendList.get(0).users.get(0).remarkName);

        // Hands the settings screen's result code and intent back to his page, as the platform
        // would when it finishes, so the page can show the remark in place of his nickname.
        shadowOf(page).receiveResult(sent.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals("隔壁老王", UserFragmentTest.text(page, R.id.tv_user_nick));
    }

    @Test
    public void theBlockSwitchShowsAndSetsHisPlaceOnMyBlackList() throws Exception {
        // Starts blocked, so the switch should read as checked once the screen's settings request
        // answers.
        openHisSettings(true);
        final SwitchCompat block = (SwitchCompat) settings.findViewById(R.id.iv_switch);
        TestApp.waitFor("the setting (friend/friendSetting)", block::isChecked);

        // The first click unblocks and the second blocks again; each waits for its own toast
        // before the black list is read.
        block.performClick();
        TestApp.waitFor("the unblock", () -> "取消拉黑成功".equals(TestApp.lastToast()));
        assertTrue(blackList().isEmpty());
        block.performClick();
        // "取消拉黑成功" is still the last toast until the block's own reply
        TestApp.waitFor("the block", () -> TestApp.lastToast().trim().startsWith("拉黑成功"));
        assertEquals(String.valueOf(other.uid), blackList().get(0).userId);
    }

    /**
     * Asks the server for page 1 of my black list and returns its entries; the list is empty once
     * he is unblocked.
     */
    private static List<BlackListBean.DefriendBean> blackList() throws Exception {
        return ((BlackListBean) TestApp.reply(cb -> ContactsRequestManager.getBlackList(cb, 1)).getData()).defriendList;
    }

    @Test
    public void aReportGoesToTheReportChat() throws Exception {
        openHisSettings();
        // Cleared so the chat read after the report can only come from the report itself.
        ChatManager.getInstance().setChatListBean(null);
        TestApp.click(settings.findViewById(R.id.report_user_but));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.report_user_content));
        assertEquals(ChatDetailActivity.class.getName(), TestApp.nextScreen(settings).getComponent().getClassName());
        // The report opens the chat screen and makes the chat with user 753 the current one.
        ChatListBean chat = ChatManager.getInstance().getChatListBean();
        assertEquals(753L, (long) chat.getTargetUserId());
        @SuppressWarnings("unchecked")
        List<UserChatDetailBean> messages = ChatDetailDaoHelper.getInstance().findAll();
        // Passes if any saved message carries the report text, wherever it sits in the table.
        boolean told = false;
        for (UserChatDetailBean m : messages) {
            told |= m.getContent() != null && m.getContent().contains("发布色情、暴力等不良信息");
        }
        assertTrue(told);
    }
}
