package com.zz.microanswer.core.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the home, discover and publish job tests share: posts on the server, the home tab, views by text. */
public final class HomeJobs {
    private HomeJobs() {
    }

    /** Publishes a text post as the logged-in user through the app's request; gives its shareId. */
    public static String post(String content) throws Exception {
        final String text = content;
        ResultBean r = TestApp.reply(cb -> DiscoverFragmentManager.publish(cb, 30.51, 114.40, "光谷广场", text,
                System.currentTimeMillis(), 1, 0));
        assertEquals(r.getMessage(), 0, r.getResultCode());
        return ((PublishBean) r.getData()).shareId;
    }

    /** A new user with these posts; the current user is left logged in again afterwards only by the caller. */
    public static UserInforBean otherUser(String... posts) throws Exception {
        UserInforBean u = TestApp.logIn();
        for (String p : posts) {
            post(p);
        }
        return u;
    }

    /** Sends a request as another (registered) user, as the app would on that user's phone; the current user stays. */
    public static ResultBean as(UserInforBean user, TestApp.Request request) throws Exception {
        UserInforBean me = UserInfoManager.getInstance().getUserInforBean();
        UserInfoManager.getInstance().setUserInforBean(user);
        try {
            return TestApp.reply(request);
        } finally {
            UserInfoManager.getInstance().setUserInforBean(me);
        }
    }

    /** The logged-in user follows another one (the app's friend/userRelation request). */
    public static void follow(long uid) throws Exception {
        ResultBean r = TestApp.reply(cb -> UserManager.changeUserRelation(cb, String.valueOf(uid), 1));
        assertEquals(r.getMessage(), 0, r.getResultCode());
    }

    /** MainActivity as the app starts it (its home tab is the first), with the push service it starts running. */
    public static ActivityController<MainActivity> startMain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Host.serveBinds();
        ActivityController<MainActivity> main = start(Robolectric.buildActivity(MainActivity.class));
        Host.runStartedServices();
        return main;
    }

    /** A screen built from the intent that the app built for it. */
    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        return start(Robolectric.buildActivity(cls, intent));
    }

    private static <T extends Activity> ActivityController<T> start(ActivityController<T> c) {
        started.add(c);
        return c.setup();
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Closes the screens and services a test started: they stay registered on the app's EventBus and
     * connected to the servers otherwise, and would answer the next test's events.
     */
    public static final class Cleanup extends ExternalResource {
        @Override
        protected void after() {
            for (int i = started.size() - 1; i >= 0; i--) {
                ActivityController<?> c = started.get(i);
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // already finished or destroyed by the app
                }
            }
            started.clear();
            Host.reset();
        }
    }

    public static RecyclerView homeList(Activity a) {
        return (RecyclerView) a.findViewById(R.id.rv_home).findViewById(R.id.cu_recyclerview);
    }

    /** The TextViews under a view (in order) whose text contains the given text. */
    public static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().contains(text)) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }

    /** The item view of a list row whose text contains the text, or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!texts(list.getChildAt(i), text).isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The content view of the dialog shown last. */
    public static View latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }

    /** The text of the last toast, the app's CustomToast (a TextView as its view) or a plain one. */
    public static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View v = ShadowToast.getLatestToast().getView();
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
