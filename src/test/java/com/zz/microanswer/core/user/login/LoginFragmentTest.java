/*
 * Tests the login screen, each time from a logged-out app launched through its launcher intent:
 * SplashActivity starts LoginActivity, which setup then builds. Helpers tap a view and drain the
 * main looper, fill in phone and password and tap login, wait for the next started activity, and
 * read toast or dialog text. The cases cover a new account sent to CompleteInfoActivity and an
 * account with a profile sent to MainActivity. They also cover a wrong password reported in a
 * dialog, an unreachable key server ending in a failure toast, empty fields refused with the app's
 * messages, and the third-party buttons reporting refusal.
 */
package com.zz.microanswer.core.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.SplashActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.NetworkConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen: by phone and password, with the server's answers, and the third-party buttons. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    /**
     * Rebuilt before each test and shared by the helpers below.
     */
    private LoginActivity login;

    @Before
    public void openLoginFromTheLauncher() throws Exception {
        TestApp.loggedOut();
        Context ctx = RuntimeEnvironment.getApplication();
        // the user allows storage when the app asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The launch intent comes from the package manager, so whichever launcher activity the
        // manifest declares is built. The next started activity is expected to be the login
        // screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())).setup().get();
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** A tap; ButterKnife's click listeners take the next tap only after the main looper ran. */
    private void click(int id) {
        login.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void logInWith(String phone, String password) {
        // The phone-login button is tapped before the fields are filled and before login is
        // tapped, each tap followed by a looper drain.
        click(R.id.login_phone_but);
        ((EditText) login.findViewById(R.id.ed_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.ed_login_phone_password)).setText(password);
        click(R.id.login_but);
    }

    private Intent nextScreen() throws Exception {
        // A one-element array lets the lambda keep the intent it found, since a captured local
        // must be effectively final.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null value is
        // stored rather than fetched again.
        TestApp.waitFor("the next screen", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String latestToast() {
        // Null when no toast has been shown yet, so polling conditions read null instead of
        // throwing.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        // the app's CustomToast shows its text in its own view
        return text != null ? text : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void newUserIsSentToCompleteTheProfile() throws Exception {
        String phone = TestApp.newPhone();
        // The account is created and logged in through TestApp, then logged out, so only the
        // screen performs the login under test.
        UserInforBean registered = TestApp.logIn(phone, "secret123");
        TestApp.loggedOut();

        logInWith(phone, "secret123");

        assertEquals(CompleteInfoActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The uid of the logged-in session must be the registered account's uid.
        assertEquals(registered.uid, UserInfoManager.getInstance().getUid());
    }

    @Test
    public void userWithAProfileIsSentToMain() throws Exception {
        String phone = TestApp.newPhone();
        TestApp.logIn(phone, "secret123");
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Completes the profile first, with nick "Lan", sex 1 and a three-byte file as avatar, so
        // the account is no longer new.
        assertEquals(0, TestApp.reply(cb -> UserManager.completeUserInfo(cb, null, "Lan", 1, avatar)).getResultCode());
        TestApp.loggedOut();

        logInWith(phone, "secret123");

        Intent main = nextScreen();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The nick comes from the server's login answer, since the local state was cleared by
        // loggedOut.
        assertEquals("Lan", UserInfoManager.getInstance().getUserInforBean().basicInfo.nick);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        String phone = TestApp.newPhone();
        TestApp.logIn(phone, "secret123");
        TestApp.loggedOut();

        logInWith(phone, "wrong-one");

        // The server's message appears as the title of the latest dialog.
        TestApp.waitFor("the error", () -> "手机号或密码错误".equals(dialogTitle()));
        // No screen was started and no session was stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void aLoginWhoseKeyCannotBeFetchedEndsInAFailure() throws Exception {
        // The current API base is saved so the finally block can restore it for later tests.
        String api = NetworkConfig.COMMAN_NET_API;
        int closed;
        // Port 0 binds any free port; the socket is closed when the try ends, so the port has
        // nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // the key for the password (user/rawToken) is asked of a server that is not there
        NetworkConfig.COMMAN_NET_API = "http://127.0.0.1:" + closed + "/";
        try {
            logInWith(TestApp.newPhone(), "secret123");
            TestApp.waitFor("the failure", () -> "登陆失败".equals(latestToast()));
        } finally {
            // Restored even when the wait throws, so later tests reach the real server again.
            NetworkConfig.COMMAN_NET_API = api;
        }
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    private static String dialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was shown or it has no title view; title_text comes from the
        // SweetAlert library's layout.
        TextView title = d == null ? null : (TextView) d.findViewById(cn.pedant.SweetAlert.R.id.title_text);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void emptyFieldsAreRefusedWithTheAppsMessage() throws Exception {
        logInWith("", "");
        // An empty phone is reported first, even though the password is empty too.
        assertEquals(login.getString(R.string.error_notify_phone_text), latestToast());

        logInWith(TestApp.newPhone(), "");
        assertEquals(login.getString(R.string.error_notify_password_text), latestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog was created for either refusal.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void thirdPartyLoginTellsThatItWasRefused() throws Exception {
        click(R.id.login_wx_but);
        // The first third-party button fails with this text at once.
        assertEquals("微信授权失败", latestToast());

        click(R.id.login_qq_but);
        assertEquals(login.getString(R.string.login_third_part_cancel_text), latestToast());
        // The second button left a dialog behind, but it is no longer showing, and no session was
        // stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }
}
