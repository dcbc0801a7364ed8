package com.zz.microanswer.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.StubServers;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.home.HomeTestSupport;
import com.zz.microanswer.core.home.game.MiniGameListActivityTest;
import com.zz.microanswer.core.message.search.SelectChatActivity;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.http.NetworkConfig;

import java.net.URLEncoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = LegacyStorageDownloadRequest.class)
public class WebViewActivityTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    private static String bridge(String json) throws Exception {
        // Encoding keeps the braces and quotes inside the query. For example, {"method":"x"}
        // becomes %7B%22method%22%3A%22x%22%7D.
        return "pmjs2native://call?data=" + URLEncoder.encode(json, "UTF-8");
    }

    @Test
    public void theGamePageTalksToTheAppThroughTheBridge() throws Exception {
        UserInforBean me = TestApp.logIn();
        WebViewActivity page = MiniGameListActivityTest.openFirstGame();
        WebView web = (WebView) page.findViewById(R.id.activity_webview);
        // what the web engine does for the page: its title, and the links it follows
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "跳一跳排行榜");
        assertEquals("跳一跳排行榜", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.shouldOverrideUrlLoading(web, bridge("{\"method\":\"sdkReady\",\"onSuccess\":\"onSdk\"}"));
        // sdkReady is answered by calling the function named in onSuccess with four quoted
        // arguments: uid, sid, the device id and '1'.
        assertEquals("javascript:onSdk('" + me.uid + "','" + me.sid + "','" + AppInfo.getInstance().getDid() + "','1')",
                shadowOf(web).getLastLoadedUrl());

        // openGame loads jumpUrl in the same WebView instead of opening a new screen.
        client.shouldOverrideUrlLoading(web, bridge("{\"method\":\"openGame\",\"jumpUrl\":\"" + NetworkConfig.COMMAN_NET_API + "files/seed/game-1.html\"}"));
        assertEquals(NetworkConfig.COMMAN_NET_API + "files/seed/game-1.html", shadowOf(web).getLastLoadedUrl());

        client.shouldOverrideUrlLoading(web, bridge("{\"method\":\"openUserInfo\",\"userId\":\"753\"}"));
        Intent user = HomeTestSupport.nextStarted(page);
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());

        // invokeShare opens the chat picker so the shared link can be sent in a chat.
        client.shouldOverrideUrlLoading(web, bridge("{\"method\":\"invokeShare\",\"title\":\"我跳了100分\",\"desc\":\"来挑战\",\"link\":\"http://127.0.0.1/s\",\"imgUrl\":\"\"}"));
        Intent share = HomeTestSupport.nextStarted(page);
        assertEquals(SelectChatActivity.class.getName(), share.getComponent().getClassName());

        // The toolbar share button does not share by itself; it asks the page to start the share
        // through pmTriggerShare.
        page.findViewById(R.id.ic_web_share).performClick();
        assertEquals("javascript:pmTriggerShare()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void onlyTheGamesOwnPagesAreGivenTheUsersIds() throws Exception {
        UserInforBean me = TestApp.logIn();
        WebViewActivity page = MiniGameListActivityTest.openFirstGame();
        WebView web = (WebView) page.findViewById(R.id.activity_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // the ranking page opens the game on the game's own site, whose page the engine starts
        String game = "http://game.example/play.html";
        client.shouldOverrideUrlLoading(web, bridge("{\"method\":\"openGame\",\"jumpUrl\":\"" + game + "\"}"));
        // Telling the client that the game page has started makes its host the one allowed to
        // receive the ids.
        client.onPageStarted(web, game, null);
        client.shouldOverrideUrlLoading(web, bridge("{\"method\":\"sdkReady\",\"onSuccess\":\"onSdk\"}"));
        assertEquals("javascript:onSdk('" + me.uid + "','" + me.sid + "','" + AppInfo.getInstance().getDid() + "','1')",
                shadowOf(web).getLastLoadedUrl());

        // a link on it leads to another site, whose page asks too
        String other = "http://other.example/page.html";
        // The client loads an ordinary link itself, so it becomes the last loaded URL.
        client.shouldOverrideUrlLoading(web, other);
        client.onPageStarted(web, other, null);
        client.shouldOverrideUrlLoading(web, bridge("{\"method\":\"sdkReady\",\"onSuccess\":\"onSdk\"}"));
        // The last loaded URL is still the other site's page, so no javascript: call carried the
        // ids to it.
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPlainPageIgnoresTheGameOnlyBridgeCalls() throws Exception {
        TestApp.logIn();
        MainActivity main = HomeTestSupport.startMain().get();
        // a link the user taps, e.g. in a chat message, opens a plain page, not a game
        String url = NetworkConfig.COMMAN_NET_API + "files/seed/game-1.html";
        // The same URL as a game page is opened here as a plain link. This shows that game mode
        // depends on how the page is opened, not on its address.
        WebViewActivity.startActivity(main, url);
        WebViewActivity page = HomeTestSupport.start(WebViewActivity.class, HomeTestSupport.nextStarted(main)).get();
        WebView web = (WebView) page.findViewById(R.id.activity_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.shouldOverrideUrlLoading(web, bridge("{\"method\":\"sdkReady\",\"onSuccess\":\"onSdk\"}"));
        client.shouldOverrideUrlLoading(web, bridge("{\"method\":\"invokeShare\",\"title\":\"好文\",\"desc\":\"看看\",\"link\":\"" + url + "\",\"imgUrl\":\"\"}"));
        // the page stays open as it was: the calls are ignored
        assertFalse(page.isFinishing());
        // Had either call been handled, the last loaded URL would be a javascript: call or the
        // activity would be finishing.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aPhoneLinkDialsAndADownloadIsFetchedAndReported() throws Exception {
        TestApp.logIn();
        WebViewActivity page = MiniGameListActivityTest.openFirstGame();
        WebView web = (WebView) page.findViewById(R.id.activity_webview);

        // A tel: link is handed to the dialer with ACTION_DIAL instead of being loaded in the
        // page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
        Intent dial = HomeTestSupport.nextStarted(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        HomeTestSupport.downloadIdsFromOne();
        final String url = NetworkConfig.COMMAN_NET_API + "files/seed/bgm-2.wav";
        // The arguments are URL, user agent, content disposition, MIME type and length. Both
        // strings are empty and the length is 0, yet the download still goes ahead after the user
        // confirms.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "", "", "audio/wav", 0);
        // Rendering frames lets the ask-to-download dialog appear before its confirm button is
        // clicked.
        HomeTestSupport.frames(page, 100);
        HomeTestSupport.latestDialog().findViewById(R.id.dialog_ask_download_sure).performClick();
        Host.runStartedServices();
        assertEquals("下载开始", TestApp.lastToast());
        HomeTestSupport.finishDownloads();
        // The done toast is checked only after the stub API has counted exactly one finished
        // download for this URL.
        HomeTestSupport.await("the download reported", () -> StubServers.api.downloadsDone(url) == 1);
        assertEquals("下载完成", TestApp.lastToast());
    }
}
