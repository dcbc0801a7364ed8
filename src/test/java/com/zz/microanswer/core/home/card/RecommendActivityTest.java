/*
 * Opens the recommendations screen from the home tab's first tile and checks its pages.
 * openFromHome is shared with other tests: it clicks the tile, builds RecommendActivity from the
 * intent MainActivity recorded, and waits until the pages exist. The test posts as another user,
 * then switches to the newest tab. There the post, its first image and its author's page appear,
 * and a tap on the avatar turns the pager to the author's page.
 */
package com.zz.microanswer.core.home.card;

import static com.zz.microanswer.core.home.HomeTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.home.HomeTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendActivityTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    /** The recommendations screen as the home tab's first tile opens it. */
    static RecommendActivity openFromHome() throws Exception {
        MainActivity main = HomeTestSupport.startMain().get();
        // fl_dynamic is the tile that starts the recommendations screen.
        main.findViewById(R.id.fl_dynamic).performClick();
        Intent intent = HomeTestSupport.nextStarted(main);
        final RecommendActivity recommend = HomeTestSupport.start(RecommendActivity.class, intent).get();
        // its pages are built when the main looper first goes idle
        HomeTestSupport.await("the pages", () -> recommend.findViewById(R.id.rv_recommend) != null);
        return recommend;
    }

    /**
     * Each page wraps its list, so the RecyclerView is found under the inner id cu_recyclerview of
     * the page view with the given id.
     */
    static RecyclerView list(RecommendActivity a, int id) {
        return (RecyclerView) a.findViewById(id).findViewById(R.id.cu_recyclerview);
    }

    /**
     * The author's nick sits on the activity itself, not inside a list row.
     */
    static TextView authorNick(RecommendActivity a) {
        return (TextView) a.findViewById(R.id.tv_user_nick);
    }

    @Test
    public void recommendedAndNewestPostsComeWithTheirAuthorsPageBeside() throws Exception {
        // The author is created before logIn and posts right after, so the post belongs to this
        // author, whose nick the author page must show.
        HomeTestSupport.namedUser("拍照的阿杰", 30.52, 114.41);
        HomeTestSupport.postPhotos("阿杰的照片", HomeTestSupport.picture(300, 200), HomeTestSupport.picture(200, 300));
        TestApp.logIn();
        final RecommendActivity recommend = openFromHome();

        final RecyclerView recommended = list(recommend, R.id.rv_recommend);
        // A child alone is not enough: the first row must carry tv_nick, which marks it as a bound
        // post row.
        HomeTestSupport.await("the recommended posts", () -> recommended.getChildCount() > 0
                && recommended.getChildAt(0).findViewById(R.id.tv_nick) != null);

        // (a reply goes to the tab shown when it comes: the newest tab once these are in)
        recommend.findViewById(R.id.rb_new).performClick();
        final RecyclerView newest = list(recommend, R.id.rv_new);
        HomeTestSupport.await("the newest post", () -> row(newest, "阿杰的照片") != null);
        // The post has two pictures, and the first image slot must be visible.
        assertEquals(View.VISIBLE, row(newest, "阿杰的照片").findViewById(R.id.iv_card_img1).getVisibility());
        HomeTestSupport.await("its author's page", () -> authorNick(recommend).getText().toString().equals("拍照的阿杰"));

        row(newest, "阿杰的照片").findViewById(R.id.iv_avatar).performClick();
        // Page index 1 of the pager is the author's page, reached by the avatar tap.
        HomeTestSupport.await("the author's page shown", () -> ((ViewPager) recommend.findViewById(R.id.view_pager)).getCurrentItem() == 1);
    }
}
