/*
 * Follows a photo post from the home feed into its detail screen and back. Another user's comment
 * raises the feed row's comment count to 1. Tapping that count opens ImageDetailActivity from the
 * intent MainActivity asked to start, and a comment sent there appears in the detail list. The
 * detail screen's result code and intent are then handed to MainActivity by hand, after which the
 * feed row must read 2.
 */
package com.zz.microanswer.core.home.card;

import static com.zz.microanswer.core.home.HomeTestSupport.homeList;
import static com.zz.microanswer.core.home.HomeTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.home.HomeTestSupport;
import com.zz.microanswer.core.user.login.bean.UserInforBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The screen is pinned to 360 by 640 dp at xhdpi so the lists lay out the same rows on each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageDetailActivityTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    @Test
    public void aFeedPostOpensWithItsCommentsAndTakesANewOne() throws Exception {
        // The UserInforBean is kept so the comment below can be sent as this user through
        // HomeTestSupport.as.
        UserInforBean fan = HomeTestSupport.namedUser("看图的小李", 30.5, 114.4);
        TestApp.logIn();
        // shareId is final because the lambda below captures it, and the comment is sent against
        // this post.
        final String shareId = HomeTestSupport.postPhotos("我拍的晚霞", HomeTestSupport.picture(320, 240));
        final MainActivity main = HomeTestSupport.startMain().get();
        final RecyclerView feed = homeList(main);
        // row gives null until a row with this caption is bound, so the wait ends only once the
        // post is on screen.
        HomeTestSupport.await("my post", () -> row(feed, "我拍的晚霞") != null);
        // the fan comments while the feed is shown: its push counts the comment on my post
        HomeTestSupport.as(fan, cb -> DiscoverFragmentManager.sendComment(cb, "0", shareId, "晚霞真美", System.currentTimeMillis()));
        HomeTestSupport.await("the comment counted", () -> commentCount(feed).equals("1"));

        // Robolectric records the started intent instead of launching the screen, so nextStarted
        // returns it and start builds the detail activity from it.
        row(feed, "我拍的晚霞").findViewById(R.id.tv_home_comment).performClick();
        Intent intent = HomeTestSupport.nextStarted(main);
        final ImageDetailActivity detail = HomeTestSupport.start(ImageDetailActivity.class, intent).get();
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_image_detail).findViewById(R.id.cu_recyclerview);
        // Both the post's caption and the earlier comment must be bound before writing.
        HomeTestSupport.await("the post and its comment", () -> row(list, "我拍的晚霞") != null && row(list, "晚霞真美") != null);

        ((EditText) detail.findViewById(R.id.et_comment)).setText("谢谢");
        detail.findViewById(R.id.tv_comment_send).performClick();
        HomeTestSupport.await("my comment", () -> row(list, "谢谢") != null);

        // back on the feed, the post counts the new comment
        detail.findViewById(R.id.iv_back).performClick();
        // Robolectric does not carry results between activities. The detail screen's result code
        // and intent are delivered to MainActivity as the reply to the intent that started it.
        // Without this step the feed would keep showing 1.
        shadowOf(main).receiveResult(intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        HomeTestSupport.await("the count on the feed", () -> commentCount(feed).equals("2"));
    }

    /**
     * Reads the comment label of the post's feed row. It expects the row to be bound, because row
     * gives null otherwise and the findViewById call would throw.
     */
    private static String commentCount(RecyclerView feed) {
        return ((TextView) row(feed, "我拍的晚霞").findViewById(R.id.tv_home_comment)).getText().toString();
    }
}
