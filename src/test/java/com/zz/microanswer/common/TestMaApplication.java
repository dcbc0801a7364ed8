package com.zz.microanswer.common;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.hyphenate.chat.EMClient;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.Host;
import com.zz.microanswer.core.discover.publish.helper.EditVideoHelper;
import com.zz.microanswer.core.discover.publish.helper.PublishDynamicHelper;
import com.zz.microanswer.core.home.ui.FloatingMusicPlayer;
import com.zz.microanswer.core.message.AudioManager;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.core.message.Mp3Manager;
import com.zz.microanswer.core.message.emmessage.bean.VideoDownloadHelper;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.http.EncryptNetworkManager;
import com.zz.microanswer.http.NetworkManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests run it: Robolectric takes "Test" + the manifest's application class in its place.
 * It is MaApplication; after each test, as when the app's process ends, its services and screens are
 * destroyed, its requests and background tasks end, the EventBus is dropped (with its sticky events), and so are the
 * process-wide singletons (the chat's, the publish queues, players, downloads) and the IM service's
 * login; what the screens keep in static fields (the city that HomeFragment located, MainActivity's
 * tab, ...) starts again. Otherwise the screens of one test would hear the events and the answers of
 * the tests after it and lay out their views in them, and its state would be the next test's.
 */
public class TestMaApplication extends MaApplication implements TestLifecycleApplication {

    /** The app's classes whose static fields hold a screen's state. */
    private static final String[] SCREEN_STATE = {"core.home.card.HomeFragment", "core.home.card.CardFragment",
            "core.common.MainActivity", "core.common.IntConstant", "core.user.userInfo.ModificationInfoActivity",
            "core.message.contact.ContactsFragment", "core.message.search.SearchUserActivity",
            "core.user.login.LoginFragment", "core.discover.dynamic.SingleDynamicActivity", "ui.ChatInputView",
            "player.VideoPlayerController", "core.home.viewholder.VideoRecommendViewHolder", "utils.GuidanceUtils",
            "core.discover.camerafilter.camera.TakePictureOrVideoActivity",
            "core.discover.camerafilter.camera.ClipActivity", "core.message.Mp3Manager", "core.message.AudioManager",
            "core.discover.camera.ContextUtils"};

    /** Those fields' values as a new process starts (primitives and strings). */
    private static final Map<Field, Object> FIRST_VALUES = firstValues();

    private static Map<Field, Object> firstValues() {
        Map<Field, Object> values = new HashMap<>();
        try {
            for (String name : SCREEN_STATE) {
                for (Field f : Class.forName("com.zz.microanswer." + name).getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m)
                            && (f.getType().isPrimitive() || f.getType() == String.class)) {
                        f.setAccessible(true);
                        values.put(f, f.get(null));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** The screens of this process that are not destroyed yet, those of them started and those resumed. */
    private final List<Activity> screens = new ArrayList<>();
    private final List<Activity> started = new ArrayList<>();
    private final List<Activity> resumed = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                screens.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumed.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumed.remove(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started.remove(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                screens.remove(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Destroys the screens left open, newest first, and takes their windows away. */
    private void closeScreens() {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        List<Activity> open = new ArrayList<>(screens);
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity a = open.get(i);
            try {
                if (resumed.contains(a)) {
                    host.callActivityOnPause(a);
                }
                if (started.contains(a)) {
                    host.callActivityOnStop(a);
                }
                host.callActivityOnDestroy(a);
            } catch (RuntimeException e) {
                // a screen that fails to close still loses its window
            }
            View decor = a.getWindow().peekDecorView();
            if (decor != null && decor.getParent() != null) {
                a.getWindowManager().removeViewImmediate(decor);
            }
        }
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * The services go first (their destroy runs the main looper: what is posted reaches the screens while
     * they are open), then the screens, then the requests that are still out; what they answer is posted
     * to the main looper, which Robolectric clears after this.
     */
    @Override
    public void afterTest(Method method) {
        try {
            Host.reset();
        } finally {
            closeScreens();
            endRequests();
            endProcessState();
        }
    }

    /** The static field that holds a class's one instance. */
    private static Field singleton(Class<?> single) {
        for (Field f : single.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == single) {
                f.setAccessible(true);
                return f;
            }
        }
        throw new IllegalArgumentException(single.getName());
    }

    /**
     * Cancels the app's requests and waits until their answers, and the results of the background
     * tasks still running (AsyncTask's pool: an emoji package's unzip goes on to the next download),
     * are handed to the main looper, which is cleared next.
     */
    private static void endRequests() {
        Dispatcher requests = NetworkManager.getInstance().getClient().dispatcher();
        requests.cancelAll();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 5000;
        while ((requests.runningCallsCount() > 0 || tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty())
                && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void endProcessState() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // no post of this test is sent in the next one (as the app drops them on logout)
            PublishDynamicHelper publishing = (PublishDynamicHelper) singleton(PublishDynamicHelper.class).get(null);
            if (publishing != null) {
                publishing.deleteAll();
            }
            // the process-wide state (current chat, pending messages, queues, players) ends with the process
            for (Class<?> single : new Class<?>[]{ChatManager.class, MsgManager.class, EmMessageManager.class,
                    Mp3Manager.class, ChatFaceManager.class, PublishDynamicHelper.class, EditVideoHelper.class,
                    AudioManager.class, VideoDownloadHelper.class, FloatingMusicPlayer.class, EncryptNetworkManager.class}) {
                singleton(single).set(null, null);
            }
            for (Map.Entry<Field, Object> first : FIRST_VALUES.entrySet()) {
                first.getKey().set(null, first.getValue());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the next test's user signs in to the IM service anew (its groups stay, as on the service)
        EMClient.getInstance().logout(false);
    }
}
