/*
 * Robolectric tests for the home tab inside MainActivity, run against the stub servers through
 * HomeTestSupport. Each test first sets up server state such as other users, follows, posts or
 * comments, then logs in and starts MainActivity. It then polls with await until the feed
 * RecyclerView shows the row it needs. After that it presses views on that row, on dialogs or in
 * the header. Results are checked in the adapter's items, the last toast, the next started intent,
 * or the server's answer fetched afresh.
 */
package com.zz.microanswer.core.home.card;

import static com.zz.microanswer.core.home.HomeTestSupport.homeList;
import static com.zz.microanswer.core.home.HomeTestSupport.latestDialog;
import static com.zz.microanswer.core.home.HomeTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.amap.api.location.AMapLocation;
import com.zz.microanswer.StubServers;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.SingleDynamicBean;
import com.zz.microanswer.core.home.HomeTestSupport;
import com.zz.microanswer.core.home.adapter.HomeAdapter;
import com.zz.microanswer.core.home.comment.CommentMsgActivity;
import com.zz.microanswer.core.home.game.MiniGameListActivity;
import com.zz.microanswer.core.home.topic.NewTopicActivity;
import com.zz.microanswer.core.message.group.FindGroupActivity;
import com.zz.microanswer.core.message.video.home.VideoListActivity;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.bean.ResultBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFragmentTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    @Test
    public void theFeedShowsMyAndFollowedPostsAPageAtATime() throws Exception {
        // otherUser is given the text that the test later looks for as a row, the friend's post
        // that follows the user's own ten.
        UserInforBean friend = HomeTestSupport.otherUser("朋友的动态");
        TestApp.logIn();
        HomeTestSupport.follow(friend.uid);
        for (int i = 1; i <= 10; i++) {
            HomeTestSupport.post("我的第" + i + "条");
        }
        MainActivity main = HomeTestSupport.startMain().get();
        final RecyclerView list = homeList(main);
        final HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        // The first page must hold exactly the ten own posts, found by the newest one, before any
        // of the friend's posts appear.
        HomeTestSupport.await("the newest page", () -> row(list, "我的第10条") != null);
        assertEquals(10, adapter.getItems().size());

        HomeTestSupport.await("the next page", () -> {
            // The scroll sits inside the polled condition so each poll asks again for the list's
            // end, until the next page brings the friend's post and the items reach 11.
            list.scrollToPosition(adapter.getItemCount() - 1);
            return row(list, "朋友的动态") != null;
        });
        assertEquals(11, adapter.getItems().size());
    }

    @Test
    public void aLocationFixGoesToTheServer() throws Exception {
        final UserInforBean me = TestApp.logIn();
        MainActivity main = HomeTestSupport.startMain().get();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // what AMap's location client hands over once it has a fix (it gets none on this host)
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setCity("上海市");
        home.onLocationChanged(fix);
        // StubServers.api.location returns latitude at index 0 and longitude at index 1 for the
        // user; the wait ends once the latitude has arrived.
        HomeTestSupport.await("the place on the server", () -> StubServers.api.location(me.uid)[0] == 31.2304);
        assertEquals(121.4737, StubServers.api.location(me.uid)[1], 0);
        // The city from the fix is kept in HomeFragment's static city field.
        assertEquals("上海市", HomeFragment.city);
    }

    @Test
    public void deletingMyPostTakesItOffTheFeedAndTheServer() throws Exception {
        TestApp.logIn();
        final String shareId = HomeTestSupport.post("要删掉的动态");
        MainActivity main = HomeTestSupport.startMain().get();
        final RecyclerView list = homeList(main);
        HomeTestSupport.await("my post", () -> row(list, "要删掉的动态") != null);

        // The delete view on the post's row opens a confirmation dialog, and its confirm button
        // sends the delete; the row then leaves the list and a toast is shown.
        row(list, "要删掉的动态").findViewById(R.id.tv_delete).performClick();
        latestDialog().findViewById(R.id.tv_dialog_true).performClick();
        HomeTestSupport.await("the post gone", () -> row(list, "要删掉的动态") == null);
        assertEquals(main.getString(R.string.delete_dynamic_message), TestApp.lastToast());
        // Fetching the deleted post again must answer with result code 2056, which is how this
        // test checks the post is gone on the server.
        assertEquals(2056, HomeTestSupport.reply(cb -> DiscoverFragmentManager.getSingleDynamicData(cb, shareId)).getResultCode());
    }

    @Test
    public void aFollowedPostCanBeLikedAndReported() throws Exception {
        UserInforBean friend = HomeTestSupport.otherUser("朋友的照片");
        TestApp.logIn();
        HomeTestSupport.follow(friend.uid);
        MainActivity main = HomeTestSupport.startMain().get();
        final RecyclerView list = homeList(main);
        HomeTestSupport.await("the friend's post", () -> row(list, "朋友的照片") != null);
        // The logged-in user posted nothing, so item 0 is the friend's post.
        final int shareId = ((HomeAdapter) list.getAdapter()).getItems().get(0).shareId;

        row(list, "朋友的照片").findViewById(R.id.tv_discover_praise).performClick();
        HomeTestSupport.await("the like counted", () ->
                ((TextView) row(list, "朋友的照片").findViewById(R.id.tv_discover_praise)).getText().toString().equals("1"));
        ResultBean detail = HomeTestSupport.reply(cb -> DiscoverFragmentManager.getSingleDynamicData(cb, String.valueOf(shareId)));
        assertEquals(1, ((SingleDynamicBean) detail.getData()).isPraise);

        row(list, "朋友的照片").findViewById(R.id.tv_home_share).performClick();
        // The share view opens a dialog whose report entry leads to a second dialog; latestDialog
        // is called after each click so each call picks the newest dialog.
        latestDialog().findViewById(R.id.tv_report_or_delete).performClick();
        latestDialog().findViewById(R.id.tv_sure).performClick();
        HomeTestSupport.await("the report answered", () -> "你已举报成功，我们将尽快核查该内容".equals(TestApp.lastToast()));
    }

    @Test
    public void theHeaderTilesFollowTheModuleSwitchesTheServerSends() throws Exception {
        TestApp.logIn();
        MainActivity main = HomeTestSupport.startMain().get();
        RecyclerView list = homeList(main);
        // Before the module switches arrive, the four header tiles open the video list, the mini
        // games, the recommendations and the card deck.
        main.findViewById(R.id.fl_group).performClick();
        assertEquals(VideoListActivity.class.getName(), HomeTestSupport.nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.fl_game).performClick();
        assertEquals(MiniGameListActivity.class.getName(), HomeTestSupport.nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.fl_dynamic).performClick();
        assertEquals(RecommendActivity.class.getName(), HomeTestSupport.nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.fl_meet).performClick();
        assertEquals(CardActivity.class.getName(), HomeTestSupport.nextStarted(main).getComponent().getClassName());

        // version/index answers a second after the start; the next start's header follows its switches
        HomeTestSupport.await("the module switches", () -> AppInfo.getInstance().getAppModule() != null);
        // A fresh MainActivity builds its header from the switches now held in AppInfo, so the
        // game tile shows the hot-topic label and opens NewTopicActivity, and the group tile opens
        // FindGroupActivity.
        main = HomeTestSupport.startMain().get();
        assertEquals(main.getString(R.string.hot_topic), ((TextView) main.findViewById(R.id.tv_game)).getText().toString());
        main.findViewById(R.id.fl_group).performClick();
        assertEquals(FindGroupActivity.class.getName(), HomeTestSupport.nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.fl_game).performClick();
        assertEquals(NewTopicActivity.class.getName(), HomeTestSupport.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aCommentOnMyPostShowsTheBannerThatOpensTheMessages() throws Exception {
        UserInforBean friend = HomeTestSupport.otherUser();
        TestApp.logIn();
        final String shareId = HomeTestSupport.post("等评论的动态");
        MainActivity main = HomeTestSupport.startMain().get();
        final RecyclerView list = homeList(main);
        HomeTestSupport.await("my post", () -> row(list, "等评论的动态") != null);

        // The friend comments as themselves, with an empty first argument and the current time.
        HomeTestSupport.as(friend, cb -> DiscoverFragmentManager.sendComment(cb, "", shareId, "拍得好", System.currentTimeMillis()));
        // Waits both for a row matching "1" and for the banner view, since the banner shows the
        // count of new comments.
        HomeTestSupport.await("the banner", () -> row(list, "1") != null && list.findViewById(R.id.tv_discover_message) != null);
        TextView banner = (TextView) list.findViewById(R.id.tv_discover_message);
        assertTrue(banner.getText().toString().contains("1"));
        banner.performClick();
        Intent next = HomeTestSupport.nextStarted(main);
        assertEquals(CommentMsgActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the new comment count under the extra latest, here 1.
        assertEquals(1, next.getIntExtra("latest", 0));
        // Opening the messages must take the banner off the list.
        HomeTestSupport.await("the banner gone", () -> list.findViewById(R.id.tv_discover_message) == null);
    }
}
