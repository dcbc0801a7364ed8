/*
 * Robolectric tests that drive the main screen end to end: each test first sets up server state
 * through TestApp.reply calls, then launches the app through the splash screen with start, then
 * drains or advances the main looper and waits until the UI shows the expected state. use and
 * userWithProfile switch which account the app acts as by rewriting the stored user and
 * re-initialising its chat database, so one test can act as two people in turn. shows searches a
 * view tree for visible text, and tab switches tabs and lets posted work run before assertions.
 */
package com.zz.microanswer.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.like.WhoLikeMeActivity;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.core.user.login.bean.LoginRequestManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: its four tabs and red dots, the version check, a lost session and a push notice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Makes a registered user the app's user, as after the login screen. */
    private static void use(UserInforBean user) {
        // The stored user row decides who the app is. isInitDB is cleared right before
        // initChatDatabase, as UserInfoManagerTest's setup also does, so the chat database is set
        // up again for the new uid even after another user's was initialised; the uid is turned
        // into its decimal string, e.g. 42 becomes "42".
        UserDaoHelper.getInstance().updateUserInfor(user);
        ChatDBHelper.getInstance().isInitDB = false;
        ChatDBHelper.getInstance().initChatDatabase(user.uid + "");
    }

    /**
     * Logs in a fresh account, writes a three-byte file to the cache directory as its avatar,
     * completes the profile on the server and asserts result code 0. The reply is not read back,
     * so the nick is copied into the local bean before the user is made current.
     */
    private static UserInforBean userWithProfile(String nick) throws Exception {
        UserInforBean user = TestApp.logIn();
        File avatar = new File(app().getCacheDir(), nick + ".png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertEquals(0, TestApp.reply(cb -> UserManager.completeUserInfo(cb, null, nick, 0, avatar)).getResultCode());
        user.basicInfo.nick = nick;
        use(user);
        return user;
    }

    /** The app started from the launcher (or from the intent given), the host running what it starts. */
    private static MainActivity start(Intent launch) throws Exception {
        // The serveBinds call comes before the splash is built, and runStartedServices after main
        // is set up, so that the host handles what launch binds or starts.
        Host.serveBinds();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Robolectric only records the activity the splash starts, so main is built by hand from
        // that intent. The assertion also requires a logged-in user, because otherwise the splash
        // routes to login.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.runStartedServices();
        return main;
    }

    private static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /**
     * Matching is depth-first with contains, so a longer label still matches part of its text. An
     * invisible view returns false before its children are checked, so text in a hidden subtree
     * never counts.
     */
    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void tab(MainActivity main, int id) {
        // Draining the main looper after the click lets the tab switch's posted work, such as
        // attaching its fragment, finish before the caller asserts.
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fourTabsShowTheUsersDataAndRedDots() throws Exception {
        UserInforBean other = userWithProfile("阿杰");
        assertEquals(0, TestApp.reply(cb -> DiscoverFragmentManager.publish(cb, 0, 0, "", "周末去爬山",
                System.currentTimeMillis(), 1, 0)).getResultCode());
        final UserInforBean me = userWithProfile("小兰");
        assertEquals(0, TestApp.reply(cb -> UserManager.changeUserRelation(cb, other.uid + "", 1)).getResultCode());
        final PublishBean mine = (PublishBean) TestApp.reply(cb -> DiscoverFragmentManager.publish(cb, 0, 0, "",
                "第一条", System.currentTimeMillis(), 1, 0)).getData();
        // while I am away, the other one follows me and comments on my post
        use(other);
        assertEquals(0, TestApp.reply(cb -> UserManager.changeUserRelation(cb, me.uid + "", 1)).getResultCode());
        assertEquals(0, TestApp.reply(cb -> DiscoverFragmentManager.sendComment(cb, me.uid + "", mine.shareId, "好看",
                System.currentTimeMillis())).getResultCode());
        use(me);

        // Launch happens only after switching back to me, so the whole screen is seen as 小兰.
        final MainActivity main = start(launcher());
        final View root = main.findViewById(R.id.main_container);

        // the home feed: its header, the row of new messages (the comment), my post and the followed user's
        final RecyclerView feed = (RecyclerView) root.findViewById(R.id.cu_recyclerview);
        TestApp.waitWhileTimePasses("the posts", () -> feed.getAdapter().getItemCount() == 4);
        // what the chat server kept for me: the follow and the comment
        TestApp.waitFor("the red dots", () -> main.findViewById(R.id.contact_red_notify).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.dynamic_red_notify).getVisibility() == View.VISIBLE);
        // Nobody sent me a chat message, so only the contact and dynamic dots are expected.
        assertEquals(View.GONE, main.findViewById(R.id.chat_msg_red_notify).getVisibility());
        tab(main, R.id.tab_1);
        assertTrue(shows(root, "消息"));
        tab(main, R.id.tab_2);
        TestApp.waitWhileTimePasses("the followed user", () -> shows(root, "阿杰"));
        assertTrue(shows(root, "我的关注（1）"));
        tab(main, R.id.tab_3);
        TestApp.waitWhileTimePasses("my profile", () -> shows(root, "小兰"));
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        TestApp.logIn();
        start(launcher());
        // Advances the main looper clock by one second, so that work posted with a delay during
        // startup can run before the dialog is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        TestApp.waitFor("the offer", () -> ShadowDialog.getLatestDialog() != null);
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(offer.getWindow().getDecorView(), "发现新版本 1.1.0"));
        // Accepting the offer starts work that runStartedServices then executes, which is what
        // produces the download.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Host.runStartedServices();

        final NotificationManager notifications = (NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Only the first active notification is checked, so the download notice is expected to be
        // the first one shown.
        TestApp.waitFor("the download", () -> notifications.getActiveNotifications().length > 0
                && "新版本下载完成".equals(String.valueOf(notifications.getActiveNotifications()[0]
                .getNotification().extras.getCharSequence(Notification.EXTRA_TITLE))));
        // The finished download leads to a view intent for an APK, and the file itself is written
        // to the app-specific external "update" folder.
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(app().getExternalFilesDir("update"), "update.apk").length() > 0);
    }

    @Test
    public void sessionTakenOverElsewhereLogsOutToLogin() throws Exception {
        // A fresh phone number gives an account no other test shares, so the second login below
        // takes over exactly this session.
        final String phone = TestApp.newPhone();
        TestApp.logIn(phone, "secret123");
        final MainActivity main = start(launcher());
        // the same account logs in on another phone
        assertEquals(0, TestApp.reply(cb -> LoginRequestManager.requestLoginByPhone(cb, phone, "secret123", "")).getResultCode());

        tab(main, R.id.tab_3);

        // The logout is polled rather than asserted at once, because it follows the tab switch
        // asynchronously.
        TestApp.waitFor("the logout", () -> !UserInfoManager.getInstance().isLogin());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(shows(notice.getWindow().getDecorView(), "登录失效"));
        // The notice is a SweetAlert dialog, so its confirm button id comes from that library's R
        // class.
        notice.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Confirming the notice both starts the login screen and finishes main, so the user cannot
        // return to the old screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushNoticeOpensThePageItNames() throws Exception {
        TestApp.logIn();
        MiPushMessage notice = new MiPushMessage();
        // The payload is a JSON object whose "e" field is itself a JSON string, which is why it is
        // escaped twice. The inner object names the notice type, an open_type of 3 and the
        // activity key userLikesMe.
        notice.setContent("{\"e\":\"{\\\"contentType\\\":\\\"noticeMsg\\\",\\\"contentInfo\\\":{\\\"open_type\\\":3,\\\"activity\\\":\\\"userLikesMe\\\"}}\"}");
        Intent clicked = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app().getPackageName());
        clicked.putExtra("mipush_message", notice);

        // The broadcast is limited to the app's package with the push library's receive action.
        // The app answers it by starting the splash with an intent that start then carries through
        // to main.
        app().sendBroadcast(clicked);
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = start(launch);
        // 300 ms of looper time lets main act on the carried notice before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(WhoLikeMeActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void pushedChatMessageOpensTheMessageTab() throws Exception {
        TestApp.logIn();
        MiPushMessage message = new MiPushMessage();
        // This payload has only a "t" field and no contentType, so it is the chat-message case.
        // Main opens on the message tab with its title shown.
        message.setContent("{\"t\":\"你好\"}");
        Intent clicked = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app().getPackageName());
        clicked.putExtra("mipush_message", message);

        app().sendBroadcast(clicked);
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = start(shadowOf(app()).getNextStartedActivity());
        // 200 ms of looper time lets the tab selection that main posts take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertTrue(((RadioButton) main.findViewById(R.id.tab_1)).isChecked());
        assertTrue(main.findViewById(R.id.msg_top_title).isShown());
    }
}
