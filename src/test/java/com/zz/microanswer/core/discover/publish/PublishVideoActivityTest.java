/*
 * Follows a video post from the picked file to the server. openClip and ClipActivityTest.confirm
 * lead to the video publish screen, then text, music and a place are set through their own screens
 * before sending. The music screen's answer comes back through receiveResult; the place is
 * confirmed on the create screen and then read from the publish screen. The post is checked on the
 * server by polling the user's own list until its newest entry is a video.
 */
package com.zz.microanswer.core.discover.publish;

import static com.zz.microanswer.core.home.HomeTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.camerafilter.camera.ClipActivity;
import com.zz.microanswer.core.discover.camerafilter.camera.ClipActivityTest;
import com.zz.microanswer.core.discover.camerafilter.camera.TakePictureOrVideoActivityTest;
import com.zz.microanswer.core.home.HomeTestSupport;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishVideoActivityTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    @Test
    public void aClipWithTextMusicAndAPlaceIsPublished() throws Exception {
        TestApp.logIn();
        HomeTestSupport.mediaStore();
        // An 8 s file stored as 8000 ms, so the clip screen receives that length.
        File video = HomeTestSupport.mp4("walk.mp4", 8);
        ClipActivity clip = TakePictureOrVideoActivityTest.openClip(video, 8000);
        Intent intent = ClipActivityTest.confirm(clip);
        final PublishVideoActivity publish = HomeTestSupport.start(PublishVideoActivity.class, intent).get();

        // the text, in the app's input dialog
        publish.findViewById(R.id.ll_input).performClick();
        ((EditText) HomeTestSupport.latestDialog().findViewById(R.id.et_video_content)).setText("傍晚散步");
        HomeTestSupport.latestDialog().findViewById(R.id.tv_video_sure).performClick();
        // The frames let the dialog close and the screen show the text before it is read.
        HomeTestSupport.frames(publish, 100);
        assertEquals("傍晚散步", ((TextView) publish.findViewById(R.id.tv_publish_content)).getText().toString());

        // music from the music list, downloaded when it is chosen
        publish.findViewById(R.id.fl_choose_music).performClick();
        // The music list is started for a result, and the request is kept so its answer can be
        // delivered back.
        ShadowActivity.IntentForResult sent = shadowOf(publish).getNextStartedActivityForResult();
        final BgmActivity bgm = HomeTestSupport.start(BgmActivity.class, sent.intent).get();
        // The song list is a RecyclerView nested inside the recycler_view layout.
        final RecyclerView songs = (RecyclerView) bgm.findViewById(R.id.recycler_view).findViewById(R.id.cu_recyclerview);
        HomeTestSupport.await("the music list", () -> row(songs, "清晨") != null && row(songs, "晚风") != null);
        row(songs, "清晨").findViewById(R.id.iv_use_bgm).performClick();
        // The chosen song is downloaded first; the music screen finishing marks the download as
        // done and its result as set.
        HomeTestSupport.await("the music downloaded", bgm::isFinishing);
        shadowOf(publish).receiveResult(sent.intent, shadowOf(bgm).getResultCode(), shadowOf(bgm).getResultIntent());
        // The label joins the song name and a second name with " - ".
        assertEquals("清晨 - 拍面音乐", ((TextView) publish.findViewById(R.id.tv_choose_music)).getText().toString());

        // a place of the user's own naming
        publish.findViewById(R.id.tv_location).performClick();
        ChooseLocationActivity choose = HomeTestSupport.start(ChooseLocationActivity.class, shadowOf(publish).getNextStartedActivityForResult().intent).get();
        ((EditText) choose.findViewById(R.id.tv_search)).setText("江边步道");
        choose.findViewById(R.id.rl_new_location).performClick();
        CreateNewLocationActivity create = HomeTestSupport.start(CreateNewLocationActivity.class, HomeTestSupport.nextStarted(choose)).get();
        // Nothing is checked on the create screen here; the typed name is expected to carry
        // through to tv_location.
        create.findViewById(R.id.tv_new_location_sure).performClick();
        assertEquals("江边步道", ((TextView) publish.findViewById(R.id.tv_location)).getText().toString());

        publish.findViewById(R.id.tv_sure).performClick();
        Host.runStartedServices();
        // The started services run first, and the screen's finishing is waited on before the
        // server is asked.
        HomeTestSupport.await("the music put to the video", publish::isFinishing);
        HomeTestSupport.await("the video on the server", () -> {
            DiscoverBean mine = (DiscoverBean) HomeTestSupport.reply(cb -> DiscoverFragmentManager.getDiscoverData(cb, "up", 0L, 0, true)).getData();
            // Type 3 is the type postVideo sends for video posts, so polling until the newest post
            // has it waits out the upload.
            return !mine.shareList.isEmpty() && mine.shareList.get(0).type == 3;
        });
        DiscoverBean.DiscoverItem posted = ((DiscoverBean) HomeTestSupport.reply(cb ->
                DiscoverFragmentManager.getDiscoverData(cb, "up", 0L, 0, true)).getData()).shareList.get(0);
        assertEquals("傍晚散步", posted.content);
        assertEquals("江边步道", posted.address);
        // The url is the failure message, so a wrong suffix shows in the report.
        assertTrue(posted.shareVideo.videoUrl, posted.shareVideo.videoUrl.endsWith(".mp4"));
    }
}
