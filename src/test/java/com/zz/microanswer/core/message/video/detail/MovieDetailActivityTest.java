/*
 * Follows a series from its detail screen to an episode played inside the group chat, then checks
 * that the play reaches the server's watch history. Playback runs on Robolectric's
 * ShadowMediaPlayer. Every player it creates is collected so the last one's data source can be
 * checked. The chat's controller is kept so the test can drive pause and stop, which is when the
 * play is reported. history() then reads the newest history entry.
 */
package com.zz.microanswer.core.message.video.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.StubServers;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.video.history.VideoHistoryBean;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MovieDetailActivityTest {

    /**
     * A series' detail (video/videoDetail); an episode opens its group's chat, where the shared movie
     * (video/groupVideoList) plays it once asked on mobile data; leaving reports the play (video/onVideoPlay).
     */
    @Test
    public void episodeWatchedInItsGroup() throws Exception {
        UserInforBean me = TestApp.logIn();
        // Every media source reports a duration of 60000 ms with no preparation delay, so the
        // player can prepare and play at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each new player's shadow is added to the end of the list, so the last element belongs to
        // the episode's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Host.serveBinds();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.runStartedServices();
        // The main activity is only the context that starts the detail screen for vod 2001.
        MovieDetailActivity.startActivity(main, "2001");
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.movie_detail_list).findViewById(R.id.cu_recyclerview);
        // Waiting for position 3 makes sure rows 0 to 3 are bound; row 0 holds the series name and
        // row 2 the episode "第2集".
        TestApp.waitFor("the detail", () -> list.findViewHolderForAdapterPosition(3) != null);
        assertEquals("小巷人家", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_detail_name)).getText().toString());
        assertEquals("第2集", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title)).getText().toString());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity below
        // still returns it.
        TestApp.waitFor("the group's chat", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), open.getComponent().getClassName());
        // Opening the episode has added the user to group 30002 in the IM client.
        assertTrue(EMClient.getInstance().groupManager().getGroup("30002").getMembers().contains(me.uid + ""));
        // The controller is kept, not just the activity, because pause and stop are driven on it
        // later.
        ActivityController<ChatDetailActivity> screen = Robolectric.buildActivity(ChatDetailActivity.class, open).setup();
        ChatDetailActivity chat = screen.get();
        // on mobile data the player asks first
        TextView retry = (TextView) chat.findViewById(R.id.tv_retry);
        // Playback waits for this prompt, and clicking "继续播放" lets it start.
        TestApp.waitFor("the question", () -> retry.isShown());
        assertEquals("继续播放", retry.getText().toString());
        retry.performClick();
        TestApp.waitFor("the episode playing", () -> NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer() != null
                && NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer().isPlaying());
        assertEquals("小巷人家第2集", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // The last player created must point at the episode file under the stub API's base URL.
        assertEquals(DataSource.toDataSource(StubServers.api.baseUrl() + "files/seed/vod-2001-2.mp4"),
                players.get(players.size() - 1).getDataSource());
        // leaving the chat reports the play
        screen.pause().stop();
        // history() returns null while the server has no entry, so the wait lasts until the report
        // arrives.
        TestApp.waitFor("the play recorded", () -> history() != null);
        assertEquals("2001-2", history().subVid);
        assertEquals("第2集", history().sub_name);
    }

    /** My newest watched video on the server (video/videoWatchHistory), or null. */
    private static VideoHistoryBean.VideoHistoryItemBean history() throws Exception {
        VideoHistoryBean h = (VideoHistoryBean) TestApp.reply(cb -> NetworkManager.getInstance().runTask(NetworkManager.get()
                .url(NetworkConfig.COMMAN_NET_API).tag(4609).addAcParams("video/videoWatchHistory").addParam("page", "1")
                .addResultClass(VideoHistoryBean.class).callback(cb))).getData();
        // A missing or empty list gives null; otherwise the first entry is returned.
        return h.list == null || h.list.isEmpty() ? null : h.list.get(0);
    }
}
