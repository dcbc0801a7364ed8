/*
 * Posts runnables onto the main thread through one shared Handler, either at once or after a delay
 * in milliseconds.
 */
package io.tornerio.picker.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 切到主线程执行
 */
public final class HandlerUtils {
    /**
     * Bound to the main looper when the class loads, so posting works from any thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static void postOnMain(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void postOnMainWithDelay(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }
}
