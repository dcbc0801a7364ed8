/*
 * Launches the app's entry screen under Robolectric and reports what it shows. The launch test
 * first points the app at servers on this machine and makes binds to the push service work, then
 * follows the launcher intent: it sets up each activity, runs the main looper and any started
 * services, and moves on to the next started activity while the current one is finishing. It
 * prints the decor view tree of the screen that stays through the recursive dump and draws that
 * tree into a PNG file.
 */
package com.zz.microanswer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way the launcher would: the server stand-ins on this machine (StubServers), then the
 * MAIN/LAUNCHER activity of the manifest; an activity that it starts is started too, as the host would,
 * until one stays. Prints that screen's view tree and writes a screenshot to target/screen.png.
 * Run: ./run-app.sh   or   mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    /**
     * The exit code is 0 only when every test in the class passed, so a shell script can check it.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(LaunchApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        StubServers.pointAppAtThisMachine();
        // This runs before any activity is built, so a bind made during an activity's setup
        // already gets the service's binder.
        Host.serveBinds();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Activity activity;
        Class<? extends Activity> cls;
        // The loop stops at the first activity that is not finishing, or at a finishing one that
        // started nothing; either one is the screen reported.
        do {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Posted work runs first, so an activity that finishes and starts the next one from a
            // post has done so before the loop condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            Host.runStartedServices();
            intent = shadowOf(activity).getNextStartedActivity();
        } while (activity.isFinishing() && intent != null);

        View root = activity.getWindow().getDecorView();
        System.out.println("Launched " + cls.getName() + " (" + ctx.getPackageName() + ")");
        dump(root, "");

        // The size comes from the laid-out decor view under the configured qualifiers; for
        // example, 360dp wide at xhdpi's 2x scale would be 720 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The system property "screenshot" can override the output path.
        String file = System.getProperty("screenshot", "target/screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + file);
    }

    private static void dump(View v, String indent) {
        String id = v.getId() == View.NO_ID ? "" : " #" + safeName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]"
                + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * An id with no resource entry makes getResourceEntryName throw, so the id is shown in hex
     * instead.
     */
    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(v.getId());
        }
    }
}
