// Stand-in for the EpMedia library's HandlerUtils (not served by any registry).
package Jni;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void postOnMainWithDelay(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
