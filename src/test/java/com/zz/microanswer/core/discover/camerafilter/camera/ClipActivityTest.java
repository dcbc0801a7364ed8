/*
 * Tests that ClipActivity trims a 25-second video to 20 seconds and passes the new file to
 * PublishVideoActivity with isClip set. confirm is public and static so other tests can reuse it:
 * it renders frames, presses the confirm button, waits for the activity to finish because the trim
 * is written asynchronously, and returns the intent it started.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.discover.publish.PublishVideoActivity;
import com.zz.microanswer.core.home.HomeTestSupport;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClipActivityTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    /** Confirms the clip and gives the publish screen's intent once the trim is written. */
    public static Intent confirm(final ClipActivity clip) throws Exception {
        // The frames let the clip screen lay out and load the video before the confirm button is
        // pressed.
        HomeTestSupport.frames(clip, 500);
        clip.findViewById(R.id.iv_sure).performClick();
        HomeTestSupport.await("the clip done", clip::isFinishing);
        return HomeTestSupport.nextStarted(clip);
    }

    @Test
    public void aLongVideoIsTrimmedToTwentySeconds() throws Exception {
        TestApp.logIn();
        HomeTestSupport.mediaStore();
        File video = HomeTestSupport.mp4("long.mp4", 25);
        // The 25000 ms duration passed in matches the 25-second file that was made.
        ClipActivity clip = TakePictureOrVideoActivityTest.openClip(video, 25000);

        Intent publish = confirm(clip);
        assertEquals(PublishVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertTrue(publish.getBooleanExtra("isClip", false));
        File trimmed = new File(publish.getStringExtra("videoUrl"));
        assertTrue(trimmed.getPath(), trimmed.isFile() && !trimmed.equals(video));
        // 20 seconds is the trimmed length, with 0.1 s of tolerance for how the MP4's length is
        // measured.
        assertEquals(20, HomeTestSupport.mp4Seconds(trimmed), 0.1);
    }
}
