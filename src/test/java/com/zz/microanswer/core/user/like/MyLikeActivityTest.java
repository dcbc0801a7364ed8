/*
 * Creates one liked post and one liked user, then checks the "my likes" screen opened from the
 * user tab. A second account logs in and publishes a post. Back as the first account, two praise
 * messages, one for that user and one for the post's shareId, are sent over chat. The tab's like
 * count must then read 2. The screen's two pager pages must list exactly one post and one person,
 * with a count in each tab label.
 */
package com.zz.microanswer.core.user.like;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicGenerale;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.userInfo.UserFragmentTest;
import com.zz.microanswer.recyclerview.DyRecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What I liked (message/myLikesList), from my page: the posts page and the people page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyLikeActivityTest {

    @Test
    public void theLikedPostAndTheLikedUserAreOnTheirPages() throws Exception {
        UserInforBean me = TestApp.logIn();
        TestApp.passCoverReview();
        UserInforBean star = TestApp.logInAs("明星");
        // The post is published while acting as the second account, so the like targets another
        // user's post; its shareId is taken from the returned PublishBean.
        final PublishBean post = (PublishBean) TestApp.reply(cb -> DiscoverFragmentManager.publish(cb, 0, 0, "", "风景",
                System.currentTimeMillis() / 1000, 1, 0)).getData();
        TestApp.actAs(me);
        // Both praise messages go out while acting as me, so both likes come from the logged-in
        // account.
        TestApp.sendOverChat(DynamicGenerale.praiseUSer(String.valueOf(star.uid), 1),
                DynamicGenerale.praiseMsg(post.shareId, String.valueOf(star.uid), 1));

        final MainActivity main = TestApp.openTab(3);
        // The count on my page covers both likes, the user and the post, hence "2".
        TestApp.waitFor("my info", () -> UserFragmentTest.text(main, R.id.my_like_num).equals("2"));
        TestApp.click(main.findViewById(R.id.my_like_but));
        MyLikeActivity likes = Robolectric.buildActivity(MyLikeActivity.class, TestApp.nextScreen(main)).setup().get();
        // Each tab label carries the number of entries on its page, one each here.
        assertEquals("动态(1)", UserFragmentTest.text(likes, R.id.my_like_dynamic));
        assertEquals("资料(1)", UserFragmentTest.text(likes, R.id.my_like_information));

        // DyRecyclerView wraps the RecyclerView that holds the rows; UserFragmentTest.column reads
        // one view's text from each row.
        final RecyclerView posts = ((DyRecyclerView) likes.findViewById(R.id.my_like_dynamic_lis)).getRecyclerView();
        TestApp.waitFor("the liked post", () -> UserFragmentTest.column(posts, R.id.item_my_like_dynamic_count).size() == 1);
        // The liked post's row shows a count of 1, the single like just sent.
        assertEquals("1", UserFragmentTest.column(posts, R.id.item_my_like_dynamic_count).get(0));

        TestApp.click(likes.findViewById(R.id.my_like_information));
        // Tapping the information tab moves the ViewPager to its second page, index 1, before that
        // page's list is read.
        assertEquals(1, ((ViewPager) likes.findViewById(R.id.my_like_view_pager)).getCurrentItem());
        final RecyclerView people = ((DyRecyclerView) likes.findViewById(R.id.my_like_information_list)).getRecyclerView();
        TestApp.waitFor("the liked user", () -> UserFragmentTest.column(people, R.id.item_my_like_info_nick).size() == 1);
        assertEquals(Arrays.asList("明星"), UserFragmentTest.column(people, R.id.item_my_like_info_nick));
    }
}
