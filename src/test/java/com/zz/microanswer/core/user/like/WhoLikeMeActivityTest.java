/*
 * A second account likes the logged-in user over chat. The "who liked me" screen is then opened
 * from the count on the user tab. The test checks the count text, the title's number, the liker's
 * nickname, and that tapping the nickname opens UserActivity with the liker's uid as the targetId
 * extra.
 */
package com.zz.microanswer.core.user.like;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicGenerale;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.core.user.userInfo.UserFragmentTest;
import com.zz.microanswer.recyclerview.DyRecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Who liked me (userInfo/userLikesMe), from the count on my page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WhoLikeMeActivityTest {

    @Test
    public void myLikersAreListedAndTheirNameOpensTheirPage() throws Exception {
        UserInforBean me = TestApp.logIn();
        UserInforBean fan = TestApp.logInAs("小红");
        TestApp.passCoverReview();
        // The like is sent while acting as the fan, so it comes from the fan and targets me.uid.
        TestApp.sendOverChat(DynamicGenerale.praiseUSer(String.valueOf(me.uid), 1));
        // The rest of the test acts as the liked account.
        TestApp.actAs(me);

        final MainActivity main = TestApp.openTab(3);
        // Waits for the exact text the count view shows once the like is counted.
        TestApp.waitFor("my info", () -> UserFragmentTest.text(main, R.id.user_like_me_num).equals("0+1"));
        TestApp.click(main.findViewById(R.id.user_like_me_num));
        Intent intent = TestApp.nextScreen(main);
        WhoLikeMeActivity likes = Robolectric.buildActivity(WhoLikeMeActivity.class, intent).setup().get();
        final RecyclerView list = ((DyRecyclerView) likes.findViewById(R.id.like_me_list)).getRecyclerView();
        TestApp.waitFor("my likers", () -> UserFragmentTest.column(list, R.id.item_like_me_nick).size() == 1);
        assertEquals("谁喜欢了我(1)", UserFragmentTest.text(likes, R.id.like_me_title));
        assertEquals(Arrays.asList("小红"), UserFragmentTest.column(list, R.id.item_like_me_nick));

        // the name opens the liker's page (the row itself the swipe cards)
        list.getChildAt(0).findViewById(R.id.item_like_me_nick).performClick();
        // nextScreen reads the intent started by the likes screen, not by main.
        Intent page = TestApp.nextScreen(likes);
        assertEquals(UserActivity.class.getName(), page.getComponent().getClassName());
        // The extra holds the uid as a string, so the uid is converted before comparing.
        assertEquals(String.valueOf(fan.uid), page.getStringExtra("targetId"));
    }
}
