/*
 * Drives the text publish screen from the home tab's long press through to the feed and the
 * server. openFromHome seeds one earlier post and waits for the feed to show it before opening the
 * screen. publish types the text, clicks, and runs the started services that send the post.
 * Success is judged twice: on the feed, by the row's publish label going GONE, and on the server,
 * through myPosts and holds. main and feed are set by whichever path a test uses to start
 * MainActivity, and shownAsPublished reads them.
 */
package com.zz.microanswer.core.discover.publish;

import static com.zz.microanswer.core.home.HomeTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.home.HomeTestSupport;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishActivityTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    private MainActivity main;
    private RecyclerView feed;

    /**
     * Runs after every test, so a test that went offline does not leave the next one pointed at a
     * closed port.
     */
    @After
    public void backOnline() throws Exception {
        HomeTestSupport.online();
    }

    /**
     * The text publish screen, as a long press on the home tab's camera button opens it, once the feed
     * has loaded (it shows my earlier post): the feed's first answer replaces the list, and a post
     * published before it came would be dropped from it.
     */
    private PublishActivity openFromHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Posted through the app's request before MainActivity starts, so the feed's first answer
        // already holds it.
        HomeTestSupport.post("昨天的动态");
        main = HomeTestSupport.startMain().get();
        feed = HomeTestSupport.homeList(main);
        // Waiting for that post fixes the order: a post published before the feed's first answer
        // would be dropped when that answer replaces the list.
        HomeTestSupport.await("the feed", () -> row(feed, "昨天的动态") != null);
        // A long press opens the text publish screen; a plain click on the same button opens the
        // camera.
        main.findViewById(R.id.iv_publish).performLongClick();
        Intent intent = HomeTestSupport.nextStarted(main);
        return HomeTestSupport.start(PublishActivity.class, intent).get();
    }

    private void publish(PublishActivity publish, String text) {
        ((EditText) publish.findViewById(R.id.et_content)).setText(text);
        publish.findViewById(R.id.tv_publish).performClick();
        // The click only starts a service; running it here is what sends the post.
        Host.runStartedServices();
    }

    /** The posts of mine that the server holds. */
    private static DiscoverBean myPosts() throws Exception {
        return (DiscoverBean) HomeTestSupport.reply(cb -> DiscoverFragmentManager.getDiscoverData(cb, "up", 0L, 0, true)).getData();
    }

    private static boolean holds(DiscoverBean posts, String text) {
        // A linear search by exact content; an empty shareList gives false.
        for (DiscoverBean.DiscoverItem item : posts.shareList) {
            if (text.equals(item.content)) {
                return true;
            }
        }
        return false;
    }

    private boolean shownAsPublished(String text) {
        View row = row(feed, text);
        // While a post waits, its row's label shows the pending text; GONE marks it as sent.
        return row != null && row.findViewById(R.id.tv_publish).getVisibility() == View.GONE;
    }

    @Test
    public void aTextPostGoesOutAndShowsOnTheFeed() throws Exception {
        TestApp.logIn();
        PublishActivity publish = openFromHome();
        publish(publish, "今天天气不错");
        assertTrue(publish.isFinishing());
        HomeTestSupport.await("the post published on the feed", () -> shownAsPublished("今天天气不错"));
        assertTrue(holds(myPosts(), "今天天气不错"));
    }

    @Test
    public void withoutNetworkThePostWaitsAndGoesWhenTheNetworkComesBack() throws Exception {
        TestApp.logIn();
        PublishActivity publish = openFromHome();
        // Going offline only after the screen opened means the feed and the screen were loaded
        // with the network up.
        HomeTestSupport.offline();
        publish(publish, "等网络的动态");
        HomeTestSupport.await("the post waiting on the feed", () -> row(feed, "等网络的动态") != null
                && ((TextView) row(feed, "等网络的动态").findViewById(R.id.tv_publish)).getText().toString().equals("发布中...")
                && main.getString(R.string.no_net_work).equals(TestApp.lastToast()));
        // A second of frames without network must leave the row pending: nothing is sent or
        // dropped in the meantime.
        HomeTestSupport.frames(main, 1000);
        assertEquals("发布中...", ((TextView) row(feed, "等网络的动态").findViewById(R.id.tv_publish)).getText().toString());

        // The connectivity broadcast inside online is what lets the waiting post go.
        HomeTestSupport.online();
        HomeTestSupport.await("the post published on the feed", () -> shownAsPublished("等网络的动态"));
        assertTrue(holds(myPosts(), "等网络的动态"));
    }

    /** Offline from the start with nothing stored: the feed shows only its no-network row. */
    @Test
    public void aPostWrittenOfflineOnAnEmptyFeedTakesTheNoNetworkRowsPlace() throws Exception {
        TestApp.logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Offline before MainActivity starts, so the feed's first load fails and shows its
        // no-network row.
        HomeTestSupport.offline();
        main = HomeTestSupport.startMain().get();
        feed = HomeTestSupport.homeList(main);
        HomeTestSupport.await("the no-network row", () -> row(feed, "网络连接失败") != null);
        main.findViewById(R.id.iv_publish).performLongClick();
        // Opening and publishing happen in one step here, since there is no feed to wait for.
        publish(HomeTestSupport.start(PublishActivity.class, HomeTestSupport.nextStarted(main)).get(), "没网时的第一条");
        HomeTestSupport.frames(main, 500);
        HomeTestSupport.await("the post on the feed", () -> row(feed, "没网时的第一条") != null);
        // The new post takes the no-network row's place rather than sitting beside it.
        assertNull(row(feed, "网络连接失败"));
    }

    @Test
    public void aNewPlaceGoesWithThePost() throws Exception {
        TestApp.logIn();
        PublishActivity publish = openFromHome();
        publish.findViewById(R.id.ll_publish_location).performClick();
        Intent intent = HomeTestSupport.nextStarted(publish);
        ChooseLocationActivity choose = HomeTestSupport.start(ChooseLocationActivity.class, intent).get();
        // AMap's search has no server to ask on this host: the user names a new place instead
        ((EditText) choose.findViewById(R.id.tv_search)).setText("巷口小卖部");
        choose.findViewById(R.id.rl_new_location).performClick();
        intent = HomeTestSupport.nextStarted(choose);
        CreateNewLocationActivity create = HomeTestSupport.start(CreateNewLocationActivity.class, intent).get();
        assertEquals("巷口小卖部", ((EditText) create.findViewById(R.id.et_new_location)).getText().toString());
        create.findViewById(R.id.tv_new_location_sure).performClick();
        // Confirming on the create screen finishes the choose screen as well, and the publish
        // screen then shows the name.
        assertTrue(choose.isFinishing());
        assertEquals("巷口小卖部", ((TextView) publish.findViewById(R.id.tv_publish_location)).getText().toString());

        publish(publish, "在小卖部门口");
        HomeTestSupport.await("the post published on the feed", () -> shownAsPublished("在小卖部门口"));
        // The loop returns on the matching post, so reaching the throw means the server lacks it.
        for (DiscoverBean.DiscoverItem item : myPosts().shareList) {
            if ("在小卖部门口".equals(item.content)) {
                assertEquals("巷口小卖部", item.address);
                return;
            }
        }
        throw new AssertionError("the post is not on the server");
    }
}
