/*
 * Tests the contacts tab with four followed users whose nicks start with a Chinese character, a
 * Latin letter and a digit. It checks the order of letter headers and names, the stored contacts,
 * the letter index's scroll, and a row opening the friend's page and chat. follow changes the
 * relation as whichever user is acting, rows reads the list's laid-out rows and layOut forces a
 * layout at a given height. The test switches user in a fixed order so that one friend also
 * follows me.
 */
package com.zz.microanswer.core.message.contact;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.recyclerview.DyRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The contacts tab: the people I follow (friend/friendList) in the contacts database, by pinyin letter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactsFragmentTest {

    /**
     * Follows who as the user who is currently acting, with relation 1, and expects result code 0.
     */
    public static void follow(final UserInforBean who) throws Exception {
        assertEquals(0, TestApp.reply(cb -> UserManager.changeUserRelation(cb, String.valueOf(who.uid), 1)).getResultCode());
    }

    /** The texts of the list's rows after its top row: letters and names, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Index 0 is the top row and is skipped; only children that are laid out are read, so the
        // list must be tall enough for every row.
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView letter = (TextView) row.findViewById(R.id.friend_list_letter);
            // A row with friend_list_letter is a letter header; any other row is a friend row,
            // read by its nick.
            out.add(letter != null ? letter.getText().toString()
                    : ((TextView) row.findViewById(R.id.friend_list_nick)).getText().toString());
        }
        return out;
    }

    /**
     * Measures the list exactly 720 px wide and height px high and lays it out at the origin, so
     * its children exist without a window; 720 px is the 360dp width of the config at xhdpi's
     * factor of 2.
     */
    private static void layOut(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, height);
    }

    @Test
    public void followedUsersAreListedByPinyinLetterAndOpenTheirPageAndChat() throws Exception {
        UserInforBean me = TestApp.logIn();
        UserInforBean zhang = TestApp.logInAs("张三");
        // zhang is acting here, so zhang follows me; that is why the chat button on zhang's page
        // is visible later.
        follow(me);
        UserInforBean second = TestApp.logInAs("2号");
        UserInforBean a = TestApp.logInAs("阿明");
        UserInforBean bob = TestApp.logInAs("bob");
        // me acts again, so the four follows below are mine.
        TestApp.actAs(me);
        for (UserInforBean u : Arrays.asList(zhang, second, a, bob)) {
            follow(u);
        }
        MainActivity main = TestApp.openTab(2);

        final RecyclerView list = ((DyRecyclerView) main.findViewById(R.id.recycler_view_contacts)).getRecyclerView();
        // Nine items: the top row, four letter headers and four names.
        TestApp.waitFor("the friends", () -> list.getAdapter().getItemCount() >= 9);
        layOut(list, 2400);
        // Letters come in alphabetical order, and the name starting with a digit goes under "#" at
        // the end.
        assertEquals(Arrays.asList("A", "阿明", "B", "bob", "Z", "张三", "#", "2号"), rows(list));
        assertEquals("我的关注（4）", ((TextView) main.findViewById(R.id.friend_list_count)).getText().toString());

        // the contacts database holds them, each with its name's pinyin for the search
        UserContactBean stored = UserContactHelper.getInstance().query(String.valueOf(zhang.uid));
        assertEquals("Z", stored.getLetter());
        assertEquals("ZHANGSAN", stored.getSignature());
        assertEquals(4, UserContactHelper.getInstance().queryByASC().size());

        // the letter index: a touch on "B" shows the letter and scrolls its friends to the top
        layOut(list, 400);
        ListView index = (ListView) main.findViewById(R.id.lv_contacts_name);
        // Four index entries, one for each letter shown.
        assertEquals(4, index.getAdapter().getCount());
        // Child 1 of the index is "B", the second letter; the touch lands 2 px inside its top-left
        // corner.
        View b = index.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, b.getLeft() + 2, b.getTop() + 2, 0));
        TextView center = (TextView) main.findViewById(R.id.tv_center);
        assertEquals(View.VISIBLE, center.getVisibility());
        assertEquals("B", center.getText().toString());
        layOut(list, 400);
        // Position 3 is the "B" header: 0 is the top row, 1 "A", 2 its name, 3 "B".
        assertEquals(3, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // Back to 2400 px so that every row is a child again for getChildAt.
        layOut(list, 2400);

        // a friend's row opens the friend's page; who follows me back can be chatted with there
        list.getChildAt(6).performClick();
        Intent page = TestApp.nextScreen(main);
        assertEquals(UserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(String.valueOf(zhang.uid), page.getStringExtra("targetId"));
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, page).setup().get();
        final TextView nick = (TextView) activity.findViewById(R.id.tv_user_nick);
        TestApp.waitFor("the friend's page", () -> nick.getText().toString().equals("张三"));
        View chat = activity.findViewById(R.id.tv_user_bottom_left_layout);
        assertEquals(View.VISIBLE, chat.getVisibility());
        // The current chat is cleared so that the checks below can only see the chat set by this
        // click.
        ChatManager.getInstance().setChatListBean(null);
        chat.performClick();
        assertEquals(ChatDetailActivity.class.getName(), TestApp.nextScreen(activity).getComponent().getClassName());
        // Cast to long so that assertEquals compares two longs.
        assertEquals(zhang.uid, (long) ChatManager.getInstance().getChatListBean().getTargetUserId());
        assertEquals("张三", ChatManager.getInstance().getChatListBean().getNick());
    }
}
