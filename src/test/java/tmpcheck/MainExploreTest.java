package tmpcheck;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import com.zz.microanswer.*;
import com.zz.microanswer.core.common.*;
import java.io.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainExploreTest {
  @Test public void t() throws Exception {
    org.robolectric.shadows.ShadowLog.stream = System.out;
    TestApp.logIn();
    Host.serveBinds();
    Context ctx = RuntimeEnvironment.getApplication();
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())).setup().get();
    MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    Host.runStartedServices();
    for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
    shot(main, "tab0");
    int[] tabs = {R.id.tab_1, R.id.tab_2, R.id.tab_3};
    for (int t = 0; t < 3; t++) {
      main.findViewById(tabs[t]).performClick();
      for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
      shot(main, "tab" + (t + 1));
    }
  }
  static void shot(Activity a, String name) throws Exception {
    View root = a.getWindow().getDecorView();
    System.out.println("=== " + name);
    dump(root, "");
    Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(b));
    try (OutputStream o = new FileOutputStream("target/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
  }
  static void dump(View v, String ind) {
    String id = "";
    try { if (v.getId() != View.NO_ID) id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) {}
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    if (v.getVisibility() != View.VISIBLE) { System.out.println(ind + v.getClass().getSimpleName() + id + " (hidden)"); return; }
    System.out.println(ind + v.getClass().getSimpleName() + id + text + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
    if (v instanceof ViewGroup) { ViewGroup g = (ViewGroup) v; for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  "); }
  }
}
