package com.zz.microanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.login.bean.LoginRequestManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the app's job tests share: the servers on this machine, waiting for replies (they arrive on the
 * main looper) and a logged-in user, registered and logged in through the app's own login requests.
 */
public final class TestApp {
    private static int phones = 0;

    private TestApp() {
    }

    /** Runs the main looper until the condition holds, or fails after 15 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** As waitFor, and the main looper's clock runs on meanwhile (delayed posts, drawing frames: Glide waits for a view's size). */
    public static void waitWhileTimePasses(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** A phone number no earlier test has used. */
    public static synchronized String newPhone() {
        phones++;
        return String.format("139%04d%04d", (int) (System.nanoTime() % 10000 + 10000) % 10000, phones);
    }

    /** Sends the request that the callback's reply answers and waits for the reply. */
    public static ResultBean reply(Request request) throws Exception {
        final ResultBean[] seen = new ResultBean[1];
        request.send(new NetResultCallback() {
            @Override
            public void onResult(ResultBean result) {
                seen[0] = result;
            }

            @Override
            public void onFailure(int tag) {
                fail("request " + tag + " failed");
            }
        });
        waitFor("a reply", () -> seen[0] != null);
        return seen[0];
    }

    public interface Request {
        void send(NetResultCallback callback);
    }

    /**
     * Registers a new user with the SMS code the server sent and logs in as the login screen does:
     * the user is stored (UserDaoHelper) and the chat database opened.
     */
    public static UserInforBean logIn(final String phone, final String password) throws Exception {
        StubServers.pointAppAtThisMachine();
        assertEquals(0, reply(cb -> LoginRequestManager.requestVerificationCodeData(cb, phone, -1, "")).getResultCode());
        final String code = StubServers.api.smsCode(phone);
        ResultBean result = reply(cb -> LoginRequestManager.registUserByPassword(cb, phone, password, code));
        assertEquals(result.getMessage(), 0, result.getResultCode());
        UserInforBean user = (UserInforBean) result.getData();
        UserDaoHelper.getInstance().updateUserInfor(user);
        ChatDBHelper.getInstance().isInitDB = false;
        ChatDBHelper.getInstance().initChatDatabase(user.uid + "");
        return user;
    }

    public static UserInforBean logIn() throws Exception {
        return logIn(newPhone(), "secret123");
    }

    /** Nobody logged in on this device (as after a logout): no stored user, the chat database closed. */
    public static void loggedOut() throws Exception {
        StubServers.pointAppAtThisMachine();
        UserDaoHelper.getInstance().deleteAll();
        UserInfoManager.getInstance().setUserInforBean(null);
        ChatDBHelper.getInstance().closeDB();
    }
}
