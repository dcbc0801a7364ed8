package com.zz.microanswer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ChangeInfoParamsBean;
import com.zz.microanswer.core.user.login.bean.LoginRequestManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * What the app's tests share: the servers on this machine, waiting for replies (they arrive on the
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

    /** The next screen an activity started, passing over the system's permission requests. */
    public static Intent nextScreen(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /**
     * ButterKnife takes one click a frame through a static flag that a posted runnable sets again; a
     * click at the end of an earlier test leaves it unset (its runnable was dropped with that test's
     * looper), which would swallow this test's first click.
     */
    private static void clicksEnabled() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A tap on a view, then the main looper runs (ButterKnife's click listeners take one click a frame). */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast shown: Toast.makeText's, or the app's CustomToast (a TextView as the toast's view). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sends frames that the app's generators built to the chat server as the app's user, over a
     * socket of its own as DyPushService does (its login frame first), each after the answer to the
     * one before; fails on an answer with a non-zero result.
     */
    public static void sendOverChat(String... frames) throws Exception {
        String[] host = NetworkConfig.COMMON_CHAT_API.split(":");
        try (Socket socket = new Socket(host[0], Integer.parseInt(host[1]))) {
            socket.setSoTimeout(15000);
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            List<String> all = new ArrayList<>();
            all.add(MsgGenerater.loginMsg());
            all.addAll(Arrays.asList(frames));
            for (String frame : all) {
                out.write(frame + "\n");
                out.flush();
                int type = new JSONObject(frame).getInt("type");
                JSONObject answer;
                do {
                    answer = new JSONObject(in.readLine());
                } while (answer.getInt("type") != 105 || answer.optInt("messageType") != type);
                assertEquals(answer.toString(), 0, answer.getInt("result"));
            }
        }
    }

    /** A cover photo that passes the server's review (a picture of 200 x 200), uploaded to the app's user's album. */
    public static void passCoverReview() throws Exception {
        File file = File.createTempFile("cover", ".png");
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        final List<File> files = Arrays.asList(file);
        assertEquals(0, reply(cb -> UserManager.uploadPhoto(cb, null, files)).getResultCode());
    }

    /** A phone number no earlier test has used. */
    public static synchronized String newPhone() {
        phones++;
        return String.format("139%04d%04d", (int) (System.nanoTime() % 10000 + 10000) % 10000, phones);
    }

    /** Sends the request that the callback's reply answers and waits for the reply. */
    public static ResultBean reply(Request request) throws Exception {
        return reply(request, TestApp::waitFor);
    }

    /** As reply(request), waiting the given way (HomeTestSupport.await keeps the app's clock going). */
    public static ResultBean reply(Request request, Wait wait) throws Exception {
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
        wait.until("a reply", () -> seen[0] != null);
        return seen[0];
    }

    /** How a test waits until a condition holds: waitFor, or HomeTestSupport.await. */
    public interface Wait {
        void until(String what, Callable<Boolean> condition) throws Exception;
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
        clicksEnabled();
        assertEquals(0, reply(cb -> LoginRequestManager.requestVerificationCodeData(cb, phone, -1, "")).getResultCode());
        final String code = StubServers.api.smsCode(phone);
        ResultBean result = reply(cb -> LoginRequestManager.registUserByPassword(cb, phone, password, code));
        assertEquals(result.getMessage(), 0, result.getResultCode());
        UserInforBean user = (UserInforBean) result.getData();
        actAs(user);
        return user;
    }

    /** Makes a logged-in user the app's user again (stored user and chat database), as after its login. */
    public static void actAs(UserInforBean user) {
        UserDaoHelper.getInstance().updateUserInfor(user);
        ChatDBHelper.getInstance().closeDB();
        ChatDBHelper.getInstance().isInitDB = false;
        ChatDBHelper.getInstance().initChatDatabase(user.uid + "");
    }

    /** A new logged-in user with a nick, set through the app's profile request (userInfo/updateUserInfo). */
    public static UserInforBean logInAs(final String nick) throws Exception {
        UserInforBean user = logIn();
        ChangeInfoParamsBean param = new ChangeInfoParamsBean();
        param.setParamName("nick");
        param.setValue(nick);
        param.setChange(true);
        final ArrayList<ChangeInfoParamsBean> params = new ArrayList<>();
        params.add(param);
        assertEquals(0, reply(cb -> UserManager.modificationInfo(cb, params)).getResultCode());
        user.basicInfo.nick = nick;
        actAs(user);
        return user;
    }

    /** Starts MainActivity (with the host's binds) and opens a tab through its RadioGroup. */
    public static MainActivity openTab(int index) {
        Host.serveBinds();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs_rg)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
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
