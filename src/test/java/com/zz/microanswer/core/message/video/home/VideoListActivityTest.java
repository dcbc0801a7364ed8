/*
 * Opens the video library and checks that its categories arrive as three tabs and that the first
 * tab lists three films. It then switches to the third tab and opens one video's detail. shown()
 * finds the RecyclerView of the page the ViewPager is showing and collects its video rows. names()
 * turns those rows into their titles in the same order, so an index into one list matches the
 * other.
 */
package com.zz.microanswer.core.message.video.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.message.video.detail.MovieDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoListActivityTest {

    /** The categories (video/videoCategoryList) as tabs, each with its videos (video/videoList); a video opens its detail. */
    @Test
    public void categoriesAndTheirVideosListed() throws Exception {
        TestApp.logIn();
        Host.serveBinds();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the home screen's entry to the video library
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, new Intent(main, VideoListActivity.class)).setup().get();
        TabLayout tabs = (TabLayout) videos.findViewById(R.id.tl_video);
        // The three server categories become three tabs, and each tab's custom view is a TextView.
        TestApp.waitFor("the categories", () -> tabs.getTabCount() == 3);
        assertEquals("电视剧", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        TestApp.waitFor("the films", () -> names(videos).size() == 3);
        // The list's toString gives the titles in row order.
        assertEquals("[城南旧梦, 夏日海风, 雪山来信]", names(videos).toString());

        tabs.getTabAt(2).select();
        TestApp.waitFor("the cartoons", () -> names(videos).contains("星星猫"));
        // Selecting tab 2 moves the pager to page 2.
        assertEquals(2, ((ViewPager) videos.findViewById(R.id.vp_video)).getCurrentItem());

        // names() and shown() walk the same rows in the same order, so the index found in one
        // picks the same row in the other.
        shown(videos).get(names(videos).indexOf("星星猫")).performClick();
        Intent detail = shadowOf(videos).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the video's id under "vodId".
        assertEquals("3001", detail.getStringExtra("vodId"));
    }

    /** The video rows of the current page. */
    private static List<View> shown(VideoListActivity videos) {
        ViewPager pager = (ViewPager) videos.findViewById(R.id.vp_video);
        List<View> rows = new ArrayList<>();
        // The pager also keeps neighbouring pages as children, so each child has to be tested.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_video).findViewById(R.id.cu_recyclerview);
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            // A page with no first row, or whose first row is not a video row, is not ready yet
            // and is skipped.
            if (first == null || !(first instanceof VideoItemHolder)) {
                continue;
            }
            // The current page sits at currentItem times the pager width: with a width of 720 px
            // and item 2, its left edge is at 1440.
            if (page.getLeft() != pager.getCurrentItem() * pager.getWidth()) {
                continue;
            }
            // Only rows attached to the list are visited, so videos scrolled off screen are not
            // returned.
            for (int j = 0; j < list.getChildCount(); j++) {
                if (list.getChildViewHolder(list.getChildAt(j)) instanceof VideoItemHolder) {
                    rows.add(list.getChildAt(j));
                }
            }
        }
        return rows;
    }

    private static List<String> names(VideoListActivity videos) {
        List<String> names = new ArrayList<>();
        for (View row : shown(videos)) {
            names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }
}
