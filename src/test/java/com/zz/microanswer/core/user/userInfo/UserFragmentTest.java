/*
 * Robolectric tests for my page on the user tab and another user's page in UserActivity. Users are
 * set up through the app's own request managers: logInAs and actAs switch the current user,
 * setInfo changes one profile field, and viewing someone's page records a visit. Screens are
 * opened the way the app opens them, with the started intent taken through TestApp.nextScreen and
 * the activity built from it. column() lays out a list and reads one TextView per row, and other
 * tests in the package use it too.
 */
package com.zz.microanswer.core.user.userInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.message.contact.FriendListBean;
import com.zz.microanswer.core.message.contact.ContactsRequestManager;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ChangeInfoParamsBean;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.recyclerview.DyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The user tab (my page, userInfo/myInfo) and another user's page in UserActivity (userInfo/targetInfo). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserFragmentTest {

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews with this id in a list's rows, top to bottom. */
    public static List<String> column(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /**
     * Sends one changed field through modificationInfo as the current user and requires a result
     * code of 0.
     */
    static void setInfo(String name, String value) throws Exception {
        ChangeInfoParamsBean p = new ChangeInfoParamsBean();
        p.setParamName(name);
        p.setValue(value);
        p.setChange(true);
        final ArrayList<ChangeInfoParamsBean> params = new ArrayList<>();
        params.add(p);
        assertEquals(0, TestApp.reply(cb -> UserManager.modificationInfo(cb, params)).getResultCode());
    }

    /** The page the app opens for a user (UserActivity.startActivity), started from the intent it builds. */
    public static UserActivity openPage(Activity from, long uid) {
        // Goes through the app's own starter, so the test covers the extras it puts on the intent,
        // targetId among them.
        UserActivity.startActivity(from, 1, String.valueOf(uid));
        Intent intent = TestApp.nextScreen(from);
        return Robolectric.buildActivity(UserActivity.class, intent).setup().get();
    }

    @Test
    public void myPageShowsMyNickTagsAndVisitorsAndListsTheVisitors() throws Exception {
        final UserInforBean me = TestApp.logInAs("小明");
        // psLabels "1,3" holds two tag ids, and the page then shows the two tags checked below, in
        // that order.
        setInfo("psLabels", "1,3");
        // A second user loading my page counts as one visit; actAs then makes me the current user
        // again.
        final UserInforBean visitor = TestApp.logInAs("访客");
        assertEquals(0, TestApp.reply(cb -> UserManager.getTaUserData(cb, String.valueOf(me.uid), 0, 0)).getResultCode());
        TestApp.actAs(me);

        MainActivity main = TestApp.openTab(3);
        // The visitor count text is waited on because my info loads asynchronously; with one visit
        // it reads 0+1.
        TestApp.waitFor("my info", () -> text(main, R.id.who_look_me_num).equals("0+1"));
        assertEquals("小明", text(main, R.id.tv_user_nick));
        ViewGroup tags = (ViewGroup) main.findViewById(R.id.ll_user_tags);
        assertEquals(2, tags.getChildCount());
        assertEquals("吃货", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("摄影", ((TextView) tags.getChildAt(1)).getText().toString());

        // who looked at me: the visitors' list, a row opens the visitor's page
        main.findViewById(R.id.who_look_at_me).performClick();
        Intent intent = TestApp.nextScreen(main);
        LookMeActivity looks = Robolectric.buildActivity(LookMeActivity.class, intent).setup().get();
        assertEquals("谁看过我(1)", text(looks, R.id.who_look_at_me_title));
        final RecyclerView list = ((DyRecyclerView) looks.findViewById(R.id.recycler_look_me)).getRecyclerView();
        TestApp.waitFor("the visitors", () -> column(list, R.id.tv_user_nick).size() == 1);
        assertEquals("访客", column(list, R.id.tv_user_nick).get(0));
        // The row's rl_look_me is the part that opens the visitor's page, and the page's uid is in
        // the targetId extra.
        list.getChildAt(0).findViewById(R.id.rl_look_me).performClick();
        Intent page = TestApp.nextScreen(looks);
        assertEquals(UserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(String.valueOf(visitor.uid), page.getStringExtra("targetId"));
    }

    @Test
    public void anotherUsersPageFollowsAndUnfollows() throws Exception {
        // The other user is created first, and then a new current user is logged in who does not
        // yet follow them.
        UserInforBean other = TestApp.logInAs("老王");
        TestApp.logIn();
        // Tab 2 only gives an activity to start the page from.
        MainActivity main = TestApp.openTab(2);
        final UserActivity page = openPage(main, other.uid);
        TestApp.waitFor("the page", () -> text(page, R.id.tv_user_nick).equals("老王"));
        assertEquals("TA的主页", text(page, R.id.tv_user_title));
        assertEquals("关注", text(page, R.id.tv_user_bottom_right));

        // Following is checked in three places: the button text, the local contact database and
        // the server's friend list.
        page.findViewById(R.id.tv_user_bottom_right_layout).performClick();
        TestApp.waitFor("following", () -> text(page, R.id.tv_user_bottom_right).equals("已关注"));
        assertEquals("老王", UserContactHelper.getInstance().query(String.valueOf(other.uid)).getNick());
        FriendListBean friends = (FriendListBean) TestApp.reply(cb -> ContactsRequestManager.getUserFriend(cb)).getData();
        assertEquals(1, friends.friendList.size());

        // A second tap unfollows, and all three go back: the text, a null contact row and an empty
        // friend list.
        page.findViewById(R.id.tv_user_bottom_right_layout).performClick();
        TestApp.waitFor("unfollowing", () -> text(page, R.id.tv_user_bottom_right).equals("关注"));
        assertNull(UserContactHelper.getInstance().query(String.valueOf(other.uid)));
        friends = (FriendListBean) TestApp.reply(cb -> ContactsRequestManager.getUserFriend(cb)).getData();
        assertEquals(0, friends.friendList.size());
    }

    @Test
    public void myPostsOpenFromMyPageNewestFirst() throws Exception {
        TestApp.logInAs("小明");
        // Two posts are published in this order as the current user, each call required to return
        // 0.
        for (final String text : new String[]{"第一条", "第二条"}) {
            assertEquals(0, TestApp.reply(cb -> DiscoverFragmentManager.publish(cb, 0, 0, "", text,
                    System.currentTimeMillis() / 1000, 1, 0)).getResultCode());
        }
        final MainActivity main = TestApp.openTab(3);
        final View posts = main.findViewById(R.id.pd_user_self_dynamic);
        final RecyclerView pictures = (RecyclerView) posts.findViewById(R.id.recycler_dynamic_img);
        // the row gets its adapter with my info
        TestApp.waitFor("my info", () -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 2);
        // A DOWN and UP at 20,20 inside the posts row act as a tap that opens my posts.
        long t = SystemClock.uptimeMillis();
        posts.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        posts.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 20, 0));

        Intent intent = TestApp.nextScreen(main);
        assertEquals(UserSelfDynamicActivity.class.getName(), intent.getComponent().getClassName());
        UserSelfDynamicActivity mine = Robolectric.buildActivity(UserSelfDynamicActivity.class, intent).setup().get();
        assertEquals("我的动态", text(mine, R.id.tv_title));
        final RecyclerView list = ((DyRecyclerView) mine.findViewById(R.id.recycler_user_dynamic)).getRecyclerView();
        TestApp.waitFor("my posts", () -> column(list, R.id.tv_dynamic_content).size() == 2);
        // The list shows the later post first.
        assertEquals(java.util.Arrays.asList("第二条", "第一条"), column(list, R.id.tv_dynamic_content));
    }
}
