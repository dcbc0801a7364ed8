/*
 * Drives the video search screen end to end under Robolectric. It logs in, opens the video list
 * from the main screen, taps its search entry and builds the search activity from the intent that
 * tap started. It waits for a known word to appear among the hot searches, runs a typed search and
 * checks the results, the end-of-list footer and the history tags. It then goes back and runs a
 * hot search by tapping its row. The helpers hotRow and found read the live views, so the waits
 * can poll them until the network answers arrive.
 */
package com.zz.microanswer.core.message.video.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.message.video.home.VideoItemHolder;
import com.zz.microanswer.core.message.video.home.VideoListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoSearchActivityTest {

    /** Hot searches (video/videoHotSearch), a typed search and a hot one (video/searchVideo), the typed one kept as history. */
    @Test
    public void typedAndHotSearchesFindTheirVideos() throws Exception {
        TestApp.logIn();
        Host.serveBinds();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, new Intent(main, VideoListActivity.class)).setup().get();
        videos.findViewById(R.id.tv_search).performClick();
        // The search screen is not started automatically; it is built from the intent that the
        // list's tv_search click recorded on the shadow of the list activity.
        VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class, shadowOf(videos).getNextStartedActivity()).setup().get();
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.ll_content);
        // hotRow returns null until a row for the word exists, so this waits for the hot-search
        // answer to be rendered into ll_content.
        TestApp.waitFor("the hot searches", () -> hotRow(hot, "夏日海风") != null);

        ((EditText) search.findViewById(R.id.et_search)).setText("雪山");
        // This is the search screen's own tv_search, which has the same id as the one on the list
        // screen; tapping it submits the text set just above.
        search.findViewById(R.id.tv_search).performClick();
        // Comparing against a one-element list requires exactly one video row, named after the
        // typed word, and nothing else.
        TestApp.waitFor("the typed search's videos", () -> found(search).equals(listOf("雪山来信")));
        // its next (empty) page answered too
        TestApp.waitFor("the end of the list", () -> search.findViewById(R.id.fl_content).findViewById(R.id.tv_no_more) != null
                && search.findViewById(R.id.fl_content).findViewById(R.id.tv_no_more).isShown());
        // Only the typed word is kept as history; the hot search made later is not part of this
        // check.
        assertEquals(listOf("雪山"), ((TagContainerLayout) search.findViewById(R.id.tag_layout)).getTags());

        // Here iv_back leaves the results and brings back the hot list still held in hot, which
        // the next wait checks for visibility.
        search.findViewById(R.id.iv_back).performClick();
        TestApp.waitFor("the hot searches again", () -> hot.isShown());
        hotRow(hot, "夏日海风").performClick();
        // Tapping a hot row copies its word into the search box before the search runs.
        assertEquals("夏日海风", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        TestApp.waitFor("the hot search's videos", () -> found(search).equals(listOf("夏日海风")));
    }

    /**
     * Builds an ArrayList holding s, so found()'s result can be compared with List.equals, which
     * compares element by element.
     */
    private static List<String> listOf(String s) {
        List<String> l = new ArrayList<>();
        l.add(s);
        return l;
    }

    /**
     * Returns the first TextView child whose text ends with ". " plus the word. For example, a row
     * reading "2. 雪山" matches "雪山". Children that are not TextViews are skipped, and null means no
     * row matches yet.
     */
    private static View hotRow(ViewGroup hot, String word) {
        for (int i = 0; i < hot.getChildCount(); i++) {
            View row = hot.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().endsWith(". " + word)) {
                return row;
            }
        }
        return null;
    }

    /** The names of the videos found, as the results list shows them. */
    private static List<String> found(VideoSearchActivity search) {
        List<String> names = new ArrayList<>();
        View results = search.findViewById(R.id.fl_content).findViewById(R.id.rv_video);
        // A missing or hidden results view gives an empty list, so a polling condition reads false
        // instead of throwing.
        if (results == null || !results.isShown()) {
            return names;
        }
        RecyclerView list = (RecyclerView) results.findViewById(R.id.cu_recyclerview);
        // Only child views currently attached to the RecyclerView are read, so rows that were
        // never laid out are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Holders that are not VideoItemHolder, such as the tv_no_more footer row, are
            // skipped.
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof VideoItemHolder) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
            }
        }
        return names;
    }
}
