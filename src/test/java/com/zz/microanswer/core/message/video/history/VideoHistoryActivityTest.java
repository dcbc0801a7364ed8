/*
 * Records two plays on the server, opens the watch history from the video library, checks the
 * order of the entries, and deletes the top entry in edit mode. The deletion is confirmed on the
 * server through serverHistory(). It is confirmed on screen through title(), which reads a row's
 * title, or gives null when the row or its title view is missing.
 */
package com.zz.microanswer.core.message.video.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.message.video.home.VideoListActivity;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoHistoryActivityTest {

    /** What I watched (video/videoWatchHistory), newest first; one entry deleted (video/deleteVideoHistory). */
    @Test
    public void watchedListedAndOneDeleted() throws Exception {
        TestApp.logIn();
        Host.serveBinds();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two plays are recorded in this order, so the newest-first list shows 2002 above
        // 1002.
        TestApp.reply(cb -> DiscoverFragmentManager.onVideoPlay(cb, "1002", "1002-1", "30001", "6", "", "play", 30));
        TestApp.reply(cb -> DiscoverFragmentManager.onVideoPlay(cb, "2002", "2002-3", "30002", "6", "", "play", 60));

        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, new Intent(main, VideoListActivity.class)).setup().get();
        videos.findViewById(R.id.iv_video_history).performClick();
        VideoHistoryActivity history = Robolectric.buildActivity(VideoHistoryActivity.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rv_video_history_list).findViewById(R.id.cu_recyclerview);
        TestApp.waitFor("what I watched", () -> title(list, 1) != null);
        // Row 0 is the later play, episode 3 of 2002; row 1 is the play of 1002.
        assertEquals("电视剧 《校园往事》第3集", title(list, 0));
        assertEquals("电影 《夏日海风》夏日海风", title(list, 1));

        // The edit button shows a select box on each row; in this mode a row click selects that
        // row for deletion.
        history.findViewById(R.id.tv_video_history_edit_but).performClick();
        TestApp.waitFor("the check boxes", () -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_watch_video_history_select_but).isShown());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        history.findViewById(R.id.watch_video_history_delete_but).performClick();
        // The server's list goes from two entries to one.
        TestApp.waitFor("deleted on the server", () -> serverHistory().list.size() == 1);
        // On screen, the remaining entry moves up to row 0 and no row 1 is left.
        TestApp.waitWhileTimePasses("the entry gone", () -> "电影 《夏日海风》夏日海风".equals(title(list, 0)));
        assertEquals(null, title(list, 1));
        // The entry left on the server is the older play, video 1002.
        assertEquals("1002", serverHistory().list.get(0).vod_id);
    }

    private static String title(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // A row that is not laid out has no holder, and a row without the title view also gives
        // null.
        View title = row == null ? null : row.itemView.findViewById(R.id.item_watch_video_history_title);
        return title == null ? null : ((TextView) title).getText().toString();
    }

    private static VideoHistoryBean serverHistory() throws Exception {
        // Reads page 1 of the server's history as a VideoHistoryBean; the tag value is passed as
        // it stands.
        return (VideoHistoryBean) TestApp.reply(cb -> NetworkManager.getInstance().runTask(NetworkManager.get()
                .url(NetworkConfig.COMMAN_NET_API).tag(4609).addAcParams("video/videoWatchHistory").addParam("page", "1")
                .addResultClass(VideoHistoryBean.class).callback(cb))).getData();
    }
}
