/*
 * Saves a video post through its share sheet. The logged-in user posts a video file, and its feed
 * row's share button opens a dialog. The dialog's download entry saves the file, and the toast
 * gives the saved path. The saved bytes must equal the original, and the DonutProgressDialog
 * fragment must be gone.
 */
package com.zz.microanswer.core.home.ui;

import static com.zz.microanswer.core.home.HomeTestSupport.row;
import static org.junit.Assert.assertArrayEquals;

import android.support.v7.widget.RecyclerView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.home.HomeTestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DonutProgressDialogTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    @Test
    public void aVideoPostIsSavedFromItsShareSheet() throws Exception {
        TestApp.logIn();
        File video = HomeTestSupport.videoFile();
        HomeTestSupport.postVideo("存下来的视频", video);
        final MainActivity main = HomeTestSupport.startMain().get();
        final RecyclerView feed = HomeTestSupport.homeList(main);
        HomeTestSupport.await("the video post", () -> row(feed, "存下来的视频") != null);

        row(feed, "存下来的视频").findViewById(R.id.tv_home_share).performClick();
        HomeTestSupport.latestDialog().findViewById(R.id.tv_download).performClick();
        // The toast text is the prefix followed by the saved file's path.
        HomeTestSupport.await("the video saved", () -> TestApp.lastToast() != null && TestApp.lastToast().startsWith("文件已保存到："));
        // Cutting the prefix off leaves the path: "文件已保存到：/x/a.mp4" gives "/x/a.mp4".
        File saved = new File(TestApp.lastToast().substring("文件已保存到：".length()));
        // Comparing the whole byte arrays checks that the saved copy is complete, not just
        // present.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved.toPath()));
        // The progress dialog is looked up by its fragment tag, and null means it was dismissed.
        HomeTestSupport.await("the dialog closed", () -> main.getSupportFragmentManager().findFragmentByTag("DonutProgressDialog") == null);
    }
}
