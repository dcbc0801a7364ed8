// Stand-in for the NiceVideoPlayer library (not served by any registry): system bar, time text and
// saved play position helpers.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;

import java.util.Locale;

public class NiceUtil {

    private static final String PREFS_PLAY_POSITION = "nice_video_player_play_position";
    private static final String KEY_SUB_VID = ".subVid";

    /** The activity behind a context, or null. */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void showStatusBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Hides the status bar, and the navigation bar too when the device has one. */
    public static void hideSystemUi(Activity activity, boolean hasNavigationBar) {
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (hasNavigationBar) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public static void showSystemUi(Activity activity, boolean hasNavigationBar) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (hasNavigationBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /** Height in pixels of the system navigation bar, 0 when the system declares none. */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    static boolean hasNavigationBar(Context context) {
        return getNavigationBarHeight(context) > 0;
    }

    /** "mm:ss", or "HH:mm:ss" from one hour on; a negative time reads "00:00". */
    public static String formatTime(long milliseconds) {
        if (milliseconds <= 0) {
            return "00:00";
        }
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private static SharedPreferences positions(Context context) {
        return context.getSharedPreferences(PREFS_PLAY_POSITION, Context.MODE_PRIVATE);
    }

    /** Remembers where the episode subVid of the video vid was left. */
    static void savePlayPosition(Context context, String vid, String subVid, long position) {
        positions(context).edit().putLong(vid, position).putString(vid + KEY_SUB_VID, subVid).apply();
    }

    /** The saved position of vid, or 0. */
    static long getPlayPosition(Context context, String vid) {
        return positions(context).getLong(vid, 0);
    }

    /** The episode the saved position of vid belongs to. */
    static String getPlaySubVid(Context context, String vid) {
        return positions(context).getString(vid + KEY_SUB_VID, "");
    }

    public static void removePlayPosition(Context context, String vid) {
        positions(context).edit().remove(vid).remove(vid + KEY_SUB_VID).apply();
    }

    public static void clearPlayPosition(Context context) {
        positions(context).edit().clear().apply();
    }
}
