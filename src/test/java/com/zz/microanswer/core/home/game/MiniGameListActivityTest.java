/*
 * Opens the first game from the home tab's game tile and checks the game page. openFirstGame is
 * public for reuse. It goes from the tile to MiniGameListActivity, then its first row, then
 * WebViewActivity, building each screen from the intent the previous one recorded. The test reads
 * the GameInfoBean the list passed to the page, then checks the WebView's last load and the share
 * icon.
 */
package com.zz.microanswer.core.home.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.home.HomeTestSupport;
import com.zz.microanswer.core.message.game.GameInfoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MiniGameListActivityTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    /** The game page of the first game, as the home tab's game tile and the game list open it. */
    public static WebViewActivity openFirstGame() throws Exception {
        MainActivity main = HomeTestSupport.startMain().get();
        main.findViewById(R.id.fl_game).performClick();
        Intent intent = HomeTestSupport.nextStarted(main);
        final MiniGameListActivity games = HomeTestSupport.start(MiniGameListActivity.class, intent).get();
        final RecyclerView list = (RecyclerView) games.findViewById(R.id.rv_game_list).findViewById(R.id.cu_recyclerview);
        // At least two rows must be laid out and the first must hold its iv_game, so the click
        // below lands on a bound game row.
        HomeTestSupport.await("the games", () -> list.getChildCount() >= 2 && list.getChildAt(0).findViewById(R.id.iv_game) != null);
        list.getChildAt(0).performClick();
        intent = HomeTestSupport.nextStarted(games);
        return HomeTestSupport.start(WebViewActivity.class, intent).get();
    }

    @Test
    public void aGameFromTheListOpensItsPage() throws Exception {
        TestApp.logIn();
        WebViewActivity page = openFirstGame();
        // The list hands the game to the page as a Parcelable extra under
        // INTENT_KEY_GAME_INFO_BEAN.
        GameInfoBean game = page.getIntent().getParcelableExtra(WebViewActivity.INTENT_KEY_GAME_INFO_BEAN);
        assertEquals("跳一跳", game.title);
        // The URL is also the failure message, so a mismatch prints it.
        assertTrue(game.rankUrl, game.rankUrl.endsWith("seed/game-rank-1.html"));
        // the page was loaded, then told that it shows
        WebView web = (WebView) page.findViewById(R.id.activity_webview);
        // getLastLoadedUrl keeps only the newest load, so the javascript call must have come after
        // the page's own URL.
        assertEquals("javascript:pmWebviewOnDisplay()", shadowOf(web).getLastLoadedUrl());
        // The share icon is shown for a game page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ic_web_share).getVisibility());
    }
}
