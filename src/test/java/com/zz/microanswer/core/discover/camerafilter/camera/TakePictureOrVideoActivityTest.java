/*
 * Exercises the camera screen end to end on Robolectric. The home tab's camera button opens it,
 * the picker is driven through its grid, and the intents the app starts next are followed into
 * publishing or the video path. openCamera builds MainActivity and keeps it in main, so a test can
 * read the home feed later. pick hands the picker's result back to the camera screen, and the test
 * then checks what the camera starts. openClip is public and static so other tests can reach the
 * clip screen the same way. The Cleanup rule pauses frames, so time moves only through await and
 * frames.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import static com.zz.microanswer.core.home.HomeTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zz.microanswer.Host;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.publish.PublishActivity;
import com.zz.microanswer.core.home.HomeTestSupport;

import io.tornerio.picker.ImageSelectActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TakePictureOrVideoActivityTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    private MainActivity main;

    /** The camera screen as the home tab's camera button opens it. */
    private TakePictureOrVideoActivity openCamera() throws Exception {
        // Storage access is granted before MainActivity is built, so the screens already hold it
        // and do not stop on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = HomeTestSupport.startMain().get();
        main.findViewById(R.id.iv_publish).performClick();
        // The camera button's click only queues an intent; start builds the camera screen from
        // that intent and runs it for 100 ms.
        Intent intent = HomeTestSupport.nextStarted(main);
        return HomeTestSupport.start(TakePictureOrVideoActivity.class, intent).get();
    }

    /** Opens the picker from the camera screen's upload button and picks the grid items at these positions. */
    private static void pick(TakePictureOrVideoActivity camera, int items, int... positions) throws Exception {
        camera.findViewById(R.id.iv_up_load).performClick();
        // The upload button starts the picker for a result, and the request is kept so its result
        // can be delivered back with the same intent.
        ShadowActivity.IntentForResult sent = shadowOf(camera).getNextStartedActivityForResult();
        // The same launch is also queued as a plain started activity. Taking it off here keeps a
        // later nextStarted(camera) from returning the picker instead of what the camera starts
        // after the result.
        shadowOf(camera).getNextStartedActivity();
        final ImageSelectActivity picker = HomeTestSupport.start(ImageSelectActivity.class, sent.intent).get();
        final RecyclerView grid = (RecyclerView) picker.findViewById(io.tornerio.picker.R.id.picker_grid);
        // Both counts must match: the adapter count shows the media store rows are loaded, and the
        // child count shows they are laid out, which findViewHolderForAdapterPosition needs.
        HomeTestSupport.await("the picker's grid", () -> grid.getAdapter().getItemCount() == items && grid.getChildCount() == items);
        for (int p : positions) {
            grid.findViewHolderForAdapterPosition(p).itemView.performClick();
            HomeTestSupport.frames(picker, 50);
        }
        // The picker can finish on its own after a pick, so commit is clicked only while it is
        // still open.
        if (!picker.isFinishing()) {
            picker.findViewById(io.tornerio.picker.R.id.picker_commit).performClick();
        }
        // Delivers the picker's result code and intent to the camera screen, as onActivityResult
        // would receive them.
        shadowOf(camera).receiveResult(sent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aFilterIsChosenAndPicturesFromThePickerArePublished() throws Exception {
        TestApp.logIn();
        HomeTestSupport.mediaStore();
        // a.png is added at 100 and b.png at 200, and the grid lists b.png at position 0. Picking
        // 0 then 1 therefore sends second ahead of first.
        Uri first = HomeTestSupport.storedPicture("a.png", 400, 300, 100);
        Uri second = HomeTestSupport.storedPicture("b.png", 300, 400, 200);
        TakePictureOrVideoActivity camera = openCamera();

        camera.findViewById(R.id.iv_filter).performClick();
        final RecyclerView filters = (RecyclerView) camera.findViewById(R.id.recycler_choose_filter);
        HomeTestSupport.await("the filters", () -> filters.getChildCount() > 2);
        // The third filter is chosen; the wait ends once its check mark shows.
        filters.getChildAt(2).findViewById(R.id.iv_filter_photo).performClick();
        HomeTestSupport.await("the filter checked", () -> filters.getChildAt(2).findViewById(R.id.iv_filter_choose).getVisibility() == View.VISIBLE);

        pick(camera, 2, 0, 1);
        Intent intent = HomeTestSupport.nextStarted(camera);
        assertEquals(PublishActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra("uris");
        assertEquals(2, uris.size());
        assertEquals(second, uris.get(0));
        PublishActivity publish = HomeTestSupport.start(PublishActivity.class, intent).get();
        ((EditText) publish.findViewById(R.id.et_content)).setText("两张新照片");
        publish.findViewById(R.id.tv_publish).performClick();
        // Runs the service that the publish click started, which sends the post.
        Host.runStartedServices();

        final RecyclerView feed = HomeTestSupport.homeList(main);
        // Finding the row is not enough: the publish label on it goes GONE only once sending is
        // done.
        HomeTestSupport.await("the post published", () -> row(feed, "两张新照片") != null
                && row(feed, "两张新照片").findViewById(R.id.tv_publish).getVisibility() == View.GONE);
        DiscoverBean mine = (DiscoverBean) HomeTestSupport.reply(cb -> DiscoverFragmentManager.getDiscoverData(cb, "up", 0L, 0, true)).getData();
        assertEquals("两张新照片", mine.shareList.get(0).content);
        assertEquals(2, mine.shareList.get(0).shareImages.size());
    }

    /**
     * The clipping screen for a video of the phone's, as the app reaches it: the home tab's camera
     * button, the picker, the video shown (ShowSimpleVideoActivity) and confirmed.
     */
    public static ClipActivity openClip(File video, long millis) throws Exception {
        HomeTestSupport.storedVideo(video, millis, 300);
        // openClip is static, so a fresh instance supplies the main field that openCamera writes.
        TakePictureOrVideoActivity camera = new TakePictureOrVideoActivityTest().openCamera();
        pick(camera, 1, 0);
        Intent intent = HomeTestSupport.nextStarted(camera);
        assertEquals(ShowSimpleVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The picked video is passed on by its file path, not by a content uri.
        assertEquals(video.getAbsolutePath(), intent.getStringExtra("videoUrl"));
        ShowSimpleVideoActivity show = HomeTestSupport.start(ShowSimpleVideoActivity.class, intent).get();
        show.findViewById(R.id.tv_sure).performClick();
        assertTrue(show.isFinishing());
        Intent clip = HomeTestSupport.nextStarted(show);
        // The clip screen gets the length in milliseconds, for example 8000 for an 8 s video.
        assertEquals(millis, clip.getLongExtra("time", 0));
        return HomeTestSupport.start(ClipActivity.class, clip).get();
    }

    @Test
    public void aVideoShorterThanThreeSecondsIsRefused() throws Exception {
        TestApp.logIn();
        HomeTestSupport.mediaStore();
        File video = HomeTestSupport.mp4("short.mp4", 2);
        // The video is 2 s long both in the file and in the media store's 2000 ms.
        HomeTestSupport.storedVideo(video, 2000, 300);
        TakePictureOrVideoActivity camera = openCamera();

        pick(camera, 1, 0);
        assertEquals("上传视频不能小于3秒", TestApp.lastToast());
        Intent next = HomeTestSupport.nextStarted(camera);
        // nextStarted gives null when nothing was started, and an intent without a component also
        // counts as nothing being opened.
        assertTrue(String.valueOf(next), next == null || next.getComponent() == null);
    }
}
