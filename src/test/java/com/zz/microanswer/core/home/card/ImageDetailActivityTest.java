package com.zz.microanswer.core.home.card;

import static com.zz.microanswer.core.home.HomeJobs.homeList;
import static com.zz.microanswer.core.home.HomeJobs.row;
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
import com.zz.microanswer.core.home.HomeJobs;
import com.zz.microanswer.core.user.login.bean.UserInforBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageDetailActivityTest {
    @Rule
    public HomeJobs.Cleanup cleanup = new HomeJobs.Cleanup();

    @Test
    public void aFeedPostOpensWithItsCommentsAndTakesANewOne() throws Exception {
        UserInforBean fan = HomeJobs.namedUser("看图的小李", 30.5, 114.4);
        TestApp.logIn();
        final String shareId = HomeJobs.postPhotos("我拍的晚霞", HomeJobs.picture(320, 240));
        final MainActivity main = HomeJobs.startMain().get();
        final RecyclerView feed = homeList(main);
        HomeJobs.await("my post", () -> row(feed, "我拍的晚霞") != null);
        // the fan comments while the feed is shown: its push counts the comment on my post
        HomeJobs.as(fan, cb -> DiscoverFragmentManager.sendComment(cb, "0", shareId, "晚霞真美", System.currentTimeMillis()));
        HomeJobs.await("the comment counted", () -> commentCount(feed).equals("1"));

        row(feed, "我拍的晚霞").findViewById(R.id.tv_home_comment).performClick();
        Intent intent = HomeJobs.nextStarted(main);
        final ImageDetailActivity detail = HomeJobs.start(ImageDetailActivity.class, intent).get();
        final RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_image_detail).findViewById(R.id.cu_recyclerview);
        HomeJobs.await("the post and its comment", () -> row(list, "我拍的晚霞") != null && row(list, "晚霞真美") != null);

        ((EditText) detail.findViewById(R.id.et_comment)).setText("谢谢");
        detail.findViewById(R.id.tv_comment_send).performClick();
        HomeJobs.await("my comment", () -> row(list, "谢谢") != null);

        // back on the feed, the post counts the new comment
        detail.findViewById(R.id.iv_back).performClick();
        shadowOf(main).receiveResult(intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        HomeJobs.await("the count on the feed", () -> commentCount(feed).equals("2"));
    }

    private static String commentCount(RecyclerView feed) {
        return ((TextView) row(feed, "我拍的晚霞").findViewById(R.id.tv_home_comment)).getText().toString();
    }
}
