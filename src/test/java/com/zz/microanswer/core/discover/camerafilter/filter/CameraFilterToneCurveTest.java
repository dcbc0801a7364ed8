/*
 * Checks how the tone-curve filter turns an .acv stream into its lookup table, using bytes built
 * here. acv writes the stream, and channel reads one column of mToneCurveTable, whose 256 levels
 * hold four bytes each.
 */
package com.zz.microanswer.core.discover.camerafilter.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class CameraFilterToneCurveTest {

    /**
     * An .acv file: version 4, then each curve as its point count and (output, input) pairs.
     */
    private static byte[] acv(int[]... curves) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(4);
        out.writeShort(curves.length);
        for (int[] curve : curves) {
            // The count is in points, so each (output, input) pair takes two values: {0, 0, 255,
            // 255} is 2 points.
            out.writeShort(curve.length / 2);
            for (int value : curve) {
                out.writeShort(value);
            }
        }
        return bytes.toByteArray();
    }

    private static int[] channel(CameraFilterToneCurve filter, int channel) {
        int[] values = new int[256];
        for (int i = 0; i < 256; i++) {
            // Column c of level i sits at i * 4 + c; & 0xff turns the signed byte back into
            // 0..255.
            values[i] = filter.mToneCurveTable[i * 4 + channel] & 0xff;
        }
        return values;
    }

    @Test
    public void channelsFollowTheirCurvesThenTheCompositeOne() throws IOException {
        CameraFilterToneCurve filter = new CameraFilterToneCurve(RuntimeEnvironment.getApplication(),
                new ByteArrayInputStream(acv(
                        new int[]{0, 0, 255, 255},               // composite: identity
                        new int[]{255, 0, 0, 255},               // red: inverted
                        new int[]{0, 0, 192, 128, 255, 255},     // green: lifted mid-tones
                        new int[]{20, 50, 230, 200},             // blue: 50..200 onto 20..230
                        new int[]{0, 0, 255, 255})));            // a fifth curve is not used
        int[] red = channel(filter, 0);
        int[] green = channel(filter, 1);
        int[] blue = channel(filter, 2);

        assertEquals(255, red[0]);
        // Points (255 at 0) and (0 at 255) give a straight inverse, so level 100 maps to 255 - 100
        // = 155.
        assertEquals(155, red[100]);
        assertEquals(0, red[255]);

        // The spline goes through every point and rises between them.
        assertEquals(0, green[0]);
        assertEquals(192, green[128]);
        assertEquals(255, green[255]);
        for (int i = 1; i < 256; i++) {
            assertTrue("green at " + i, green[i] >= green[i - 1]);
        }
        // A straight line through (0, 0) and (128, 192) would give 96 at 64, so this checks that
        // the spline bows above it.
        assertTrue(green[64] > 96);

        // Flat beyond the end points, straight between two points.
        assertEquals(20, blue[0]);
        assertEquals(20, blue[50]);
        // Between (20 at 50) and (230 at 200): 20 + (125 - 50) * 210 / 150 = 125.
        assertEquals(125, blue[125]);
        assertEquals(230, blue[200]);
        assertEquals(230, blue[255]);

        for (int i = 0; i < 256; i++) {
            // The fourth column is 255 at every level.
            assertEquals(255, filter.mToneCurveTable[i * 4 + 3] & 0xff);
        }
    }

    @Test
    public void aFileThatEndsEarlyKeepsTheCurvesReadAndLeavesTheRestAsTheyAre() throws IOException {
        // It says four curves but holds only the composite one, which halves every level.
        byte[] file = acv(new int[]{0, 0, 128, 255});
        // Bytes 0 and 1 hold the version and bytes 2 and 3 the curve count, so the header now
        // claims four curves while only one follows.
        file[3] = 4;
        CameraFilterToneCurve filter = new CameraFilterToneCurve(RuntimeEnvironment.getApplication(),
                new ByteArrayInputStream(file));
        for (int c = 0; c < 3; c++) {
            int[] values = channel(filter, c);
            assertEquals(0, values[0]);
            // Halving: 127 * 128 / 255 is about 63.75, read as 64, and 255 maps to 128.
            assertEquals(64, values[127]);
            assertEquals(128, values[255]);
        }
    }
}
