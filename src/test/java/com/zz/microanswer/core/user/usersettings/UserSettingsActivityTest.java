/*
 * Exercises the settings screen reached from the user tab. Each test logs in, opens tab 3 of
 * MainActivity, and uses openSettings to build UserSettingsActivity from the intent the settings
 * icon started. The helpers text, shows and sure read labels, search a view tree for a text and
 * confirm the app's two-button dialog; they are package-visible for use by other tests. Each test
 * drives one row of the screen and checks what that row changed outside it: cache files, the chat
 * list table and the main screen's red dot, the server's password check, the share and update
 * dialogs, the server addresses in NetworkConfig, and the login state after logging out.
 */
package com.zz.microanswer.core.user.usersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.StubServers;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UpdateService;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.core.user.login.bean.LoginRequestManager;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.http.NetworkConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, from the user tab's settings button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserSettingsActivityTest {

    /**
     * Clicks the settings icon on the main screen and builds the settings activity from the intent
     * that click started, so tests see what the app actually sends.
     */
    static UserSettingsActivity openSettings(MainActivity main) {
        TestApp.click(main.findViewById(R.id.iv_user_setting));
        Intent intent = TestApp.nextScreen(main);
        return Robolectric.buildActivity(UserSettingsActivity.class, intent).setup().get();
    }

    /**
     * Casts without checking, so v must be a TextView.
     */
    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Whether a view or one inside it shows this text. */
    static boolean shows(View v, String wanted) {
        // Depth-first search: a TextView whose whole text equals wanted matches, a group is
        // searched child by child and stops at the first match, and any other view gives false.
        if (v instanceof TextView && wanted.equals(text(v))) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), wanted)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The sure button of the app's two-button dialog (MyAlertDialog) on top. */
    static void sure() {
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_true));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        TestApp.logIn();
        MainActivity main = TestApp.openTab(3);
        // Writes 300 KB, about 0.29 MB, into the cache folder before the screen opens, so the size
        // the screen computes is not the empty 0.0MB.
        File cached = new File(main.getCacheDir(), "picture.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        UserSettingsActivity settings = openSettings(main);
        TextView size = (TextView) settings.findViewById(R.id.tv_user_settings_cache_size);
        assertNotEquals("0.0MB", text(size));

        // Clearing happens on the click itself with no confirmation dialog, so the label and the
        // file are checked straight after.
        TestApp.click(settings.findViewById(R.id.rl_clean_cache));
        assertEquals("0.0MB", text(size));
        assertFalse(cached.exists());
    }

    @Test
    public void clearingChatsEmptiesTheChatListAndItsMark() throws Exception {
        TestApp.logIn();
        // A chat list row with one unread message, which is what lights the chat red dot on the
        // main screen.
        ChatListBean chat = new ChatListBean();
        chat.setTargetUserId(6L);
        chat.setNick("拍面小帮手");
        chat.setUnReadCount(1);
        chat.setLastTime(System.currentTimeMillis());
        // The conversation id is built the way the app builds it, from 0 and the target 6.
        chat.setConversationId(ChatManager.getInstance().generateConversationId(0L, 6L));
        ChatUserListDaoHelper.getInstance().insert(chat);
        MainActivity main = TestApp.openTab(3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.chat_msg_red_notify).getVisibility());

        UserSettingsActivity settings = openSettings(main);
        TestApp.click(settings.findViewById(R.id.rl_clean_talk));
        // Clearing chats asks first through a SweetAlertDialog; only its confirm button empties
        // the table.
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        TestApp.click(ask.findViewById(R.id.confirm_button));
        assertTrue(ChatUserListDaoHelper.getInstance().findAll().isEmpty());
        assertEquals("已清空", TestApp.lastToast());
        // The main screen drops its red dot as well, so clearing also reaches the already open
        // main screen.
        assertEquals(View.GONE, main.findViewById(R.id.chat_msg_red_notify).getVisibility());
    }

    @Test
    public void passwordChangesWithTheRightOldOneOnly() throws Exception {
        // A fresh phone number gives an account whose password is known to be secret123.
        final String phone = TestApp.newPhone();
        TestApp.logIn(phone, "secret123");
        MainActivity main = TestApp.openTab(3);
        UserSettingsActivity settings = openSettings(main);
        TestApp.click(settings.findViewById(R.id.rl_update_password));
        final ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, TestApp.nextScreen(settings)).setup().get();

        ((EditText) change.findViewById(R.id.et_old_password)).setText("wrong123");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("better456");
        ((EditText) change.findViewById(R.id.et_new_password_sure)).setText("better456");
        TestApp.click(change.findViewById(R.id.tv_sure));
        // A wrong old password is refused by the server and the screen stays open for another try.
        TestApp.waitFor("the refusal", () -> "原密码错误".equals(TestApp.lastToast()));
        assertFalse(change.isFinishing());

        ((EditText) change.findViewById(R.id.et_old_password)).setText("secret123");
        TestApp.click(change.findViewById(R.id.tv_sure));
        // With the right old password the change goes through and the screen finishes itself.
        TestApp.waitFor("the change", change::isFinishing);
        assertEquals("密码修改成功", TestApp.lastToast());
        // the app keeps working with the session the change gave, and the new password logs in
        assertEquals(0, TestApp.reply(cb -> UserManager.getUserData(cb, 0, 0)).getResultCode());
        assertEquals(0, TestApp.reply(cb -> LoginRequestManager.requestLoginByPhone(cb, phone, "better456", "")).getResultCode());
    }

    @Test
    public void sharingTheAppOffersWeChatWhichIsNotInstalled() throws Exception {
        TestApp.logIn();
        MainActivity main = TestApp.openTab(3);
        final UserSettingsActivity settings = openSettings(main);
        // the share text comes from micro/getShareAppInfo when the screen opens
        TestApp.waitFor("the share info", () -> {
            // The click is repeated inside the wait until the share dialog with the WeChat option
            // appears, since a click before the share info arrives opens no such dialog.
            TestApp.click(settings.findViewById(R.id.tv_share_app));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_weixin) != null;
        });
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.rl_share_weixin));
        // WeChat is not installed on the test device, so the share reports failure.
        assertEquals("微信 分享失败啦", TestApp.lastToast());
    }

    @Test
    public void feedbackOpensAChatWithTheOfficialAccount() throws Exception {
        TestApp.logIn();
        MainActivity main = TestApp.openTab(3);
        UserSettingsActivity settings = openSettings(main);
        // Cleared so the chat read after the click can only come from the feedback button.
        ChatManager.getInstance().setChatListBean(null);
        TestApp.click(settings.findViewById(R.id.tv_callback));
        assertEquals(ChatDetailActivity.class.getName(), TestApp.nextScreen(settings).getComponent().getClassName());
        ChatListBean chat = ChatManager.getInstance().getChatListBean();
        assertEquals(752L, (long) chat.getTargetUserId());
        assertEquals("意见反馈", chat.getNick());
        // Opening feedback also hides the feedback red dot on the settings screen.
        assertEquals(View.GONE, settings.findViewById(R.id.callback_notify).getVisibility());
    }

    @Test
    public void theServerSwitchFlipsBetweenTheFixedServersAndLogsOut() throws Exception {
        TestApp.logIn();
        MainActivity main = TestApp.openTab(3);
        UserSettingsActivity settings = openSettings(main);
        TextView server = (TextView) settings.findViewById(R.id.switch_server);
        // The screen starts on the formal server.
        assertEquals("切换服务器：正式服", text(server));
        // The finally block puts isFormalApi back and points the app at the local stub servers
        // again, even when an assertion fails, so later tests do not use the test server
        // addresses.
        try {
            TestApp.click(server);
            // Confirming switches to the test server: the label changes and NetworkConfig's API
            // and chat addresses are replaced.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_true).performClick();
            assertEquals("切换服务器：测试服(请手动退出再登陆)", text(server));
            assertFalse(NetworkConfig.isFormalApi);
            assertEquals("http://connect.test.app.example/", NetworkConfig.COMMAN_NET_API);
            assertEquals("chat.test.app.example", NetworkConfig.COMMON_CHAT_API);
        } finally {
            NetworkConfig.isFormalApi = true;
            StubServers.pointAppAtThisMachine();
        }
        // The switch also logs out and opens the login screen; this is checked only after the
        // addresses are restored.
        assertEquals(LoginActivity.class.getName(), TestApp.nextScreen(settings).getComponent().getClassName());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndItsDownloadStarted() throws Exception {
        TestApp.logIn();
        MainActivity main = TestApp.openTab(3);
        UserSettingsActivity settings = openSettings(main);
        // The installed version is 1.0 and the server offers 1.1.0, so a click on the version row
        // finds an update.
        assertEquals("当前版本：v1.0", text(settings.findViewById(R.id.setting_version)));
        TestApp.click(settings.findViewById(R.id.setting_version));
        // The offer comes from a server reply, so the test waits until the top dialog shows the
        // new version line.
        TestApp.waitFor("the offer", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本 1.1.0"));
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(offer.getWindow().getDecorView(), "新增群聊一起看\n修复已知问题"));
        // The positive button starts the download service; the loop below skips services started
        // earlier until it reaches UpdateService.
        TestApp.click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent download;
        do { // the push service was started before
            download = shadowOf(settings).getNextStartedService();
        } while (!UpdateService.class.getName().equals(download.getComponent().getClassName()));
        // The download address is on the same API host as the rest of the app.
        assertTrue(download.getStringExtra("url").startsWith(NetworkConfig.COMMAN_NET_API));
    }

    @Test
    public void loggingOutGoesToTheLoginScreenWithNothingOfTheUserLeft() throws Exception {
        TestApp.logIn();
        MainActivity main = TestApp.openTab(3);
        UserSettingsActivity settings = openSettings(main);
        TestApp.click(settings.findViewById(R.id.tv_exit));
        // Logging out asks through the two-button dialog first.
        sure();
        assertEquals(LoginActivity.class.getName(), TestApp.nextScreen(settings).getComponent().getClassName());
        // Both the settings and the main screen finish, and the user table is emptied along with
        // the login state.
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertTrue(UserDaoHelper.getInstance().isEmpty());
    }
}
