package com.zz.microanswer;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The device's microphone for tests that record (use with @Config(shadows = Microphone.class)):
 * Robolectric's recorder writes nothing, so a stopped recording leaves a short file of silence in
 * the output, as a recorder on a device would.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(new byte[512]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
