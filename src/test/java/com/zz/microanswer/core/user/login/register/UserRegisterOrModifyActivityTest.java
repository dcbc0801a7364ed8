/*
 * Robolectric tests that reach the register, SMS-code login and forgotten-password modes of one
 * screen through the links of the login screen, talking to the stub servers. Each test starts
 * logged out: the splash activity is built from the app's launch intent, and the login activity
 * from the intent the splash started. open() taps through to a link and builds the screen from the
 * intent that link started. phoneAndSmsCode() asks for a code and waits until the stub API holds
 * one for that phone. Results are checked through the toast, the screens started or finished, and
 * a fresh password login against the server.
 */
package com.zz.microanswer.core.user.login.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.StubServers;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.SplashActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.login.CompleteInfoActivity;
import com.zz.microanswer.core.user.login.LoginActivity;
import com.zz.microanswer.core.user.login.bean.LoginRequestManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.bean.ResultBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Register, login by SMS code and a forgotten password: the screen the login screen's links open. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterOrModifyActivityTest {
    private LoginActivity login;
    private UserRegisterOrModifyActivity screen;

    /**
     * Runs before each test, so every test gets its own logged-out app and login screen.
     */
    @Before
    public void openLogin() throws Exception {
        TestApp.loggedOut();
        // The storage permissions are granted up front, so the splash does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Context ctx = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())).setup().get();
        // The login screen is built from the intent the splash started, not started directly, so
        // it gets the extras the splash puts on it.
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as starting the next
        // activity, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Follows a link of the login screen to this screen. */
    private void open(int link) {
        // The phone-login button is tapped before the link, which is the order a user taps them
        // in.
        click(login, R.id.login_phone_but);
        click(login, link);
        // getNextStartedActivity() takes the intent off the login screen's queue, so each call to
        // open() needs a fresh click on a link.
        screen = Robolectric.buildActivity(UserRegisterOrModifyActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** Types the phone, asks for the SMS code and types the code the server sent. */
    private void phoneAndSmsCode(final String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.ed_phone)).setText(phone);
        click(screen, R.id.register_send_verification);
        // Polls the stub API until it has recorded a code for this phone; the code is then read a
        // second time below to type it in.
        TestApp.waitFor("the SMS", () -> StubServers.api.smsCode(phone) != null);
        ((EditText) screen.findViewById(R.id.ed_verification)).setText(StubServers.api.smsCode(phone));
    }

    /**
     * Treats the latest toast's view as a TextView; with no toast shown, getLatestToast() returns
     * null and this fails.
     */
    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static ResultBean passwordLogin(String phone, String password) throws Exception {
        // Logs in with phone and password outside the UI; the tests read a result code of 0 as a
        // successful login.
        return TestApp.reply(cb -> LoginRequestManager.requestLoginByPhone(cb, phone, password, ""));
    }

    @Test
    public void registerCreatesTheUserAndOpensTheProfileScreen() throws Exception {
        open(R.id.login_phone_register);
        String phone = TestApp.newPhone();
        phoneAndSmsCode(phone);
        ((EditText) screen.findViewById(R.id.ed_password)).setText("secret123");
        click(screen, R.id.register_confirm);

        // The session turning logged-in is the sign that the server replied.
        TestApp.waitFor("the profile screen", () -> UserInfoManager.getInstance().isLogin());
        assertEquals("注册/登录成功", latestToast());
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CompleteInfoActivity.class.getName(), next.intent.getComponent().getClassName());
        // RESULT_OK is what the login screen gets back once this screen closes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Logging in with the password typed at registration proves that the server account was
        // created with it.
        assertEquals(0, passwordLogin(phone, "secret123").getResultCode());
    }

    @Test
    public void smsCodeLogsTheUserIn() throws Exception {
        String phone = TestApp.newPhone();
        // Logging in once gives the account and the uid that the SMS login must arrive at; logging
        // out again leaves the app without a session before the screen opens.
        UserInforBean registered = TestApp.logIn(phone, "secret123");
        TestApp.loggedOut();
        open(R.id.login_by_verification);
        // The three modes share one activity, so the title is what shows which mode the link
        // opened.
        assertEquals(screen.getString(R.string.login_by_verification),
                ((TextView) screen.findViewById(R.id.register_title)).getText().toString());

        phoneAndSmsCode(phone);
        click(screen, R.id.register_confirm);

        // The screen finishing marks that the login reply has been handled.
        TestApp.waitFor("the login", screen::isFinishing);
        assertEquals(registered.uid, UserInfoManager.getInstance().getUid());
        // not a completed profile yet
        assertEquals(CompleteInfoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The intent the login screen started for a result is handed back with RESULT_OK as this
        // screen's reply, after which the login screen finishes.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        String phone = TestApp.newPhone();
        // The account is created with the old password, then logged out so that the reset runs
        // without a session.
        TestApp.logIn(phone, "secret123");
        TestApp.loggedOut();
        open(R.id.login_forget_password);

        phoneAndSmsCode(phone);
        ((EditText) screen.findViewById(R.id.ed_password)).setText("another456");
        click(screen, R.id.register_confirm);

        // Finishing here again means the server answered the reset.
        TestApp.waitFor("the reply", screen::isFinishing);
        assertEquals(screen.getString(R.string.notify_modify_successful_text), latestToast());
        // The new password now returns 0, while the old one returns 2001, so the old password no
        // longer logs in.
        assertEquals(0, passwordLogin(phone, "another456").getResultCode());
        assertEquals(2001, passwordLogin(phone, "secret123").getResultCode());
    }
}
